/*
 * A full-screen dialog offering a template trial either through a rewarded ad or through the VIP
 * purchase screen. onCreateView reads the stored user token and uid, binds the views, fills one or
 * two buttons from the RewardAdConfig and wires the clicks. With an AdEndListener set, the trial
 * button first asks the server to start a watch record and then plays the ad. Without one, it
 * plays the ad straight away. watchAd shows a wait dialog, queues a 4000 ms timeout on a
 * WeakHandler and requests the reward ad. The shared flags hasAdLoad and isAdTimeout let only the
 * first of ad start, ad error or timeout take effect; the ending step then reports the watch end
 * to the listener or opens the make screen through toMakeActivity.
 */
package cn.calravel.hkbger.dialog;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.AdUtil;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.ADRewardButtonBean;
import cn.calravel.hkbger.bean.EditDialogBaseBean;
import cn.calravel.hkbger.bean.RewardAdConfig;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.RequestMakeEvent;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.AdEndListener;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.WatchStartResult;
import cn.calravel.hkbger.network.requestBean.WatchVideoStart;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.PublicTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.ReleaseTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.SimilarTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.VIPActivity;
import cn.calravel.hkbger.ui.main_activity.work.child.FragmentWorkDrafts;
import cn.calravel.hkbger.ui.main_activity.work.child.FragmentWorkVideos;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.WeakHandler;
import cn.calravel.hkbger.utils.WorksUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements WeakHandler.IHandler so that the timeout message posted through mHandler comes back
 * in handleMsg.
 */
public class BgerEditDialog extends BaseStaticDialogFragment implements View.OnClickListener, WeakHandler.IHandler {
    /**
     * The message code for the ad timeout; its obj carries the WatchStartResult, or null when
     * watchAd was called without one.
     */
    public static final int MSG_EDIT_AD = 0X01;
    public RelativeLayout out_layout;
    public LinearLayout container;
    public ImageView iv_author_head;
    public ImageView iv_author_level;
    public TextView tv_video_author;
    public RelativeLayout free_layout;
    public RelativeLayout purchase_layout;
    public TextView template_id;
    public ImageView iv_free_trial;
    public TextView red_desc;
    public TextView cancel;
    public ImageView jump_to_purchase_vip;
    public TextView yellow_desc;
    public TextView tv_red_title;
    public TextView tv_yellow_title;
    public RewardAdConfig config;
    public String token;
    public int uid;
    public AdEndListener listener;
    /**
     * A delay in milliseconds, not a message code: the timeout fires 4000 ms after watchAd starts.
     */
    public static final int MSG_AD_TIMEOUT = 4000;
    /**
     * Set to true only by handleMsg, and read through isTimeOut, so a completion that arrives
     * after the timeout is ignored.
     */
    public boolean isAdTimeout;
    public Application app;
    public Activity activity;
    public WeakHandler mHandler;

    /**
     * Guard shared by watchVideoStart, onVideoError and the timeout: whichever sets it first wins,
     * and the others return early. watchAd resets it to false on each call.
     */
    public boolean hasAdLoad;
    public EditDialogBaseBean bean;

    /**
     * config must be non-null for the trial and VIP buttons, because downLoadWatchAD and onClick
     * read config.id.
     */
    public BgerEditDialog(RewardAdConfig config, EditDialogBaseBean bean, AdEndListener listener) {

        this.config = config;
        this.bean = bean;
        this.listener = listener;
    }

