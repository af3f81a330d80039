/*
 * Runs the launch screen: it logs the start, creates the notification channel, checks Google Play
 * services, shows a splash ad with a 4000 ms timeout when Play is available, and logs the user in.
 * getLanguage starts both the ad and the login chain, which goes loadUserData → checkNeedLogin →
 * requestRefreshLogin, falling back to requestVisitorLogin, and ends in saveUserData. Leaving the
 * screen needs both sides settled, and shared flags decide which side jumps. saveUserData jumps
 * directly when no ad runs or the ad already finished. Otherwise an ad callback or the timeout
 * calls jumpPageSelect, which only records readiness if login is still pending. isGoToMain stops a
 * second jump.
 */
package cn.calravel.hkbger.ui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import cn.calravel.hkbger.AdUtil;
import cn.calravel.hkbger.BgerVideoApplication;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.DeviceConfig;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.LoginAccount;
import cn.calravel.hkbger.network.LoginDeviceModel;
import cn.calravel.hkbger.network.requestBean.RequestRefreshTokenModel;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.welcome.WelcomeActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.PayUtils;
import cn.calravel.hkbger.utils.RefreshTokenHelper;
import cn.calravel.hkbger.utils.SingleSignUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.WeakHandler;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import g.i.b.b.d.c;
import g.l.a.c.a;

import retrofit2.Call;

/**
 * @Name: SplashActivity
 * @Description: 闪屏页
 */
public class SplashActivity extends BaseActivity implements WeakHandler.IHandler, AdUtil.SplashAdListener, PayUtils.LanguageListener {
    /**
     * Set only by saveUserData; jumpPageSelect treats null as "login not finished yet".
     */
    public LoginAccount loginAccount;
    public Guideline guideline;
    public Guideline guideline_permission;
    public WeakHandler mHandler;
    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted; gates reading the cached DeviceConfig in
     * loadUserData.
     */
    public boolean hasPermission;

