/*
 * Bundles an int code with an untyped payload, and doubles as the table of int constants meant for
 * that code. The constructor sets both public fields. getCode and getObject only read them back,
 * and because the fields are public, any holder can also reassign them. Subclasses here pass their
 * own payload as object, so a receiver that reads getObject must cast it to the sender's type. For
 * example, that type is a BgerAlbumGridViewItem for AlbumMultipleEvent and a boxed Integer slot id
 * for HkSlotClickEvent.
 */
package cn.calravel.hkbger.eventbus;

/**
 * Neither abstract nor final, so it can be created directly with any code and payload, or extended
 * as several event classes here do.
 */
public class BaseEventBus {

    /**
     * Public and mutable, so getCode returns whatever this holds at call time, not necessarily the
     * constructor value. A subclass that declares its own code field, as HkSlotClickEvent does,
     * hides this field rather than replacing it.
     */
    public int code;
    /**
     * Typed as Object, so any reference or boxed primitive fits. Null is stored and returned
     * unchanged, so receivers need a null check before casting.
     */
    public Object object;

    /**
     * Stores both arguments as given, with no checks: any int is accepted as code, including
     * values that match no constant below.
     */
    public BaseEventBus(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    /**
     * Reads the base-class field, so for HkSlotClickEvent it returns the value set through super,
     * not the subclass field of the same name.
     */
    public int getCode() {
        return code;
    }

    /**
     * A wrong cast by the receiver fails at runtime with ClassCastException, not at compile time,
     * because the payload is typed Object.
     */
    public Object getObject() {
        return object;
    }

    /**
     * These are compile-time constants, so the compiler copies their values into every class that
     * uses them, and a changed value takes effect there only once those classes are recompiled.
     * They can also serve as case labels in a switch on getCode().
     */
    public static final int EVENT_INPUT_TEXT_VISIBLE = 1;
    public static final int EVENT_INPUT_TEXT_INVISIBLE = 2;
    public static final int EVENT_FRAGMENT_CHANGE = 17;
    public static final int EVENT_CUT_IMG_VIDEO_CHANGE = 21;
    public static final int EVENT_CUT_MUSIC_DESTROY = 24;
    public static final int EVENT_UPDATE_USER_HEAD_IMAGE = 33;
    public static final int EVENT_CLOSE_SLOT_TEXT = 35;
    public static final int EVENT_SAVE_DRAFT_SUCCESS = 37;
    public static final int EVENT_MODIFY_DRAFT_TO_DRAFT = 38;
    /**
     * This hex literal is above Integer.MAX_VALUE, so as an int it is negative: 0xa0000033 equals
     * -1610612685, far from the small positive codes 37 and 38 around it.
     */
    public static final int EVENT_MODIFY_DRAFT_TO_PREVIEW = 0xa0000033;
    public static final int EVENT_UPLOAD_PROJECT_SUCCESS = 40;//上传成功刷新作品列表
    public static final int EVENT_EDIT_TEXT_ACTIVITY_PAUSE = 41;
    public static final int EVENT_FINISH_SELECT_MEDIA_ACTIVITY = 131;
    public static final int EVENT_SELECT_MEDIA_REFRESH = 1129;
    public static final int EVENT_REFRESH_FOOT_MUSIC_VIEW = 152;
    public static final int EVENT_HIDE_USER_NEW_WORK = 46;//隐藏未发布作品的页面
    public static final int EVENT_SHOW_USER_NEW_WORK = 47;//显示未发布作品的页面
    public static final int EVENT_PAUSE_MAKE_TEMPLET_ACTIVITY = 49;
    public static final int EVENT_SELECT_ACTIVITY_PAUSE = 50;
    public static final int EVENT_READ_PERMISSION_AFTER_EVENT = 1091;
    public static final int EVNET_NOTICE_WORK_TO_REFRESH = 593;
    public static final int EVENT_QUIT_CUT_RESOURCE_ACTIVITY = 257;

    public static final int EVENT_CUT_VIDEO_FAILURE = 322;
    public static final int EVENT_SET_SLOT_VIDEO_VOLUME = 321;
    public static final int EVENT_SET_MAKE_SLOT_VIDEO_VOLUME = 595;
    public static final int EVENT_CROP_SET_VOLUME_ZERO = 312;
    /**
     * In decimal these four are 768, 769, 770 and 774.
     */
    public static final int EVENT_CATURE_SCREEN = 0x00000300;
    public static final int EVENT_SET_CAPTURE_SCREEN = 0x00000301;
    public static final int EVENT_REFRESH_WORK = 0x00000302;
    public static final int EVENT_OPEN_WORK_PAGE = 0x00000306;
    /**
     * 0x252 is 594 in decimal, not 252, so it falls between the decimal codes 593 and 595 used on
     * other lines.
     */
    public static final int EVENT_DESTROY_BCOIN = 0x00000252;
    /**
     * 0x305 is 773, one above the decimal 772 of EVENT_BUS_BCOIN on the next line.
     */
    public static final int EVENT_BUS_VIP = 0x00000305;
    public static final int EVENT_BUS_BCOIN = 772;
    public static final int UPDATE_VIP_CONFIG = 601;
    public static final int EVENT_SIGN_RULE = 6;

    /**
     * In decimal these are 785, 786, 787 and 789. 0x311 and 0x312 are therefore not the decimal
     * 311 and 312 held by EVENT_NO_TO_NEXT_ACTIVITY and EVENT_CROP_SET_VOLUME_ZERO.
     */
    public static final int EVEBT_CANCEL_PURCHASE = 0x00000311;
    public static final int EVENT_DEFUT_SETTING_ICON = 0x00000312;
    public static final int EVENT_SEND_PAY_BACK = 0x00000313;
    public static final int EVENT_UPLOAD_COVER_SUCCESS = 0x00000315;


    /**
     * These are hex: 0x54 is 84, 0x71 is 113 and 0x63 is 99. So 0x54 is not the decimal 54 of
     * EVENT_RESUME_TRIM_VIDEO_QUEUE.
     */
    public static final int EVENT_SLOT_COUNT_CHECK = 0x00000054;
    public static final int EVENT_SLOT_COUNT_UNCHECK = 0x00000071;
    public static final int EVENT_BANNER_CLICKED = 0x00000063;

    /**
     * In decimal these six are 82, 89, 96, 97, 98 and 105; the digits after 0x read like decimal
     * numbers but are not.
     */
    public static final int EVENT_TYPE_CLICKED = 0x00000052;
    public static final int EVENT_TYPE_LEVEL_CLICKED = 0x00000059;
    public static final int EVENT_TYPE_SIZE_CLICKED = 0x00000060;
    public static final int EVENT_TYPE_DURATION_CLICKED = 0x00000061;
    public static final int EVENT_TYPE_COUNT_CLICKED = 0x00000062;
    public static final int EVENT_TYPE_ORDER_RULE_CLICKED = 0x00000069;
    /**
     * These decimal codes, 100 to 104, sit right next to the hex values 96, 97, 98 and 105 above.
     * A new code near here should be compared with the decimal value of each hex constant, not its
     * written digits.
     */
    public static final int EVENT_MAKE_CLICK_TO_SELECT_MEDIA = 103;
    public static final int EVENT_INPUT_TEXT = 104;
    public static final int EVENT_RESET_SEARCH_TYPE = 100;
    public static final int EVENT_UPDATE_SELECT_MEDIA_DATA = 101;
    public static final int EVENT_TEMPLET_TEXT = 102;


    public static final int EVENT_CROP_MUSIC_ACTIVITY = 339;

    /**
     * 114 lies between 0x71, which is 113, and the 115 of EVENT_CUT_REPLACE.
     */
    public static final int EVENT_ALBUM_SINGLE_SELECTED = 114;
    public static final int UPDATE_1080 = 609;
    public static final int REMOVE_WATERMARK = 608;
    public static final int VIDEO_RINGTONE = 610;
    public static final int EVENT_ALBUM_MULTIPLE_SELECT = 39;
    public static final int EVENT_CUT_REPLACE = 115;
    public static final int EVENT_BACK_FROM_CUT_RESOURCE = 116;
    public static final int EBENT_REPLACE_FIRST_FRAME_OVER = 57;
    public static final int EVENT_CUT_CHANGE_RESOURCE = 117;
    /**
     * The download-audio codes are not contiguous: in progress is 132, success 118 and failure
     * 133. A receiver therefore cannot test them as one numeric range.
     */
    public static final int EVENT_DOWNLOAD_AUDIO_ING = 132;
    public static final int EVNET_REPORT_SLETE_IMAGE = 585;
    public static final int EVNET_UPLOAD_CONVER_IMAGE = 584;
    public static final int EVNET_UPLOAD_REPORT_IMAGE = 583;
    public static final int EVNET_DELETE_REPORT_IMAGE = 592;
    public static final int EVNET_SET_REPORT = 599;
    public static final int EVNET_SET_TEMPLATE_FAVOURITE = 597;
    public static final int EVNET_SET_PRAISE = 598;
    public static final int EVNET_SAVE_WORK = 600;
    public static final int EVENT_DOWNLOAD_AUDIO_SUCCESS = 118;
    public static final int EVENT_HORIZONTAL_TYPE_CLICK_FIND = 121;//用于发现页点击进入音乐选择页面
    public static final int EVENT_HORIZONTAL_TYPE_CLICK_MAIN = 73;
    public static final int EVENT_UPDATE_UPLOAD_STATE_FINISH = 120;
    public static final int EVENT_DOWNLOAD_AUDIO_FAIL = 133;
    public static final int EVENT_SET_UPLOAD_PROGRESS = 134;
    public static final int EVENT_UPLOAD_PROJECT_FAIL = 151;
    public static final int EVENT_TEMPLE_SCROLL_TO_TOP_DAREN = 137;
    public static final int EVENT_TEMPLE_SCROLL_TO_TOP_TEMPLE = 112;

    public static final int EVENT_MEDIA_CLICK_IN_TEXT_TO_CUT = 129;
    public static final int EVENT_MEDIA_CLICK_IN_TEXT_TO_SELECT = 130;
    public static final int EVENT_MEDIA_CLICK_IN_MUSIC_TO_CUT = 327; //音频制作页点击裁剪图
    public static final int EVENT_MEDIA_CLICK_IN_MUSIC_TO_SELECT = 328;
    public static final int EVENT_SLOT_MEDIA_MUTE_CHANGE = 68;
    public static final int EVENT_UPDATE_VIDEO_THUMB = 67;//获取视频封面

    public static final int EVENT_CHECK_PROJECT_ERROR = 66;//用于验证草稿箱中的项目文件是否被损坏

    public static final int EVENT_CHECK_PROJECT_ERROR_AUDIO_IN_BACKGROUND = 65;

    public static final int EVENT_CHECK_PROJECT_ERROR_IN_BACKGROUND = 262;

    public static final int EVENT_REQUEST_SERVER_FAIL_HIDE_DIALOG = 263;

    public static final int EVENT_HIDE_LOADING_DIALOG_WORK = 71;//关闭制作页loading

    public static final int EVENT_ON_HEAD_IMAGE_CAMERA_RESULT_OK = 70;//刷新User头像

    public static final int EVENT_SHOW_LOADING_DIALOG_WORK = 69;//制作页loading

    public static final int EVENT_SHOW_LOADING_DIALOG_WORK_CANCEL_FALSE = 264;

    public static final int EVENT_CANCEL_PROGRESS_DIALOG = 85;//隐藏选择本地音乐页面的dialog

    public static final int EVENT_SHOW_MAIN_ACTIVITY_FRAGMENT = 83;//点击“每日红包”时切换fragment(关闭搜索页面，跳转至MainActivity)

    public static final int EVENT_CHANGE_STATUSBAR_COLOR = 86;

    public static final int EVENT_SHOW_LOCAL_SHARE_DIALOG = 343;    //展示本地分享窗

    public static final int EVENT_SHOW_URL_SHARE_DIALOG = 344;    //展示网络分享窗
    public static final int EVENT_SEARCH_ACTIVITY_CHANGE = 87;//发布作品成功 关闭本地搜索或者48的页面，跳转页面至app首页

    public static final int EVENT_START_SCROLL = 340;    //视频裁剪拖动的触发事件

    public static final int EVENT_READY_PLAY_MUSIC_AUDIO = 150;//slot普通人声播放

    /**
     * The start, success and failure codes for wave extraction are 135, 149 and 278, so they share
     * no numeric range.
     */
    public static final int EVENT_EXTRACT_AUDIO_WAVES = 135;//slot普通人声计算声音振动(声纹)
    public static final int EVENT_EXTRACT_AUDIO_WAVES_SUCCESS = 149;//slot普通人声计算声音振动成功
    public static final int EVENT_EXTRACT_AUDIO_WAVES_FAIL = 278;//slot普通人声计算声音振动
    public static final int EVENT_EXTRACT_WAVE_SHOW_DIALOG = 309;
    public static final int EVENT_LOAD_UCROP_IMAGE_FAILURE = 16;//图片加载失败


    /**
     * 0x00000008 is 8, the same in hex and decimal because the digit is below ten.
     */
    public static final int EVENT_SLOT_COVER_CLICK = 0x00000008;
    public static final int EVENT_SLOT_MUSIC_COVER_CLICK = 596;

    public static final int EVENT_SHOW_CAMERA_CHOOSE_DIALOG = 148;//显示部融、每日红包选择相机dialog
    public static final int EVENT_REFRESH_USER_INFO = 4;//更新User信息，现为更新头像
    public static final int EVENT_MAKE_MUSIC_SERVICE_RELEASE = 7;

    /**
     * Failure is 307 and success 306: they are one apart, in the reverse order of these two lines.
     */
    public static final int EVENT_FORMAT_VIDEO_FAILURE = 307;//格式化失败
    public static final int EVENT_FORMAT_VIDEO_SUCCESS = 306;//格式化成功

    public static final int EVENT_SET_SLOT_VIDEO_PLAY = 308;//播放视频出错重置状态


    public static final int PURCHASE_TEMPLETE_NEED_REFRESH = 1046;//当购买了按条付费的模板时，通知到后台刷新作品列表

    public static final int SETTTING_NEED_REFRESH = 1047;//设置中的数据请求后台更新

    public static final int FIRST_SHARE_PUBLISH = 1048;

    public static final int EVENT_RESUME_TRIM_VIDEO_QUEUE = 54;//恢复后台合成队列
    public static final int EVENT_UPDATE_SLOT_TEXT_VISIBLE = 53;
    public static final int EVENET_TOUCH_RANGSEEKBAR = 291;
    public static final int EVENT_TRIM_LOCAL_AUDIO_SUCCESS = 55;//音频模板预下载或者裁剪成功
    public static final int EVENT_SCROLL_WAVE_IDLE = 56;
    public static final int EVENT_START_AUDIO_IN_SERVICE = 276;//在service中播放
    public static final int EVENT_PAUSE_AUDIO_IN_SERVICE = 277;
    public static final int EVENT_SCROLL_AUDIO_WAVE_VIEW = 279;
    public static final int EVENT_RESET_SERVICE_PLAYER_VOLUME = 280;//重置service中player音量
    public static final int EVENT_TRIM_LOCAL_AUDIO_PROGRESS = 1056;//计算波纹后更新后台上传音频模板的进度条
    public static final int EVENT_TRIM_LOCAL_AUDIO_FAILURE = 326;//修改剪切音频失败的状态值
    public static final int EVENT_SURFACETEXTURE_AVAILABLE = 323;//SurfaceTextureAvailable状态的处理
    public static final int EVENT_RESET_SLOT_BG = 324;//重置slot的bg

    public static final int EVENT_START_PLAY_VIDEO = 337;//开始播放视频
    public static final int EVENT_NO_TO_NEXT_ACTIVITY = 311;
    public static final int EVENT_SET_VOLUME = 325;//防止静音状态下预览音量未0
    public static final int EVENT_UPLOAD_WORK_FRAGMENT_VISIBLE = 1093;//从个人中心点击草稿箱时 判断上传成功或者失败 将用户拉入发现上传的上传分享窗
    public static final int EVENT_UMENG_PUSH_REG = 1092;//注册友盟
    public static final int EVENT_VIVO_VERSION_UODATE = 1090;
    public static final int EVENT_MOVE_MUSCI_LISTVIEW_POSITION = 338;

    public static final int EVENT_USER_BCOIN_RECHARGE_VALUE = 147;
    public static final int EVENT_REFRESH_FRAGEMTN_USER_BCOIN = 1024;

    public static final int EVENT_PAUSE_CROP_USER_RESOURCE_ACTIVITY = 145;
    public static final int EVENT_HIDE_ALL_TEXT_IN_BACKGROUND = 146;
    public static final int EVENT_MARK_MUTI_SELECTED = 144;

    public static final int EVENT_CLICK_MUTE_BUTTON = 310;//slot静音按钮监听

    public static final int EVENT_CROP_VIDEO_FINISH = 295;//点击完成后发出该消息进行裁剪
    public static final int EVENT_CANCEL_PLAY_BACKGROUND = 296;
    public static final int EVENT_JUMPTO_SELECTMEDIAACTIVITY = 292;
    public static final int EVENT_MOVE_LISTVIEW_POSITION = 294;
    public static final int EVENT_IS_MOVE_LISTVIEW = 293;

    public static final int EVENT_TOURIST_CLICK_SAVE_AS_PREVIEW = 290;
    public static final int EVENT_ERROR_VIDEO_FILE = 274;//上传失败的视频文件

    public static final int EVENT_MAKE_FOTTER_MUSIC_CLICK = 275;//人声模板尾部文件点击替换

    public static final int EVENT_RECOMMOND = 1136; // 发现页推荐数据
    public static final int EVENT_MAKE_CLICK_TO_CROP = 1137;//slot点击裁剪按钮
    public static final int EVENT_CANCLE_PRICE_SELECT = 1138;//取消按价格订阅
    public static final int EVENT_USER_WEIXIN_RECHARGE_FAIL = 784;
    public static final int EVENT_PAY_FAIL = 777;
    public static final int EVENT_USER_WEIXIN_RECHARGE_SUCCEED = 373;
    public static final int EVENT_VERSION_UPDATE_DIALOG_SHOW = 376;
    public static final int EVENT_VERSION_IS_LATEST = 385;//检查更新最新版本
    public static final int EVENT_WELCOME_BACK = 1139;//是否是好久不见，获取管理员评论的doamin
    /**
     * Hide is 402 and show is 401, declared here in the opposite order.
     */
    public static final int EVENT_HIDE_PROGRESS = 402;
    public static final int EVENT_SHOW_PROGRESS = 401;
    public static final int EVENT_BILLIING_ERROR = 1140;//点击之前内购失败
    public static final int EVENT_DOWNLOAD_SUCCESS = 1141;
    public static final int EVENT_GOOGLE_ALL_SET = 1142;
    public static final int EVENT_REFRESH_AUDIO = 1143;//刷新本地列表
    public static final int EVENT_SAVE_CONFIG_TO_LOCAL = 1144;
    public static final int EVENT_VIRTURAL_NOTIFICATION = 1145;//虚拟物品消息推送
    public static final int EVENT_OPEN_CAMERA = 386;
    /**
     * Each permission result is a pair of consecutive codes, OK then failure: 387 and 388 for
     * storage, 389 and 390 for install packages.
     */
    public static final int EVENT_GET_EXTERNAL_STORAGE_PERMISSION_OK = 387;//6.0扫描文件对应的请求码
    public static final int EVENT_GET_EXTERNAL_STORAGE_PERMISSION_FAIL = 388;//6.0扫描文件对应的请求码
    public static final int EVENT_GET_INSTALL_PACKAGE_PERMISSION_OK = 389;//扫描apk文件对应的请求码
    public static final int EVENT_GET_INSTALL_PACKAGE_PERMISSION_FAIL = 390;//扫描apk文件对应的请求码
    public static final int EVENT_CHANGE_COVER = 1120;

    public static final int EVENT_DELETE_WORK_OR_NOTIFY = 1058;//客户端删除作品或消息

    public static final int EVENT_UPLOAD_PROJECT_FILE_FAIL = 370;//上传项目文件失败

    public static final int EVENT_REFRESH_VIP_PURCHASE_LIST = 371;//刷新VIP购买列表
    public static final int EVENT_SHOW_OVERLAYVIEW_SIZE = 1057;//根据屏幕的大小从新适配黄色方框的尺寸

    public static final int EVENT_COVER_FLASH = 1044;//弹出封面添加的悬浮按钮

    public static final int EVENT_RESET_OTHE_PAGE_SELECT_TEMPLE = 1080;//重制其他版本的搜索页面的选择状态
    public static final int EVENT_SET_ALBUM_CHOOSED = 1109;//用于修改相册已选中专辑
    public static final int EVENT_CANCEL_ALBUM_CHOOSE = 1110;//修改模板入点的背景色等修改事件

    public static final int EVENT_CLICK_CHANGE_COVER = 1113;

    public static final int EVENT_FULL_FIRST_SAVE_COMPLETE = 1112;

    public static final int EVENT_USER_CLICK_GIVE_UP_UPLOAD = 1081;
    public static final int EVENT_MUSIC_SEARCH = 1106;
    public static final int EVENT_MUSIC_SEARCH_OVER = 1107;

    public static final int EVENT_FRAGMENT_UPLOAD_SUCCESS = 1097;
    public static final int EVENT_SEARCH_EDIT_FOCU = 1104;
    public static final int EVENT_ALBUM_CROP = 1105;
    public static final int EVENT_RELEASE_REQUEST_DATA_DRAFT = 1045;

    public static final int EVENT_TOURIST_LOGIN_SUCCESS = 1089;
    public static final int EVENT_REFRESH_PUBLIC_LIKE_COUNT = 1049;
    public static final int EVENT_CHECKING_UPLOAD_FILE_COMPLETE = 1088;
    public static final int EVENT_CANCEL_UPDATE_RED_DOT = 1028;
    public static final int EVENT_DELETE_PUBLIC_WORD = 1076;
    /**
     * 775 sits in the 772 to 789 span, which mixes decimal codes with hex ones such as 0x305,
     * which is 773, and 0x311, which is 785.
     */
    public static final int EVENT_PAYOVER_200 = 775;
    public static final int EVENT_DELETE_MUTI_SEL_ITEM = 1127;
    public static final int EVENT_ALBUM_CANCEL_ALL = 1124;//用户点击专辑页面的取消按钮

    public static final int EVENT_WATCH_AD_END = 1075;
    public static final int EVENT_PLAY_SAME = 1060;
    public static final int EVENT_SAME_TEMPLATE_START_PLAY = 1061;
    public static final int EVENT_MAIN_AD_CLICK = 1062;
    public static final int EVENT_NEVER_SHOW_AD = 1063;
    public static final int EVENT_AD_TYPE_CLICK_MAIN = 1064;

    public static final int EVENT_FAVORITE_DAREN_WORK = 1027;
    public static final int EVENT_SHARE_SUCCESS = 1026;
    public static final int EVENT_USER_CHOOSE_CITY = 1029;
    public static final int EVENT_USER_CLICK_BLANK_AREA_OFFICIAL = 1031;
    public static final int EVENT_USER_CLICK_FAVORITE_OR_WORK_TO_TOP = 1032;
    public static final int EVENT_USER_CLICK_BLANK_AREA_DAREN = 1033;
    public static final int EVENT_USER_CHOOSE_CURRENT_LOCATION = 1030;
    public static final int EVENT_SHOW_WORK_SUBMIT_DIALOG = 1123;
    public static final int EVENT_WORK_COMPLETE_SAVE = 353;
    public static final int EVENT_PUBLIC_SHARE_DATA = 1094;
    public static final int EVENT_UPDATA_FROM_FRAGMENT_PUBLIC = 1095;
    public static final int EVENT_USER_CHANGE_EDIT_SLOT = 1125;
    public static final int EVENT_PAYOVER_PUSH = 776;
    public static final int EVENT_DESTROY_ACTIVITY = 1043;
    /**
     * 1157 and 1156 are the largest values in this table.
     */
    public static final int EVENT_SHOW_SEARCH_DIALOG = 1157;
    public static final int EVENT_FRAG_USER_RESTORE = 1156;
    public static final int EVENT_RESTART_FULL_ACTIVITY = 1078;
    public static final int EVENT_CLICK_EXTRA_AUDIO = 1073;
    public static final int EVENT_UPDATE_LOCAL_AUDIO_LIST = 1074;

    public static final int EVENT_PUSH_TEMPLE = 1041;
    public static final int EVENT_PUSH_TAG = 1042;
    public static final int EVENT_ALBUM_PAGE_REFRESH = 1122;
    public static final int EVENT_UPLOAD_COMPLE_COVER = 1121;//封面上传结束弹出分享窗，数据由1123分享事件传回

    public static final int EVENT_MUSIC_PERMISSION_SUCCESS = 1154;
    public static final int EVENT_MUSIC_GUIDE_OVER = 1155;


    public static final int EVENT_SETIING_ITEM_STATE_CHANGE = 360;
    public static final int EVENT_SETTING_CLEAN_CACHE_OK = 361;

    /**
     * The five output dialog actions use consecutive codes 354 to 358, in the order declared.
     */
    public static final int EVENT_OUTPUT_DIALOG_SAVE = 354;
    public static final int EVENT_OUTPUT_DIALOG_OPEN_VIP = 355;
    public static final int EVENT_OUTPUT_DIALOG_ADD_PRICE = 356;//输出框增加价格按钮
    public static final int EVENT_OUTPUT_DIALOG_CLICK_REMOVEVM = 357;//用户点击输出框去水印按钮
    public static final int EVENT_OUTPUT_DIALOG_CLICK_SAVE1080 = 358;//用户点击1080保存按钮

    public static final int EVENT_COMPRESS_EVENT = 1153;    //版权自行压缩失败，重新流程
    public static final int EVENT_PLAY_EXTRACT_AUDIO = 1152;    //播放人声模板提取的音频
    /**
     * The load-more and move-position codes interleave: temple uses 514 and 515, daren uses 516
     * and 517.
     */
    public static final int EVENT_FOLLOW_PLAY_LOAD_MORE_DAREN = 517;    //关注页面上拉加载更多达人,
    public static final int EVENT_FOLLOW_PLAY_LOAD_MORE_TEMPLE = 515;   //关注页面加载更多模板
    public static final int EVENT_MOVE_TEMPLE_POSITION_TEMPLE = 514;
    public static final int EVENT_MOVE_TEMPLE_POSITION_DAREN = 516;
    public static final int EVENT_RESET_OTHE_PAGE_SELECT_DAREN = 1111;
    public static final int EVENT_CANCEL_ALL_YELLOW_RECT = 1128;//取消选择相册的所有item

}
