/*
 * Gathers the app's shared settings into static fields. Most are compile-time constants: request
 * and result codes, intent-extra keys, preference keys, state codes and fixed URLs and paths.
 * Alongside them sit mutable statics that any class can read and overwrite as process-wide state.
 * A few values are computed at class initialization from the screen width and status bar height,
 * so the first access to any member runs those calls once. Fields initialize top to bottom, except
 * that compile-time constants are usable even before their own declaration. The mutable fields
 * keep their values until reassigned and are seen by every caller in the process.
 */
package cn.calravel.hkbger.base;

import android.provider.MediaStore;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;
import cn.calravel.hkbger.bean.Google_subscription_problem;
import cn.calravel.hkbger.bean.JobStateData;
import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.network.Android_Simulator_Info;
import cn.calravel.hkbger.network.UserVipConfig;
import cn.calravel.hkbger.network.VersionUpdate;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import g.i.b.b.a.b0.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so all of its state belongs to the loaded class and lasts for the
 * life of the process.
 */
public class Config {
    //UI相关 和一些开关
    public static boolean DEBUG;//开发环境变量
    public static final String USER_DEBUG_MODE_PREFIX = "local://DebugMode:";
    /**
     * HAS_DEFAULT_USER_DATA, IS_TEST_ENV and IS_MONKEY are compile-time constants, which Java
     * copies into every class that reads them. Flipping one therefore needs a rebuild of each
     * reader, not only this class.
     */
    public static final boolean HAS_DEFAULT_USER_DATA = false;//是否使用默认用户数据
    public static final boolean IS_TEST_ENV = false;
    /**
     * Unlike the final switches around it, this is a plain static that starts false and can be
     * changed at run time, as DEBUG can.
     */
    public static boolean IS_DEBUG_AD_MODE;
    public static final boolean IS_MONKEY = false;
    public static final String ANDROID_CHANNEL = "android";
    public static final int DEFAULT_AUDIO_INT_VALUE = -1;
    public static final float DEFAULT_BALANCE = 0;
    public static final int DEFAULT_AUDIO_SLOT_ID = -1;
    public static final int DEFAULT_AUDIO_MATERIAL_TYPE = 11;
    public static final String DEFAULT_AUDIO_STRING_VALUE = "";
    /**
     * The audio source codes -1, -100, 2 and 3 differ from each other. AUDIO_LOCAL shares -1 with
     * DEFAULT_AUDIO_INT_VALUE and DEFAULT_AUDIO_SLOT_ID, so a bare -1 only has meaning through the
     * field it came from.
     */
    public static final int AUDIO_LOCAL = -1;
    public static final int AUDIO_NET = -100;
    public static final int AUDIO_EXTRACT = 2;
    public static final int AUDIO_EMPTY = 3;
    public static boolean IS_USEFUL_AUDIO_FILE;
    /**
     * currency_code starts as an empty string and android_simulator_info as null. Readers must
     * handle both until something assigns them.
     */
    public static String currency_code = "";
    public static Android_Simulator_Info android_simulator_info = null;

    /**
     * The in-memory height starts at 0, while SP_GUIDE_LINE_7_HEIGHT is the preference key for the
     * same value. The stored string, not the constant name, is what the preference store matches.
     */
    public static int GUIDE_LINE_7_HEIGHT;
    public static final String SP_GUIDE_LINE_7_HEIGHT = "sp_guide_line_7_height";
    public static final String SP_GUIDE_LINE_PERMISSION = "sp_guide_line_permission";

    /**
     * Both start at 0 until assigned, so integer division by either before then throws
     * ArithmeticException.
     */
    public static int OUT_LAYOUT_WIDTH;
    public static int OUT_LAYOUT_HEIGHT;


    //友盟相关
    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    //微信相关
    public static final int AUTH_CODE = 11;
    public static final String WXAPPID = "YOUR_WECHAT_APP_ID";
    public static a fullAd;
    public static g.i.b.b.a.e0.c rewardAd;


    /**
     * Unlike ANDROID_CHANNEL, these are plain statics with start values that can be overwritten at
     * run time. APP_VERSION, DEVICE_INFO and ADID stay empty strings, not null, until then.
     */
    public static String FINAL_CHANNEL = "Android_Ali";
    public static String APP_VERSION = "";
    public static String DEVICE_INFO = "";
    public static String ADID = "";

    public static String GOOLE_SERVER_ID = "";
    public static String CHANNEl = "";
    public static String APP_NAME = "";


    /**
     * DRAFT_TAG is not final, so any class can replace the tag value that other readers see.
     */
    public static String DRAFT_TAG = "DRAFT_ACTION";

    public static boolean have_check_read_phone_permission = false;

    /**
     * Both the list and the field are mutable, so callers may add to the shared list or swap in a
     * new one. Code still holding the old list reference will not see a replacement.
     */
    public static List<Integer> tourist_video_templet_id_list = new ArrayList<>();
    //基础地址
    public static String BASE_URL = "";

    /**
     * The flag starts false. THIS_DEVICE_NOTCH_HEIGHT below is filled independently of it when the
     * class initializes.
     */
    public static boolean THIS_DEVICE_HAS_NOTCH = false;
    /**
     * This runs during class initialization. If BarUtils.getStatusBarHeight() throws, Config fails to initialize, and
     * every later use of the class fails too, not just this field.
     */
    public static int THIS_DEVICE_NOTCH_HEIGHT = BarUtils.getStatusBarHeight();//手机刘海高度

    /**
     * BASE_URL starts empty, and nothing in this class copies NORMAL_BASE_URL or TEST_BASE_URL
     * into it.
     */
    public static final String NORMAL_BASE_URL = "https://app.example/api/";

