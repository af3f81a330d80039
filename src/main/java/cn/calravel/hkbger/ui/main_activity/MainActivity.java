/*
 * Hosts the app's main screen: a four-tab bottom bar that switches between four root fragments,
 * plus a hub for app-wide EventBus messages. onCreate builds the views in a fixed order: layout,
 * then fragments, then tabs, then the tab listener. Only after that does it register on EventBus
 * and run startup checks for permissions, the push token, the server settings and any pending
 * subscription problem. Incoming BaseEventBus codes drive tab switches, red-dot badges,
 * screenshots, banner jumps, push handling and update checks. Shared state goes through static
 * Config fields and the "user" SPUtils store, which other screens also read and write. onDestroy
 * releases the fragments and unregisters from EventBus, and the null checks in
 * jumpToTargetFragment and showUnsavedDraftDialog rely on that teardown.
 */
package cn.calravel.hkbger.ui.main_activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.AdUtil;
import cn.calravel.hkbger.BgerVideoApplication;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.db.HkDraftInfo;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.dialog.LocalDraftDialog;
import cn.calravel.hkbger.dialog.RoundBlackDialog;
import cn.calravel.hkbger.dialog.ValidMediaDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.FragmentJumpEvent;
import cn.calravel.hkbger.firebase.NotificationData;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.Banner;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.Setting;
import cn.calravel.hkbger.network.VersionUpdate;
import cn.calravel.hkbger.network.VivoRequestBean;
import cn.calravel.hkbger.network.VivoResponseBean;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.network.requestBean.FireBaseToken;
import cn.calravel.hkbger.network.requestBean.PushSingleRequestModel;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.PublicTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.PushTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.ReleaseTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.ui.h5_activity.H5Activity;
import cn.calravel.hkbger.ui.main_activity.favourite.child.FragmentFavouriteTemplet;
import cn.calravel.hkbger.ui.main_activity.main.FragmentMain;
import cn.calravel.hkbger.ui.main_activity.user.FragmentUser;
import cn.calravel.hkbger.ui.main_activity.user.child.BcoinActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.ContactServiceActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.MyInfoActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.SettingsActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.VIPActivity;
import cn.calravel.hkbger.ui.main_activity.work.FragmentWork;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.search_activity.SearchActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.GetAPKVersionCodeUtil;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.JumpBuyGoodHelper;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.RefreshTokenHelper;
import cn.calravel.hkbger.utils.StatusbarUtils;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.utils.VivoSign;
import cn.calravel.hkbger.view.BottomBar;
import cn.calravel.hkbger.view.BottomBarTab;

