/*
 * Sets up process-wide state at startup: attachBaseContext applies a saved or device language to
 * the base context, and onCreate caches the application context statically, initializes helper
 * libraries, opens the "user" preferences as sp and starts lookups that fill Config fields. A
 * static ActivityLifecycleListener counts started activities and sets isAppGoBackGround. dealPush
 * and jumpToMainActivity read that flag to choose between relaunching the app through its launch
 * intent and navigating from the current top activity. isInit gates the memory-release and
 * teardown callbacks and is set only by setInit, so they do nothing until it is called. dealPush
 * uses sp, so it must not run before onCreate.
 */
package cn.calravel.hkbger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.multi.MultiServer;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.make_activity.child.CropMediaActivity;
import cn.calravel.hkbger.ui.make_activity.child.SelectMediaActivity;
import cn.calravel.hkbger.ui.make_activity.child.SelectMusicActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.AdvertisingIdClient;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;

import com.activeandroid.ActiveAndroid;
import com.blankj.utilcode.util.Utils;
import com.google.firebase.messaging.FirebaseMessaging;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.SPUtils;
import g.i.b.b.a.m_2;
import g.l.a.b.d_2;

import java.util.Locale;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class BgerVideoApplication extends Application {

    public static String APPTAG = "BgerVideoApplication";
    /**
     * Set in onCreate to the application context, so getContext returns null before onCreate has
     * run.
     */
    public static Context context;
    /**
     * Written only by ActivityLifecycleListener: false at process start and after any
     * onActivityStarted, true when the started-activity count drops to exactly 0.
     */
    public static boolean isAppGoBackGround = false;
    public static boolean isTTADInit = false;

    public static Context getContext() {
        return context;
    }

    /**
     * Stays false until setInit runs; onTerminate, onTrimMemory and onLowMemory skip their work
     * while it is false.
     */
    public boolean isInit = false;
    /**
     * Assigned in onCreate; dealPush and jumpToMainActivity write to it, so calling them earlier
     * fails on a null sp.
     */
    public SharedPreferences sp;


    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * Below API 24 the context is returned unchanged, so the saved language does not apply there;
     * from API 24 a new context is built by updateResources.
     */
    public static Context localAttachContext(Context context, String language) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return context;
        }
        return updateResources(context, language);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();

        Locale locale = MultiServer.getLocal(language);

        Configuration configuration = resources.getConfiguration();

        configuration.setLocale(locale);

        configuration.setLocales(new LocaleList(locale));

        return context.createConfigurationContext(configuration);
    }

    /**
     * 本地化有问题修改这里
     */
    @Override
    public void attachBaseContext(Context base) {
        // The language comes from the same "user" preferences file that onCreate later opens as
        // sp. If com.blankj.utilcode.util.StringUtils.isTrimEmpty accepts the stored value, the device language from MultiServer is used
        // instead.
        String language = base.getSharedPreferences("user", MODE_PRIVATE).getString("", "");

        if (com.blankj.utilcode.util.StringUtils.isTrimEmpty(language)) {
            language = MultiServer.getMobileLanguage();
        }
        // The localized context must be attached before MultiDex.install(this), because install
        // works through the application's base context.
        super.attachBaseContext(localAttachContext(base, language));
        MultiDex.install(this);
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onCreate() {

        super.onCreate();

        // 初始化上下文
        context = getApplicationContext();

        Config.BASE_URL = "https://app-server.example/api/";

        // Registers the application with the blankj utilities; the later SPUtils and ActivityUtils
        // calls and Utils.getApp in startApp depend on this.
        Utils.init(this);

        MultiServer.init(this);

        // Must follow the assignment of context above, otherwise getContext() would hand null to
        // the toast helper.
        BgerToastHelper.initContext(getContext());

        // Pairs with ActiveAndroid.dispose in onTerminate, which runs only when isInit is true.
        ActiveAndroid.initialize(this, true);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        String channel = SystemUtil.getAppMetaData(this, "UMENG_CHANNEL");

        channel = "android_" + channel;

        // 初始化项目内容缓存文件夹
        BgerCacheHelper.initProjectFolder(getContext());

        // The same "user" file that attachBaseContext reads and that SPUtils.getInstance("user")
        // writes below.
        sp = getSharedPreferences("user", MODE_PRIVATE);

        // Reset to true on every process start, whatever value an earlier run left.
        SPUtils.getInstance("user").put("need_show_is_mobile_data", true);

        m_2.a(this, status -> {
        });

        g.l.a.b.b.n = true;
        g.l.a.b.b.b_3 = g.l.a.b.b.a.STYLE_IOS;
        g.l.a.b.b.c = g.l.a.b.b.b_2.LIGHT;


        //全局默认参数配置
        d_2 header = new d_2();
        header.c(3);
        header.a(getResources().getColor(R.color.cut_notice_text3_color));

        g.l.a.b.b.f = header;
        d_2 footer = new d_2();
        footer.a(false);
        footer.b(15);
        footer.a(getResources().getColor(R.color.cut_notice_text3_color));

        g.l.a.b.b.e = footer;
        d_2 style = new d_2();
        style.a(true);
        style.a(getResources().getColor(R.color.all_title_text_color));
        g.l.a.b.b.h = style;
        g.l.a.b.c style2 = new g.l.a.b.c();
        d_2 style2_1 = new d_2();
        style2_1.a(getResources().getColor(R.color.dialog_input));
        style2.a(style2_1);
        style2.b(20);
        style2.a(0);
        g.l.a.b.b.j = style2;

        com.hw.ycshareelement.YcShareElement.enableContentTransition(this);

        // Registered before any activity starts, so refCount begins at 0 and matches the real
        // number of started activities.
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        // getADID and getMessageLogToken complete later, on a worker thread and a task listener,
        // so Config.ADID and Config.GOOGLE_MSG_TOKEN may still be unset when onCreate returns.
        // getChannel runs synchronously.
        getADID();

        getGsfAndroidId(this);

        getChannel();

        getMessageLogToken();

    }

    private void getMessageLogToken() {
        // On failure the exception is logged and Config.GOOGLE_MSG_TOKEN keeps its previous value.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                BgerLogHelper.dq("Fetching FCM registration token failed -> " + task.getException());
                return;
            }

            Config.GOOGLE_MSG_TOKEN = task.getResult();
            BgerLogHelper.dq("Fetching FCM 获取Message 成功->" + Config.GOOGLE_MSG_TOKEN);
            Log.e("APP_DEBUG", "Fetching FCM 获取Message 成功->" + Config.GOOGLE_MSG_TOKEN);
        });

    }

    private void getADID() {
        // The lookup runs on a fresh single-thread executor, off the calling thread. Any Exception
        // is logged and leaves Config.ADID unchanged.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                Config.ADID = AdvertisingIdClient.getGoogleAdId(BgerVideoApplication.this);
                BgerLogHelper.dq("当前获取到的ADID 为" + Config.ADID);
            } catch (Exception e) {
                BgerLogHelper.dq("当前获取到的ADID 获取失败" + e.getMessage());
                e.printStackTrace();
            }
        });

    }

    private void getChannel() {
        try {
            // Reads the "UMENG_CHANNEL" manifest meta-data value without the "android_" prefix
            // that onCreate adds to its own local copy. If the package is not found, only a stack
            // trace is printed and Config.CHANNEl keeps its previous value.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (null == ai) return;

            String channel = ai.metaData.getString("UMENG_CHANNEL");

            BgerLogHelper.dq("当前渠道名为" + channel);
            Config.CHANNEl = channel;
        } catch (PackageManager.NameNotFoundException pNFE) {
            pNFE.printStackTrace();
        }
    }

    private String getGsfAndroidId(Context context) {

        // The resolver query passes {"android_id"} as selection arguments. Column 1 of the first
        // row is parsed as a decimal long and returned in hex, so "255" becomes "ff". Returns null
        // if there is no row or fewer than 2 columns. It also returns null on any exception,
        // including a null cursor or a non-numeric value.
        Uri URI_GSF = Uri.parse("content://com.google.android.gsf.gservices");
        try {
            String[] params = {"android_id"};
            Cursor cursor = context.getContentResolver()
                    .query(URI_GSF, null, null, params, null);
            try {
                if (!cursor.moveToFirst() || cursor.getColumnCount() < 2) {
                    BgerLogHelper.dq("getGsfAndroidId null");
                    return null;
                } else {
                    BgerLogHelper.dq("getGsfAndroidId 存在值" + Long.toHexString(Long.parseLong(cursor.getString(1))));
                    return Long.toHexString(Long.parseLong(cursor.getString(1)));
                }
            } finally {
                // The null check matters because a null cursor reaches this finally block after
                // moveToFirst throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            BgerLogHelper.dq("getGsfAndroidId null");
            return null;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Teardown runs only if setInit has run.
        if (isInit) {
            g.l.a.b.a.f();
            ActiveAndroid.dispose();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isInit) {
            /**
             * 在合适的时候进行适当的内存释放
             */
            if (level == TRIM_MEMORY_UI_HIDDEN) {
                com.bumptech.glide.Glide.get(this).clearMemory();
            }
            // 在合适的时候按需进行内存释放
            com.bumptech.glide.Glide.get(this).trimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Does nothing before setInit, because isInit gates the cache clear.
        if (isInit) {
            // 在能承受的范围内，尽可能多进行内存释放
            com.bumptech.glide.Glide.get(this).clearMemory();
        }
    }

    /**
     * Exceptions always print a stack trace and show a toast only when Config.DEBUG is set. isInit
     * becomes true only after builder.install() returns.
     */
    public void setInit() {
        me.yokeyword.fragmentation.Fragmentation.FragmentationBuilder builder = me.yokeyword.fragmentation.Fragmentation.builder();
        builder.debug(Config.DEBUG);
        builder.stackViewMode(2);
        builder.handleException(new me.yokeyword.fragmentation.helper.ExceptionHandler() {
            @Override
            public void onException(@NonNull Exception exception) {
                if (Config.DEBUG) {
                    Toast.makeText(BgerVideoApplication.this, "异常，" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
                exception.printStackTrace();
            }
        });
        builder.install();
        isInit = true;
    }

    public void dealPush(String pushStatus) {
        // Returns at once on a null or blank status. A status that does not start with "local"
        // always lands on FRAGMENT_MAIN.
        if (com.blankj.utilcode.util.StringUtils.isTrimEmpty(pushStatus)) return;
        BgerLogHelper.dq("当前推送的clickAction 为" + pushStatus);
        if (pushStatus.startsWith("local")) {
            // In the background, the app is relaunched with an empty bundle first. Handling then
            // continues against whatever ActivityUtils reports as the top activity.
            if (isAppGoBackGround) {
                startApp(new Bundle());
            }

            Activity currentAvtivity = ActivityUtils.getTopActivity();

            // While one of the four making-flow activities is on top, only a toast is shown.
            // Nothing is stored or navigated.
            if (currentAvtivity instanceof MakeTempletActivity ||
                    currentAvtivity instanceof CropMediaActivity ||
                    currentAvtivity instanceof SelectMusicActivity ||
                    currentAvtivity instanceof SelectMediaActivity) {
                BgerToastHelper.shortShow(R.string.notification_in_make_flow, 2);
                return;
            }

            int pushLocalType = StringUtils.getTemplePushStyle(pushStatus);

            // Any type other than -1 ends handling here. Types 1 and 2 store the status under the
            // custom key, type 3 under the tag key, and other values store nothing.
            if (pushLocalType != -1) {

                if (pushLocalType == 1 || pushLocalType == 2) {

                    sp.edit().putString("sp_key_push_temple_custom", pushStatus).apply();
                    // The stored status stays in sp even when the app is in the background and no
                    // 1041 event is posted.
                    if (!isAppGoBackGround) {
                        EventBus.getDefault().post(new BaseEventBus(1041, "show"));
                    }

                } else if (pushLocalType == 3) {

                    sp.edit().putString("sp_key_push_temple_tag", pushStatus).apply();

                    if (!isAppGoBackGround) {
                        jumpToMainActivity(Config.FRAGMENT_MAIN);
                        // new Handler() binds to the calling thread's Looper. The 1042 event is
                        // posted 1000 ms after the jump started on the line above.
                        new Handler().postDelayed(() -> EventBus.getDefault().post(new BaseEventBus(1042, "show")), 1000);
                    }

                }
                return;
            }

            // Checked in order on statuses that getTemplePushStyle maps to -1. For example,
            // "localCompleted" or "localPreView" opens FRAGMENT_WORK, "localMyInfo" opens
            // FRAGMENT_USER, and anything else opens FRAGMENT_MAIN.
            if (pushStatus.contains("Completed")) {
                jumpToMainActivity(Config.FRAGMENT_WORK);
            } else if (pushStatus.contains("PreView")) {
                jumpToMainActivity(Config.FRAGMENT_WORK);
            } else if (pushStatus.contains("MyInfo")) {
                jumpToMainActivity(Config.FRAGMENT_USER);
            } else {
                jumpToMainActivity(Config.FRAGMENT_MAIN);
            }

        } else {
            jumpToMainActivity(Config.FRAGMENT_MAIN);
        }

    }

    /**
     * FRAGMENT_WORK opens the Work tab on its videos page (kept in last_work_page).
     * In the foreground, ActivityUtils.getTopActivity() must be an AppCompatActivity or the cast throws.
     */
    private void jumpToMainActivity(int position) {
        Bundle bundle = new Bundle();
        if (position == Config.FRAGMENT_WORK) {
            sp.edit().putInt("last_work_page", Config.FRAGMENT_WORK_VIDEOS).apply();
        }

        bundle.putInt("fragment", position);

        if (isAppGoBackGround) {
            // 应用在后台时重新启动应用
            startApp(bundle);
            // startApp has already added its splash key to this same bundle, so the 774 event
            // carries that key as well as "fragment". The position is also saved under "fragment"
            // in the user preferences.
            SPUtils.getInstance("user").put("fragment", position);
            EventBus.getDefault().post(new BaseEventBus(774, bundle));
        } else {
            // The top activity is looked up again on each call, so it is whatever is on top at
            // that moment.
            ActivityJumpHelper.jumper(ActivityUtils.getTopActivity().getApplication(), (AppCompatActivity) ActivityUtils.getTopActivity(), MainActivity.class, bundle);

            // Activities are compared by simple name, so ActivityUtils.finishActivity(ActivityUtils.getTopActivity(), true) is skipped only while
            // MainActivity is on top.
            if (!ActivityUtils.getTopActivity().getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
                ActivityUtils.finishActivity(ActivityUtils.getTopActivity(), true);
            }
            EventBus.getDefault().post(new BaseEventBus(774, bundle));
        }
    }

    private void startApp(Bundle bundle) {
        // Adds "change splash activity fragment notice" = 1 to the caller's bundle, so the caller
        // sees the change. The launch intent is started from the application context returned by
        // Utils.getApp.
        Intent intent = IntentUtils.getLaunchAppIntent(getPackageName());

        bundle.putInt("change splash activity fragment notice", 1);
        intent.putExtras(bundle);
        Utils.getApp().startActivity(intent);
    }

    /**
     * Counts started minus stopped activities across the process. For example, A starts (1), B
     * starts (2), A stops (1) and the app is still foreground; B stops (0) and isAppGoBackGround
     * becomes true.
     */
    public static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        public int refCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            refCount++;
            isAppGoBackGround = false;
            BgerLogHelper.dq(APPTAG + "onActivityStarted 当前数量为" + refCount + "isAppGoBackGround = " + isAppGoBackGround);
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            refCount--;
            //为0时app处于后台
            if (refCount == 0) {
                isAppGoBackGround = true;
            }

            BgerLogHelper.dq(APPTAG + "onActivityStopped 当前数量为" + refCount + "isAppGoBackGround = " + isAppGoBackGround);

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
