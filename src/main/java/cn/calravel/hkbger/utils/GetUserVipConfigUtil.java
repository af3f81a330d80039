/*
 * Fetches the user's VIP configuration from the server and publishes it. requestVipConfigutil
 * enqueues an asynchronous request built from the request code and tag, and on a 200 response its
 * callback passes the result to initUserVipConfig. That method stores the config in the static
 * Config.userVipConfig and posts it on the default EventBus with code 601. The error, failure and
 * finish callbacks are empty, so a failed request leaves any earlier Config value untouched.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.content.Context;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.UserVipConfig;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;

import org.greenrobot.eventbus.EventBus;

public class GetUserVipConfigUtil {
    public static void initUserVipConfig(UserVipConfig userVipConfig) {
        // A null response is dropped before any state changes, so neither Config nor any
        // subscriber sees it.
        if (null == userVipConfig)
            return;

        // Stored before the post, so a subscriber that reads Config.userVipConfig while handling
        // event 601 gets this new value.
        Config.userVipConfig = userVipConfig;
        BgerLogHelper.dq( "服务器下发的userVipConfig = " + userVipConfig);
        // 通知订阅者 VIP 配置已更新
        EventBus.getDefault().post(new BaseEventBus(601, userVipConfig));

    }

    public static void setDefaultUserVipConfig(int remainingWatsonTimes) {
    }

    public static void requestVipConfigutil(String tag, int requestCodeK, Context mLocalContext, Activity mActivity) {
        // The call returns at once, and the result arrives later through OnCode200.
        BgerServiceHelper.getBgerService().getUserVipConfig(new BaseRequestModel(requestCodeK, tag)).enqueue(new BgerNetCallBack<UserVipConfig>() {
            @Override
            public Activity getCurrentActivity() {
                return mActivity;
            }

            @Override
            public String currentReqMsg() {
                return "getUserVipConfig";
            }

            @Override
            public void OnCode200(UserVipConfig userVipConfig) {
                initUserVipConfig(userVipConfig);
            }

            @Override
            public void OnRequestError(String msg, int code) {
            }

            @Override
            public void OnRequestFailure(String msg) {
            }

            @Override
            public void OnRequestFinish() {
            }
        });
    }
}
