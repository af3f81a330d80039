/*
 * Fetches the welcome screen's purchase list for a WelcomeView. The caller stores the user's uid
 * and token with setData, then calls loadPusrchaseList. That shows a waiting dialog, sends a
 * goods-list request built from the stored values and reports the result back through the view.
 */
package cn.calravel.hkbger.ui.welcome;

import android.app.Activity;
import android.content.Context;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.PurchaseItem;
import cn.calravel.hkbger.network.requestBean.RequestGetPayVipListModel;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.BasePresenter;

public class WelcomPresenter extends BasePresenter {
    public int uid;
    public String token;
    public WelcomeView mWelcomeView ;
    public  Context mContext;

    public WelcomPresenter(final WelcomeView  welcomeView, Context context){
        this.mWelcomeView=welcomeView;
        this.mContext=context;
    }

    public void loadPusrchaseList(){
        mWelcomeView.showLoading(mContext.getString(R.string.please_waiting));
        // The request carries the stored uid and token plus the fixed values 2 and "welcome". If
        // setData has not run, the defaults 0 and null are sent.
        RequestGetPayVipListModel mRequestGetPayVipListModel=new RequestGetPayVipListModel(uid,token,2,"welcome");
        BgerServiceHelper.getBgerService().getGoodsList(mRequestGetPayVipListModel).enqueue(new BgerNetCallBack<PurchaseItem>() {
            // Server-reported errors and transport failures are handled the same way, both ending
            // in loadFail(0), so the view cannot tell them apart.
            @Override
            public void OnRequestError(String msg, int code) {
                mWelcomeView.loadFail(0);
            }

            @Override
            public void OnRequestFailure(String msg) {
                mWelcomeView.loadFail(0);
            }

            @Override
            public void OnCode200(PurchaseItem purchaseItem) {
                mWelcomeView.loadListDataSuccess(purchaseItem);
            }

            // Nothing happens on finish, so closing the waiting dialog is left to the view.
            @Override
            public void OnRequestFinish() {

            }

            @Override
            public String currentReqMsg() {
                return null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }
        });
    }

    public void setData(int uid,String token){
        this.uid=uid;
        this.token=token;
    }


}
