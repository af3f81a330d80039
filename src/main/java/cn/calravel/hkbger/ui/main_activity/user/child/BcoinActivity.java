/*
 * Runs the gold-coin purchase screen, showing the user's coin balance, a four-column grid of
 * privilege cards and a list of purchasable goods. The presenter fetches the goods list;
 * loadPayListSuccess hands it to BcoinHandler on the main looper, which asks PayUtils to refresh
 * prices and then fills the list and purchase button. EventBus messages drive payment dialogs,
 * item selection and balance polling. The timer polls the user's info, and showBcoinData compares
 * the result against oriBcoin to detect a completed purchase. onDestroy tears down the handler,
 * timer and EventBus registration.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BcoinRechargeAdapter;
import cn.calravel.hkbger.adapter.ExplainCardAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.Vip_privilege_item;
import cn.calravel.hkbger.dialog.RoundBlackDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.network.BasePayListData;
import cn.calravel.hkbger.network.PurchaseItem;
import cn.calravel.hkbger.network.QuestionInvestInfo;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.presenter.BcoinPresenter;
import cn.calravel.hkbger.ui.main_activity.user.child.view.BcoinView;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.PayUtils;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.view.PurchaseButton;

import com.hw.ycshareelement.transition.ShareElementInfo;
import com.hw.ycshareelement.transition.TextViewStateSaver;

import g.b.a.a.BillingResult;
import g.b.a.a.Purchase;
import g.b.a.a.PurchaseUpdateListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.hw.ycshareelement.YcShareElement;
import com.hw.ycshareelement.transition.IShareElements;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class BcoinActivity extends BaseActivity
        implements View.OnClickListener, BcoinView, IShareElements, PurchaseButton.PurchaseButtonListener, PurchaseUpdateListener {

    public List<Vip_privilege_item> privilege_items;
    public RecyclerView rv_privilege;
    public ImageView img_left;
    public TextView title;
    public TextView tv_userBcoin;

    /**
     * Balance baseline set in initData; showBcoinData raises it only when a polled balance exceeds
     * it, so a success dialog shows once per increase.
     */
    public int oriBcoin;
    public ListView listView;
    public List<BasePayListData> netGoods;
    public PurchaseButton mPurchaseButton;
    public BcoinPresenter mBcoinPresenter;
    /**
     * Created with the activity on the main thread, so messages run on the main looper; onDestroy
     * sets it to null, which loadPayListSuccess checks.
     */
    public BcoinHandler handler = new BcoinHandler(this);
    /**
     * Set by event 373, cleared by event 784, and read in onBackPressedSupport to decide whether
     * to post code 4.
     */
    public boolean paySuccess; // 是否支付成功 ，主要用于返回上一个页面时 刷新金币界面
    /**
     * Mirrors the latest onWindowFocusChanged value; event 769 only replaces the window background
     * while this is true.
     */
    public boolean hasFocu; // 是否获取到焦点
    public static String TAG = "BcoinActivity load";

    /**
     * Order matters: initView must run before initData and initEvent, which dereference the views,
     * and the presenter is created before EventBus registration, so event 1089 never finds
     * mBcoinPresenter null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT); //设置状态栏透明
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); //布局延伸到状态栏下方
        getSwipeBackLayout().setEdgeOrientation(1);
        setContentView(R.layout.activity_bcoin);
        BgerLogHelper.e("BcoinActivity, Line: 17, 创建 BCoin Activity");

        initView();
        initShareElement();
        initData();
        initEvent();
        loadMVP();
        // PayUtils is initialised before the uid and token are handed to it.
        PayUtils.getInstance().init(this, null);
        PayUtils.getInstance().setPayUserInfo(getUid(), getToken());

        // EventBus throws when a subscriber registers twice, so the check guards against a
        // repeated registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Delivered on the main thread. Each case either updates views, shows or hides a dialog,
     * toggles paySuccess or starts polling; codes not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BaseEventBus baseEventBus) {
        int code = baseEventBus.getCode();
        switch (code) {
            case 785:
                showCancelDialog();
                break;
            case 1089:
                if (tv_userBcoin != null) {
                    // Code 1089 refreshes the shown balance from the stored user, then clears and
                    // re-requests the goods list.
                    tv_userBcoin.setText("" + getUser_2().getB_coin());
                }
                netGoods = null;
                mBcoinPresenter.requestGoodsList();
                break;
            case 777:
                hidePayDialog();
                showServiceDialog();
                break;
            case 1142:
                showGooglgAllSetLoading();
                break;
            case 1140:
                showBillingErrorDialog((String) baseEventBus.getObject());
                break;
            case 373:
                paySuccess = true;
                break;
            case 775:
                hidePayBackDialog();
                showPayEndDialog();
                // After the pay-end dialog, balance polling begins until a higher balance arrives
                // through showBcoinData.
                scheduleRequest();
                break;
            case 784:
                paySuccess = false;
                break;
            case 769:
                // The bitmap background is applied only when this activity is the top one and
                // focused, and skipped if the bitmap was already recycled.
                if (ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(BcoinActivity.class.getSimpleName())) {
                    if (hasFocu) {
                        Bitmap bitmap = (Bitmap) baseEventBus.getObject();
                        if (bitmap.isRecycled()) return;
                        getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
                break;
            case 147:
                // Code 147 carries the selected goods item; it updates PayUtils' pending order
                // data and the purchase button text.
                if (baseEventBus.getObject() instanceof BasePayListData) {
                    BasePayListData basePayListData = (BasePayListData) baseEventBus.getObject();
                    if (basePayListData != null) {
                        PayUtils.getInstance().setData(getUid(), getToken(), basePayListData);
                        setPayDesc(basePayListData);
                    }
                    BgerLogHelper.dq("收到点击信息当前点击的项为" + basePayListData.price);
                }
                break;
        }
    }

    @Override
    public void addUserGetInActionRecord() {
        super.addUserGetInActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "金币购买界面", Config.user_event[0], "");
    }

    @Override
    public void addUserGetOutActionRecord() {
        super.addUserGetOutActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "金币购买界面", Config.user_event[1], "");
    }

    /**
     * Any earlier timer is cancelled before a new one is built, so only one poll loop runs. The
     * task runs on the Timer's own thread: first after 2500 ms, then every 5000 ms, until
     * cancelled here or in onDestroy.
     */
    private void scheduleRequest() {
        PayUtils.isPaying = true;
        ReleaseHelper.timerCancel(timer);
        ReleaseHelper.timerTaskCancel(timerTask);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                BgerLogHelper.e("++> Fragment_User_bcoin: 402 <++ request bcoin...");
                mBcoinPresenter.reqMyInfo();
            }
        };
        timer.schedule(timerTask, 2500, 5 * 1000);
    }

    private void initEvent() {
        img_left.setOnClickListener(this);
    }

    private void initShareElement() {
        YcShareElement.setEnterTransitions(this, this);
        YcShareElement.startTransition(this);
    }

    private void loadMVP() {
        mBcoinPresenter = new BcoinPresenter(this, this);
        mBcoinPresenter.setUidAndToken(getUid(), getToken());
        mBcoinPresenter.requestGoodsList();
    }

    private void initData() {
        title.setText(R.string.gold_coins);
        title.setTextColor(Color.WHITE);

        // Four columns hold the four privilege entries below in a single row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rv_privilege.setLayoutManager(manager);
        privilege_items = new ArrayList<>();

        privilege_items.add(new Vip_privilege_item("", R.mipmap.privilege_purchase_vip_template,
                getString(R.string.purchase_vip_template)));
        privilege_items.add(new Vip_privilege_item("", R.mipmap.privilege_clean_watermark,
                getString(R.string.remove_waterMark)));
        privilege_items.add(new Vip_privilege_item("", R.mipmap.privilege_unpdate_1080,
                getString(R.string.update_1080p)));
        privilege_items.add(new Vip_privilege_item("", R.mipmap.bcoin_purchase,
                getString(R.string.privilage_purchase)));

        ExplainCardAdapter explainCardAdapter = new ExplainCardAdapter(R.layout.vip_privilege_item, privilege_items);
        rv_privilege.setAdapter(explainCardAdapter);
        tv_userBcoin.setText("" + getUser_2().getB_coin());
        oriBcoin = getUser_2().getB_coin();
    }

    private void initView() {
        rv_privilege = (RecyclerView) findViewById(R.id.grid);
        title = (TextView) findViewById(R.id.title_text);
        img_left = (ImageView) findViewById(R.id.img_left);
        tv_userBcoin = (TextView) findViewById(R.id.coin_count);
        listView = (ListView) findViewById(R.id.userBcoin_purchase_list);

        mPurchaseButton = findViewById(R.id.purchase_button);
        mPurchaseButton.setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                onBackPressedSupport();
                break;
        }
    }


    /**
     * Example: with oriBcoin 100, a polled value of 150 shows the success dialog, reloads goods,
     * sets oriBcoin to 150 and posts 772 with 150; a later poll returning 150 again changes only
     * the text.
     */
    @Override
    public void showBcoinData(int b_coin) {
        // Independently of the baseline, a value differing from the stored user balance posts
        // 1046.
        if (b_coin != getUser_2().getB_coin()) { // 说明主界面的b币变化了，需要去刷新
            EventBus.getDefault().post(new BaseEventBus(1046, ""));
        }

        if (tv_userBcoin != null) {
            tv_userBcoin.setText("" + b_coin);
        }
        if (b_coin > oriBcoin) {
            showPurchaseSuccessDialog();
            PayUtils.isPaying = false;
            mBcoinPresenter.requestGoodsList();
            oriBcoin = b_coin;
            EventBus.getDefault().post(new BaseEventBus(772, Integer.valueOf(oriBcoin)));
            hidePayDialog();
        }
    }


    @Override
    public void showData() {
    }

    @Override
    public void showLoading(String msg) {
        DialogUtils.waitDialog(this, msg, false);
    }

    @Override
    public void hideLoading() {
        DialogUtils.shutDownWaitDialog();
    }

    @Override
    public void showLoginDialog() {

    }

    @Override
    public void showError() {
    }

    /**
     * Stores the list before posting, because the handler reads netGoods from the activity; after
     * onDestroy the null handler makes this a no-op.
     */
    @Override
    public void loadPayListSuccess(PurchaseItem purchaseItem) {
        BgerLogHelper.dq(TAG + "loadPayListSuccess");
        netGoods = purchaseItem.pay_list;
        if (handler == null) return;
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Holds the activity weakly and skips messages once it is gone or finishing. For what == 1 it
     * sizes the list, then asks PayUtils for updated prices; on failure the list is built from the
     * unmodified goods, on success from the returned list, and either path checks the activity is
     * not destroyed first.
     */
    public static class BcoinHandler extends Handler {

        public WeakReference<BcoinActivity> weakReference;

        public BcoinHandler(BcoinActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final BcoinActivity bcoinActivity = weakReference.get();
            if (bcoinActivity == null) return;
            if (bcoinActivity.isFinishing()) return;
            if (msg.what == 1) {
                bcoinActivity.changeListViewHeight();
                PayUtils.getInstance().updateGooglePrice(bcoinActivity.netGoods, false, new PayUtils.PriceUpdateListener() {
                    @Override
                    public void updateFail() {
                        BgerLogHelper.dq(TAG + "updateFail");
                        if (bcoinActivity != null && !bcoinActivity.isDestroyed()) {
                            bcoinActivity.initListView();
                        }
                    }

                    @Override
                    public void updatePriceSuccess(List<BasePayListData> basePayListDataList) {
                        BgerLogHelper.dq(TAG + "updatePriceSuccess");
                        if (bcoinActivity != null && !bcoinActivity.isDestroyed()) {
                            bcoinActivity.netGoods = basePayListDataList;
                            bcoinActivity.initListView();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets an explicit height of item count times dip2px(55); for example 4 goods give 4 ×
     * dip2px(55). netGoods must already be non-null, which loadPayListSuccess ensures before
     * sending the message.
     */
    private void changeListViewHeight() {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = netGoods.size() * DensityUtil.dip2px(this, 55);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * The button is pre-filled with the first item at once; 200 ms later event 147 with that item
     * goes through Event, which also pushes it into PayUtils. An empty list skips both steps and
     * hideLoading.
     */
    private void initListView() {
        BcoinRechargeAdapter rechargeAdapter = new BcoinRechargeAdapter();
        rechargeAdapter.setGoods(netGoods);

        if (!ListHelper.listIsEmpty(netGoods)) {
            setPayDesc(netGoods.get(0));
        }

        listView.setAdapter(rechargeAdapter);
        listView.deferNotifyDataSetChanged();

        if (ListHelper.listIsEmpty(netGoods)) return;
        handler.postDelayed(() -> {
            EventBus.getDefault().post(new BaseEventBus(147, netGoods.get(0)));

        },200);

        hideLoading();
    }

    private void setPayDesc(BasePayListData basePayListData) {
        BgerLogHelper.dq("当前金币 按钮项为" + basePayListData.toString());
        mPurchaseButton.setData(basePayListData.btn_text, basePayListData.btn_small_text, basePayListData.prompt, false);
    }


    /**
     * Passing 0 for both animations suppresses the transition.
     */
    @Override
    public void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Pending handler work, including the delayed 147 post, is dropped before the handler is
     * nulled, and the poll timer is cancelled so no further reqMyInfo calls are made. Code 594 is
     * posted before unregistering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;

        if(rv_privilege != null){
            rv_privilege.setAdapter(null);
            rv_privilege = null;
        }

        listView = null;
        ReleaseHelper.timerCancel(timer);
        ReleaseHelper.timerTaskCancel(timerTask);

        img_left = null;
        title = null;
        tv_userBcoin = null;
        listView = null;

        EventBus.getDefault().post(new BaseEventBus(594, null));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        hasFocu = hasFocus;
        super.onWindowFocusChanged(hasFocus);
    }

    //shareElement

    @Override
    public ShareElementInfo[] getShareElements() {
        // Shares the coin count view with its text state saved, matching the transition started in
        // initShareElement.
        ShareElementInfo<TextView> infos = new ShareElementInfo<>(tv_userBcoin, new TextViewStateSaver());
        return new ShareElementInfo[]{infos};
    }

    @Override
    public void onBackPressedSupport() {
        if (paySuccess) {
            EventBus.getDefault().post(new BaseEventBus(4, "refresh user info"));
        }
        super.onBackPressedSupport();
    }

    /**
     * Shows the pay loading dialog, then asks PayUtils for product details with this activity as
     * listener.
     */
    @Override
    public void purchaseBtnClick() {
        showPayLoading();
        PayUtils.getInstance().querySkuDetail(false, this);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

    }

    /**
     * The dialog appears only when info is non-null and can_answer_questionnaire equals 1; the
     * questionnaire URL is rewritten by StringUtils first and the reward amount is passed through.
     */
    @Override
    public void shoNaireDialog(QuestionInvestInfo info) {
        if (info != null) {
            BgerLogHelper.dq("问卷调查参数为" + info.toString());
            if (info.can_answer_questionnaire == 1) {
                String url = StringUtils.replaceQuestionUrl(info.questionnaire_url);
                RoundBlackDialog roundDialog = new RoundBlackDialog();
                roundDialog.setExistMode(4);
                roundDialog.setRewardBcoin(info.answer_bcoin);
                roundDialog.setH5url(url);
                roundDialog.show(getSupportFragmentManager(), "bCoinRounDialog");
            }
        }
    }
}
