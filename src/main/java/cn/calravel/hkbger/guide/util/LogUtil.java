/*
 * Sends one user-action record per call and keeps no state; only an error reply is acted on, by
 * passing a message to BgerLogHelper.dq.
 */
package cn.calravel.hkbger.guide.util;

import android.app.Activity;

import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.requestBean.AddUserActionModel;
import cn.calravel.hkbger.utils.BgerLogHelper;

/**
 * The app's user-action log: each entry (page, event, data) is posted to UserAction/AddRecord.
 */
public class LogUtil {

    /**
     * Fire-and-forget: nothing is returned and the success, failure and finish callbacks are
     * empty, so a caller cannot learn the outcome.
     */
    public static void logToServer(int uid, String token, String activityName, String event, String data) {
        AddUserActionModel model = new AddUserActionModel(uid, token, activityName, event, data);
        BgerServiceHelper.getBgerService().addRecord(model).enqueue(new BgerNetCallBack<Object>() {
            @Override
            public void OnCode200(Object o) {
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerLogHelper.dq("添加用户行为记录失败: " + msg);
            }

            @Override
            public void OnRequestFailure(String msg) {
            }

            @Override
            public void OnRequestFinish() {
            }

            @Override
            public Activity getCurrentActivity() {
                // Returns null because the request is tied to no activity.
                return null;
            }

            @Override
            public String currentReqMsg() {
                return "addRecord";
            }
        });
    }
}
