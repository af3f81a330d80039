/*
 * Request body pairing firebase_token with the uid and token of BaseRequestModel. req() sends it
 * through BgerServiceHelper's regFirebaseToken call, and the callback ignores errors, failures and
 * success alike.
 */
package cn.calravel.hkbger.network.requestBean;

import android.app.Activity;

import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;

public class FireBaseToken extends  BaseRequestModel {
    public FireBaseToken(int uid, String token, String firebase_token) {
        super(uid, token);
        this.firebase_token = firebase_token;
    }

    public String  firebase_token;

    /**
     * Enqueues the call and returns at once. Every callback method is empty, so nothing is
     * retried, logged or reported whether the server accepts the token or not.
     */
    public void req(){
        /**
         * 注册用户的FireBaseToken
         */
        BgerServiceHelper.getBgerService().regFirebaseToken(this).enqueue(new BgerNetCallBack<String>() {
            @Override
            public void OnRequestError(String msg, int msgCode) {

            }

            @Override
            public void OnRequestFailure(String errorMsg) {

            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnCode200(String data) {

            }

            // Both this and getCurrentActivity return null, so the callback is given no request
            // message and no Activity.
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


    @Override
    public String toString() {
        return "{" +
                "firebase_token='" + firebase_token + '\'' +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                '}';
    }
}
