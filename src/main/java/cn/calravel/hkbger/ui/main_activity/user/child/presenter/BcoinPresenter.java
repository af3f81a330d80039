/*
 * Drives a coin screen through the BcoinView callbacks. reqMyInfo fetches the user's info and
 * hands only its bcoin value to the view, and requestGoodsList fetches a purchase list and passes
 * it on whole. Both calls build their request body from the uid and token fields, so
 * setUidAndToken has to run first; until then they send 0 and null. Requests are enqueued through
 * Retrofit, so results arrive later in the BgerNetCallBack overrides. Server errors and transport
 * failures are only logged and never reported to the view.
 */
package cn.calravel.hkbger.ui.main_activity.user.child.presenter;

import android.app.Activity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.MyInfo;
import cn.calravel.hkbger.network.PurchaseItem;
import cn.calravel.hkbger.network.Result;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.network.requestBean.RequestGetPayVipListModel;
import cn.calravel.hkbger.ui.main_activity.user.child.view.BcoinView;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.BasePresenter;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.ResUtil;

import g.b.a.a.n_2;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class BcoinPresenter extends BasePresenter {

    public BcoinView mBcoinView;
    public Activity mActivity;
    public int uid;
    public String token;

    public Map<String, n_2> skuDetailsMap = new HashMap<>();

    /**
     * Keeps the view and activity for the presenter's lifetime; uid and token stay unset until
     * setUidAndToken is called.
     */
    public BcoinPresenter(BcoinView bcoinView, Activity activity) {
        this.mBcoinView = bcoinView;
        this.mActivity = activity;
    }

    /**
     * Shows the waiting dialog, then posts the stored uid and token. Only the int bcoin field of
     * the reply reaches the view, and OnRequestFinish closes the wait dialog through DialogUtils.
     */
    public void reqMyInfo() {
        mBcoinView.showLoading(ResUtil.getString(R.string.please_waiting));
        BaseRequestModel baseRequestModel = new BaseRequestModel(uid, token);
        Call<Result<MyInfo>> myInfoCall = BgerServiceHelper.getBgerService().myInfo(baseRequestModel);
        myInfoCall.enqueue(new BgerNetCallBack<MyInfo>() {

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public void OnCode200(MyInfo response) {
                mBcoinView.showBcoinData(response.bcoin);
            }

            @Override
            public String currentReqMsg() {
                return " 请求MyInfo";
            }

            @Override
            public void OnRequestError(String error, int code) {
                BgerLogHelper.e("++> Fragment_User: 184 <++ 请求MyInfo错误：" + error);
            }

            @Override
            public void OnRequestFailure(String error) {
                BgerLogHelper.e("++> Fragment_User: 193 <++ 请求MyInfo失败：" + error);
            }

            @Override
            public void OnRequestFinish() {
                DialogUtils.shutDownWaitDialog();
            }
        });
    }

    public void setUidAndToken(int uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /**
     * Follows the same flow as reqMyInfo, with two differences: the loading text comes from the
     * activity instead of ResUtil, and the request carries the fixed arguments 1 and "pay" beside
     * uid and token. A successful reply goes to loadPayListSuccess unchanged.
     */
    public void requestGoodsList() {
        mBcoinView.showLoading(mActivity.getString(R.string.please_waiting));
        RequestGetPayVipListModel paramsBody = new RequestGetPayVipListModel(uid, token, 1, "pay");
        Call<Result<PurchaseItem>> requestCall = BgerServiceHelper.getBgerService().getGoodsList(paramsBody);
        requestCall.enqueue(new BgerNetCallBack<PurchaseItem>() {
            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public void OnCode200(PurchaseItem response) {
                mBcoinView.loadPayListSuccess(response);
            }

            @Override
            public String currentReqMsg() {
                return "请求getBcoinList";
            }

            @Override
            public void OnRequestError(String error, int code) {
                BgerLogHelper.e("++> BcoinActivity:  <++ 请求getBcoinList错误：" + error);
            }

            @Override
            public void OnRequestFailure(String error) {
                BgerLogHelper.e("++> BcoinActivity:  <++ 请求getBcoinList失败：" + error);
            }

            @Override
            public void OnRequestFinish() {
            }
        });
    }

}
