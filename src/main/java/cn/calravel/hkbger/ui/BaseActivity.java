/*
 * Base screen for the app's swipe-back activities, handling lifecycle setup, the status bar, a top
 * padding view and several dialog and Google account flows. onCreate registers analytics, the
 * "user" preferences, the status bar colour, a swipe listener and the ActivityControl registry,
 * and onDestroy undoes the listener, registry and EventBus parts. Each onResume hands the layout's
 * paddingView to an attach listener that sizes it to the notch height, and in debug builds
 * overlays a list of open activities. Google sign-in results for request codes 11 and 12 come back
 * through onActivityResult and lead into account binding and user-data restore. Restore shows its
 * result dialogs only when started with code 12.
 */
package cn.calravel.hkbger.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BindGoogleBean;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.DeviceConfig;
import cn.calravel.hkbger.bean.RestoreUserDataBean;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.dialog.NotificationDialog;
import cn.calravel.hkbger.dialog.RoundBlackDialog;
import cn.calravel.hkbger.dialog.ValidMediaDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.multi.MultiServer;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.ContactServiceActivity;
import cn.calravel.hkbger.utils.ActivityControl;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.GoogleLoginManager;
import cn.calravel.hkbger.utils.NotchUtils;
import cn.calravel.hkbger.utils.NotificationsUtils;
import cn.calravel.hkbger.utils.PayUtils;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.StatusbarUtils;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;

import com.activeandroid.query.Select;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:所有Activity的基类
 * 使用前可调用setStatusBar设置状态栏颜色或者使用setPaddingViewColor设置paddingView颜色
 */
public class BaseActivity extends SwipeBackActivity implements View.OnAttachStateChangeListener, SwipeBackLayout.OnSwipeListener, View.OnClickListener {

    /**
     * Stored by setPaddingViewHeight, resized in onViewAttachedToWindow and cleared in onDestroy.
     */
    public View paddingView;

    // Firebase Analytics
    public FirebaseAnalytics mFirebaseAnalytics;

    // shared preferences utils
    public SPUtils spUtils;

    public List<String> tagResult;

    public CheckBox cb_cancel;

    // permission dialog
    public AlertDialog notificationDialog;

    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public List<String> mPermissionList = new ArrayList<>();

    // 监听当前页面的activity是否被销毁了
    public boolean hasDestroyed = false;

    public boolean isNotificationDialogShowing = false;

    public Timer timer;

    /**
     * Cancelled together with timer in hidePayDialog through ReleaseHelper.
     */
    public TimerTask timerTask;