    /**
     * Set once in jumpToMain, so late ad callbacks or timeouts cannot start a second activity.
     */
    public boolean isGoToMain;//是否已经跳转主页了；
    /**
     * Set when the ad side finished before login did, so saveUserData jumps as soon as the account
     * is saved.
     */
    public boolean canAutoJump;
    public static String ADLOG = "SplashAD";
    /**
     * Any ad callback sets this, so a pending MSG_GO_MAIN timeout is ignored in handleMsg.
     */
    public boolean mHasLoaded;//是否触发延迟
    // 闪屏广告超时设置
    public static final int AD_TIME_OUT = 4000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start event user_event[0]; onDestroy sends user_event[1] for the same page.
        LogUtil.logToServer(getUid(), getToken(), "启动页", Config.user_event[0], "");

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_splash);
        setSwipeBackEnable(false);
        SystemUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.loginStatusBarColor));
        // mHandler is created here and must exist before getLanguage calls initAD, which posts the
        // timeout through it.
        initData();
        initUI();
        showLoading();
        // Checked before getLanguage because loadUserData reads hasPermission synchronously during
        // it.
        if (SystemUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            hasPermission = true;
        }
        showNotification();
        ScreenUtils.setFullScreen(this);

        // Must run before getLanguage, which branches on Config.isSupportGooglePlay to decide
        // whether an ad runs.
        isSupportGooglePlay();

        // Despite its name, this starts the ad (when Play is available) and the whole login chain.
        getLanguage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Screen Y of both guidelines is only valid after layout, so it is measured on focus
        // change and stored in SystemUtil each time focus changes.
        int[] locations = new int[2];
        guideline.getLocationOnScreen(locations);
        int guidelineTop = locations[1];
        SystemUtil.setGuideLineData(guidelineTop);
        int[] locationsPermission = new int[2];
        guideline_permission.getLocationOnScreen(locationsPermission);
        int guidelinePermissionTop = locationsPermission[1];
        SystemUtil.setGuideLinePermission(guidelinePermissionTop);
    }

    private void initData() {
        // Delayed messages posted here are delivered to handleMsg.
        mHandler = new WeakHandler(this);

        SystemUtil.initNotchConfigInfo();
        // Resets the failed-upload PID list on every launch.
        Config.failUploadPIDList.clear();

        getIntent().getExtras();
    }

    private void initUI() {
        guideline = findViewById(R.id.guideline7);
        guideline_permission = findViewById(R.id.guideline2);
    }

    private void isSupportGooglePlay() {
        // 0 means Google Play services are available
        int resultCode = c.a().b(this);
        // Only the unavailable case writes the flag; otherwise Config's existing value is kept.
        if (resultCode != 0) {
            Config.isSupportGooglePlay = false;
        }
    }

    private void userLoginStep() {
        if (getApplication() instanceof BgerVideoApplication) {
            ((BgerVideoApplication) getApplication()).setInit();
        } else {
            BgerToastHelper.shortShow("Initialization error, please re-enter");//应用初始化错误，请重新进入
            finish();
        }

        SystemUtil.initChannel(getApplicationContext());

        loadUserData();
    }

    private void loadUserData() {

        // Without storage permission the cached config file is not read at all.
        if (!hasPermission) {
            checkNeedLogin();
            return;
        }

        DeviceConfig config = BgerCacheHelper.readConfigFromTxt();
        // Example: a cached uid of 42 with stored prefs uid -1 fails the match and goes to
        // checkNeedLogin instead of refreshing.
        if (config != null && config.uid >= 1 && config.uid == getUid()) {
            //读取缓存的信息和sp保存的uid一样，才进行uid
            RefreshTokenHelper.updateUidAndToken(config.uid, config.token);
            requestRefreshLogin();
        } else {
            checkNeedLogin();
        }
    }

    private void checkNeedLogin() {
        // When needLogin reports false a token refresh is tried, otherwise a visitor login starts
        // directly.
        if (!SystemUtil.needLogin(Build.VERSION_CODES.LOLLIPOP)) {
            requestRefreshLogin();
        } else {
            requestVisitorLogin();
        }
    }

    private void requestRefreshLogin() {
        int uid = getUid();
        String token = getToken();

        // -1 and "" are the defaults of getUid/getToken, meaning nothing stored; either one sends
        // the user to visitor login.
        if (uid != -1 && !StringUtils.isEmpty(token)) {
            showLoading();
            String deviceID = SystemUtil.getDeviceId(this);
            RequestRefreshTokenModel model = new RequestRefreshTokenModel(getUid(), getToken(), Config.FINAL_CHANNEL, Config.APP_VERSION, Config.VERSION_CODE, SingleSignUtils.getDeviceInfo(), deviceID, "", SystemUtil.getLanguage());
            retrofit2.Call<cn.calravel.hkbger.network.Result<LoginAccount>> call = BgerServiceHelper.getBgerService().refreshToken(model);
            BgerLogHelper.dq("刷新Token 的 参数为" + model.toString());

            call.enqueue(new BgerNetCallBack<LoginAccount>() {
                @Override
                public void OnCode200(LoginAccount data) {
                    // A 200 reply with no account is treated like a failed refresh.
                    if (data == null) {
                        requestVisitorLogin();
                        return;
                    }
                    String token = data.token;

                    BgerLogHelper.e("++> SplashActivity: 90 <++ 刷新Token成功");
                    // The database update gets the old uid/token together with the new account;
                    // saveUserData keeps the stored uid but takes the refreshed token.
                    RefreshTokenHelper.updateDatabaseToken(getUid(), getToken(), data);
                    saveUserData(getUid(), token, data);
                }

                @Override
                public String currentReqMsg() {
                    return "refreshTokenV16";
                }

                @Override
                public void OnRequestError(String error, int code) {
                    BgerLogHelper.dq(" Splash 刷新 Token onError Code =" + code + "msg = " + error);
                    requestVisitorLogin(); //其实登录验证 访问
                }

                @Override
                public void OnRequestFailure(String message) {
                    BgerLogHelper.dq("Splash 刷新Token onFailure" + message);
                    requestVisitorLogin();
                }

                @Override
                public void OnRequestFinish() {
                    hideLoading();
                }

                @Override
                public Activity getCurrentActivity() {
                    return null;
                }
            });
        } else {
            requestVisitorLogin(); //其实登录验证 访问
        }
    }

    private void requestVisitorLogin() {
        String adid = Config.ADID;
        String gaid = "";
        String idfa = "";
        String editNumber = SingleSignUtils.getDeviceInfo();//顶升平台分包编
        String channel = Config.FINAL_CHANNEL;
        String app_version = Config.APP_VERSION;
        int version_code = Config.VERSION_CODE;
        String program = SingleSignUtils.getDeviceInfo();
        String deviceID_Encrypted = SystemUtil.getDeviceId(this);
        // Visitor login sends the MD5 hex of the device ID, while the refresh request sends it
        // unhashed.
        String deviceID = EncryptUtils.encryptMD5ToString(deviceID_Encrypted);
        String Securitykey = "";
        String language = SystemUtil.getLanguage();

        LoginDeviceModel deviceModel = new LoginDeviceModel(adid, gaid, idfa, editNumber, channel, app_version, version_code,
                program, deviceID, Securitykey, language);
        showLoading();
        BgerLogHelper.dq("闪屏 游客登录请求参数为" + deviceModel.toString());
        BgerServiceHelper.getBgerService().visitorLoginv2(deviceModel).enqueue(new BgerNetCallBack<LoginAccount>() {
            @Override
            public void OnCode200(LoginAccount data) {
                // No account means no jump; the toast is shown and OnRequestFinish still hides the
                // loading dialog.
                if (data == null) {
                    BgerToastHelper.shortShow(getString(R.string.login_error));
                    return;
                }

                int uid = data.uid;
                // A null token becomes "" so the saved value is never null.
                String token = com.blankj.utilcode.util.StringUtils.null2Length0(data.token);
                BgerLogHelper.dq("游客登录成功 uid = " + uid);
                saveUserData(data.uid, token, data);
            }

            @Override
            public String currentReqMsg() {
                return "请求visitorLogin";
            }

            @Override
            public void OnRequestError(String error, int code) {
                BgerLogHelper.e("++> SplashActivity: 124 <++ 请求VistorLogin错误：" + error);
                showErrorDialog(getString(R.string.current_net_error));
            }

            @Override
            public void OnRequestFailure(String message) {
                BgerLogHelper.e("++> SplashActivity: 133 <++ 请求VistorLogin失败：" + message);
                showErrorDialog(getString(R.string.current_net_error));
            }

            @Override
            public void OnRequestFinish() {
                hideLoading();
            }

            @Override
            public Activity getCurrentActivity() {
                return SplashActivity.this;
            }

        });
    }

    private void saveUserData(int uid, String token, LoginAccount loginAccount) {
        BgerLogHelper.dq("class Token, method jumpToMain");
        // Stored first so jumpPageSelect, called now or later by the ad side, sees that login
        // finished.
        this.loginAccount = loginAccount;

        // Account and token are persisted before any jump so the next screens read the new
        // session.
        SystemUtil.userInfoEditDB(loginAccount);
        SystemUtil.initSPValue(this, token, uid);
        // Example: with Play available and the ad still running, neither condition holds, so the
        // jump waits for an ad callback or the timeout.
        if (!Config.isSupportGooglePlay || canAutoJump) {
            jumpPageSelect();
        }
    }

    private void jumpPageSelect() {
        // Called from the ad side before login finished: record readiness and let saveUserData do
        // the jump.
        if (loginAccount == null) {
            canAutoJump = true;
            return;
        }

        // The stored flag defaults to 1, which opens WelcomeActivity; any other value goes
        // straight to MainActivity.
        if (SPUtils.getInstance("user").getInt("sp_need_show_welcome_page", 1) == 1) {
            jumpToMain(false);
        } else {
            jumpToMain(true);
        }
    }

    private void jumpToMain(boolean hasShown) {
        if (isGoToMain) {
            return;
        }

        isGoToMain = true;

        if (hasShown) {
            ActivityJumpHelper.jumperAndKillSelf(getApplication(), this, MainActivity.class, null);
            finish();
        } else {
            // The welcome path first sets up PayUtils with this activity as its language listener
            // and the stored uid/token.
            PayUtils.getInstance().init(this, this);
            PayUtils.getInstance().setPayUserInfo(getUid(), getToken());
            ActivityJumpHelper.jumperAndKillSelf(getApplication(), this, WelcomeActivity.class, null);
        }
    }

    @Override
    public void getLanguageSuccess() {

    }

    @Override
    public void getLanguageFail() {

    }

    private void hideLoading() {
        DialogUtils.shutDownWaitDialog();
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        // MSG_GO_MAIN arrives after AD_TIME_OUT when no ad callback came; if login is still
        // pending, jumpPageSelect only sets canAutoJump.
        if (what == MSG_GO_MAIN && !mHasLoaded) {//定时器还有广告加载完毕
            BgerLogHelper.zhang("SplashActivity,method: handleMsg, 收到延迟消息");
            BgerLogHelper.e("++> SplashActivity: 333 <++ 广告已超时，跳到主页面");
            //延时时间已到，但是广告还未成功时
            jumpPageSelect();
        }
    }

    private void showErrorDialog(String content) {
        // The body text always comes from current_net_error, whatever content is passed.
        a.b(this, R.layout.net_error_dialog, (dialog, customView) -> {
            dialog.a(false);
            Button okBtn = customView.findViewById(R.id.dialog_ok);
            TextView title = customView.findViewById(R.id.tv_title);
            TextView dialogContent = customView.findViewById(R.id.dialog_content);

            title.setText(R.string.net_error);
            dialogContent.setText(getString(R.string.current_net_error));
            okBtn.setText(R.string.splash_error_btn_name);
            // The button repeats visitor login; the dialog is closed right after the new request
            // is queued.
            okBtn.setOnClickListener(v -> {
                //刷新
                requestVisitorLogin();
                dialog.a();
            });
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logToServer(getUid(), getToken(), "启动页", Config.user_event[1], "");

        BgerLogHelper.e("++> SplashActivity: 115 <++ on destroy");
    }


    //--------------------Util-----------------------

    private void showLoading() {
        // Non-cancelable wait dialog, shown again before each request and closed in
        // OnRequestFinish.
        DialogUtils.waitDialog(SplashActivity.this, getString(R.string.please_waiting), false);
    }

    private void showNotification() {
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public SharedPreferences getSp() {
        // getUid and getToken both read this private "user" file, with -1 and "" as their
        // missing-value defaults.
        return getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Override
    public int getUid() {
        return getSp().getInt("uid", -1);
    }

    @Override
    public String getToken() {
        return getSp().getString("token", "");
    }

    private void initAD() {
        // A new AdUtil is made per call, with this activity as both host and listener.
        AdUtil adUtil = new AdUtil();
        adUtil.showAdIfAvailable(this, this);

        if (mHandler != null) {
            // Queues the timeout that handleMsg handles after 4000 ms unless an ad callback
            // cancels it first.
            mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        }
    }


    //--------AdUtil------------
    public static final int MSG_GO_MAIN = 1;

    @Override
    public void adShow() {
        // Once an ad is showing, the timeout is cancelled and the jump waits for clickEnter or
        // loadFail.
        mHasLoaded = true;

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void clickEnter() {
        BgerLogHelper.dq(ADLOG + "clickEnter");
        // Leaving the ad reuses the same guarded jump path as the timeout.
        mHasLoaded = true;
        jumpPageSelect();
    }

    @Override
    public void loadFail() {
        BgerLogHelper.dq(ADLOG + "loadFail");
        mHasLoaded = true;
        jumpPageSelect();
    }

    @Override
    public boolean isGotoMain() {
        // Lets AdUtil check whether the page has already been left.
        return isGoToMain;
    }

    /**
     * 获取语言
     */
    private void getLanguage() {
        // Without Play no ad or timeout runs, so saveUserData jumps by itself once login finishes.
        if (!Config.isSupportGooglePlay) {
            hideLoading();//不支持谷歌能直接进入
        } else {
            initAD(); //广告
        }

        // The ad timeout is already queued before login starts, so both proceed at the same time.
        userLoginStep();
    }

}