    private void downLoadWatchAD() {

        // config.id is inserted unquoted, so an id of "123" gives {"project_id":123}; it must be
        // numeric text for the body to be valid JSON.
        String temple_json = "{\"project_id\":" + config.id + "}";//模板id
        WatchVideoStart watchvideoStart = new WatchVideoStart(uid, token,Config.TARGET_LOCAL,temple_json);
        // Runs asynchronously. On a 200 response watchAd starts with the server's result. Only
        // status 331 shows the response text as a toast; other errors and failures do nothing and
        // leave the dialog open.
        BgerServiceHelper.getBgerService().watchVideoStart(watchvideoStart).enqueue(new BgerNetCallBack<WatchStartResult>() {
            @Override
            public void OnRequestError(String response, int status) {
                if (status == 331) {
                    BgerToastHelper.shortShow(response);
                }
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnCode200(WatchStartResult data) {
                watchAd(data);

            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public void OnRequestFailure(String errorMsg) {

            }

            @Override
            public String currentReqMsg() {
                return "watchVideoStart";
            }
        });

    }

    private void initBaseData() {
        // token and uid come from the "user" preferences and are sent with the watch start, watch
        // end and cancel log calls.
        token = SPUtils.getInstance("user").getString("token");
        uid = SPUtils.getInstance("user").getInt("uid");
        // getActivity() must be attached here. The activity is kept in a field so that onClick and
        // toMakeActivity can finish it later.
        app = getActivity().getApplication();
        activity = getActivity();
    }

    private void initData() {
        // Buttons are filled only when at least one exists. A red ad button selects the two-button
        // layout, otherwise only the VIP button is shown. If red exists but yellow is null,
        // twoBtnUI's own check fails and no button text is set.
        if (config != null && (config.yellow_vip_button != null || config.red_ad_button != null)) {
            if (config.red_ad_button != null) {
                twoBtnUI();
            } else {
                oneBtnUI();
            }
            template_id.setText(String.format(getString(R.string.dialog_temple_title), config.id, StringUtils.getTempleStr(config.temple_level)));
        }
        // Created regardless of config, so once the view exists watchAd always has a handler to
        // queue its timeout on.
        mHandler = new WeakHandler(this);
    }

    private void initEvent() {
        iv_free_trial.setOnClickListener(this);
        jump_to_purchase_vip.setOnClickListener(this);
        out_layout.setOnClickListener(this);
        // container gets a listener but has no case in onClick, so taps inside the card are
        // consumed there instead of reaching out_layout and dismissing the dialog.
        container.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initView(RelativeLayout inflate) {

        container = inflate.findViewById(R.id.container);
        out_layout = inflate.findViewById(R.id.out_layout);
        // setAlpha takes 0 to 255, so 100 makes the outer background about 39% opaque.
        out_layout.getBackground().setAlpha(100);
        iv_author_head = inflate.findViewById(R.id.iv_author_head);
        iv_author_level = inflate.findViewById(R.id.iv_author_level);
        tv_video_author = inflate.findViewById(R.id.tv_video_author);
        free_layout = inflate.findViewById(R.id.free_layout);
        purchase_layout = inflate.findViewById(R.id.purchase_layout);
        template_id = inflate.findViewById(R.id.tv_temple_id);
        iv_free_trial = inflate.findViewById(R.id.iv_free_trial);
        red_desc = inflate.findViewById(R.id.red_desc);
        jump_to_purchase_vip = inflate.findViewById(R.id.jump_to_purchase_vip);
        yellow_desc = inflate.findViewById(R.id.yellow_desc);
        cancel = inflate.findViewById(R.id.cancel);
        tv_red_title = inflate.findViewById(R.id.red_title);
        tv_yellow_title = inflate.findViewById(R.id.yellow_title);
    }

    //如果只有VIP
    private void oneBtnUI() {
        free_layout.setVisibility(View.GONE);
        // setPadding works in pixels, so this is a 30 px top gap, not dp.
        purchase_layout.setPadding(0, 30, 0, 0);
        setButtonUI(tv_yellow_title, yellow_desc, config.yellow_vip_button);
    }

    private void requestWatchSignVideoEnd(final WatchStartResult result) {
        // A null result returns early. listener.adEnd runs only on a 200 response; on error or
        // failure nothing happens and the dialog stays open.
        if (result == null) return;
        BgerServiceHelper.getBgerService().watchVideoEnd(result.ad_id, token, uid).enqueue(new BgerNetCallBack<String>() {

            @Override
            public void OnRequestError(String response, int status) {

            }

            @Override
            public void OnCode200(String data) {

                if (listener != null) listener.adEnd();
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnRequestFailure(String errorMsg) {

            }

            @Override
            public String currentReqMsg() {
                return "watchVideoEnd";
            }
        });
    }

    /**
     * Each missing view or button is skipped. button_name goes to the title and label_name to the
     * description.
     */
    private void setButtonUI(TextView title, TextView desc, ADRewardButtonBean button) {
        if (title != null && button != null)
            title.setText(button.button_name);
        if (desc != null && button != null)
            desc.setText(button.label_name);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toMakeActivity() {
        // StringUtils.equals tolerates a null bean.from, but the equalsIgnoreCase check below does
        // not, so bean.from must be non-null. From the template or similar-work players, config.id
        // is parsed as an int (non-numeric text throws NumberFormatException) and the host
        // activity is finished; otherwise, a draft opens its own make screen.
        if (com.blankj.utilcode.util.StringUtils.equals(bean.from,
                TemplateTikFullActivity.class.getSimpleName())
                || com.blankj.utilcode.util.StringUtils.equals(bean.from,
                SimilarTikFullActivity.class.getSimpleName())) {
            WorksUtils.jumpToMakeFromTemplate(getActivity(), Integer.parseInt(config.id));
            if (activity != null) activity.finish();
        } else if (bean.mHkDraftInfo != null) {
            bean.mHkDraftInfo.jumpToMake(getActivity());
            Config.last_frgament_to_full=FragmentWorkDrafts.class.getSimpleName();
        }
        // A separate check, not an else branch: from the release player it posts event 1045
        // carrying the draft data type. The dialog is dismissed in every case.
        if (bean.from.equalsIgnoreCase(ReleaseTikFullActivity.class.getSimpleName())) {
            RequestMakeEvent mRequestMakeEvent = new RequestMakeEvent(bean.worksFallItemData.request_draftData_type);
            EventBus.getDefault().post(new BaseEventBus(1045, mRequestMakeEvent));
            Config.last_frgament_to_full=FragmentWorkVideos.class.getSimpleName();
        }
        dismiss();
    }

    private void twoBtnUI() {
        if (config != null && config.yellow_vip_button != null && config.red_ad_button != null) {
            setButtonUI(tv_red_title, red_desc, config.red_ad_button);
            setButtonUI(tv_yellow_title, yellow_desc, config.yellow_vip_button);
        }
    }

    private void watchAd(final WatchStartResult data) {
        // Resets both flags so that a second tap starts fresh.
        DialogUtils.waitDialog((AppCompatActivity) getActivity(), getString(R.string.please_waiting), false);

        isAdTimeout = false;
        hasAdLoad = false;
        if (mHandler != null) {
            // This message is removed only in onDestroyView, so it still fires after an ad has
            // started. handleMsg then returns early because hasAdLoad is already true.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_EDIT_AD, data), MSG_AD_TIMEOUT);//开始倒计时
        }
        AdUtil.reqRewardAd(getActivity(), new AdUtil.RewardVideoListener() {

            @Override
            public void onVideoClickBack() {

                // Only closes the wait dialog; no flags change.
                DialogUtils.shutDownWaitDialog();
            }


            // After a timeout the make screen has already been opened or the watch end reported,
            // so a late finish must not do it again.
            @Override
            public void watchVideoEnd() {
                if (isTimeOut()) return;
                if (listener != null)
                    requestWatchSignVideoEnd(data);
                else {
                    toMakeActivity();
                }
            }

            @Override
            public void watchVideoStart() {
                // The first start closes the wait dialog and sets hasAdLoad, which blocks a later
                // error or timeout.
                if (hasAdLoad) return;
                hasAdLoad = true;
                DialogUtils.shutDownWaitDialog();
            }

            @Override
            public boolean isTimeOut() {
                return isAdTimeout;
            }

            @Override
            public void onVideoError() {
                // An error after a start or a timeout is ignored. Otherwise the user still
                // proceeds, exactly as after a completed ad, with a no-ad toast.
                if (hasAdLoad) return;
                DialogUtils.shutDownWaitDialog();
                BgerToastHelper.shortShow(getString(R.string.no_ad_match));
                hasAdLoad = true;
                if (listener != null)
                    requestWatchSignVideoEnd(data);
                else {
                    toMakeActivity();
                }
            }

            @Override
            public void onVideoClick() {


            }
        }, true);

    }

    public BgerEditDialog() {
    }

    @Override
    public String curDialogName() {
        return "模板试用";
    }

    @Override
    public HashMap<String, String> getStatisticsData() {
        return null;
    }

    @Override
    public String getActivityAlias() {
        // Matching is case-insensitive. A null bean, a blank from or an unknown from all fall back
        // to the same template-player alias.
        if (bean==null||com.blankj.utilcode.util.StringUtils.isTrimEmpty(bean.from)) return "模板全屏播放器";
        if (bean.from.equalsIgnoreCase(TemplateTikFullActivity.class.getSimpleName())) {
            return "模板全屏播放器";

        } else if (bean.from.equalsIgnoreCase(FragmentWorkDrafts.class.getSimpleName())) {
            return "首页 - 作品 - 草稿";
        } else if (bean.from.equalsIgnoreCase(FragmentWorkVideos.class.getSimpleName())) {
            return "首页 - 作品 - 作品";
        } else if (bean.from.equalsIgnoreCase(SimilarTikFullActivity.class.getSimpleName())) {
            return "同款达人作品";
        }
        return "模板全屏播放器";
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a normal commit would throw IllegalStateException.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * If the ad already started or failed, this does nothing. Otherwise it marks the timeout and,
     * as an ad error does, reports the watch end with the message's WatchStartResult when there is
     * a listener, or skips straight to the make screen.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_EDIT_AD:
                if (hasAdLoad) return;
                hasAdLoad = true;
                isAdTimeout = true;
                DialogUtils.shutDownWaitDialog();
                BgerToastHelper.shortShow(R.string.server_busy);
                if (listener != null)
                    requestWatchSignVideoEnd((WatchStartResult) msg.obj);
                else {
                    toMakeActivity();
                }
                break;
            default:

                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so this transparent background replaces the half-transparent
        // one set there; the dimming then comes from out_layout.
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_free_trial:
                if (listener != null) {
                    // With a listener the server watch record is started first. Without one, the
                    // ad plays with a null result, and its end goes to toMakeActivity.
                    downLoadWatchAD();
                } else {
                    watchAd(null);
                }
                break;
            case R.id.cancel:
            case R.id.out_layout:
                // The cancel button and taps on the outer layout both log the cancel and dismiss.
                LogUtil.logToServer(uid, token, "取消播放器进制作对话框", Config.user_event[2], "");
                dismiss();
                break;
            case R.id.jump_to_purchase_vip:
                Bundle bundle = new Bundle();
                // config.id must be numeric text, or parseInt throws before the jump.
                if (config != null) bundle.putInt("jump to vip carry temple_id", Integer.parseInt(config.id));
                // When bean is non-null, bean.from must also be non-null here.
                if (bean != null && bean.from.equals(FragmentWorkDrafts.class.getSimpleName())){
                    Config.last_frgament_to_full=FragmentWorkDrafts.class.getSimpleName();
                }
                ActivityJumpHelper.jumper(getActivity().getApplication(), (AppCompatActivity) getActivity(), VIPActivity.class, bundle);
                // activity is null only if onCreateView never ran.
                if (activity == null) {
                    return;
                }
                // The host is finished only when its simple class name matches one of the four
                // full-screen players.
                if (activity.getClass().getSimpleName().equalsIgnoreCase(TemplateTikFullActivity.class.getSimpleName()) ||
                        activity.getClass().getSimpleName().equalsIgnoreCase(SimilarTikFullActivity.class.getSimpleName())
                        || activity.getClass().getSimpleName().equalsIgnoreCase(PublicTikFullActivity.class.getSimpleName())
                        || activity.getClass().getSimpleName().equalsIgnoreCase(ReleaseTikFullActivity.class.getSimpleName())) {
                    activity.finish();
                    BgerLogHelper.dq("跳转VIP 销毁当前Activity" + activity.getClass().getSimpleName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        SystemUtil.setStatusBarLight(getActivity().getWindow());
        // setStyle must be called in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A half-transparent black (alpha 128 of 255); onActivityCreated later replaces it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        // Inflated without a parent; the layout's root must be a RelativeLayout for this cast.
        RelativeLayout inflate = (RelativeLayout) inflater.inflate(R.layout.edit_dialog_layout, null, false);
        initBaseData();
        // Order matters: views must be bound before initData writes text and before initEvent
        // attaches listeners.
        initView(inflate);
        initData();
        initEvent();

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // Drops the pending timeout so handleMsg cannot run after the views are gone.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onStart() {
        super.onStart();
    }
}