    public static final String URL_PREFIX = "https://app.example/";
    /**
     * The three page addresses are constant expressions joined from URL_PREFIX, so changing the
     * prefix moves all of them together. For example, H5_LOGIN_SERVICE is URL_PREFIX followed by
     * "Document/App/serviceagreement.htm".
     */
    public static final String H5_LOGIN_SERVICE = URL_PREFIX + "Document/App/serviceagreement.htm";//登录页－服务协议
    public static final String H5_LOGIN_POLICY = URL_PREFIX + "Document/App/privacypolicy.htm";//登录页－隐私协议
    public static final String H5_SETTING_ABOUT = URL_PREFIX + "Document/APP/AboutApp.htm";//设置页－关于
    public static final String TEST_BASE_URL = "http://203.0.113.10:2918/api/android/";//测试地址



    public static final int REQUSTPAGESIZE = 20; // 一页的size
    public static final int VIEWPAGER_SIZE = 2; // 设置VIEWPAGER的缓存页面
    public static final int EXTRACT_DIVIDER = 5;

    /**
     * Intent-extra keys are matched by exact string, so sender and receiver must use the same
     * constant rather than a retyped literal.
     */
    public static final String BUNDLE_KEY_CHANGE_SPLASH_FRAGMENT_NOTICE = "change splash activity fragment notice";

    public static final String BUNDLE_KEY_FROM_WHICH_ACTIVITY = "from";
    public static final String BUNDLE_KEY_MAIN_AD_DATA = "BUNDLE_KEY_MAIN_AD_DATA";
    public static final String BUNDLE_KEY_SHOW_WHICH_FRAGMENT = "fragment";
    public static final String BUNDLE_KEY_ANOTHER_LOGIN_MSG = "another_login_message";
    public static final String BUNDLE_KEY_ANOTHER_LOGIN_DIALOG_MSG = "bundle_key_another_login_dialog_msg";
    public static final String BUNDLE_KEY_TOKEN = "token";
    public static final String BUNDLE_KEY_UID = "uid";
    public static final String BUNDLE_KEY_PROJECT_ID = "project_id";
    public static final String BUNDLE_KEY_TEMPLET_ID = "templet_id";
    public static final String BUNDLE_KEY_WORK_COMPLETE_ITEM = "work_complete_item";
    public static final String BUNDLE_KEY_TEMPLATE_ITEM = "template_item";
    public static final String BUNDLE_KEY_VIDEO_PATH = "video_play_path";
    public static final String BUNDLE_KEY_PRAISE_ACCOUNT = "praiseAccount";
    /**
     * This key starts with a space, so a hand-typed "favoriteAccount" would not find the value
     * stored under it.
     */
    public static final String BUNDLE_KEY_FAVORITE_ACCOUNT = " favoriteAccount";
    public static final String BUNDLE_KEY_H5_URL = "url";
    public static final String BUNDLE_KEY_H5_FROM = "h5_from";
    public static final String BUNDLE_KEY_H5_TITLE = "title";
    public static final String BUNDLE_KEY_H5_SHARE_PIC_URL = "h5_share_pic_url";
    public static final String BUNDLE_KEY_H5_SHARE_URL = "h5_share_url";
    public static final String BUNDLE_KEY_H5_SHARE_BIG_TEXT = "h5_share_big_text";
    public static final String BUNDLE_KEY_H5_SHARE_SMALL_TEXT = "h5_share_small_text";
    public static final String BUNDLE_KEY_BUTTON_NAME_1 = "button_name_1";
    public static final String BUNDLE_KEY_CROP_IMAGE_URI = "picURI";
    public static final String BUNDLE_KEY_BUTTON_NAME_2 = "button_name_2";
    public static final String BUNDLE_KEY_SELECT_IMAGE_TYPE = "select_image_activity_type";
    public static final String BUNDKE_KEY_JUMP_FAST_MAT_BEAN = "BUNDKE_KEY_JUMP_FAST_MAT_BEAN";

    public static final String JUMP_VIP_TEMPLE_ID = "jump to vip carry temple_id";
    public static final String ONE_SHARE_BEAN = "one share bean";

    /**
     * The work-channel page codes run 0 to 3. REQUEST_WORK_TYPE_COMPLETE through _GENERATE below
     * are these same values plus 10, in the same order.
     */
    public static final String SHOW_WHICH_WORK_FRAGMENT = "show_which_fragment_in_work";//判断要工作频道显示更新 还是作品 还是草稿
    public static final int FRAGMENT_WORK_COMPLETE = 0;
    public static final int FRAGMENT_WORK_PREVIEW = 1;
    public static final int FRAGMENT_WORK_DRAFT = 2;
    public static final int FRAGMENT_WORK_GENERATE = 3;

    public static final int FRAGMENT_USER_FAVORITE_PROJECT = 1;
    public static final String CHECK_EMPTY_SLOT_IN_MAKE = "checkEmptySlotInMain";

    /**
     * The seven jump codes cover 0 to 6 with no repeats, but they are declared out of numeric
     * order.
     */
    public static final int MAIN_TO_OTHERFRAGMENT = 0;//标识用户此行为 是想到main->main; main->favourite main->work
    public static final int MY_PUBLIC_TO_PUBLIC_FULL = 2;
    public static final int MAIN_TO_TEMPLATE_FULL = 4;
    public static final int MAIN_TO_PUBLIC_FULL = 6;
    public static final int FAVORITE_TO_TEMPLATE_FULL = 5;
    public static final int SEARCH_RESULT_TO_TEMPLATE_FULL = 3;
    public static final int USER_FAVORITE_TO_PUBLIC_FULL = 1;
    /**
     * The screen width is read once, at class initialization. Later rotation or resizing does not
     * update it, and every size derived from WIDTH16 below uses this snapshot.
     */
    public static final int WIDTH16 = ScreenUtils.getScreenWidth();
    public static final int MAX_DOWNLOAD_SECONDS = 120;//下载视频时最长等待时间
    /**
     * Integer math drops the fraction: on a 1080-wide screen, 1080 * 9 = 9720, and 9720 / 16 =
     * 607.
     */
    public static final int HEIGHT9 = WIDTH16 * 9 / 16;
    public static final int INDICATOR_FIRST_TO_MAIN_ACTIVITY = 1;
    public static final int INDICATOR_FIRST_TO_MAKE_ACTIVITY = 2;
    public static final int INDICATOR_FIRST_TO_CROP_VIDEO = 3;
    public static final int INDICATOR_FIRST_TO_UPLOAD_WORK = 4;