import com.activeandroid.query.Select;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BottomBar.OnTabSelectedListener
        , RoundBlackDialog.BackListener, LocalDraftDialog.LocalDialogListener {
    /**
     * Assigned in initUI and set to null in onDestroy, so late callers must check it for null.
     */
    public BottomBar bottomBar;
    public View paddingView;
    /**
     * Indexed by the Config.FRAGMENT_* constants. onTabSelected indexes it by tab position, so tab
     * order in initData must match these slots.
     */
    public SupportFragment[] fragments = new SupportFragment[4];
    /**
     * Time of the last back press that showed the "press again" toast. It is 0 until then, so the
     * first press always counts as more than 1500 ms apart.
     */
    public long firstTime = 0;
    public RelativeLayout main_layout;


    /**
     * Newest unsaved draft found by checkLocalDraftDatabase, read later by the doDraft dialog
     * callback.
     */
    public HkDraftInfo mHkDraftInfo;


    /**
     * Set in onDestroy so showUnsavedDraftDialog does not show a dialog on a dead activity.
     */
    public boolean hasDestroyed;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar pairs with the layout flags in setStatusBar, so content draws
        // under the bar.
        SystemUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        setContentView(R.layout.activity_main);
        // Screen size is cached in static Config fields for other screens. The outer layout size
        // comes later, from onWindowFocusChanged.
        Config.SCREEN_WIDTH = this.getWindowManager().getDefaultDisplay().getWidth();
        Config.SCREEN_HEIGHT = this.getWindowManager().getDefaultDisplay().getHeight();
        BgerLogHelper.e("MainActivity, Line: 30, 创建 MainActivity");
        setSwipeBackEnable(false);
        // initUI must run first because it assigns bottomBar, which initData and initEvent then
        // use.
        initUI();//加载TabUI
        initData();
        initEvent();//加载TabUI事件
        // Registration comes after the UI is built, because the handlers touch bottomBar and
        // fragments. The isRegistered guard avoids the exception EventBus throws on a second
        // register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        shanyanPrepare();
        initPermission();
        requestNotificationPermission();
        requestSettingData();
        BgerLogHelper.dq("MainActivity,method: onCreate end");


        SystemUtil.registerGooglgMessage();
        checkGoogleSub();
    }


    private void checkGoogleSub() {
        // Config.googleSubscriptionProblem is a static field set outside this class. Both dialog
        // buttons clear it, and so does onDestroy, so the prompt is shown once per problem.
        if (Config.googleSubscriptionProblem != null) {

            ValidMediaDialog dialog = new ValidMediaDialog();
            // The title text is built by filling the problem's goods_name into the
            // google_sub_fail_title format string.
            dialog.setStr("", String.format(getString(R.string.google_sub_fail_title), Config.googleSubscriptionProblem.goods_name), getString(R.string.cancel), getString(R.string.ok_reselect));
            dialog.setListener(new ValidMediaDialog.ValidMediaListener() {
                @Override
                public void dialogCancelClick() {
                    Config.googleSubscriptionProblem = null;
                }

                @Override
                public void dialogRightClick() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The problem's url is opened with ACTION_VIEW, so any app that handles that
                    // URI may receive it.
                    Uri contentUrl = Uri.parse(Config.googleSubscriptionProblem.url);
                    intent.setData(contentUrl);
                    startActivity(intent);
                    Config.googleSubscriptionProblem = null;
                }
            });
            dialog.show(getSupportFragmentManager(), "ValidMediaDialog");

        }
    }

    /**
     * Page label passed to uploadPermission by both permission checks below.
     */
    public String permision_activity_name = "选模板";

    // 检查外部存储读写权限
    private void writePermission() {
        // Only checks the permission and reports the result; it is not requested here. The project
        // folder is created only when the check passes.
        if (SystemUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            uploadPermission(permision_activity_name, "读写权限", true);
            BgerCacheHelper.initProjectFolder(this);
        } else {
            uploadPermission(permision_activity_name, "读写权限", false);
        }
    }

    private void phonePermission() {
        // When the check passes, the token is refreshed and shanyanPrepare runs a second time,
        // after the call in onCreate. pushUmengReg runs whatever the result.
        if (SystemUtil.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            uploadPermission(permision_activity_name, "手机信息权限", true);
            BgerLogHelper.dq("更换Device_ID" + Config.DEVICE_ID);
            RefreshTokenHelper.refreshToken(getToken(), getUid(), true);
            shanyanPrepare();
        } else {
            uploadPermission(permision_activity_name, "手机信息权限", false);
        }
        pushUmengReg();
    }

    private void eventAfterReadPhonePemission() {
        pushUmengReg();
    }

    public void initPermission() {
        writePermission();
        phonePermission();
    }


    public void pushUmengReg() {
        // The token is sent only when Config.GOOGLE_MSG_TOKEN is non-empty. Event 1092 calls this
        // method again, so a token that arrives later still gets sent.
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(Config.GOOGLE_MSG_TOKEN)) {
            FireBaseToken fireBaseToken = new FireBaseToken(getUid(), getToken(), Config.GOOGLE_MSG_TOKEN);
            BgerLogHelper.dq("发送Google msg 给 服务端" + fireBaseToken.toString());
            fireBaseToken.req();
            Log.e("CHEN", "发送Google msg 给 服务端" + fireBaseToken.toString());
        } else {
            BgerLogHelper.dq("发送Google msg 给 服务端 当前token 为空 ");
            Log.e("CHEN", "发送Google msg 给 服务端 当前token 为空 ");
        }


    }


    private void requestSettingData() {
        // Without a stored user there are no uid and token to send, so no request is made.
        if (getUser_2() == null) return;
        BaseRequestModel requestModel = new BaseRequestModel(getUid(), getToken());
        BgerServiceHelper.getBgerService().setting(requestModel).enqueue(new BgerNetCallBack<Setting>() {
            @Override
            public Activity getCurrentActivity() {
                return MainActivity.this;
            }

            @Override
            public String currentReqMsg() {
                return " 请求Setting";
            }

            @Override
            public void OnCode200(Setting data) {
                // The user is read again because the response arrives asynchronously and the user
                // may be gone by then. Only the two notice flags are copied, and save() persists
                // them.
                if (getUser_2() == null) return;
                User user = getUser_2();
                if (user != null) {
                    user.setIs_send_template_notice(data.is_send_template_notice);
                    user.setIs_send_production_notice(data.is_send_production_notice);
                    user.save();

                }
            }

            @Override
            public void OnRequestError(String msg, int code) {
            }

            @Override
            public void OnRequestFailure(String msg) {

            }

            @Override
            public void OnRequestFinish() {

            }
        });
    }


    private void initEvent() {
        bottomBar.setOnTabSelectedListener(this);
    }

    private void initUI() {
        bottomBar = findViewById(R.id.main_toolbar);
        BgerLogHelper.dq("高为" + ScreenUtils.getScreenHeight() + "Top = " + (ScreenUtils.getScreenHeight() - getResources().getDimension(R.dimen.dp_10) - getResources().getDimension(R.dimen.all_video_bottom_height)));

        main_layout = findViewById(R.id.main_layout);
        paddingView = findViewById(R.id.paddingView);
        // Null means a fresh start, so new fragments are created and loaded, with FRAGMENT_MAIN
        // shown first. Otherwise the fragment manager has already restored them after recreation,
        // and they are looked up again so no duplicates are added.
        if (findFragment(FragmentMain.class) == null) {
            fragments[Config.FRAGMENT_MAIN] = FragmentMain.newInstance();
            fragments[Config.FRAGMENT_FAVOURITE] = FragmentFavouriteTemplet.newInstance();
            fragments[Config.FRAGMENT_WORK] = FragmentWork.newInstance();
            fragments[Config.FRAGMENT_USER] = new FragmentUser();

            loadMultipleRootFragment(R.id.main_container, Config.FRAGMENT_MAIN
                    , fragments);
        } else {
            //重建后
            fragments[Config.FRAGMENT_MAIN] = findFragment(FragmentMain.class);
            fragments[Config.FRAGMENT_FAVOURITE] = findFragment(FragmentFavouriteTemplet.class);
            fragments[Config.FRAGMENT_WORK] = findFragment(FragmentWork.class);
            fragments[Config.FRAGMENT_USER] = findFragment(FragmentUser.class);
        }

        // The mobile-data notice is shown only on mobile data and only while the
        // "need_show_is_mobile_data" flag is true; SPUtils returns false when the key is missing.
        if (NetworkUtils.isMobileData()) {
            Boolean need = SPUtils.getInstance("user").getBoolean("need_show_is_mobile_data");
            if (need) {
                showMobileNetDataDialog();
            }
        }//是否弹出移动数据弹窗

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // getInt returns 0 when "fragment" is absent, so only an explicit FRAGMENT_WORK value
        // switches the tab. Event 774 handles the same extra at runtime.
        int index = bundle.getInt("fragment");
        if (index == Config.FRAGMENT_WORK) {
            bottomBar.setCurrentItem(Config.FRAGMENT_WORK);
            //设置后马上清空
            SPUtils.getInstance("user").put("fragment", -1);
        }
    }

    private void initData() {
        // Tabs are added in fragment-slot order; positions 0 to 3 here are the indices
        // onTabSelected uses to look up fragments.
        bottomBar
                .addItem(new BottomBarTab(this, R.mipmap.toolbar_choose_temple_white, R.mipmap.toolbar_choose_temple_yellow, getString(R.string.select_template)))
                .addItem(new BottomBarTab(this, R.mipmap.toolbar_favorite_white, R.mipmap.toolbar_favorite_yellow, getString(R.string.favourite)))
                .addItem(new BottomBarTab(this, R.mipmap.toolbar_work_white, R.mipmap.toolbar_work_yellow, getString(R.string.work)))
                .addItem(new BottomBarTab(this, R.mipmap.toolbar_user_white, R.mipmap.toolbar_user_yellow, getString(R.string.user)));


    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public void onTabSelected(int position, int prevPosition) {

        BgerLogHelper.dq("跳转到" + position + "跳转前" + prevPosition);
        // Shows the newly selected fragment and hides the previous one; both positions index the
        // fragments array directly.
        showHideFragment(fragments[position], fragments[prevPosition]);

        switch (position) {
            case 0:
            case 1: {
                paddingView.setBackgroundColor(getResources().getColor(R.color.dark_black_bg));
            }
            break;

            case 2: {
                paddingView.setBackgroundColor(getResources().getColor(R.color.dark_black_bg));
                // Tab 2 carries the red-dot badge. Events 47 and 46 set and clear it, and opening
                // the tab clears it too.
                bottomBar.getItem(2).setRedCount(false);
                if (Config.hasWorkFinishPush) {
                    // Code 770 with "hide" is posted only when Config.hasWorkFinishPush is set.
                    EventBus.getDefault().post(new BaseEventBus(770, "hide"));
                }

            }
            break;

            case 3: {
                // Opening the user tab resets Config.last_frgament_to_full to an empty string.
                Config.last_frgament_to_full = "";
                paddingView.setBackgroundColor(getResources().getColor(R.color.dark_grey_bg));
            }
            break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // main_layout has its real size only after layout, so the size is recorded here on every
        // focus change (gain or loss) rather than in onCreate.
        Config.OUT_LAYOUT_HEIGHT = main_layout.getHeight();
        Config.OUT_LAYOUT_WIDTH = main_layout.getWidth();
        BgerLogHelper.dq("最外层宽度为" + Config.OUT_LAYOUT_WIDTH + "最外层长度为" + Config.OUT_LAYOUT_HEIGHT);
    }


    private void showMobileNetDataDialog() {
        // The flag is cleared before the toast, so the notice appears once until something sets
        // the flag again. It is a long toast, not a dialog.
        SPUtils.getInstance("user").put("need_show_is_mobile_data", false);
        BgerToastHelper.longShow("" + getString(R.string.net_data_notice_1));
    }

    private void showUnsavedDraftDialog() {
        // Draft checks run from onResume and could otherwise show a dialog after teardown.
        if (hasDestroyed) return;
        LocalDraftDialog localDraftDialog = new LocalDraftDialog();
        localDraftDialog.setListener(this);
        localDraftDialog.show(getSupportFragmentManager(), "LocalDraftDialog");

    }


    /**
     * Runs on the main thread, so each case may touch views directly. Unknown codes fall through
     * to default and do nothing.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BaseEventBus baseEventBus) {
        switch (baseEventBus.getCode()) {
            case 47: {
                bottomBar.getItem(2).setRedCount(true);
            }
            break;
            case 46: {
                bottomBar.getItem(2).setRedCount(false);
            }
            break;
            case 86: {
                StatusbarUtils.setColor(new WeakReference<Activity>(this), Color.BLUE);
            }
            break;
            case 355: {
                // Jumps are skipped while the template-making screen is on top, so it is not
                // covered.
                if ((ActivityUtils.getTopActivity()).getClass().getSimpleName().equalsIgnoreCase(MakeTempletActivity.class.getSimpleName())) {
                    return;
                }
                // The payload must be an Integer: a null or another type fails at this unboxing
                // cast.
                final int index = (int) baseEventBus.getObject();
                Bundle bundle = new Bundle();
                bundle.putInt("jump to vip carry temple_id", index);
                ActivityJumpHelper.jumper(this.getApplication(), this, VIPActivity.class, bundle);

            }
            break;
            case 356:{
                if ((ActivityUtils.getTopActivity()).getClass().getSimpleName().equalsIgnoreCase(MakeTempletActivity.class.getSimpleName())) {
                    return;
                }
                ActivityJumpHelper.jumper(this.getApplication(), this, BcoinActivity.class, null);
                break;
            }

            case 376: {
                if (baseEventBus.getObject() instanceof VersionUpdate) {
                    // The dialog is attempted only when ActivityUtils.getTopActivity() is null or its toString contains
                    // "Main".
                    if (ActivityUtils.getTopActivity() == null || ActivityUtils.getTopActivity().toString().contains("Main")) {
                        showVersionUpdateDialog((VersionUpdate) baseEventBus.getObject());
                    } else {
                        return;
                    }

                }
            }
            break;

            case 83: {
                BgerLogHelper.dq("接收到跳转Fragment_work消息");
                jumpToTargetFragment(Config.FRAGMENT_WORK);


                // The payload must be a FragmentJumpEvent. Extra logging happens only when the
                // jump came from MakeTempletActivity.
                if (((FragmentJumpEvent) baseEventBus.getObject()).lastPage.equalsIgnoreCase(MakeTempletActivity.class.getSimpleName())) {
                    // Example: a stored value of 2 gives pageStatus "草稿" and 1 gives "作品". Any
                    // other value, such as a default that is neither, leaves it empty in the log.
                    int last = SPUtils.getInstance("user").getInt("last_work_page", Config.FRAGMENT_WORK_VIDEOS);
                    needShowWorkLoginDialog = true;
                    Config.EVENT_LOG_WORK = last;

                    String pageStatus = "";
                    switch (last) {
                        case 1: {
                            pageStatus = "作品";
                        }
                        break;
                        case 2:
                            pageStatus = "草稿";
                            break;
                    }
                    LogUtil.logToServer(getUid(), getToken(), "作品", Config.user_event[0], StringUtils.getLocationLog(pageStatus) + StringUtils.getPageLog(1));

                }


            }
            break;
            // 在指定页面时截屏并发出
            case 768: {
                // Net effect of these checks: a screenshot is taken only when ActivityUtils.getTopActivity() is MyInfo,
                // ContactService, Settings, Bcoin, VIP, H5, Search, PublicTikFull or
                // ReleaseTikFull. VIP and Bcoin are also skipped when
                // ActivityUtils.isActivityExistsInStack(TemplateTikFullActivity.class) is true, and TemplateTikFullActivity is
                // always skipped.
                if (!ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(TemplateTikFullActivity.class.getSimpleName())
                        && !ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(MyInfoActivity.class.getSimpleName())
                        && !ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(ContactServiceActivity.class.getSimpleName())
                        && !ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(SettingsActivity.class.getSimpleName())
                        && !ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(BcoinActivity.class.getSimpleName())
                        && !ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(VIPActivity.class.getSimpleName())
                        && !ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(H5Activity.class.getSimpleName())
                        && !ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(SearchActivity.class.getSimpleName())
                        && !ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(PublicTikFullActivity.class.getSimpleName())
                        && !ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(ReleaseTikFullActivity.class.getSimpleName())
                ) {
                    break;
                }
                // This and the next check only skip cases that the first condition already lets
                // through.
                if (ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(TemplateTikFullActivity.class.getSimpleName()) && ActivityUtils.isActivityExistsInStack(SearchActivity.class)) {
                    break;
                }
                if (ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(TemplateTikFullActivity.class.getSimpleName())) {
                    break;
                }
                if (ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(VIPActivity.class.getSimpleName()) && ActivityUtils.isActivityExistsInStack(TemplateTikFullActivity.class)) {
                    break;
                }
                if (ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(BcoinActivity.class.getSimpleName()) && ActivityUtils.isActivityExistsInStack(TemplateTikFullActivity.class)) {
                    break;
                }
                BgerLogHelper.dq("收到截图消息");
                // The bitmap is sent back as code 769 for whichever listener requested the
                // capture.
                Bitmap bitmap = UiUtils.captureScreen(this);
                EventBus.getDefault().post(new BaseEventBus(769, bitmap));
            }
            break;
            case 99: {
                // A Banner whose active starts with "local" gets uid, token and channel appended
                // and opens with mode 1. One starting with "http" opens active_uri as is with mode
                // 2. Any other prefix is ignored.
                if (baseEventBus.getObject() instanceof Banner) {
                    Banner banner = (Banner) baseEventBus.getObject();
                    if (banner.active.startsWith("local")) {
                        // active_uri is prepended to the formatted query, so a '%' inside it is
                        // kept as is. With "page" the result is
                        // "page?uid=<uid>&token=<token>&channel=<channel>", which is then
                        // URL-decoded.
                        String targetUrl = banner.active_uri + String.format("?uid=%d&token=%s&channel=%s", getUid(), getToken(), Config.FINAL_CHANNEL);
                        JumpBuyGoodHelper.jump(1, banner.title, Uri.decode(targetUrl), this, banner.banner_id, getUid(), -1);
                    } else if (banner.active.startsWith("http")) {
                        JumpBuyGoodHelper.jump(2, banner.title, banner.active_uri, this, banner.banner_id, getUid(), 3);
                    }
                }
            }
            break;
            case 1141: {
                BgerToastHelper.longShow(getString(R.string.already_save_to_album));
            }
            break;
            case 1145: {
                // The payload must be a NotificationData. Only its clickAction is passed on to the
                // application's dealPush.
                NotificationData notificationData = (NotificationData) baseEventBus.getObject();
                BgerVideoApplication application = (BgerVideoApplication) getApplication();
                if (application != null) {
                    BgerLogHelper.dq(" 首页收到信息 Title= " + notificationData.title + " content " + notificationData.content);
                    application.dealPush(notificationData.clickAction);
                }


            }
            break;
            case 1144: {
                BgerLogHelper.dq("将当前的用户ID 保存到本地");
                saveConfigToLocal();
            }
            break;

            case 1092: {
                BgerLogHelper.dq("游客转友盟推送 当前Uid = " + getUid());
                pushUmengReg();
            }
            break;

            case 1090: {

                // The update check runs only when Config.new_version has already been set
                // elsewhere.
                if (Config.new_version != null) {
                    vivoUpdata(Config.new_version);
                }
            }
            break;
            case 6: {
                signDialogJumpToH5();
            }
            break;
            case 1041:{
                checkPushCutsom();
            }
            break;
            case 774: {
                // Same tab switch as in initUI, but driven by an event Bundle. The stored
                // "fragment" value is reset to -1 afterwards.
                if (baseEventBus.getObject() instanceof Bundle) {
                    int index = ((Bundle) baseEventBus.getObject()).getInt("fragment");
                    if (index == Config.FRAGMENT_WORK) {
                        bottomBar.setCurrentItem(Config.FRAGMENT_WORK);
                        SPUtils.getInstance("user").put("fragment", -1);
                    }
                }
            }
            break;
            case 1156: {
                haveAccountAndRestore();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Reads a pending push payload saved in SPUtils. Style 1 fetches the template first and opens
     * PushTikFullActivity with DATA. Style 2 opens it at once with the ID and STYLE true. Any
     * other style opens nothing, but the key is still cleared.
     */
    private void checkPushCutsom() {

        // Any exception, such as a non-numeric push ID, is swallowed. The clearing put is then
        // skipped, so the same payload is retried on the next call.
        try {
            String temple_custom = SPUtils.getInstance("user").getString("sp_key_push_temple_custom");
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(temple_custom)) {
                int id = Integer.parseInt(StringUtils.getPushID(temple_custom));

                BgerLogHelper.dq("获得的推送ID 为" + id);
                Intent intent = new Intent(this, PushTikFullActivity.class);
                switch (StringUtils.getTemplePushStyle(temple_custom)) {
                    case 1:
                        requestSinglePushTemplate(id);
                        break;
                    case 2:
                        intent.putExtra("STYLE", true);

                        intent.putExtra("ID", id);
                        startActivity(intent);
                        break;

                }
                SPUtils.getInstance("user").put("sp_key_push_temple_custom", "");
            }
        }catch (Exception e){

        }

    }

    private void requestSinglePushTemplate(int id) {

        // The request carries the template id and the current uid. The activity is started only on
        // a 200 response; the other outcomes are ignored.
        PushSingleRequestModel singleRequestModel = new PushSingleRequestModel(id, getUid());
        BgerServiceHelper.getBgerService().getPushTemplatePlayInfo(singleRequestModel).enqueue(new BgerNetCallBack<BaseFallTempletItem>() {
            @Override
            public String currentReqMsg() {
                return "请求getPushTemplatePlayInfo";
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public void OnCode200(BaseFallTempletItem data) {
                Intent intent = new Intent(MainActivity.this, PushTikFullActivity.class);
                intent.putExtra("STYLE", false);
                intent.putExtra("DATA", data);
                startActivity(intent);


            }

            @Override
            public void OnRequestError(String msg, int code) {

            }

            @Override
            public void OnRequestFailure(String msg) {

            }

            @Override
            public void OnRequestFinish() {

            }
        });

    }

    public boolean needShowWorkLoginDialog = false;


    @Override
    public void onResume() {

        super.onResume();

        // The draft check and the push check run on every resume, not only at creation, so flags
        // set while away are picked up on return.
        checkLocalDraftDatabase();

        // The flag is only read here, not reset, so the jump to the main tab repeats on every
        // resume while it stays true.
        Boolean need_jump = SPUtils.getInstance("user").getBoolean("user resign be subjective");
        if (need_jump) {
            jumpToTargetFragment(Config.FRAGMENT_MAIN);
        }
        checkPushCutsom();
        AdUtil.createAndLoadRewardAd(this, null, false);
        loadRewardAd();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set right after super.onDestroy so any draft dialog path reached later sees the activity
        // as gone.
        hasDestroyed = true;
        BgerLogHelper.dq("MainActivity触发onDestroy");
        // Cleared so jumpToTargetFragment returns early for any late call.
        bottomBar = null;
        // Posted before this instance's own EventBus.getDefault().unregister(this) call below.
        EventBus.getDefault().post(new BaseEventBus(1043, "destroy"));
        EventBus.getDefault().unregister(this);
        // commitAllowingStateLoss is used because the instance state may already be saved at
        // destroy time, where a plain commit would throw.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (SupportFragment fragment : fragments) {
            transaction.remove(fragment);
        }
        // Set to null after the loop has read every slot. jumpToTargetFragment checks for this.
        fragments = null;
        transaction.commitAllowingStateLoss();
        g.i.b.b.a.b0.a fullAd = Config.fullAd;
        if (fullAd != null) {
            fullAd.a();
        }
        // Cleared so a later MainActivity does not show the subscription prompt again.
        Config.googleSubscriptionProblem = null;
    }

    private void loadRewardAd() {
        AdUtil.loadListNativeAd(this, null);
    }

    private void checkLocalDraftDatabase() {
        // The flag is cleared before the query, so the unsaved-draft dialog appears at most once
        // each time the flag is set.
        boolean need_check_draft = getSp().getBoolean("check local draft data", false);
        if (need_check_draft) {
            getSp().edit().putBoolean("check local draft data", false).apply();
            // Selects drafts with status 0, newest _id first, so get(0) is the most recent one.
            List<HkDraftInfo> allDraft = new Select().from(HkDraftInfo.class).where("status = ?", 0).orderBy("_id DESC").execute();
            BgerLogHelper.dq(Config.DRAFT_TAG + "当前为更新状态的草稿 数据有" + allDraft.size() + "条");
            if (ListHelper.listIsEmpty(allDraft)) {
                return;
            } else {
                mHkDraftInfo = allDraft.get(0);
                showUnsavedDraftDialog();
            }
        }


    }

    private void signDialogJumpToH5() {

    }

    private void jumpToTargetFragment(int position) {
        if (fragments == null) {
            return;
        }
        // Rejects positions outside 0 to 3, which would otherwise index past the array.
        if (position < 0 || position >= fragments.length) {
            return;
        }
        if (bottomBar == null) {
            return;
        }
        showHideFragment(fragments[position]);
        bottomBar.setCurrentItem(position);

    }

    @Override
    public void onTabReselected(int position) {
    }


    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }

    @Override
    public void onBackPressedSupport() {
        long secondTime = System.currentTimeMillis();

        // Example: a VIP user (level above 9) presses at 10000 ms and sees the toast, and
        // firstTime becomes 10000. A press at 11000 ms is 1000 ms later, so finish() runs. Other
        // users get the exit dialog, and firstTime is not updated for them.
        if (secondTime - firstTime > 1500) {
            if (getUser_2() != null && getUser_2().getVip_level() > 9) {
                BgerToastHelper.shortShow(R.string.click_again_return_app);
                firstTime = secondTime;
            } else {
                RoundBlackDialog boxRequestDialog = new RoundBlackDialog();
                boxRequestDialog.setExistMode(1);
                boxRequestDialog.setBackListener(this);
                boxRequestDialog.show(getSupportFragmentManager(), "mainReboundDialog");
            }
        } else {
            finish();
        }
    }

    @Override
    public void setStatusBar() {
        // These layout flags let content draw behind the status and navigation bars; the
        // paddingView is what tints the bottom area.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }


    private void showVersionUpdateDialog(VersionUpdate bean) {

    }


    @Override
    public void really_to_exist() {
        finish();
    }


    private void vivoUpdata(VersionUpdate version_2) {
        String modelName = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        // The request holds a fixed package name, the device model and the OS release. The current
        // time is both sent and signed by VivoSign.getSign, so the two values match.
        VivoRequestBean.BizParamBean bizParamBean = new VivoRequestBean.BizParamBean("cn.calravel.bger", modelName, systemVersion);
        long currentTimeMillis = System.currentTimeMillis();
        String flag = VivoSign.getSign(currentTimeMillis);
        VivoRequestBean requestBean = new VivoRequestBean("calravel", currentTimeMillis, bizParamBean, flag, "get-online-version");
        BgerServiceHelper.getVivoService().getVivoVersion(requestBean).enqueue(new Callback<VivoResponseBean>() {
            @Override
            public void onResponse(Call<VivoResponseBean> call, retrofit2.Response<VivoResponseBean> response) {
                String verName = GetAPKVersionCodeUtil.getVerName(getApplicationContext());
                int verCode = GetAPKVersionCodeUtil.getVersionCode(getApplicationContext());
                if (response.body() == null) {
                    return;
                } else {
                    if (response.body().data == null) {
                        return;
                    } else if (response.body().data.versionName == null) {
                        response.body().data.versionName = "";
                    }
                }
            }

            @Override
            public void onFailure(Call<VivoResponseBean> call, Throwable t) {
                // The installed version name is compared with the lowercased version_no. The
                // result is posted as code 376 unless the user has stored that same version
                // (ignoring case) under "ignoreVersionCode".
                boolean hasNewVersion = SystemUtil.isUpdate(GetAPKVersionCodeUtil.getVerName(getApplicationContext()), version_2.version_no.toLowerCase());
                if (hasNewVersion && !version_2.version_no.equalsIgnoreCase(SPUtils.getInstance("user").getString("ignoreVersionCode"))) {
                    EventBus.getDefault().post(new BaseEventBus(376, version_2));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 25 with RESULT_OK, code 70 is posted so subscribers can open the camera.
        if (requestCode == 25) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new BaseEventBus(70, "open camera"));
            }
        }

    }


    @Override
    public void continue_to_use() {

    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void doDraft() {
        // mHkDraftInfo is set by checkLocalDraftDatabase just before the dialog that calls this is
        // shown.
        if (mHkDraftInfo != null) {
            mHkDraftInfo.jumpToMake(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void deleteDraft() {
        // Deletes every auto-saved draft through HkTemplateDataUtils, not just mHkDraftInfo.
        HkTemplateDataUtils.getInstance().deleteAllAutoDraft();

    }


}
