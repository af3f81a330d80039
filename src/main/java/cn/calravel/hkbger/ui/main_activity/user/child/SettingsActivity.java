/*
 * Builds and runs the app's settings screen: a list of entries for language, the two notification
 * switches, the service agreement, the privacy policy, the about page and cache clearing, shown
 * through BaseEntryAdapter. onCreate binds the views, fills the list and asks the server for the
 * two notification flags. The server reply updates the stored User and posts EventBus events that
 * other subscribers act on. Entry taps come back through onBaseEntryClick, which toggles the
 * flags, opens web pages or starts the clear-cache dialog. The flags are written to the "user"
 * SharedPreferences in onPause.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BaseEntryAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BgerBaseEntryInfo;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.dialog.ValidMediaDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.Setting;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.ui.h5_activity.H5Activity;
import cn.calravel.hkbger.utils.APKVersionCodeUtil;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DataCleanManager;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.PermissionUtil;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.view.BgerBaseEntryLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the back button, as the listener for the clear-cache dialog
 * and as the listener for list entry taps.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, ValidMediaDialog.ValidMediaListener, BgerBaseEntryLayout.EntryClickListener {

    public ImageView img_left;
    public Guideline guideline;
    public Guideline guideline_permission;
    public ImageView btn_right;
    public RecyclerView recyclerView;
    /**
     * Notification switches held as 0 or 1. Both stay 0 until the settings request succeeds, and
     * entry taps flip them.
     */
    public int is_send_production_notice;
    public int is_send_template_notice;

    /**
     * Runs after the user confirms the dialog, either directly or after storage permission is
     * granted. Event 361 carries the clear-cache entry name, and the toast comes only after the
     * clearing call has returned.
     */
    private void clearCache() {
        DataCleanManager.clearAllCache(getApplication().getApplicationContext());            //清除缓存
        EventBus.getDefault().post(new BaseEventBus(361, getString(R.string.clear_cache)));
        BgerToastHelper.longShow(getString(R.string.cache_clear_successful));
    }

    /**
     * Needs initView first, because it uses btn_right and recyclerView. Entries are added in
     * display order: language, production notice, template notice, service agreement, privacy,
     * about (showing the version name), then cache size.
     */
    private void initData() {
        btn_right.setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getString(R.string.setting));
        title.setTextSize(18);

        List<BgerBaseEntryInfo> list = new ArrayList<>();
        list.add(new BgerBaseEntryInfo(getString(R.string.change_language), false));
        list.add(new BgerBaseEntryInfo(getString(R.string.notification_of_production), R.drawable.no_remove_wm_grey));
        list.add(new BgerBaseEntryInfo(getString(R.string.notification_of_template_updates), R.drawable.no_remove_wm_grey));
        SPUtils.getInstance("user").getString("server latest version name");
        list.add(new BgerBaseEntryInfo(getString(R.string.BgerService), null));
        list.add(new BgerBaseEntryInfo(getString(R.string.register_private_condition), false));

        String verName = APKVersionCodeUtil.getVerName(getApplicationContext());
        list.add(new BgerBaseEntryInfo(getString(R.string.about_bger), verName));

        // If reading the cache size throws, the exception is only printed and the cache entry is
        // left out of the list entirely.
        try {
            String cacheSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
            // A size string starting with "OK" is shown as the clear_over text instead of a
            // number.
            if (cacheSize.startsWith("OK")) {
                cacheSize = getString(R.string.clear_over);
            }
            list.add(new BgerBaseEntryInfo(getString(R.string.clear_cache), cacheSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseEntryAdapter adapter = new BaseEntryAdapter(R.layout.base_user_entry_layout, list);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    // True as soon as a component of curVersion is lower than the matching one of serVersion
    private boolean isUpdate(String curVersion, String serVersion) {
        // Compares the dotted parts in order. For "1.2.3" against "1.3.0", part 0 gives 1 < 1
        // false and part 1 gives 2 < 3 true, so it returns true. A part that is not a number makes
        // the whole check return false.
        String[] curVer = curVersion.split("\\.");
        String[] serVer = serVersion.split("\\.");
        try {
            for (int i = 0; i < curVer.length; i++) {
                if (Integer.valueOf(curVer[i]) < Integer.valueOf(serVer[i])) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    private void initEvent() {
        img_left.setOnClickListener(this);
    }

    private void initView() {
        img_left = (ImageView) findViewById(R.id.img_left);
        guideline = (Guideline) findViewById(R.id.guideline7);
        guideline_permission = (Guideline) findViewById(R.id.guideline2);
        btn_right = (ImageView) findViewById(R.id.img_right);
        recyclerView = (RecyclerView) findViewById(R.id.setting_recycler);
    }

    /**
     * The wait dialog opened here is closed in OnRequestFinish.
     */
    private void requestData() {
        showLoadingDialog(getString(R.string.please_waiting));
        int user_id = getUid();
        String token = getToken();
        BaseRequestModel model = new BaseRequestModel(user_id, token);
        BgerServiceHelper.getBgerService().setting(model).enqueue(new BgerNetCallBack<Setting>() {
            @Override
            public void OnRequestError(String error_msg, int code) {
                BgerLogHelper.e("++> Fragment_User_settings: 205 <++ 请求Settings错误：" + error_msg);
                BgerToastHelper.longShow(R.string.server_busy);
            }

            @Override
            public void OnRequestFailure(String error_msg) {
                BgerLogHelper.e("++> Fragment_User_settings: 214 <++ 请求Setting失败：" + error_msg);
                BgerToastHelper.longShow(R.string.server_busy);
            }

            @Override
            public void OnRequestFinish() {
                DialogUtils.shutDownWaitDialog();
            }

            @Override
            public Activity getCurrentActivity() {
                return SettingsActivity.this;
            }

            // Copies the server flags into the fields first. If there is no local User it returns
            // before saving and before refreshUI runs. Otherwise the User is saved with the new
            // flags and events are then posted from them.
            @Override
            public void OnCode200(Setting setting) {
                SettingsActivity.this.is_send_production_notice = setting.is_send_production_notice;
                SettingsActivity.this.is_send_template_notice = setting.is_send_template_notice;
                User user_ = getUser_2();
                if (user_ == null) return;
                user_.setIs_send_template_notice(SettingsActivity.this.is_send_template_notice);
                user_.setIs_send_production_notice(SettingsActivity.this.is_send_production_notice);
                user_.save();
                refreshUI();
            }

            @Override
            public String currentReqMsg() {
                return " 请求Setting";
            }
        });
    }

    /**
     * Passes the URL and the resolved title text to the web page activity in a Bundle under the
     * keys "url" and "title".
     */
    private void jump_h5_activity(Class h5_class, String url, int titleResId) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", getResources().getString(titleResId));
        ActivityJumpHelper.jumper(getApplication(), this, h5_class, bundle);
    }

    /**
     * Opens the fixed about page. It also sets "h5_from" to this class's simple name, which the
     * other overload never sets.
     */
    private void jump_h5_activity(Class h5_class) {
        String ABOUT_BGER_URL = "https://docs.example/Document/APP/about.htm";
        Bundle bundle = new Bundle();
        bundle.putString("url", ABOUT_BGER_URL);
        bundle.putString("title", getResources().getString(R.string.about_bger));
        bundle.putString("h5_from", SettingsActivity.class.getSimpleName());
        ActivityJumpHelper.jumper(getApplication(), this, h5_class, bundle);
    }

    /**
     * Posts one event 786 for each flag equal to 1. A production flag of 1 sends the
     * template-updates entry name, and a template flag of 1 sends the production entry name. A
     * flag of 0 posts nothing.
     */
    private void refreshUI() {
        if (is_send_production_notice == 1) {
            EventBus.getDefault().post(new BaseEventBus(786, getString(R.string.notification_of_template_updates)));
        }
        if (is_send_template_notice == 1) {
            EventBus.getDefault().post(new BaseEventBus(786, getString(R.string.notification_of_production)));
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Fragment_User_settingsEvent(BaseEventBus aBgerEventBus) {
        // Only code 769 is handled, and only while the simple class name of ActivityUtils.getTopActivity() matches this
        // activity's.
        if (aBgerEventBus.getCode() != 769) return;
        if (!ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(SettingsActivity.class.getSimpleName()))
            return;
        // The event object is cast to Bitmap without a check, and a recycled bitmap is ignored so
        // it is never drawn. The bitmap then becomes the window background.
        Bitmap background_bitmap = (Bitmap) aBgerEventBus.getObject();
        if (background_bitmap.isRecycled()) return;
        final Drawable drawable = new BitmapDrawable(background_bitmap);
        getWindow().getDecorView().setBackgroundDrawable(drawable);
    }

    @Override
    public void addUserGetInActionRecord() {
        super.addUserGetInActionRecord();
        final int user_id = getUid();
        final String token = getToken();
        final String model_name = "设置";
        final String code = Config.user_event[0];
        final String data = "";
        LogUtil.logToServer(user_id, token, model_name, code, data);
    }

    @Override
    public void addUserGetOutActionRecord() {
        super.addUserGetOutActionRecord();
        final int user_id = getUid();
        final String token = getToken();
        final String model_name = "设置";
        final String code = Config.user_event[1];
        final String data = "";
        LogUtil.logToServer(user_id, token, model_name, code, data);
    }

    @Override
    public void dialogCancelClick() {

    }

    @Override
    public void dialogRightClick() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String permiss_desc = getString(R.string.permission_storage_clean_cache);
            PermissionUtil.requestPermission(this, 0,
                    PermissionUtil.permissionTrans(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    permiss_desc,
                    new PermissionListener() {
                        @Override
                        public void requestSuccess(boolean granted, List<String> grantedList, List<String> deniedList) {
                            clearCache();
                        }

                        @Override
                        public void requestFail(List<String> deniedList) {

                        }
                    });
        } else {
            //清除缓存
            clearCache();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled. RESULT_OK posts event 389 and any other result posts
        // 390, both with the text "open camera".
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new BaseEventBus(389, "open camera"));
            } else {
                EventBus.getDefault().post(new BaseEventBus(390, "open camera"));
            }
        }
    }

    @Override
    public void onBaseEntryClick(TextView v, final String entryName) {
        if (entryName.contains(getString(R.string.clear_cache))) {
            showClearCacheDialog();
            return;
        }
        if (entryName.contains(getResources().getString(R.string.about_bger))) {
            jump_h5_activity(H5Activity.class);
            return;
        }
        if (entryName.contains(getString(R.string.notification_of_production))) {
            is_send_template_notice = is_send_template_notice == 0 ? 1 : 0;
            EventBus.getDefault().post(new BaseEventBus(360, entryName));
        }
        if (entryName.contains(getString(R.string.notification_of_template_updates))) {
            is_send_production_notice = is_send_production_notice == 0 ? 1 : 0;
            EventBus.getDefault().post(new BaseEventBus(360, entryName));
        }
        if (entryName.contains(getString(R.string.discover_new_version))) {
            // Matching the new-version text resets the saved ignored version code to an empty
            // string.
            getSp().edit().putString("ignoreVersionCode", "").apply();
        }
        if (entryName.contains(getString(R.string.BgerService))) {
            jump_h5_activity(H5Activity.class, "https://docs.example/Document/App/serviceagreement.htm", R.string.BgerService);
        }
        if (entryName.contains(getString(R.string.register_private_condition))) {
            jump_h5_activity(H5Activity.class, "https://docs.example/Document/App/privacypolicy.htm", R.string.register_private_condition);
        }
        if (entryName.contains(getString(R.string.change_language))) {
            ActivityJumpHelper.jumper(getApplication(), this, ChangeLanguageActivity.class, null);
        }
    }

    public long lastClickEmailTime ;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            onBackPressedSupport();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        overridePendingTransition(R.anim.activity_open_enter_animation, R.anim.activity_open_exit_animation);
        BgerLogHelper.e("SettingsActivity, Line: 16, 创建 Setting Activity");
        setContentView(R.layout.activity_settings);
        getSwipeBackLayout().setEdgeOrientation(1);
        initView();
        initData();
        requestData();
        initEvent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        img_left = null;
        btn_right = null;
        recyclerView = null;
        BgerLogHelper.dq("SettingActivity 销毁 eventBus");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        SPUtils.getInstance("user").put("sp_key_set_notify_info", is_send_production_notice + "," + is_send_template_notice);
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int[] location = new int[2];
        guideline.getLocationOnScreen(location);
        SystemUtil.setGuideLineData(location[1]);
        int[] location2 = new int[2];
        guideline_permission.getLocationOnScreen(location2);
        SystemUtil.setGuideLinePermission(location2[1]);
    }

    /**
     * The dialog's right button leads to dialogRightClick and its cancel button to
     * dialogCancelClick, which does nothing.
     */
    private void showClearCacheDialog() {
        ValidMediaDialog validMediaDialog = new ValidMediaDialog();
        validMediaDialog.setStr("", getString(R.string.clear_cache_title),
                getString(R.string.cancel), getString(R.string.ok_reselect));
        validMediaDialog.setListener(this);
        validMediaDialog.show(getSupportFragmentManager(), "ValidMediaDialog");
    }

    /**
     * Despite the parameter name, the text given here is the waiting message shown in the dialog.
     */
    private void showLoadingDialog(String error_msg) {
        DialogUtils.waitDialog(this, error_msg, false);
    }
}