    /**
     * The TYPE_ groups reuse small numbers; TYPE_MAIN_TEMPLE and TYPE_GENERATE are both 0. A value
     * can only be compared against the group it came from.
     */
    public static final int TYPE_MAIN_TEMPLE = 0; // tag:此次主页请求的模板
    public static final int TYPE_FAVORITE_TEMPLE = 1; // tag:此次收藏请求的模板
    public static final int TYPE_MAIN_DAREN = 2; // tag:此次主页请求的达人
    public static final int TYPE_DESERVE_BCOIN = 3; // tag:此次请求的上限
    public static final int TYPE_REMAIN_BALANCE = 4; // tag:此次请求的余额
    public static final int TYPE_GENERATE = 0; //生成视频，显示获取办法
    public static final int TYPE_REMOVE_WATER_MASK = 1; //去除水印，显示充值
    public static final int TYPE_UPDATE_1080 = 2; //更新至1080，显示会员


    public static final float MUSIC_WAVE_VIEW_SCALE_X_SIZE = 4.0f;

    // 此处按 WIDTH16 与 DISTANCE_RATIO 直接计算，不读取此后才赋值的字段
    public static final int TEMPLATE_WIDTH = (WIDTH16 - (int) (Config.DISTANCE_RATIO * WIDTH16) * 3) / 2;
    /**
     * DISTANCE_RATIO is a compile-time constant, so its value is already present here despite
     * being declared further down. TEMPLE_DIVIDER is computed at run time and would still read 0
     * at this point, which is why the gap is recomputed inline. On a 1080-wide screen, 0.02315 *
     * 1080 = 25.002, which truncates to a gap of 25. The width is then (1080 - 75) / 2 = 502, and
     * the vertical height is 502 * 16 / 9 + 25, about 917.44.
     */
    public static final float TEMPLATE_VERTICAL_HEIGHT = (WIDTH16 - (int) (Config.DISTANCE_RATIO * WIDTH16) * 3) / 2 * 16f / 9f + (int) (Config.DISTANCE_RATIO * WIDTH16);
    /**
     * The halving is integer division done before the float multiply. With the same 1080-wide
     * screen, 502 * 9 / 16 + 25 gives 307.375.
     */
    public static final float TEMPLATE_HORIZON_HEIGHT = (WIDTH16 - (int) (Config.DISTANCE_RATIO * WIDTH16) * 3) / 2 * 9f / 16f + (int) (Config.DISTANCE_RATIO * WIDTH16);
    /**
     * With no aspect factor this is the column width plus one gap: 502 + 25 = 527 on a 1080-wide
     * screen.
     */
    public static final float TEMPLATE_SQUARE_HEIGHT = (WIDTH16 - (int) (Config.DISTANCE_RATIO * WIDTH16) * 3) / 2 + (int) (Config.DISTANCE_RATIO * WIDTH16);

    /**
     * Starting at 1 rather than 0 means integer division by these cannot throw before real sizes
     * are assigned.
     */
    public static int SCREEN_WIDTH = 1;
    public static int SCREEN_HEIGHT = 1;

    //模板分类
    public static final int TEMPLET_TYPE_ALL = 0;
    /**
     * The template category codes are 0, 2 and 3; no category uses 1.
     */
    public static final int TEMPLET_TYPE_VERTICAL = 2;
    public static final int TEMPLET_TYPE_SQUARE = 3;

    public static boolean MAIN_VIS_IS_OFFICIAL = true;
    /**
     * These page indices are plain statics, not constants, so they cannot serve as switch case
     * labels and may be reassigned at run time. FRAGMENT_WORK_PUBLIC later reuses 5, the same
     * value as FRAGMENT_MAIN_FIND.
     */
    public static int FRAGMENT_MAIN = 0;
    public static int FRAGMENT_FAVOURITE = 1;
    public static int FRAGMENT_WORK = 2;
    public static int FRAGMENT_USER = 3;
    public static int FRAGMENT_MAIN_OFFICIAL = 4;
    public static int FRAGMENT_MAIN_FIND = 5;

    public static int JUMP_TO_PUBLIC_FROM_WORKSHARE = 1;//1 = 工作页的分享
    public static int JUMP_TO_PUBLIC_FROM_ONESHARE = 2;//2 = 一次分享的

    public static int shareVideoPadding = 20;

    /**
     * 当前登陆的用户状态改变了为TURE; 默认FALSE
     */
    public static boolean user_state_change = false;


    /**
     * Starts at 0 and holds whatever project id was last stored here by any caller.
     */
    public static int publicFragmentProjectID = 0;

    /**
     * 界面交互相关
     */
    public static final int AD_BETWEEN_DISTANCE = 8; // 广告和普通Item之间的间隔
    public static final float AUDIO_WAVE_SCALE_Y = 1.5F;
    /**
     * The array reference is final but its elements are still writable. This array holds eight
     * drawable ids and the next one four, so valid indices are 0 to 7 and 0 to 3.
     */
    public static final int DEFAULT_AUDIO_WAVE_LIST[] = new int[]{R.drawable.default_audio_wave_1, R.drawable.default_audio_wave_2, R.drawable.default_audio_wave_3, R.drawable.default_audio_wave_4, R.drawable.default_audio_wave_5, R.drawable.default_audio_wave_6, R.drawable.default_audio_wave_7, R.drawable.default_audio_wave_8};
    public static final int DEFAULT_TEMPLATE_AUDIO_WAVE_LIST[] = new int[]{R.drawable.default_template_audio_wave_1, R.drawable.default_template_audio_wave_2, R.drawable.default_template_audio_wave_3, R.drawable.default_template_audio_wave_4};

