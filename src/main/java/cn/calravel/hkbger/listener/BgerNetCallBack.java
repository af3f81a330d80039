/*
 * Retrofit callback that unwraps a Result<T> envelope and dispatches on its Code field to hooks
 * that subclasses override. Subclasses supply success, error, failure and finish handling, plus
 * the Activity used for preferences. Most branches of onResponse end by passing the code to
 * currentCode and then calling OnRequestFinish. A transport failure goes to onFailure, which also
 * ends in OnRequestFinish.
 */
package cn.calravel.hkbger.listener;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.network.Result;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.RefreshTokenHelper;
import cn.calravel.hkbger.utils.ResUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求的CallBack
 */

public abstract class BgerNetCallBack<T> implements Callback<Result<T>> {

    public abstract void OnCode200(T data);

    /**
     * Optional hook that receives Msg for a 201 reply; it does nothing unless overridden.
     */
    public void OnCode201(String msg) {}

    public abstract void OnRequestError(String msg, int code);

    public abstract void OnRequestFailure(String msg);

    public abstract void OnRequestFinish();

    public abstract Activity getCurrentActivity();

    public abstract String currentReqMsg();

    /**
     * Receives the envelope Code right before OnRequestFinish on the branches that reach it.
     */
    public void currentCode(int code) {}

    public void onCode501(T t) {

    }

    public void getExData(Object object) {

    }

    private void OnCode2001() {
        BgerToastHelper.longShow(ResUtil.getString(R.string.version_low));
    }

    private void OnCode1001(String currentReqMsg) {
        if (getCurrentActivity() == null) {
            return;
        }
    }

    /**
     * Reads the stored token and uid from the "user" preferences, with uid defaulting to -1 when
     * absent, and passes them to RefreshTokenHelper with false. It does nothing when no Activity
     * is available.
     */
    public void OnCode401() {
        if (getCurrentActivity() == null) {
            return;
        }
        SharedPreferences sharedPreferences = getCurrentActivity().getSharedPreferences("user",Context.MODE_PRIVATE);
        String oldToken = sharedPreferences.getString("token", "");
        int uid = sharedPreferences.getInt("uid", -1);
        RefreshTokenHelper.refreshToken(oldToken,uid,false);
    }

    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {// 只要服务器有消息返回,都回调此方法
        Result<T> result = response.body();// body() 可能为null
        // A null body, such as an error status or an empty reply, is reported with the HTTP
        // message and status code. This path returns before currentCode and OnRequestFinish.
        if (result == null) {
            OnRequestError(response.message(), response.code());
            return;
        } else {
            switch (result.Code) {
                case 200:// 完美返回数据
                    // ExData is delivered before Data, so an override of getExData has already
                    // seen it when OnCode200 runs.
                    getExData(result.ExData);
                    OnCode200(result.Data);
                    break;
                case 201:
                    OnCode201(result.Msg);
                    BgerLogHelper.dq("code 201");
                    break;
                case 2001:// 版本过低
                    OnCode2001();
                case 400:
                    if (Config.DEBUG){
                        BgerToastHelper.showCode400(result.Msg);
                        BgerLogHelper.dq("当前msg = " + result.Msg);
                    }
                    OnRequestError(result.Msg, result.Code);
                    break;
                // Code 1101 fires no hook of its own, only currentCode and OnRequestFinish after
                // the switch.
                case 1101:
                    break;
                case 1001:
                    OnCode1001(result.Msg);
                    break;
                // Code 401 starts the token refresh and finishes the request here, so it skips the
                // shared tail.
                case 401:
                    OnCode401();
                    currentCode(result.Code);
                    OnRequestFinish();
                    return;
                case 302:
                    BgerLogHelper.dq("Code302");
                    OnRequestError(result.Msg, result.Code);
                    // Besides reporting the error, code 302 sets need_modify_channel to true in
                    // the "user" store.
                    com.blankj.utilcode.util.SPUtils.getInstance("user").put("need_modify_channel", true);
                    break;
                case 501:
                    onCode501(result.Data);
                    break;
                // Unlisted codes are treated as errors and finish here instead of falling to the
                // shared tail.
                default:
                    OnRequestError(result.Msg, result.Code);
                    currentCode(result.Code);
                    OnRequestFinish();
                    return;
            }
        }
        currentCode(result.Code);
        OnRequestFinish();// 结束请求
    }

    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        BgerLogHelper.dq("class 请求网络失败，t:" + t.getMessage());
        // A cancelled call gets no failure message but still reaches OnRequestFinish.
        if (!call.isCanceled()) {
            OnRequestFailure(ResUtil.getString(R.string.server_busy));
        }
        if (Config.DEBUG){
            BgerToastHelper.shortShow(t.getMessage());
        }
        OnRequestFinish();
    }

}
