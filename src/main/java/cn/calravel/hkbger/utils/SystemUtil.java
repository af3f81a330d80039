/*
 * Static helpers for device queries, system-bar styling, account storage and state shared across
 * the app. Account data lives in two places: the "user" SPUtils store holds uid, token and flags,
 * while the ActiveAndroid User row holds the profile. userInfoEditDB writes that row from a login
 * answer, and updateBgerUserInfo copies a MyInfo into it. Several methods write static Config
 * fields (device id, notch, version, push token, guideline heights, watched template ids), so code
 * that reads those fields relies on these methods having run first.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.activeandroid.query.Select;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.List;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.multi.MultiServer;
import cn.calravel.hkbger.network.LoginAccount;
import cn.calravel.hkbger.network.MyInfo;
import cn.calravel.hkbger.network.requestBean.FireBaseToken;

import com.blankj.utilcode.util.SPUtils;

/**
 * Device, account and system helpers.
 */
public class SystemUtil {

    // 浏览过这么多个模板后提示去搜索
    private static final int WATCH_COUNT_FOR_SEARCH_DIALOG = 10;

    /**
     * A <meta-data> value of the application (channel, ad unit ids, sign-in client id).
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA the metaData bundle stays null. Values come back through
            // String.valueOf, so an integer entry is returned as its decimal text.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An application with no <meta-data> has no bundle at all, so null is returned instead
            // of failing on the lookup.
            if (ai.metaData == null) return null;
            Object value = ai.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setStatusBarColor(Window window, int color) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared, or
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 内容延伸到状态栏下
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    /**
     * Dark status-bar icons on a light background.
     */
    public static void setStatusBarLight(Window window) {
        View decor = window.getDecorView();
        // The flag is ORed into the current visibility, so the layout flags set by
        // setStatusBarColor are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system's status_bar_height dimen is looked up by name, and 0 is returned when that
        // id does not exist.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Notch state of this device, measured on the top activity.
     */
    public static void initNotchConfigInfo() {
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // Only an AppCompatActivity on top is measured. Otherwise the Config notch values keep
        // what they held, so a call made before such an activity is shown does nothing.
        if (top instanceof AppCompatActivity) {
            Config.THIS_DEVICE_HAS_NOTCH = NotchUtils.hasNotchScreen((AppCompatActivity) top);
            Config.THIS_DEVICE_NOTCH_HEIGHT = NotchUtils.getTopPaddingHeight((AppCompatActivity) top);
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Side effect: the ANDROID_ID is also cached in Config.DEVICE_ID, which stays unset until
        // this has run.
        Config.DEVICE_ID = id;
        return id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's language: the one chosen in settings, else the phone's.
     */
    public static String getLanguage() {
        String language = SPUtils.getInstance("user").getString(MultiServer.SP_LANGUAGE_TYPE);
        // An empty or missing choice in the "user" store falls back to the phone's language.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(language)) {
            language = MultiServer.getMobileLanguage();
        }
        return language;
    }

    public static boolean curIsJapan() {
        return "ja".equals(getLanguage());
    }

    /**
     * MuMu emulator: its shared folder exists.
     */
    public static boolean isMuMuVirtualDevice() {
        // Detection rests only on whether the folder path from Config exists.
        return new File(Config.MUMU_SHARE_FOLDER_PATH).exists();
    }

    /**
     * True while no account (uid and token) is stored, so the user has to sign in before target.
     */
    public static boolean needLogin(int target) {
        // Signed out means the uid is the default -1 or the token is empty; initSPValue writes
        // both.
        return SPUtils.getInstance("user").getInt("uid", -1) == -1 || com.blankj.utilcode.util.StringUtils.isEmpty(SPUtils.getInstance("user").getString("token"));
    }

    public static boolean isBindToGoogle() {
        // This reads the default SPUtils store, not "user"; 1 means bound, as written by
        // initGoogleAccount.
        return SPUtils.getInstance().getInt(Config.SP_GOOGLE_BIND_STATE, 0) == 1;
    }

    /**
     * The Google account bound to the user on the server ("" when none).
     */
    public static void initGoogleAccount(String accountId) {
        SPUtils.getInstance().put(Config.SP_GOOGLE_ACCOUNT_ID, StringUtils.nullToEmpty(accountId));
        // A null or empty id stores "" with bind state 0, and any other id stores state 1.
        SPUtils.getInstance().put(Config.SP_GOOGLE_BIND_STATE, com.blankj.utilcode.util.StringUtils.isEmpty(accountId) ? 0 : 1);
    }

    public static void initSplashAdConfig(int showSplashAd) {
        // Only the value 1 turns the splash ad on; any other number stores false.
        SPUtils.getInstance("user").put(Config.SP_KEY_NEED_SHOW_SPLASH_AD, showSplashAd == 1);
    }

    public static void initSPValue(Context context, String token, int uid) {
        // These are the uid and token that needLogin, registerGooglgMessage and the questionnaire
        // link read back.
        SPUtils.getInstance("user").put("uid", uid);
        SPUtils.getInstance("user").put("token", token);
    }

    /**
     * Saves the signed-in account as the user row (created on first sign-in).
     */
    public static void userInfoEditDB(LoginAccount loginAccount) {
        // The row is looked up by uid. On first sign-in none exists, and a new User is built from
        // the login's uid and token.
        User user = new Select().from(User.class).where("uid = ?", loginAccount.uid).executeSingle();
        if (user == null) {
            user = new User(loginAccount.uid, loginAccount.token);
        }
        // The row's token is overwritten with this login's token, whether the row is new or old.
        user.setToken(loginAccount.token);
        // the login answer carries the member's permissions, as on a token refresh
        GetUserVipConfigUtil.initUserVipConfig(loginAccount.permission_config);
        // updateBgerUserInfo saves the row itself, so save() runs here only when the login carried
        // no profile; either way the row is saved exactly once.
        if (loginAccount.user_info != null) {
            updateBgerUserInfo(user, loginAccount.user_info);
        } else {
            user.save();
        }
    }

    /**
     * Copies the server's profile into the user row and saves it.
     */
    public static void updateBgerUserInfo(User user, MyInfo info) {
        // A null user or info leaves the row untouched and unsaved.
        if (user == null || info == null) return;
        user.setUser_name(info.user_name);
        user.setPraise_count(info.praise_count);
        user.setFavourite_count(info.favourite_count);
        user.setVip_level(info.vip_level);
        user.setB_coin(info.bcoin);
        // A missing VIP end time is stored as "" rather than null.
        user.setVip_endTime(StringUtils.nullToEmpty(info.vip_end_time));
        user.setGender(info.gender);
        user.setLocation(info.location);
        user.setEmail(info.email);
        user.setBirthday(info.birthday);
        user.setIndustry(info.industry);
        // The VIP level list is kept in the row as JSON text.
        user.setUser_level_detail_items(StringUtils.user_level_item_listToString(info.vip_detail));
        user.setHave_password(info.have_password);
        user.setAvatar_path(info.avatar_path);
        user.save();
    }

    /**
     * Version name and code of this build, sent with every login.
     */
    public static void initChannel(Context context) {
        try {
            // If the lookup fails, Config.APP_VERSION and VERSION_CODE keep their previous values.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Config.APP_VERSION = info.versionName;
            Config.VERSION_CODE = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the FCM token and registers it with the server.
     */
    public static void registerGooglgMessage() {
        // The token arrives asynchronously, so Config.GOOGLE_MSG_TOKEN stays unset until this
        // listener runs after getToken completes.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                BgerLogHelper.dq("registerGooglgMessage 获取token失败");
                return;
            }
            Config.GOOGLE_MSG_TOKEN = task.getResult();
            // Push registration is marked done before the request is built. The request carries
            // whatever uid and token are stored at that moment.
            SPUtils.getInstance("user").put(Config.SP_KEY_REG_PUSH, true);
            new FireBaseToken(SPUtils.getInstance("user").getInt("uid", -1), SPUtils.getInstance("user").getString("token"), Config.GOOGLE_MSG_TOKEN).req();
        });
    }

    /**
     * True when the remote version (e.g. "1.0.3") is newer than the local one.
     */
    public static boolean isUpdate(String local, String remote) {
        String[] l = StringUtils.nullToEmpty(local).split("\\.");
        String[] r = StringUtils.nullToEmpty(remote).split("\\.");
        // Dot-separated parts are compared as numbers, and missing or non-numeric parts count as
        // 0. For example, local "1.2" against remote "1.10" compares 2 with 10 and returns true,
        // while "1.0" against "1.0.0" ends equal and returns false.
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            int lv = i < l.length && FileHelper.isNum(l[i]) ? Integer.parseInt(l[i]) : 0;
            int rv = i < r.length && FileHelper.isNum(r[i]) ? Integer.parseInt(r[i]) : 0;
            if (lv != rv) return rv > lv;
        }
        return false;
    }