    /**
     * FRAGMENT_WORK_PUBLISH/VIDEO and FRAGMENT_WORK_VIDEOS/DRAFTS both use 0 and 1, so an index
     * only makes sense within its own pair.
     */
    public static int FRAGMENT_WORK_PUBLISH = 0;
    public static int FRAGMENT_WORK_VIDEO = 1;


    /**
     * Shared result lists with one instance per process. Their contents stay until some caller
     * clears or replaces them.
     */
    public static List<BgerAlbumGridViewItem> albumResoult = new ArrayList<>();
    public static List<BaseAudioInfo> localAudioResult = new ArrayList<>();

    public static final int SELECT_MODE_SINGLE = 1;
    public static final int SELECT_MODE_MULTIPLE = 2;
    public static final int SELECT_MODE_EXTRACT = 3;

    /**
     * The album range codes 0 to 2 are separate from the selection modes 1 to 3, even though the
     * values overlap.
     */
    public static final int ALBUM_PAGE_SIZE = 250;
    public static final int ALBUM_RANGE_ALL_FILE = 0;
    public static final int ALBUM_RANGE_IMAGE = 1;
    public static final int ALBUM_RANGE_VIDEO = 2;

    public static final int SELECT_HEAD_IMAGE = 5;
    /**
     * 选择视频结果相关
     **/
    public static final int BANNER_INTERVAL_SECOND = 5;
    /**
     * Builds a MediaStore selection of four LIKE tests joined by OR. Each pattern starts with %,
     * so any prefix is accepted, but there is no trailing %, so the MIME type must end with the
     * given text. Because AND binds tighter than OR, wrap this string in parentheses before
     * combining it with another condition.
     */
    public static final String DEFAULT_DCIM_SELECTION = MediaStore.Images.Media.MIME_TYPE + " like '%image/jpg' or "
            + MediaStore.Images.Media.MIME_TYPE + " like '%image/png' or "
            + MediaStore.Images.Media.MIME_TYPE + " like '%image/jpeg' or "
            + MediaStore.Images.Media.MIME_TYPE + " like '%image/heic' ";

    public static final int CROP_IMAGE_QUALITY = 100;


    public static final int DIALOG_ALPHA = 128;

    /**
     * 存储相关
     */
    public static final String BASE_STORAGE_PATH = "/storage/";
    /**
     * These are fixed absolute paths under the primary emulated storage, not obtained from the
     * storage APIs. They exist only on devices that create those folders.
     */
    public static final String MUMU_VIRTUAL_DEVICE_PROJECT_PATH = "/storage/emulated/0/$MuMu共享文件夹/成片";//mumu原生的成片目录
    public static final String MUMU_SHARE_FOLDER_PATH = "/storage/emulated/0/$MuMu共享文件夹";//应用商店安装的成片目录
    /**
     * All three base paths are null until assigned at run time.
     */
    public static String BGER_APP_BASE_PATH;
    public static String BGER_APP_TEMP_PATH;
    public static String BGER_APP_CACHE_PATH;
    /**
     * The concatenation runs once, at class initialization. These three fields keep whatever
     * BGER_APP_BASE_PATH held at that moment, and assigning the base path later does not update
     * them.
     */
    public static String BGER_APP_PROJECT_PATH = BGER_APP_BASE_PATH + "/Bger";
    public static String BGER_APP_EXTRACT_AUDIO_PATH = BGER_APP_BASE_PATH + "/Audio";
    public static String BGER_APP_CONFIG_PATH = BGER_APP_BASE_PATH + "/Config";

    /**
     * 权限相关
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;// 存储权限
    /**
     * The permission request codes 1, 2, 21, 22, 23, 25, 127 and 128 are all distinct, so a result
     * callback can tell which request it answers.
     */
    public static final int REQUEST_INSTALL_PACKAGE = 2;// 安装权限
    public static final int REQUEST_ALBUM = 21;// 读相册权限
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 22;// 写存储权限
    public static final int REQUEST_CAMERA = 23;// 相机权限
    public static final int REQUEST_HEAD_IMAGE = 25;// 头像权限
    public static final int REQUEST_READ_PHONE_STATE = 127;// 读取手机状态权限
    public static final int REQUEST_READ_PHONE_STATE_TO_LOGIN = 128;// 登录时读取手机状态权限


    public static final int VIDEO = 9;
    public static final String USER = "user";

    public static final int REQUEST_WORK_TYPE_COMPLETE = 10;
    public static final int REQUEST_WORK_TYPE_PREVIEW = 11;
    public static final int REQUEST_WORK_TYPE_DRAFT = 12;
    public static final int REQUEST_WORK_TYPE_GENERATE = 13;


    /**
     * For preference keys, the string is what gets stored. Changing a string orphans data saved
     * under the old one, and renaming the constant does not.
     */
    public static final String SP_KEY_LATEST_VERSION_CODE = "server latest version name";
    public static final String SP_KEY_IS_SHOW_UPDATE_DIALOG = "sp_key_is_show_update_dialog";
    public static final String SP_KEY_IS_SHOW_SERVER_DIALOG = "sp_key_is_show_server_dialog";

    public static VersionUpdate new_version = null;

    public static int VERSION_CODE;

