/*
 * Shows the user's VIP card (avatar, name, level, expiry) above the server's list of VIP plans and
 * their permissions, and starts purchases through PayUtils. onCreate builds the views, fills the
 * card from the locally stored user and requests the plan list; the response is stored in
 * mPurchaseItem and handed to VipHandler, which renders permissions and prices on the main thread.
 * After a payment-success event a Timer polls the user's info through VipPresenter, and
 * reqInfoSuccess saves each result and redraws the card. Polling ends once the polled level or end
 * time differs from the lastVipLevel/lastVipTime baseline. EventBus is registered in onResume and
 * unregistered in onDestroy.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.network.BasePayListData;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.MyInfo;
import cn.calravel.hkbger.network.PurchaseItem;
import cn.calravel.hkbger.network.Result;
import cn.calravel.hkbger.network.requestBean.RequestGetPayVipListModel;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.presenter.VipPresenter;
import cn.calravel.hkbger.ui.main_activity.user.child.view.VipView;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.utils.ActivityControl;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DateUtils;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.GetUserVipConfigUtil;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.GoogleLoginManager;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.PayUtils;
import cn.calravel.hkbger.utils.RefreshTokenHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.view.BottomMenuFragment;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.PurchaseButton;
import cn.calravel.hkbger.view.VipDescView;
import cn.calravel.hkbger.view.VipPriceView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import g.l.a.c.b.h_2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买VIP
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class VIPActivity extends BaseActivity implements View.OnClickListener, NoDoubleClickListener.OnDoubleClick, PurchaseButton.PurchaseButtonListener,
        VipView, BottomMenuFragment.MenuItemOnClickListener, VipPriceView.VipPriceListener {

    /**
     * Created by scheduleRequest and released by cancelTimer, which also nulls it.
     */
    private Timer timer;
    public TextView user_name, title, first_level_describe, expiration_day;
    public ImageView iv_user_Bg, user_header, img_left, img_right;
    public PurchaseButton mPurchaseButton;
    /**
     * Plan list from the last successful requestPurchaseVIP response; VipHandler message 1 reads
     * its permission_list and pay_list.
     */
    public PurchaseItem mPurchaseItem;
    /**
     * margin_left must stay declared before width in this statement, because field initializers
     * run in textual order and width reads it. width is ScreenUtils.getScreenWidth() less 20 on each side.
     */
    public int user_level, margin_left = 20, width = ScreenUtils.getScreenWidth() - margin_left * 2, lastVipLevel;
    /**
     * Banner height keeps a 1350:500 ratio, multiplying before the integer division; with width
     * 1040, 1040 * 500 / 1350 gives 385.
     */
    public int height = width * 500 / 1350;
    public LinearLayout price_layout, permission_layout;
    public String vipEndTime, level_detail_items;
    public RelativeLayout title_layout;
    private TimerTask timerTask;
    /**
     * True from scheduleRequest until reqInfoSuccess sees the VIP change; while true, addPrice
     * leaves the loading dialog open.
     */
    public boolean isPaying;
    /**
     * Read from the launching intent and passed back to ActivityControl when the screen closes
     * without a MakeTempletActivity in the stack.
     */
    public int templeID;
    public VipPresenter mVipPresenter;
    public MyInfo myInfo;
    public static String TAG = "VIPActivity load";
    /**
     * With lastVipLevel, the baseline each polled MyInfo is compared against; updated only when a
     * change is detected.
     */
    public String lastVipTime;
    public VipHandler handler;
    /**
     * Set in onDestroy and checked by VipHandler, so a queued message does nothing once the
     * activity is being torn down.
     */
    public boolean isDestroy = false;

    public VIPActivity() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initDataBase and initView, because both look up views.
        // initView must come before lookForLocal, because showStyle writes to those views. The
        // handler from initDataBase must exist before requestPurchaseVIP's response arrives.
        super.onCreate(savedInstanceState);
        BgerLogHelper.e("VIPActivity, Line: 16, 创建 VIP Activity");
        BgerLogHelper.dq("当前 last_frgament_to_full  = " + Config.last_frgament_to_full);
        setSwipeBackEnable(true);
        //内容延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_vip);
        setSwipeBackEnable(false);
        initDataBase();
        initView();
        if (getUser_2() != null)
            lookForLocal();
        // PayUtils gets this activity and the user's uid and token before any plan or purchase
        // call uses it.
        PayUtils.getInstance().init(this, null);
        PayUtils.getInstance().setPayUserInfo(getUid(), getToken());
        initData();
        initEvent();
        requestPurchaseVIP();
        GetUserVipConfigUtil.requestVipConfigutil(getToken(), getUid(), getApplicationContext(), this);
        // The presenter is created after requestPurchaseVIP starts; it is first used by the
        // polling task, which starts only after a payment event.
        mVipPresenter = new VipPresenter(this, this);
        mVipPresenter.setTokenAndUid(getUid(), getToken());

        setBottomH5Click();
    }

    private void initView() {
        setPaddingViewHeightFitNotch(findViewById(R.id.paddingView));
        user_name = (TextView) findViewById(R.id.user_name);
        title_layout = (RelativeLayout) findViewById(R.id.title_root_layout);
        img_left = (ImageView) findViewById(R.id.img_left);
        iv_user_Bg = (ImageView) findViewById(R.id.vip_bg);
        img_right = (ImageView) findViewById(R.id.img_right);
        // INVISIBLE rather than GONE keeps the right icon's space, so the title stays laid out as
        // with the icon present.
        img_right.setVisibility(View.INVISIBLE);
        title = (TextView) findViewById(R.id.title_text);
        user_header = (ImageView) findViewById(R.id.user_header);
        first_level_describe = (TextView) findViewById(R.id.user_level_date);
        expiration_day = (TextView) findViewById(R.id.expiration_day);
        permission_layout = (LinearLayout) findViewById(R.id.permission_layout);
        price_layout = (LinearLayout) findViewById(R.id.price_layout);
        mPurchaseButton = (PurchaseButton) findViewById(R.id.purchase_button);
        mPurchaseButton.setListener(this);
        // Runs after every view lookup above, because it resizes iv_user_Bg, user_header and
        // user_name.
        setVipBgHeight();
    }

    /**
     * Sizes the banner and places the avatar and name as fractions of the banner, with casts that
     * truncate. With width 1040 and height 385: the avatar is 177 square (385 * 0.46), its left
     * margin is 70 (20 + 1040 * 0.049), and its top margin is 42. The name sits 77 from the top
     * and 301 from the left.
     */
    private void setVipBgHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_user_Bg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = layoutParams.rightMargin = margin_left;
        layoutParams.bottomMargin = margin_left;
        iv_user_Bg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) user_header.getLayoutParams();
        layoutParams1.width = (int) (height * 0.46);
        layoutParams1.height = (int) (height * 0.46);
        layoutParams1.leftMargin = (int) (margin_left + width * 0.049);
        layoutParams1.topMargin = (int) (height * 0.11);
        user_header.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) user_name.getLayoutParams();
        layoutParams2.topMargin = (int) (height * 0.2);
        layoutParams2.leftMargin = (int) (width * 0.29);
        user_name.setLayoutParams(layoutParams2);
    }

    /**
     * Copies level, end time and detail items from the stored user into fields, then redraws the
     * card from them. Used at start-up, on events 1089/1046, and after updateUser saves polled
     * data.
     */
    private void lookForLocal() {
        user_level = getUser_2().getVip_level();
        vipEndTime = getUser_2().getVip_endTime();
        level_detail_items = getUser_2().getUser_level_detail_items();
        showStyle();
    }

    @Override
    public void addUserGetOutActionRecord() {
        // Reports leaving the VIP purchase screen to the server as event type user_event[1].
        super.addUserGetOutActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "VIP购买界面", Config.user_event[1], "");
    }

    private void initData() {
        title.setText(R.string.my_vip_title);

        title_layout.setBackgroundColor(getResources().getColor(R.color.my_vip_title_bg));

        user_name.setText(getUser_2().getUser_name());
        GlideHelper.loadUserHeader(getApplicationContext(), user_header, getUser_2().getAvatar_path());//显示头像

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the extra is absent, so templeID stays 0 for launches without
            // it.
            templeID = bundle.getInt("jump to vip carry temple_id");
        }
    }

    private void initDataBase() {
        handler = new VipHandler(this);
        setPaddingViewHeightFitNotch(findViewById(R.id.paddingView));
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a closed
     * activity in memory. It is created on the main thread in onCreate, so messages run there.
     * Message 1 renders the plan list and message 2 applies polled user info.
     */
    public static class VipHandler extends Handler {
        public WeakReference<VIPActivity> weakReference;

        public VipHandler(VIPActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VIPActivity vipActivity = weakReference.get();

            if (vipActivity == null ) return;
            // Every case touches views, so nothing runs once the activity is finishing or
            // destroyed.
            if (vipActivity.isFinishing() || vipActivity.isDestroyed() || vipActivity.isDestroy)
                return;
            switch (msg.what) {
                case 1: {
                    // Permissions are drawn at once, and prices only after PayUtils has tried to
                    // refresh them.
                    vipActivity.addPermission(vipActivity.mPurchaseItem.permission_list);
                    PayUtils.getInstance().updateGooglePrice(vipActivity.mPurchaseItem.pay_list, true, new PayUtils.PriceUpdateListener() {
                        @Override
                        public void updateFail() {
                            if (vipActivity != null && !vipActivity.isDestroyed()) {
                                BgerLogHelper.dq(TAG + "updatePrice updateFail");
                                // If the refresh fails, the prices as sent by the server are shown
                                // instead, so the price list is still filled.
                                vipActivity.addPrice(vipActivity.mPurchaseItem.pay_list);
                            }
                        }

                        @Override
                        public void updatePriceSuccess(List<BasePayListData> list) {
                            BgerLogHelper.dq(TAG + "updatePrice updatePriceSuccess");
                            if (vipActivity != null && !vipActivity.isDestroyed())
                                vipActivity.addPrice(list);
                        }
                    });

                }
                break;
                case 2: {
                    if (vipActivity == null) return;
                    if (vipActivity.isDestroyed())
                        return;
                    // updateUser returns early while myInfo is still null.
                    vipActivity.updateUser(vipActivity.myInfo);
                }
                break;
            }
        }
    }

    private void initEvent() {
        img_left.setOnClickListener(this);
    }

    /**
     * Opens the loading dialog. addPrice closes it when no payment is pending, and the 401 branch
     * closes it after starting a token refresh. A 200 response only stores the data and posts
     * message 1, so drawing goes through VipHandler's lifecycle checks.
     */
    private void requestPurchaseVIP() {
        RequestGetPayVipListModel requestBuyModel = new RequestGetPayVipListModel(getUid(), getToken(), 2, "pay");
        BgerLogHelper.dq("请求VIP列表");
        showLoading(getString(R.string.please_waiting));
        BgerServiceHelper.getBgerService().getGoodsList(requestBuyModel)
                .enqueue(new Callback<Result<PurchaseItem>>() {

                    @Override
                    public void onResponse(Call<Result<PurchaseItem>> call, Response<Result<PurchaseItem>> response) {
                        BgerLogHelper.dq("请求VIP列表 response code = " + response.body().Code);
                        if (response.body().Code == 200) {
                            BgerLogHelper.dq("获取VIP列表" + response.body().Data.toString());
                            mPurchaseItem = response.body().Data;
                            if (handler != null) {
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                handler.sendMessage(message);
                            }

                        } else if (response.body().Code == 401) {
                            RefreshTokenHelper.refreshToken(VIPActivity.this.getToken(), VIPActivity.this.getUid(), false);
                            VIPActivity.this.hideLoading();
                        } else {
                            BgerToastHelper.longShow(R.string.server_busy);
                            BgerLogHelper.e("++> VipActivity 请求VipPurchase错误：" + response.body().toString());
                            // Shows a toast, writes a log line and opens an error dialog for any
                            // code other than 200 or 401.
                            DialogUtils.showNetResultDialog(h_2.ERROR, "请求出错请稍候再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<PurchaseItem>> call, Throwable t) {

                        BgerLogHelper.dq("请求VIP列表 请求VipPurchase失败");
                        // A cancelled call shows no dialog; any other failure shows the
                        // request-failed dialog.
                        if (call.isCanceled()) {
                            //手动取消
                        } else {
                            //网络错误
                            DialogUtils.showNetResultDialog(h_2.ERROR, "请求失败");
                        }
                    }
                });
    }

    /**
     * Redraws the card from user_level, vipEndTime and level_detail_items. It is skipped while
     * finishing, because Glide and the views may already be going away.
     */
    private void showStyle() {


        //显示权益，次数/有效期
        if (isFinishing())
            return;
        GlideHelper.loadVipBg(VIPActivity.this, iv_user_Bg, user_level);

        // null2Length0 turns a null end time into "", so a user with no end time skips the expiry
        // text and keeps what it already shows.
        String endTime = com.blankj.utilcode.util.StringUtils.null2Length0(vipEndTime);
        if (!endTime.equalsIgnoreCase("")) {
            long date = DateUtils.calculateExpireDate(vipEndTime);
            // The sign of the day count picks the text: a positive count is followed by the
            // vip_expire string, a negative one shows its absolute value with the day string (for
            // example -3 gives 3 plus the day text), and 0 shows zero_left.
            if (date > 0) {
                expiration_day.setText(date + getString(R.string.vip_expire));
            } else if (date < 0) {
                expiration_day.setText(Math.abs(date) + getString(R.string.day));
            } else if (date == 0) {
                expiration_day.setText(R.string.zero_left);
            }
        }


        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) first_level_describe.getLayoutParams();
        // Places the level line at 63% of the banner height, 242 for a 385 banner.
        layoutParams2.topMargin = (int) (height * 0.63);
        first_level_describe.setLayoutParams(layoutParams2);
        // Passes only the text before the first space of the end time, or "" when it is empty.
        DateUtils.showExpireTime(this, user_level, com.blankj.utilcode.util.StringUtils.isEmpty(vipEndTime) ? "" : vipEndTime.split(" ")[0], level_detail_items, 2, first_level_describe, true);

    }


    /**
     * A null or empty list returns early and keeps the existing rows. Otherwise old rows are
     * removed first, so each plan reload replaces the rows instead of adding to them. With two or
     * more rows, the offset from startCal on the last row shifts the whole layout sideways; a
     * single row sets no offset.
     */
    private void addPermission(List<String> permission_text) {

        if (ListHelper.listIsEmpty(permission_text)) return;
        permission_layout.removeAllViews();
        for (int i = 0; i < permission_text.size(); i++) {
            VipDescView vipDescView = new VipDescView(this);
            vipDescView.initData(permission_text.get(i), false);
            vipDescView.measureWidth(permission_text.get(i));
            permission_layout.addView(vipDescView);
            if (permission_text.size() >= 2) {
                if (i == (permission_text.size() - 1)) {
                    float locationX = vipDescView.startCal(permission_text);
                    permission_layout.setTranslationX(locationX);
                }
            }
        }
        permission_layout.invalidate();
    }

    /**
     * Rebuilds the price rows and preselects the first plan. PayUtils and the purchase button get
     * that plan's data, so a purchase without tapping a row buys plan 0. An empty list returns
     * before the loading dialog is closed.
     */
    private void addPrice(List<BasePayListData> pay_list) {
        if (ListHelper.listIsEmpty(pay_list))
            return;
        price_layout.removeAllViews();
        for (int i = 0; i < pay_list.size(); i++) {
            VipPriceView vipPriceView = new VipPriceView(this);
            vipPriceView.setData(pay_list.get(i));
            vipPriceView.setVipPriceListener(this);
            price_layout.addView(vipPriceView);
            if (i == 0) {
                BasePayListData payItem_showDetail = pay_list.get(i);
                vipPriceView.setSelectUI();
                PayUtils.getInstance().setData(getUid(), getToken(), payItem_showDetail);

                mPurchaseButton.setData(payItem_showDetail.btn_text, payItem_showDetail.btn_small_text, payItem_showDetail.prompt, false);
            }
        }
        price_layout.invalidate();

        // While polling after a payment, the loading dialog stays up until reqInfoSuccess detects
        // the VIP change.
        if (!isPaying) {
                BgerLogHelper.dq(TAG + "addPrice hideLoading");
            hideLoading();
        }
    }

    @Override
    public void onDoubleClick(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                onBackPressedSupport();
                break;

            case R.id.purchase_button:
                //判断google账号是否还在订阅历史
                if (getUser_2().getVip_level() >= 10 && PayUtils.getInstance().isInSubScrip()) {
                    showInSubDialog();
                    return;
                }

                showPayLoading();
                PayUtils.getInstance().querySkuDetail(true, VIPActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * Used by the back arrow, the edge swipe and the system back action. After finishing, the last
     * full-screen activity is restarted with templeID unless a MakeTempletActivity is already on
     * the stack.
     */
    @Override
    public void onBackPressedSupport() {
        finish();
        if (!ActivityUtils.isActivityExistsInStack(MakeTempletActivity.class)) {
            ActivityControl.doRestartLastFullActivity(templeID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages clears a pending message 1 or 2, and isDestroy also
        // covers a message already being handled.
        isDestroy = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void FramentUserVipPurchaseEvent(BaseEventBus baseEventBus) {
        switch (baseEventBus.getCode()) {
            case 785:
                showCancelDialog();
                break;
            case 777:
                hidePayDialog();
                showServiceDialog();
                break;
            case 1089:
            case 1046:

                GlideHelper.loadUserHeader(getApplicationContext(), user_header, getUser_2().getAvatar_path());
                user_name.setText(getUser_2().getUser_name());
                lookForLocal();

                requestPurchaseVIP();

                break;

            case 775://onPaySuccess
                BgerLogHelper.e("++> VipActivity onPaySuccess last vip level: " + lastVipLevel + ", last vip time: " + lastVipTime);

                hidePayBackDialog();
                showPayEndDialog();
                scheduleRequest();
                requestPurchaseVIP();

                break;
            case 1140://onPayErrorCallback
                showBillingErrorDialog((String) baseEventBus.getObject());
                break;
            case 1142://showGooglgAllSetLoading
                showGooglgAllSetLoading();
                break;

            default:
                break;
        }
    }

    /**
     * The task first runs after 2500 ms and then every 5000 ms, at 2.5 s, 7.5 s, 12.5 s and so on,
     * on the Timer's own thread rather than the main thread.
     */
    private void scheduleRequest() {
        isPaying = true;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mVipPresenter.reqMyInfo();
            }
        };
        timer.schedule(timerTask, 2500, 5000);
    }

    /**
     * Cancels both the Timer and the task and nulls them, so a second call does nothing.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // onResume runs on every return to the screen, and EventBus throws if the same subscriber
        // is registered twice; hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            BgerLogHelper.zhang("class VIPActivity, method onResume, line 155, 注册eventbus");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Same check and flow as the purchase_button case in onClick: the subscription guard, then the
     * pay loading dialog, then the SKU query through PayUtils.
     */
    @Override
    public void purchaseBtnClick() {

        //判断google账号是否还在订阅历史
        if (getUser_2().getVip_level() >= 10 && PayUtils.getInstance().isInSubScrip()) {
            showInSubDialog();
            return;
        }

        showPayLoading();
        PayUtils.getInstance().querySkuDetail(true, this);
    }

    @Override
    public void onItemClick(String item) {

    }

    @Override
    public void showLoading(String msg) {
        // The msg argument is not used; the dialog always shows the please_waiting text and cannot
        // be cancelled.
        DialogUtils.waitDialog(this, getString(R.string.please_waiting), false);
    }

    @Override
    public void hideLoading() {
        DialogUtils.shutDownWaitDialog();
    }

    @Override
    public void showData() {

    }

    @Override
    public void showError() {

    }

    /**
     * Posts message 2 first, so every poll result is saved and drawn even when nothing changed. A
     * change is any difference in level or end time from the baseline. For example, a baseline
     * level of 0 and a polled level of 10 ends the paying state, shows success, posts event 773
     * with the new level, stops polling and makes 10 the new baseline. Objects.equals lets either
     * end time be null.
     */
    @Override
    public void reqInfoSuccess(MyInfo myInfo) {

        BgerLogHelper.dq("VIP 刷新Myinfo success");
        VIPActivity.this.myInfo = myInfo;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }

        if (lastVipLevel != myInfo.vip_level || !Objects.equals(lastVipTime, myInfo.vip_end_time)) {

            BgerLogHelper.dq("用户充值VIP 成功");

            isPaying = false;
            showPurchaseSuccessDialog();

            EventBus.getDefault().post(new BaseEventBus(773, myInfo.vip_level));

                BgerLogHelper.dq(TAG + "用户充值VIP hideLoading");
            hideLoading();
            PayUtils.isPaying = false;
            hidePayDialog();
            GetUserVipConfigUtil.requestVipConfigutil(getToken(), getUid(), getApplicationContext(), VIPActivity.this);
            cancelTimer();


            MyInfo info = this.myInfo;
            lastVipLevel = info.vip_level;
            lastVipTime = info.vip_end_time;
        }
    }

    /**
     * Writes the polled values into the stored User and saves it. lookForLocal then reads them
     * back, so the card shows the saved form, with a null end time stored as "".
     */
    private void updateUser(MyInfo myInfo) {
        if (myInfo == null)
            return;

        user_level = myInfo.vip_level;
        vipEndTime = myInfo.vip_end_time;
        level_detail_items = StringUtils.user_level_item_listToString(myInfo.vip_detail);

        User user = getUser_2();
        user.setVip_level(myInfo.vip_level);
        user.setVip_endTime(com.blankj.utilcode.util.StringUtils.null2Length0(myInfo.vip_end_time));
        user.setUser_level_detail_items(StringUtils.user_level_item_listToString(myInfo.vip_detail));
        user.save();

        lookForLocal();
    }


    /**
     * Tapping a plan row sends it to PayUtils and the purchase button, just as addPrice does for
     * plan 0.
     */
    @Override
    public void vipPriceItemClick(BasePayListData payItem) {
        PayUtils.getInstance().setData(getUid(), getToken(), payItem);
        mPurchaseButton.setData(payItem.btn_text, payItem.btn_small_text, payItem.prompt, false);
    }

    @Override
    public void onEdgeTouch(int edge) {
        // An edge swipe closes the screen through the same path as back.
        super.onEdgeTouch(edge);
        onBackPressedSupport();
    }


    private void setBottomTextClickEvent() {
        findViewById(R.id.tv_service).setOnClickListener(view -> {
            ActivityJumpHelper.jump_h5_activity(getApplication(), VIPActivity.this, "https://vendor.example/Document/App/serviceagreement.htm", getString(R.string.terms_of_service));
        });
        findViewById(R.id.tv_privacy).setOnClickListener(view -> {
            ActivityJumpHelper.jump_h5_activity(getApplication(), VIPActivity.this, "https://vendor.example/Document/App/privacypolicy.htm", getString(R.string.privacy_policy));
        });

        findViewById(R.id.tv_purchase).setOnClickListener(view -> {
            ActivityJumpHelper.jump_h5_activity(getApplication(), VIPActivity.this, "https://vendor.example/Document/App/serviceagreement.htm", getString(R.string.terms_of_service));
        });

    }

    /**
     * Attached last in onCreate, after setContentView. The service and privacy texts open their
     * pages in the in-app web view. The purchase text restores purchases when SystemUtil reports a
     * Google binding, and otherwise starts Google sign-in.
     */
    private void setBottomH5Click() {
        findViewById(R.id.tv_service).setOnClickListener(view -> {
            ActivityJumpHelper.jump_h5_activity(getApplication(), VIPActivity.this, "https://vendor.example/Document/App/serviceagreement.htm", getString(R.string.BgerService));
        });
        findViewById(R.id.tv_privacy).setOnClickListener(view -> {
            ActivityJumpHelper.jump_h5_activity(getApplication(), VIPActivity.this, "https://vendor.example/Document/App/privacypolicy.htm", getString(R.string.register_private_condition));
        });

        findViewById(R.id.tv_purchase).setOnClickListener(view -> {
            if (SystemUtil.isBindToGoogle()) {
                haveAccountAndRestore();
            } else
                GoogleLoginManager.initGoogle(VIPActivity.this, 12);
        });

    }
}
