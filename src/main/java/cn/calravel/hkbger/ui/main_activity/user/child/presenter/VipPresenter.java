/*
 * Loads the current user's info for a VIP screen and hands the whole MyInfo reply to
 * VipView.reqInfoSuccess. The request body is built from the uid and token fields, so
 * setTokenAndUid must be called before reqMyInfo; otherwise 0 and null are sent. The call is
 * enqueued through Retrofit, with a wait dialog shown first and closed in OnRequestFinish. Error
 * and failure results are only logged and leave the view untouched.
 */
package cn.calravel.hkbger.ui.main_activity.user.child.presenter;

import android.app.Activity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.MyInfo;
import cn.calravel.hkbger.network.Result;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.ui.main_activity.user.child.view.VipView;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.BasePresenter;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.ResUtil;

import retrofit2.Call;

public class VipPresenter extends BasePresenter {

    public VipView mVipView;
    public int uid;
    public String token;
    public Activity mActivity;

    public VipPresenter(VipView vipView, Activity activity) {
        this.mVipView = vipView;
        this.mActivity = activity;
    }

    /**
     * The full MyInfo object is passed on rather than a single field, so the view decides what to
     * show from it.
     */
    public void reqMyInfo() {
        mVipView.showLoading(ResUtil.getString(R.string.please_waiting));
        BaseRequestModel baseRequestModel = new BaseRequestModel(uid, token);
        Call<Result<MyInfo>> myInfoCall = BgerServiceHelper.getBgerService().myInfo(baseRequestModel);
        myInfoCall.enqueue(new BgerNetCallBack<MyInfo>() {

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public void OnCode200(MyInfo response) {
                mVipView.reqInfoSuccess(response);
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


    /**
     * Only stores the values; nothing is sent until reqMyInfo runs.
     */
    public void setTokenAndUid(int uid, String token) {
        this.token = token;
        this.uid = uid;
    }
}