    @Override
    public void attachBaseContext(Context newBase) {
        // The context returned by MultiServer.changeContextLocal becomes this activity's base, so
        // every resource lookup here goes through it.
        super.attachBaseContext(MultiServer.changeContextLocal(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Folder setup runs only once storage permission is granted; without it
        // Config.BGER_APP_BASE_PATH keeps whatever value it already held.
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The path is set before initProjectFolder so the folder is built under it, e.g.
            // getFilesDir() "/data/.../files" gives "/data/.../files/CalraVel".
            Config.BGER_APP_BASE_PATH = getFilesDir().getPath() + "/CalraVel";
            BgerCacheHelper.initProjectFolder(this);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The preferences file is named "user", the same name getSp opens directly.
        spUtils = SPUtils.getInstance("user");

        //沉浸式状态栏，并指定状态栏颜色
        setStatusBar();

        // Paired with removeSwipeListener in onDestroy; it is what makes onEdgeTouch fire.
        getSwipeBackLayout().addSwipeListener(this);

        BgerLogHelper.zhang("class BaseActivity, method onCreate, line 96, " + getClass().getSimpleName());

        //设置为不开启滑动
        setSwipeBackEnable(false);

        // Paired with ActivityControl.removeActivity in onDestroy, so the registry holds each
        // activity only between create and destroy.
        ActivityControl.addActivity(this);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向(和安卓4.x动画相同)
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // From here on hideWaitingDialog and both showWaitingDialog overloads return without
        // touching any dialog.
        hasDestroyed = true;

        addUserGetOutActionRecord();

        BgerLogHelper.debugInfo("", SPUtils.getInstance("user").getInt("uid"), BgerLogHelper.debugMode.ACTIVITY.name(),
                getClass().getSimpleName(), "离开");

        ActivityControl.removeActivity(this);

        // 取消注册 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        paddingView = null;

        // After this, a later onResume would treat the debug overlay as absent and inflate a new
        // one.
        vStack = null;

        getSwipeBackLayout().removeSwipeListener(this);

        BgerLogHelper.dq("class BaseActivity, method onDestroy, line 179, " + getClass().getSimpleName());
    }

    /**
     * Ids that are not in the current layout are skipped silently, so this only binds views after
     * setContentView has run.
     */
    public void bindOnClickLister(View.OnClickListener listener, @IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Null entries are skipped, so views found with an optional findViewById can be passed
     * straight in.
     */
    public void bindOnClickLister(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void setViewState(int state, View view) {
        if (view == null) {
            return;
        }

        view.setVisibility(state);
    }

    /**
     * Null entries are skipped rather than stopping the loop, so the remaining views still change
     * state.
     */
    public void setViewState(int state, View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }

            view.setVisibility(state);
        }
    }

    public void setPaddingViewColor(int color) {
        // Looks the view up afresh by R.id.paddingView instead of reading the paddingView field;
        // layouts without that id make this a no-op.
        View paddingView = findViewById(R.id.paddingView);
        if (paddingView != null) {
            paddingView.setBackgroundColor(color);
        }
    }

    /**
     * 手动设置paddingView
     */
    public void setPaddingViewHeight(View paddingView) {
        // No height is set here; the view is stored and the actual sizing waits for
        // onViewAttachedToWindow, after which that listener removes itself.
        if (paddingView != null) {
            this.paddingView = paddingView;
            this.paddingView.addOnAttachStateChangeListener(this);
        }
    }

    /**
     * Same body as setPaddingViewHeight: it stores the view and defers sizing to the attach
     * callback.
     */
    public void setPaddingViewHeightFitNotch(View paddingView) {
        if (paddingView != null) {
            this.paddingView = paddingView;
            this.paddingView.addOnAttachStateChangeListener(this);
        }
    }

    /**
     * 设置状态栏原图颜色
     */
    public void setStatusBar() {
        // Applies R.color.user_head_bg as the status bar colour, with 0 as the last argument,
        // passing the activity inside a WeakReference.
        StatusbarUtils.setColor(new WeakReference<Activity>(this),
                getResources().getColor(R.color.user_head_bg), 0);
    }

    /**
     * 获取sp
     */
    public SharedPreferences getSp() {
        return getSharedPreferences("user", MODE_PRIVATE);
    }

    /**
     * 获取token
     */
    public String getToken() {
        // Returns an empty string when no token has been stored.
        return getSp().getString("token", "");
    }

    /**
     * 获取uid
     */
    public int getUid() {
        // Returns -1 when no uid is stored, which getUser_2 then uses as the query value.
        return getSp().getInt("uid", -1);
    }

    /**
     * 获取User
     */
    public User getUser_2() {
        // ActiveAndroid query for the User row matching the stored uid; executeSingle yields null
        // when no row matches.
        return new Select().from(User.class).where("uid=?", getUid()).executeSingle();
    }

    /**
     * 滑动返回时的回调：SwipeListener
     */
    @Override
    public void onDragScrolled(float scrollPercent) {
    }


    /**
     * 发生了触摸事件
     */
    @Override
    public void onEdgeTouch(int edgeFlag) {

        // Every edge touch posts event code 768 with a null payload to the default EventBus for
        // any subscriber.
        EventBus.getDefault().post(new BaseEventBus(768, null));

    }

    /**
     * 监听状态改变:SwipeListener
     */
    @Override
    public void onDragStateChange(int state) {

        /**
         * state 是当前的拖动状态 {@link ViewDragHelper.State}
         */
    }

    @Override
    public void onResume() {
        super.onResume();

        addUserGetInActionRecord();

        // Runs on every resume with whatever view the layout has under R.id.paddingView; a null
        // result leaves the previous field value untouched.
        setPaddingViewHeight(findViewById(R.id.paddingView));

        // The overlay is inflated only once and kept in vStack; later resumes only refresh its
        // list.
        if (Config.DEBUG && vStack != null) {
            setListViewData(vStack);
        } else if (Config.DEBUG) {
            // 处理 debug 模式下的 back 入栈
            vStack = LayoutInflater.from(getApplicationContext()).inflate(R.layout.debug_activity_button, null);
            setListViewData(vStack);
            vStack.findViewById(R.id.tv_stack).setOnClickListener(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // addContentView puts the overlay on top of the existing content with wrap-content
            // size.
            addContentView(vStack, layoutParams);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // debug 模式下的 back 入栈
    public View vStack;

    @Override
    public void onClick(View v) {

        // Subclasses that override onClick must call this one to keep the debug refresh button
        // working.
        if (v.getId() == R.id.tv_stack) {
            setListViewData(vStack);
        }
    }

    /**
     * Builds the list rows from the simple class names of the activities ActivityUtils tracks; for
     * example, a stack of MainActivity and ContactServiceActivity gives two rows with those names.
     */
    private void setListViewData(View view) {
        ListView listView = view.findViewById(R.id.lv_activity_Stack);

        // When the overlay is in this window, the list is taken from the window and its old
        // adapter is emptied before a new one replaces it.
        if (findViewById(R.id.tv_stack) != null) {
            listView = findViewById(R.id.lv_activity_Stack);
            ArrayAdapter arrayAdapter  = (ArrayAdapter) listView.getAdapter();
            if (arrayAdapter != null) {
                arrayAdapter.clear();
                arrayAdapter.notifyDataSetChanged();
            }
        }

        List<String> result = null;
        List<Activity> activities = ActivityUtils.getActivityList();
        result = new ArrayList<>();
        for (Activity activity : activities) {
            result.add(activity.getClass().getSimpleName());
        }

        // A fresh adapter is set on each call, so the list always reflects the stack at the time
        // of the call.
        listView.setAdapter(new ArrayAdapter(this, R.layout.debug_text_view, result));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Sets the padding view's height to the top padding NotchUtils reports for this activity.
        paddingView.getLayoutParams().height = NotchUtils.getTopPaddingHeight(this);

        if (this instanceof MainActivity) {
            // Only MainActivity writes the device-wide notch flag and height into Config, so other
            // screens read the values it recorded.
            Config.THIS_DEVICE_HAS_NOTCH = NotchUtils.hasNotchScreen(this);
            Config.THIS_DEVICE_NOTCH_HEIGHT = NotchUtils.getTopPaddingHeight(this);
        }

        // Removing the listener makes the sizing run once per setPaddingViewHeight call.
        paddingView.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
    }

    public void requestNotificationPermission () {

        // The flag defaults to false, so the dialog is offered until something stores true under
        // is_cancel_notification.
        boolean isCancel = spUtils.getBoolean("is_cancel_notification", false);

        // Returns early if notifications are already enabled or the user has opted out; otherwise
        // it shows NotificationDialog.
        if (NotificationsUtils.isEnableV26(this.getApplicationContext()) || isCancel) {
            return;
        }

        NotificationDialog notificationDialog = new NotificationDialog();
        notificationDialog.show(getSupportFragmentManager(), "NotificationDialog");
    }

    /** 上传权限信息 **/
    public void uploadPermission(String pageName, String permissionName, boolean isOpen) {
        // Sends the uid, token, page name, an empty field and the permission state string built by
        // StringUtils to LogUtil.logToServer.
        LogUtil.logToServer(getUid(), getToken(), pageName, "",
                StringUtils.getPermissionStr(permissionName, isOpen));
    }

    public void showCancelDialog() {
        // Any waiting dialog is closed before the style-1 pay_cancel prompt appears; its button
        // callback does nothing here.
        hideWaitingDialog();
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withStyle(1).withContent(getString(R.string.pay_cancel)).withOneColorRed(true).withTitle("Prompt").withOneContent(getString(R.string.ok_reselect)),
                new CustomDialogCallback() {
                    @Override
                    public void oneClick(String msg) {
                    }
                });

    }

    // 支付出错提示
    public void showBillingErrorDialog(String errorMessage) {
        // Fills the net_error_dialog layout with the pay_error title, the supplied errorMessage
        // and an ok_reselect button label.
        g.l.a.c.a.b(this, R.layout.net_error_dialog, (dialog, view) -> {
            dialog.a(false);
            Button btnOk = (Button) view.findViewById(R.id.dialog_ok);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) view.findViewById(R.id.dialog_content);
            tvTitle.setText(R.string.pay_error);
            tvContent.setText(errorMessage);
            btnOk.setText(R.string.ok_reselect);
            btnOk.setOnClickListener(v -> dialog.a());
        });
    }

    public void showServiceDialog () {
        hideWaitingDialog();
        // Style-3 dialog: button one is labelled FEEDBACK, does not dismiss and opens
        // ContactServiceActivity, while button two shows the all_set waiting dialog and asks
        // PayUtils to retry payment.
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withStyle(3).withContent(getString(R.string.payment_not_found))
                        .withCancelContent(getString(R.string.cancel)).withOneContent("FEEDBACK").withOneDismiss(false).withOneBold(true).withOneColorRed(true).withOneBold(true).withTwoContent(getString(R.string.get_paymeng_again)),
                new CustomDialogCallback() {
                    @Override
                    public void oneClick(String msg) {
                        ActivityJumpHelper.jumper(getApplication(), BaseActivity.this, ContactServiceActivity.class, new Bundle());
                    }

                    @Override
                    public void twoClick(String msg) {
                        showPayEndDialog();
                        PayUtils.getInstance().payFailRetry();
                    }
                });
    }



    public void showPayEndDialog () {
        // Skipped while the activity is finishing, so no waiting dialog is attached to a screen
        // being closed.
        if (isFinishing()) {
            return;
        }
        DialogUtils.waitDialog(this, getString(R.string.all_set), false);
    }

    public void showGooglgAllSetLoading() {
        DialogUtils.waitDialog(this, getString(R.string.all_set), false);
    }

    public void showPayLoading () {
        DialogUtils.waitDialog(this, getString(R.string.connecting), false);
    }

    public void hidePayBackDialog () {

    }

    public void hidePayDialog() {
        // Only the timer and its task are cancelled; no dialog is closed here.
        ReleaseHelper.timerCancel(timer);
        ReleaseHelper.timerTaskCancel(timerTask);
    }

    public void hideWaitingDialog() {
        // No-op after onDestroy has set hasDestroyed.
        if (hasDestroyed) {
            return;
        }
        DialogUtils.shutDownWaitDialog();
    }

    public void showWaitingDialog(String dialogTip) {
        if (hasDestroyed) {
            return;
        }

        DialogUtils.waitDialog(this, dialogTip, false);
    }

    public void showWaitingDialog(String dialogTip, boolean cancelAble) {
        if (hasDestroyed) {
            return;
        }

        DialogUtils.waitDialog(this, dialogTip, cancelAble);
    }

    public void showPurchaseSuccessDialog() {
        RoundBlackDialog blackDialog = new RoundBlackDialog();
        // Opens the round dialog in mode 4; its back listener chains straight into
        // showBindToGoogle.
        blackDialog.setExistMode(4);
        blackDialog.setRoundDialogBackListener(() -> {

            showBindToGoogle();
        });
        blackDialog.show(getSupportFragmentManager(), "bCoinRounDialog");
    }

    public void showInSubDialog () {
        DialogUtils.showCustomDialog(this, new CustomDialogBean().withStyle(1).withContent(getString(R.string.already_subscribe))
                        .withCancelColor(true).withOneContent(getString(R.string.ok_reselect))
                , new CustomDialogCallback() {

                    @Override
                    public void oneClick(String string) {
                    }
                });
    }

    public void showBindToGoogle () {
        // The prompt appears only when SystemUtil reports no Google binding yet.
        boolean bindGoogle = SystemUtil.isBindToGoogle();

        if (!bindGoogle) {
            ValidMediaDialog serviceDialog = new ValidMediaDialog();
            serviceDialog.setStr("", getString(R.string.bind_google_content), getString(R.string.cancel), getString(R.string.bind_id));
            serviceDialog.setListener(new ValidMediaDialog.ValidMediaListener() {
                @Override
                public void dialogRightClick() {
                    // Starts Google sign-in with request code 11; the result arrives in
                    // onActivityResult, which leads on to bindToCurAccount.
                    GoogleLoginManager.initGoogle(BaseActivity.this, 11);
                }

                @Override
                public void dialogCancelClick() {

                }
            });
            serviceDialog.show(getSupportFragmentManager(), "ValidMediaDialog");
        }
    }

    public void haveAccountAndRestore() {
        // Reads the saved account id from the default SPUtils file, not the "user" file, and
        // triggers restore with code 12 only when it is non-empty.
        String defaultAccountId = SPUtils.getInstance().getString(Config.SP_GOOGLE_ACCOUNT_ID);
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(defaultAccountId)) {
            restoreUserData(defaultAccountId, 12);
        }
    }

    public void shanyanPrepare () {

    }

    public void deleteAlias(Context context, int sequency) {

    }

    public void getAndSetTags(Context context, String tag) {
    }

    public void deleteTags(Context context, String tag) {
    }

    private void addTag(Context context, String tag) {
    }

    public void addUserGetInActionRecord () {

    }

    public void addUserGetOutActionRecord () {

    }

    public void restoreUserData (String defaultAccountId, int fromValue) {
        // Sends uid, token and account id to PayUtils; all three outcome callbacks act only when
        // fromValue is 12, so a restore started from the binding path, which passes 11, shows
        // nothing.
        PayUtils.restoreUserData(new RestoreUserDataBean(getUid(), getToken(), defaultAccountId), new PayUtils.RestoreUserDataListener() {
            @Override
            public void restoreFail(String message) {
                if (fromValue == 12) {
                    bindGoogleProcessFail(false, new ValidMediaDialog.ValidMediaListener() {
                        @Override
                        public void dialogRightClick() {
                            // Retry calls this method again with the same account id and
                            // fromValue.
                            restoreUserData(defaultAccountId, fromValue);
                        }

                        @Override
                        public void dialogCancelClick() {

                        }
                    });
                }
            }

            @Override
            public void restoreSuccess() {
                if (fromValue == 12) {
                    ValidMediaDialog serviceDialog = new ValidMediaDialog();
                    serviceDialog.setStr("", getString(R.string.restore_success), getString(R.string.refresh_data), "");
                    serviceDialog.setListener(new ValidMediaDialog.ValidMediaListener() {
                        @Override
                        public void dialogRightClick() {

                        }

                        @Override
                        public void dialogCancelClick() {
                            // Pressing the refresh_data button, which sits in the cancel slot,
                            // posts event code 4 so subscribers can reload user info.
                            EventBus.getDefault().post(new BaseEventBus(4, "refresh user info"));
                        }
                    });
                    serviceDialog.show(getSupportFragmentManager(), "ValidMediaDialog");
                }
            }

            @Override
            public void noOtherUserBind() {
                if (fromValue == 12) {
                    ValidMediaDialog serviceDialog = new ValidMediaDialog();
                    serviceDialog.setStr("", getString(R.string.nobind_to_google), getString(R.string.cancel), getString(R.string.user_retry));
                    serviceDialog.setListener(new ValidMediaDialog.ValidMediaListener() {
                        @Override
                        public void dialogRightClick() {
                            // With no user bound to the account, retry starts sign-in with code 12
                            // again, which returns to the restore branch of onActivityResult.
                            GoogleLoginManager.initGoogle(BaseActivity.this, 12);
                        }

                        @Override
                        public void dialogCancelClick() {
                        }
                    });
                    serviceDialog.show(getSupportFragmentManager(), "ValidMediaDialog");
                }
            }
        });
    }

    public void saveConfigToLocal () {
        // Writes the uid, token, Config.ADID and Config.GOOLE_SERVER_ID as a DeviceConfig through
        // BgerCacheHelper.writeConfigToTxt.
        BgerCacheHelper.writeConfigToTxt(new DeviceConfig(getUid(), getToken(), Config.ADID, Config.GOOLE_SERVER_ID));
    }

    private void bindGoogleProcessFail(boolean isContactGoogle, ValidMediaDialog.ValidMediaListener validMediaListener) {
        String tip = null;
        // true selects the connect_to_google_fail message for sign-in failures, and false selects
        // connect_to_server_fail for server-side failures.
        if (isContactGoogle) {
            tip = getString(R.string.connect_to_google_fail);
        } else {
            tip = getString(R.string.connect_to_server_fail);
        }
        ValidMediaDialog serviceDialog = new ValidMediaDialog();
        serviceDialog.setStr("", tip, getString(R.string.cancel), getString(R.string.user_retry));
        serviceDialog.setListener(validMediaListener);
        serviceDialog.show(getSupportFragmentManager(), "ValidMediaDialog");
    }

    private void bindToCurAccount (BindGoogleBean bindGoogleBean, final int fromValue, final String defaultAccountId) {

        // haveBindOther and onBindSuccess behave identically: a success toast, bind state 1, the
        // account id saved, then a restore.
        GoogleLoginManager.bindUserAccount(bindGoogleBean, new GoogleLoginManager.OnGoogleBindListener() {

            @Override
            public void haveBindOther() {

                BgerToastHelper.longShow(getString(R.string.binding_succeeded));
                SPUtils.getInstance().put("sp_google_bind_state", 1);
                SPUtils.getInstance().put(Config.SP_GOOGLE_ACCOUNT_ID, defaultAccountId);
                restoreUserData(defaultAccountId, fromValue);
            }

            @Override
            public void onBindSuccess() {
                BgerToastHelper.longShow(getString(R.string.binding_succeeded));
                SPUtils.getInstance().put("sp_google_bind_state", 1);
                SPUtils.getInstance().put(Config.SP_GOOGLE_ACCOUNT_ID, defaultAccountId);
                restoreUserData(defaultAccountId, fromValue);
            }

            @Override
            public void onBindFail(String errorMessage) {
                bindGoogleProcessFail(false, new ValidMediaDialog.ValidMediaListener() {
                    @Override
                    public void dialogRightClick() {
                        // Retry repeats the bind with the same bean, fromValue and account id.
                        bindToCurAccount(bindGoogleBean, fromValue, defaultAccountId);
                    }

                    @Override
                    public void dialogCancelClick() {

                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            // -1 is Activity.RESULT_OK: a completed photo posts event 389 and any other result
            // posts 390.
            if (resultCode == -1) {
                // 拍照完成
                EventBus.getDefault().post(new BaseEventBus(389, "open camera"));
            } else {
                // 拍照取消
                EventBus.getDefault().post(new BaseEventBus(390, "open camera"));
            }
        } else if (requestCode == 11) {
            // 绑定 google account
            GoogleLoginManager.onActivityResult(requestCode, data, new GoogleLoginManager.OnLoginSuccessListener() {

                @Override
                public void onConnectgoogleFail() {
                    bindGoogleProcessFail(true, new ValidMediaDialog.ValidMediaListener() {
                        @Override
                        public void dialogRightClick() {
                            // Retry restarts sign-in with the same request code, so the result
                            // returns to this same branch.
                            GoogleLoginManager.initGoogle(BaseActivity.this, requestCode);
                        }

                        @Override
                        public void dialogCancelClick() {

                        }
                    });
                }

                @Override
                public void onSuccessResult(GoogleSignInAccount googleSignInAccount) {
                    if (googleSignInAccount != null) {

                        BindGoogleBean bindGoogleBean = null;
                        try {
                            // Any exception while building the bean, such as an account without a
                            // photo URL making toString throw, leaves the bean null and ends with
                            // a toast.
                            bindGoogleBean = new BindGoogleBean(getUid(), getToken(),
                                    googleSignInAccount.getEmail(), googleSignInAccount.getPhotoUrl().toString(),
                                    googleSignInAccount.getId());
                        } catch (Exception e) {

                        }

                        if (bindGoogleBean == null) {
                            ToastUtils.showShort(getString(R.string.connect_to_google_fail));
                            return;
                        }

                        String defaultAccountId = bindGoogleBean.getAccount_id();

                        // requestCode here is 11, so the restore that follows a successful bind
                        // runs without any result dialogs.
                        bindToCurAccount(bindGoogleBean, requestCode, defaultAccountId);

                        return;
                    }
                }
            });
        } else if (requestCode == 12) {
            // 通过 google account 恢复用户数据
            GoogleLoginManager.onActivityResult(requestCode, data, new GoogleLoginManager.OnLoginSuccessListener() {

                @Override
                public void onConnectgoogleFail() {
                    bindGoogleProcessFail(true, new ValidMediaDialog.ValidMediaListener() {
                        @Override
                        public void dialogRightClick() {
                            GoogleLoginManager.initGoogle(BaseActivity.this, requestCode);
                        }

                        @Override
                        public void dialogCancelClick() {

                        }
                    });
                }

                @Override
                public void onSuccessResult(GoogleSignInAccount googleSignInAccount) {
                    if (googleSignInAccount != null) {

                        // The restore path uses the Google account id directly, with no binding
                        // step.
                        String defaultAccountId = googleSignInAccount.getId();

                        restoreUserData(defaultAccountId, requestCode);

                    }
                }
            });
        }
    }
}
