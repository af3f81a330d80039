/*
 * Shows the welcome purchase screen. On creation it asks the presenter for the purchase list. Once
 * prices have been updated through PayUtils, it fills a RecyclerView with an entry of type 1 and
 * an entry of type 2 that holds the purchase item. The list result is routed through
 * WelcomeHandler, which holds the activity only weakly and does nothing if the activity is gone or
 * finishing. Leaving goes to MainActivity, either directly or, when the item includes a three-day
 * free trial, after a WelcomeDialog. Clicks, dialog callbacks and EventBus events drive purchase,
 * restore and billing outcomes.
 */
package cn.calravel.hkbger.ui.welcome;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.WelcomeAdapter;
import cn.calravel.hkbger.bean.WelcomEntity;
import cn.calravel.hkbger.databinding.ActivityWelcomeBinding;
import cn.calravel.hkbger.dialog.WelcomeDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.BasePayListData;
import cn.calravel.hkbger.network.PurchaseItem;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.GoogleLoginManager;
import cn.calravel.hkbger.utils.PayUtils;
import cn.calravel.hkbger.utils.SystemUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends BaseActivity implements WelcomeView, WelcomeAdapter.WelComLister, WelcomeDialog.WelComDialogListener {
    public ActivityWelcomeBinding mBinding;
    public WelcomPresenter mWelcomPresenter;
    public PurchaseItem mPurchaseItem;
    public List< WelcomEntity> mWelcomEntities=new ArrayList<>();
    public WelcomeHandler mWelcomeHandler;
    /**
     * Set by whichever price callback runs first, so the entries are added and the adapter built
     * only once.
     */
    public boolean hasLoad;
    /**
     * Set in addData from the purchase item. It stays false until the list is built, so back()
     * leaves at once before then.
     */
    public boolean have3DayTrial;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(getWindow(),Color.TRANSPARENT);
        setSwipeBackEnable(false);
        mBinding= DataBindingUtil.setContentView(this,R.layout.activity_welcome);
        setPaddingViewHeight(findViewById(R.id.paddingView));
        // The activity serves as both the view and the context of the presenter. setData runs
        // before loadPusrchaseList so the request carries this user's uid and token.
        mWelcomPresenter=new WelcomPresenter(this,this);
        mWelcomPresenter.setData(getUid(),getToken());
        mWelcomPresenter.loadPusrchaseList();
        // Created after the request is sent; onGetPrice posts to it only while it is non-null.
        mWelcomeHandler=new WelcomeHandler(this);
        bindOnClickLister(this,mBinding.imgBack,mBinding.restore);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Needs mPurchaseItem to be set. It appends to mWelcomEntities without clearing it, so the
     * hasLoad guard is what keeps the list to two entries. have3DayTrial is true only when
     * contain_3_day_free equals 1; 0, 2 or any other value gives false.
     */
    private void addData(){
        mWelcomEntities.add(new WelcomEntity(1));
        WelcomEntity mWelcomEntity=new WelcomEntity(2);
        mWelcomEntity.setPurchaseItem(mPurchaseItem);
        if(mPurchaseItem.contain_3_day_free == 1){
            have3DayTrial=true;
        }
        else{
            have3DayTrial=false;
        }
        mWelcomEntities.add(mWelcomEntity);
        // The adapter gets the user's uid and token and this activity as its listener for back,
        // purchase and the two document links.
        WelcomeAdapter mNocontactPersonAdapter=new WelcomeAdapter(this,mWelcomEntities,getUid(),getToken(),this);
        mBinding.oneShareRecy.setLayoutManager(new LinearLayoutManager(this));
        mBinding.oneShareRecy.setAdapter(mNocontactPersonAdapter);
    }

    private void backToSplash() {
        ActivityJumpHelper.jumper(getApplication(),this,MainActivity.class,null);
        finish();
    }

    /**
     * Without a trial the user goes straight to MainActivity. With a trial a WelcomeDialog is
     * shown first, and its dialogBack or dialogPurchase callback decides what happens next.
     */
    @Override
    public void back() {

        if(!have3DayTrial){
            backToSplash();
        } else {

            WelcomeDialog dialog = new WelcomeDialog();
            dialog.setWelComDialogListener(this);
            dialog.show(getSupportFragmentManager(), "WelcomeDialog");
        }
    }

    @Override
    public void loadFail(int code) {

    }

    @Override
    public void loadListDataSuccess(PurchaseItem mPurchase) {
        this.mPurchaseItem=mPurchase;
        onGetPrice();
    }

    /**
     * Posts GET_PRICE instead of calling directly. The handler was built on the main thread in
     * onCreate, so the price update starts from the main looper after the network callback
     * returns.
     */
    private void onGetPrice() {
        if(mWelcomeHandler!=null){
            Message message=mWelcomeHandler.obtainMessage();
            message.what=WelcomeHandler.GET_PRICE;
            mWelcomeHandler.sendMessage(message);
        }
    }

    @Override
    public void jumpToH5Server() {
        ActivityJumpHelper.jump_h5_activity(getApplication(),this,"https://docs.example/Document/App/serviceagreement.htm",getString(R.string.BgerService));
    }

    @Override
    public void jumpToH5Policy() {
        ActivityJumpHelper.jump_h5_activity(getApplication(),this,"https://docs.example/Document/App/privacypolicy.htm",getString(R.string.register_private_condition));
    }

    @Override
    public void purchase() {
        // A user at vip level 10 or above whom PayUtils reports as subscribed only sees the
        // in-subscription dialog. For example, level 12 and subscribed stops here, while level 12
        // and not subscribed goes on to the billing query.
        if(getUser_2().getVip_level()>=10 && PayUtils.getInstance().isInSubScrip()){
            showInSubDialog();
            return;
        }
        showPayLoading();
        PayUtils.getInstance().querySkuDetail(true,this);
    }

    @Override
    public void dialogBack() {
       backToSplash();
    }

    @Override
    public void dialogPurchase() {
        purchase();
    }

    /**
     * The system back key uses the same logic as the back image, so the trial dialog appears here
     * too.
     */
    @Override
    public void onBackPressedSupport() {
        back();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.img_back:
                back();
                return;
            case R.id.restore:
                // If the account is not yet bound to Google, Google sign-in is started with 12;
                // otherwise restore runs at once.
                if(!SystemUtil.isBindToGoogle())
                {
                    GoogleLoginManager.initGoogle(WelcomeActivity.this,12);
                }
                else{
                    haveAccountAndRestore();
                }
                return;


        }
    }

    /**
     * Runs on the main thread whatever thread posted the event. Code 1140 carries a String for the
     * billing error dialog. Code 775 shows the success dialog and then leaves for MainActivity.
     * Code 785 shows the cancel dialog, and code 1142 shows a loading state. Any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FramentUserVipPurchaseEvent(BaseEventBus mEvent){

        switch (mEvent.getCode()){
            case 1140:
                String error = (String) mEvent.getObject();
                showBillingErrorDialog(error);
                break;
            case 775:
                showPurchaseSuccessDialog();
                backToSplash();
                break;
            case 785:
                showCancelDialog();
                break;
            case 1142:
                showGooglgAllSetLoading();
                break;
        }
    }

    @Override
    public void showLoading(String str) {
        DialogUtils.waitDialog(this,str,false);
    }

    @Override
    public void hideLoading() {
        DialogUtils.shutDownWaitDialog();
    }

    /**
     * Static with a WeakReference, so queued messages do not keep a destroyed activity alive.
     */
    public static class WelcomeHandler extends Handler {
        public WeakReference<WelcomeActivity> mWeakReference;
        final static int GET_PRICE=1;
        public WelcomeHandler(WelcomeActivity welcomeActivity){
            super();
            mWeakReference=new WeakReference<>(welcomeActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GET_PRICE:
                    final WelcomeActivity mWelcomeActivity=mWeakReference.get();
                    if(mWelcomeActivity==null||mWelcomeActivity.isFinishing()){
                        return;
                    }
                    // The current pay_list is passed in. On success it is replaced by the updated
                    // list; on failure the original stays. Either way only the first callback
                    // hides loading and builds the list.
                    PayUtils.getInstance().updateGooglePrice(mWelcomeActivity.mPurchaseItem.pay_list, true, new PayUtils.PriceUpdateListener() {
                        @Override
                        public void updatePriceSuccess(List<BasePayListData> pay_list) {
                            if(!mWelcomeActivity.hasLoad) {
                                mWelcomeActivity.hasLoad = true;
                                mWelcomeActivity.hideLoading();
                                mWelcomeActivity.mPurchaseItem.pay_list = pay_list;
                                mWelcomeActivity.addData();
                            }
                        }

                        @Override
                        public void updateFail() {
                            if(!mWelcomeActivity.hasLoad) {
                                mWelcomeActivity.hasLoad = true;
                                mWelcomeActivity.hideLoading();
                                mWelcomeActivity.addData();
                            }
                        }
                    });


                    break;
            }
        }

    }


}
