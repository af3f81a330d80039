/*
 * Serves both as the request body and as the trigger for fetching a reward ad setup.
 * getRewardAdConfig passes this object to the service from BgerServiceHelper and queues the call
 * with enqueue, so it returns before the reply arrives. On success the returned RewardAdConfig
 * receives this bean's ad_target, uid, token and temple_level, then runs checkNeedShowDialog with
 * the listener. On error or failure a short toast shows the message and
 * DialogUtils.shutDownWaitDialog is called.
 */
package cn.calravel.hkbger.bean;

import android.app.Activity;

import cn.calravel.hkbger.listener.AdRewardListener;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;

public class RequestRewardAdBean {

    public int ad_target;
    public int data;
    public String token;
    public int uid;
    public int temple_level;

    /**
     *
     * @param ad_target 需要展示的广告位标签
     * @param data 当前广告位对应data参数
     */
    public RequestRewardAdBean(int ad_target, int data, String token, int uid, int temple_level) {
        this.ad_target = ad_target;
        this.data = data;
        this.token = token;
        this.uid = uid;
        this.temple_level = temple_level;
    }

    /**
     * The listener is handed on only in the success branch. The error and failure branches never
     * call it.
     */
    public void getRewardAdConfig(AdRewardListener listener){
        BgerServiceHelper.getBgerService().getRewardAdConfig(this).enqueue(new BgerNetCallBack<RewardAdConfig>() {
            @Override
            public void OnCode200(RewardAdConfig mRewardAdConfig) {
                BgerLogHelper.dq("当前数据为"+mRewardAdConfig);
                // Copies the request's target, ids and level onto the reply before
                // checkNeedShowDialog runs on it.
                mRewardAdConfig.setUidAndToken(ad_target,uid,token,temple_level);
                mRewardAdConfig.checkNeedShowDialog(listener);
            }

            @Override
            public void OnRequestError(String errorMsg, int code) {
                BgerToastHelper.shortShow(errorMsg);
                DialogUtils.shutDownWaitDialog();
            }

            @Override
            public void OnRequestFailure(String errorMsg) {
                BgerToastHelper.shortShow(errorMsg);
                DialogUtils.shutDownWaitDialog();
            }

            @Override
            public void OnRequestFinish() {

            }

            // These hooks, like the empty OnRequestFinish, add nothing here: both return null.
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

}