    public static void jumpToMarketComment(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The new-task flag lets this be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Splash layout: y of the guideline the logo sits on.
     */
    public static void setGuideLineData(int top) {
        Config.GUIDE_LINE_7_HEIGHT = top;
        // The value is kept in Config for this run and in the "user" store, so a later start can
        // read it back.
        SPUtils.getInstance("user").put(Config.SP_GUIDE_LINE_7_HEIGHT, top);
    }

    /**
     * Splash layout: y of the guideline of the permission notice.
     */
    public static void setGuideLinePermission(int top) {
        Config.GUIDE_LINE_PERMISSION = top;
        SPUtils.getInstance("user").put(Config.SP_GUIDE_LINE_PERMISSION, top);
    }

    public static boolean checkGpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // This app's process is found by name, and the method reports whether its importance
            // is foreground. A null list or no match gives false.
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Remembers a watched template; after enough of them the home page offers the search.
     */
    public static void addUserWatchID(int templetId) {
        // Each template id is kept only once, so watching the same template again does not count
        // toward the threshold.
        if (!Config.tourist_video_templet_id_list.contains(templetId)) {
            Config.tourist_video_templet_id_list.add(templetId);
        }
    }

    public static boolean checkNeedShowSearchDialog() {
        // True once at least 10 distinct templates have been watched and the dialog flag, which
        // defaults to true, has not been cleared.
        return Config.tourist_video_templet_id_list.size() >= WATCH_COUNT_FOR_SEARCH_DIALOG
                && SPUtils.getInstance("user").getBoolean(Config.SP_KEY_NEED_SHOW_JUMP_TO_SEARCH_DIALOG, true);
    }
}