    /***************新手引导相关***************/
    public static final String SP_KEY_NEED_SHOW_WELCOME_PAGE = "sp_need_show_welcome_page";
    /**
     * A key string need not match its constant's name, as here. Always look up stored data through
     * the string value.
     */
    public static final String SP_KEY_NEED_SHOW_SPLASH_AD = "sp_key_is_first_in_app";
    public static final String SP_KEY_NEED_SHOW_GOOGLE_LOGIN_DIALOG = "sp_key_google_login_dialog";
    public static final String SP_KEY_NEED_SHOW_JUMP_TO_SEARCH_DIALOG = "sp_key_need_show_jump_to_search_dialog";
    public static final String SP_KEY_IS_USER_BE_KICKET_FROM = "where activity user be kicetout";
    public static final String SP_KEY_IS_USER_RESIGN_BE_KICKET = "user resign be subjective";
    public static final String SP_KEY_CAN_SHOW_APP_STORE = "sp_key_can_show_app_store";
    public static final String SP_KEY_SHOW_APPSTORE_DETAIL = "sp_key_show_appstore_detail";
    public static final String SP_KEY_AD_SHOW_TIMES = "sp_key_ad_show_times";
    public static final String SP_KEY_LAST_EMAIL = "sp_key_last_email";
    public static final String SP_KEY_MODIFY_CHANNEL = "need_modify_channel";
    public static final String SP_KEY_PUSH_TEMPLE_TAG = "sp_key_push_temple_tag";
    public static final String SP_KEY_PUSH_TEMPLE_CUSTOM = "sp_key_push_temple_custom";
    public static final String SP_KEY_TO_VIDEOS = "SP_KEY_TO_VIDEOS";
    public static final String SP_KEY_IS_CHANGE_BUTTON_CLICK = "isChangeClicked";
    public static final String SP_KEY_CURRENT_PLAY_AUDIO_ID = "current_audio_id";
    public static final String SP_KEY_LAST_WORK_STAY_PAGE = "last_work_page"; //【用户】上次使用work的状态
    public static final String SP_KEY_LAST_SCROLL_POSITION_MAIN = "last_scroll_position_in_main"; //【主页】滚动位置
    public static final String SP_KEY_LAST_SCROLL_TOP_MAIN = "last_scroll_top_in_main"; //【主页】滚动偏移
    public static final String SP_KEY_MAIN_TYPE_ID = "main_type_id"; // 标识首页当前到哪个分类
    public static final String SP_KEY_LAST_LOGIN_EMAIL = "last_login_email"; // 上次登录邮箱
    public static final String SP_KEY_REG_PUSH = "sp_key_reg_push"; // 推送注册状态
    public static final String SP_KEY_LOGIN_TARGET = "login_target";
    public static final String SP_KEY_CONFIRM_LOGIN_TARGET = "confirm_login_target";
    public static final String SP_KEY_NEED_SHOW_IS_MOBILE_DATA = "need_show_is_mobile_data";
    public static final String SP_KEY_HAS_REQUEST_AD_LIST = "has_request_ad_list";
    public static final String SP_KEY_SAVE_BGER_AD = "sp_key_save_bger_ad";
    public static final String SP_ALLOW_UPLOAD_MEDIA = "sp_allow_upload_media";
    /**
     * This is a stored value, not a key, even though it sits among the keys. It stays null until
     * assigned.
     */
    public static String DEVICE_ID;
    public static final String SP_KEY_IS_USE_DEFAULT_ACTIVITY_SETTING = "us default activity setting"; //使用默认的activity的栈管理
    public static final String SP_KEY_USER_IS_IN_MAINACTIVITY = "user is in mainactivity";
    public static final String SP_KEY_RUN_AS_HIGH_PERFORMANCE = "run as low memory";
    public static final String SP_KEY_NEED_CHECK_LOCAL_DATABASE = "check local draft data";
    public static final String SP_KEY_SHOW_WITCH_WORK_FRAGMENT = "fragment_to_work_fragment";
    public static final String SP_KEY_SP_KEY_USER_HAS_NEW_PREVIEW_WORK = "user_has_new_preview_work"; // 标识用户是否有新的预览作品
    public static final String SP_KEY_TEMPLE_MATERIAL_ADDITOON = "sp_key_temple_material_addition";
    public static final String SP_KEY_USER_SAVE_PLAY = "sp_key_user_save_play";
    public static final String SP_KEY_USER_CLICK_PLAY = "sp_key_user_click_play"; // 标识用户点击了播放
    public static final String SP_KEY_LOCAL_IGNORE_VERSION_CODE = "ignoreVersionCode"; //本地缓存的忽略版本号
    public static final String SP_IS_CANCEL_NOTIFICATION = "is_cancel_notification"; // 是否点击取消了app的notification
    public static final String SP_KEY_SET_NOTIFY_INFO = "sp_key_set_notify_info";


    public static final int GLIDE_CROSSFADE = 500;
    public static final int GLIDE_BLURTRANSFORMATION_RADIUS = 25;
    public static final int GLIDE_BLURTRANSFORMATION_SAMPLING = 6;

    /**
     * 相关常量
     */
    public static final int INVALID_PROJECT_ID = -1;
    public static final int REJECT_DOUBLE_CLICK_TIME = 1000;

    /**
     * The four crop navigation codes run 0 to 3.
     */
    public static final int CROP_JUMP_TO_LAST = 0;//跳转到裁剪的上一个
    public static final int CROP_JUMP_BACK = 1;//返回
    public static final int CROP_JUMP_TO_NEXT = 2;//下一步
    public static final int CROP_JUMP_TO_TARGET_POS = 3;//跳转到目标位置


    public static final int REJECT_DOUBLE_CLICK_TIME_500 = 500;
    public static final int REJECT_DOUBLE_PLA_100 = 200;
    public static final int CROP_RETRY_COUNT = 2;
    /**
     * The view-holder types are 0 for the ad row and 1 for a normal row. USER_WORK_STATE_FAKE
     * belongs to a different set despite following them.
     */
    public static final int VIEWHOLDER_TYPE_AD = 0;
    public static final int VIEWHOLDER_TYPE_NORMAL = 1;
    public static final int USER_WORK_STATE_FAKE = 2;

    public static final String GOOGLE_LIST_ID = "GOOGLE_LIST_ID";
    public static final String GOOGLE_BANNER_ID = "GOOGLE_BANNER_ID";
    public static final String GOOGLE_AD_REWARD_ID = "GOOGLE_AD_REWARD_ID";
    public static final String GOOGLE_SPLASH_ID = "GOOGLE_SPLASH_ID";

    public static final String GOOGLE_AUTH_CLIENT_ID = "GOOGLE_AUTH_CLIENT_ID";
    public static final String SP_GOOGLE_BIND_STATE = "sp_google_bind_state";
    /**
     * Unlike SP_GOOGLE_BIND_STATE, this key is not final and could be reassigned. GOOGLE_MSG_TOKEN
     * stays null until set.
     */
    public static String SP_GOOGLE_ACCOUNT_ID = "google_account_id";
    public static String GOOGLE_MSG_TOKEN;
    //媒体类型
    public static final int VIDEO_MATERIAL = 2;
    /**
     * The material codes are 1 and 2; a default int value of 0 matches neither.
     */
    public static final int IMAGE_MATERIAL = 1;

    public static int currenplay_public_id;
    public static final int ANOTHER_LOGIN_RESPONSE_CODE = 1001;


    public static final int DIALOG_WIDGET_ANIMATION_DURATION = 300;

    /**
     * A process-wide list of project ids shared by every caller. Entries stay until removed.
     */
    public static List<Integer> failUploadPIDList = new ArrayList<>();

    /**
     * The upload result codes are not ordered by progress. UPLOAD_FINISH is 5, above every failure
     * code from 0 to 4, so compare them for equality and do not test ranges.
     */
    public static final int USER_UPLOAD_RETEY_TIME = 2;
    public static final int UPLOAD_NOT_FINISH = -1;
    public static final int UPLOAD_PROJECT_FAIL = 0;
    public static final int UPLOAD_STATE_FAIL = 1;
    public static final int UPLOAD_FILE_FAIL = 2;
    public static final int UPLOAD_FINISH = 5;
    public static final int UPLOAD_END_REQUEST_STATE_FAIL = 3;
    public static final int UPLOAD_ERROR = 4;

    public static final int CROP_HEAD_IMAGE_PIXEL_SIZE = 350;
    public static final String CURRENT_DOWNLOAD_AUDIO_ID = "current_downloading_audio_id";
    /**
     * The download states start at 1, so an int left at 0 matches none of them.
     */
    public static final int DOWNLOAD_SUCCESS = 1;
    public static final int DOWNLOAD_ING = 2;
    public static final int DOWNLOAD_FAIL = 3;

    //工作频道
    public static final int PROJECT_LOCAL_DRAFT = 19;
    public static final String LOCAL_DRAFT_COUNT = "DRAFT_COUNT";


    /**
     * Five consecutive error codes, from 1025 to 1029.
     */
    public static final int UCROP_ERR_CODE_LOAD_FAILURE_ERROR = 1025;
    public static final int UCROP_ERR_CODE_ALBUM_FILE_NOT_EXISTS_ERROR = 1026;
    public static final int UCROP_ERR_CODE_CROP_ON_FAILURE_ERROR = 1027;
    public static final int UCROP_ERR_CODE_SET_IMAGE_URI_ERROR = 1028;
    public static final int UCROP_ERR_CODE_GET_SAVEBITMAPURI_ERROR = 1029;

    /**
     * A compile-time constant, so Java copies its value into every expression that uses it,
     * including those declared above. Other classes that read it need a rebuild after a change.
     */
    public static final float DISTANCE_RATIO = 0.02315f;
    /**
     * The cast makes the division floating-point: 1080 / 640 gives 1.6875. Without the cast,
     * integer division would give 1.
     */
    public static final float COVER_POSITION_MULTIPLE = (float) WIDTH16 / 640;
    /**
     * For a 1080-wide screen, 0.02315 * 1080 = 25.002, which truncates to 25. This is the same gap
     * the template sizes above compute inline.
     */
    public static final int TEMPLE_DIVIDER = (int) (DISTANCE_RATIO * WIDTH16);
    /**
     * This splits WIDTH16 into three columns after subtracting the SizeUtils.dp2px(10.0F) result and another
     * 30. If that call returned 30 on a 1080-wide screen, each column would be (1080 - 30 - 30) /
     * 3 = 340, with any remainder dropped.
     */
    public static final int WIDTH16_3 = (WIDTH16 - SizeUtils.dp2px(10.0F) - (int) 30) / 3; //宽度16
    /**
     * Continuing the 340-wide column example, 340 * 9 / 16 = 3060 / 16, which truncates to 191.
     */
    public static final int HEIGHT9_3 = WIDTH16_3 * 9 / 16; //高度9的


    public static final String DRAT_PUBLIC_ID = "drat_public_id";


    /**
     * Both strings are keys but not final, so any class can change the key other readers rely on.
     */
    public static String PUBLIC_WORKS_FALL_ITEM_DATA = "public_works_fall_item_data";
    public static String PUBLIC_SHARE_DATA = "public_share_data";
    public static final int FEEDBACK_MAX_TEXT_NUMBER = 300;
    public static final int Timeout = 30;
    /**
     * The share channel codes are 16 to 20, and then 23.
     */
    public static final int SHARE_KEY_WECHAT = 16;
    public static final int SHARE_KEY_WECHAT_MOMENTS = 17;
    public static final int SHARE_KEY_SINA_WEIBO = 18;
    public static final int SHARE_KEY_QQ = 19;
    public static final int SHARE_KEY_QQ_ZONE = 20;
    public static final int SHARE_KEY_PUBLIC = 23;


    public static final String NEED_EXTRACT_AUDIO_WAVE_AFTER_DOWNLOAD = "need extract audio wave after download audio file";
    /**
     * The three output-button layouts use codes 0 to 2.
     */
    public static final int OUTPUT_SHOW_RECHARGE_AND_VIP = 0; //标示生成页面靠下角输出了两个按钮，一个是充值，一个是会员
    public static final int OUTPUT_SHOW_GENERATE_AND_VIP = 1; //标示生成页面靠下角输出了两个按钮，一个是生成，一个是会员
    public static final int OUTPUT_SHOW_ONLY_GENERATE = 2; //标示生成页面靠下角仅输出生成按钮，隐藏会员与充值

    /**
     * Rendering is -1, below the waiting (0) and finished (1) codes. The finished-with-resolution
     * codes pair up by tens digit as 10/11 and 20/21, and the sample code is 31.
     */
    public static final int RENDER_TYPE_WAITING = 0;//等待渲染
    public static final int RENDER_TYPE_OVER = 1;//渲染完成
    public static final int RENDER_TYPE_RENDING = -1;//渲染中
    public static final int RENDER_TYPE_OUTDATE = 2;//渲染过期
    public static final int RENDER_TYPE_COMPLETE_1080_NO_MASK = 10;
    public static final int RENDER_TYPE_COMPLETE_1080_AND_MASK = 11;
    public static final int RENDER_TYPE_COMPLETE_960_NO_MASK = 20;
    public static final int RENDER_TYPE_COMPLETE_960_AND_MASK = 21;
    public static final int RENDER_TYPE_SAMPLE = 31;//样本


    /**
     * These run-time flags start false, and EVENT_LOG_WORK starts at -1. Any class can set them.
     */
    public static boolean EVENT_LOG_WORK_VISIBLE_WHEN_LOGIN_QUITE = false;
    public static boolean IS_INTERACTIONAD_NEED_SHOW = false;
    public static boolean IS_FRAGMENT_WORK_RELEASE_VISIBLE = false;
    public static int EVENT_LOG_WORK = -1;

    /**
     * jobState is null until assigned, as are googleSubscriptionProblem and userVipConfig below.
     */
    public static JobStateData jobState;
    public static int MAIN_CUR_PAGE = 0;
    public static boolean hasWorkFinishPush = false;
    public static boolean hasComplateWork = false;

    public static final String DOUYIN_CLIENTkEY = "YOUR_DOUYIN_CLIENT_KEY";
    /**
     * The in-memory value starts at 0. SP_GUIDE_LINE_PERMISSION is the preference key stored
     * alongside it.
     */
    public static int GUIDE_LINE_PERMISSION;

    public static Google_subscription_problem googleSubscriptionProblem;

    public static boolean isResetPwd;
    public static boolean isCutReplace;

    public static String last_frgament_to_full = "";

    /**
     * This key begins with a space, so only this exact constant will match it.
     */
    public static String MAIN_TARGET_FRAGMENT = " which target fragment user wang to jump";//进入主页时候－－判断跳转到哪个fragment
    public static int FRAGMENT_WORK_PUBLIC = 5;

    public static int FRAGMENT_WORK_VIDEOS = 0;
    public static int FRAGMENT_WORK_DRAFTS = 1;

    public static final int MUSIC_CROP_DURATION_WIDTH_DP = 158; //音频截取中选中的视频大小


    public static UserVipConfig userVipConfig = null; //会员信息


    /**
     * The TARGET_PROCESS, SEQUENCE_PROCESS and DIVIDER_PROCESS styles (2, 1, 0) sit among the
     * activity targets but form their own set.
     */
    public static final int TARGET_BCOIN_ACTIVITY = 9;
    public static final int TARGET_HT_ACTIVITY = 7;
    public static final int TARGET_VIP_ACTIVITY = 8;
    public static final int TARGET_SEARCH_ACTIVITY = 6;
    public static final int TARGET_MY_INFO_ACTIVITY = 5;
    public static final int TARGET_MAKE_TEMPLE_ACTIVITY = 4;
    public static final int TARGET_SPLASH_ACITIVITY = 21;
    public static final int TARGET_PROCESS = 2;//含有一个title的progressbar样式
    public static final int SEQUENCE_PROCESS = 1;//用于一些连续需进度条显示的时候
    public static final int DIVIDER_PROCESS = 0;
    public static final int PROGRESS_MAX = 95;
    public static final int TARGET_SETTING_ACTIVITY = 16;
    public static final int TARGET_PUBLIC_ACTIVITY = 17;
    public static final int TARGET_RELEASE_ACTIVITY = 18;
    public static final int TARGET_H5_ACTIVITY = 19;
    public static final int TARGET_SHARE_DIALOG = 20;

    public static String SHANYAN_JUMP_TO_LOGIN_BEAN = "bean_of_shanyan_to_login";
    public static String MAKEACTIVITY_FROM = "";


    /**
     * RESTORE_CODE and RE_REQUEST_TEMPLE_DATA are both 12, so a result carrying 12 cannot be told
     * apart by code alone.
     */
    public static final int RESTORE_CODE = 12;//作品预览再次编辑公用
    public static final int RE_REQUEST_TEMPLE_DATA = 12;
    public static final int RE_REQUEST_DELETE_DRAFT = 8;
    public static final int RE_REQUEST_DATA_TO_OUT = 11;
    public static final int guide_anchro_right_position = 2;//引导anchor的右边定位

    public static String NEED_SHOW_SEARCH_INPUT = "need show search input";
    /**
     * These non-final targets, 5 to 8, share values with TARGET_MY_INFO_ACTIVITY,
     * TARGET_SEARCH_ACTIVITY, TARGET_HT_ACTIVITY and TARGET_VIP_ACTIVITY. Compare them only
     * against their own group.
     */
    public static int TARGET_LOCAL = 5;
    public static int TARGET_SAMPLE = 6;
    public static int TARGET_DRAFT = 7;
    public static int TARGET_TEMPLE = 8;
    public static final String CLICK_FROM_MUSIC_VIEW = "click_from_music_view";
    /**
     * Starts at -1, which is never a valid array index, until a slot is recorded.
     */
    public static int curTempPlaySlotID = -1; //当前播放的映射槽ID

    /**
     * The guide ids run 1 to 5 here and continue with 6 and 7 below.
     */
    public static final int main_guide = 1;  //main
    public static final int fullscrren_guide = 2; //全屏
    public static final int make_slot_guide = 3;//制作界面进入引导
    public static final int make_text_guide = 4;//制作-文字引导
    public static final int make_media_guide = 5;//制作-视频引导


    /**
     * The guide flag keys are not final, so reassigning one changes the key that every later
     * reader uses.
     */
    public static String need_show_main_guide = "need_show_main_guide";
    public static String need_show_fullScreen_guide = "need_show_fullScreen_guide";
    public static String need_show_make_slot_guide = "need_show_make_slot_guide";
    public static String need_show_make_text_guide = "need_show_make_text_guide";
    public static String need_show_media_guide = "need_show_media_guide";
    public static String need_show_crop_image_guide = "need_show_crop_image_guide";
    public static String need_show_make_music_guide = "need_show_make_music_guide";
    public static String need_show_text_visible_guide = "need_show_text_visible_guide";
    public static String need_show_video_guide = "need_show_video_guide";
    public static String need_show_music_guide = "need_show_music_guide";
    public static String need_show_publish_guide = "need_show_publish_guide";

    //面板展现引导
    public static final int make_music_guide = 7;//制作-音轨引导
    public static final int crop_image_guide = 6;//裁剪界面
    /**
     * The guide codes overlap within this block: 7, 8 and 9 each appear twice. For example,
     * text_visible_guide and guide_make_slot_serial_media_code are both 8.
     */
    public static final int guide_make_slot_serial_cover_code = 1;
    public static final int guide_make_slot_text_code = 2;
    public static final int guide_make_slot_media_code = 3;
    public static final int guide_make_slot_music_code = 4;
    public static final int guide_music_edit_code = 5;
    public static final int guide_video_edit_code = 6;
    public static final int guide_text_code = 7;
    public static final int text_visible_guide = 8;
    public static final int video_guide = 9;
    public static final int guide_make_slot_serial_media_code = 8;
    public static final int guide_make_slot_serial_text_code = 9;
    public static final int music_guide = 10;
    public static final int publish_guide = 11;


    public static int guide_anchor = 0;

    public static final int lottie_type_favorite = 0; //收藏
    public static final int lottie_type_praise = 1;//点赞

    public static final int request_draftData_to_edit = 1;
    public static final int request_draftData_to_out = 2;


    public static boolean isSupportGooglePlay = true;


    public static final int MAX_WAVE_DIVIDE_PART_COUNT = 5;
    /**
     * AE_TEXT_RATIO is an int, so int math with it truncates; for example, 5 / AE_TEXT_RATIO is 2.
     * AE_TEXT_RATIO_NEW is a float and keeps fractions.
     */
    public static final int AE_TEXT_RATIO = 2;
    public static final float AE_TEXT_RATIO_NEW = 1.5f;
    /**
     * &#xA; is the XML character reference for a line feed. It becomes a line break only if the
     * text is parsed as XML without further escaping. Escaping it again turns & into &amp; and
     * leaves the characters visible.
     */
    public static final String AE_ENTER_SPACE = " &#xA;";
    /**
     * Differs from AE_ENTER_SPACE only by lacking the leading space.
     */
    public static final String AE_ENTER = "&#xA;";


    public static final float USER_CHOOSE_VIDEO_TIME = 900.0f;

    /**
     * The save targets are 15, 16 and 17.
     */
    public static final int SAVE_AS_DRAFT = 15;
    public static final int SAVE_AS_PREVIEW = 16;
    public static  final int SAVE_AS_PROJECT=17;

    /**
     * Starts at -1, outside any valid index, until a slot position is stored.
     */
    public static int MUSIC_PLAY_SLOT_POS = -1;//上次播放的slotid

    public static final long VIDEO_FILE_MIN_SIZE = 12800; //校验原始文件是否可用

    /**
     * The extensions are lowercase and have no leading dot. A name such as ".HEIC" must be
     * lowercased and stripped of its dot before it will match.
     */
    public static final String BLANK_IMAGE_FORMAT = "heic";
    /**
     * Each array reference is final, but its elements can still be overwritten.
     */
    public static final String[] BLANK_VIDEO_FORMAT = {"avi","mov","wmv"}; //空模板里面不支持的格式
    public static final String[] SUPPORT_AUDIO_FORMATS = {"aac", "mp3", "m4a"}; //支持的音频格式


    /**
     * Stays 0 until computed. Float division by it gives Infinity or NaN rather than throwing.
     */
    public static float MUSIC_WAVE_WIDTH_PER_SECOND = 0f; //最终理论计算出来的宽度

    /**
     * The entries are written as Unicode escapes, which Java resolves before compiling, so the
     * runtime strings are the characters themselves. The array has ten entries, with indices 0 to
     * 9.
     */
    public static final String[] user_event = {"\u8fdb\u5165", "\u9000\u51fa", "\u70b9\u51fb", "\u5f00\u59cb",
            "\u7ed3\u675f", "\u5237\u65b0", "\u52a0\u8f7d\u66f4\u591a", "\u5411\u4e0a\u6ed1\u52a8",
            "\u5411\u4e0b\u6ed1\u52a8", "\u5c55\u793a"};
    /**
     * The same escape handling applies here. This array has twelve entries, with indices 0 to 11.
     */
    public static final String[] activityName = {"\u9009\u6a21\u677f", "\u5168\u5c4f\u754c\u9762",
            "\u5236\u4f5c\u754c\u9762", "\u56fe\u7247\u88c1\u526a\u754c\u9762", "\u9009\u76f8\u518c\u754c\u9762",
            "\u6587\u5b57\u7f16\u8f91\u754c\u9762", "\u89c6\u9891\u88c1\u526a\u754c\u9762",
            "\u97f3\u9891\u7f16\u8f91\u754c\u9762", "\u5168\u5c4f\u64ad\u653e\u5668",
            "\u5236\u4f5c\u754c\u9762_\u97f3\u4e50\u69fd", "\u5236\u4f5c\u754c\u9762_\u6587\u5b57\u69fd",
            "\u5236\u4f5c\u754c\u9762_\u89c6\u9891\u7d20\u6750\u69fd"};

    /**
     * crop_tag is not final, so any class can change the tag string that later readers see.
     */
    public static  String crop_tag = "CropStep";

}
