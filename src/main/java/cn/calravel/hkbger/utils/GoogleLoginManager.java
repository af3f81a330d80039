/*
 * Static helpers for Google sign-in and for binding the signed-in account on the server.
 * initGoogle builds sign-in options asking for an ID token and email, then starts an activity for
 * result under the caller's requestCode. The activity must pass the returned Intent to
 * onActivityResult, which sends it through a.a and hands the g_2 result to handleSignInResult.
 * bindUserAccount posts a BindGoogleBean and maps the server's response codes onto
 * OnGoogleBindListener.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.calravel.hkbger.bean.BindGoogleBean;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import com.blankj.utilcode.util.SPUtils;
import g.i.b.b.b.a.h.a;
import g.i.b.b.m.g_2;

public class GoogleLoginManager {
    public static final String TAG = "GoogleLoginManager";

    public static void initGoogle(final Activity activity, final int requestCode) {
        //google signin
        //google的初始化
        String googleClientId = SystemUtil.getAppMetaData(activity, "GOOGLE_AUTH_CLIENT_ID");

        GoogleSignInOptions.Builder builder =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The client id from app metadata is sent so that the returned account carries an ID token
        // issued for it.
        builder.requestIdToken(googleClientId);
        builder.requestEmail();
        // The host activity should route results carrying this same requestCode to
        // onActivityResult below.
        activity.startActivityForResult(a.a(activity, builder.build()).i(), requestCode);
    }

    public static void onActivityResult(int requestCode, Intent data, OnLoginSuccessListener onLoginSuccessListener) {
        g_2<GoogleSignInAccount> task = a.a(data);
        handleSignInResult(task, onLoginSuccessListener);
    }

    /**
     * An ApiException thrown while reading the account leads to onConnectgoogleFail; otherwise the
     * account goes to onSuccessResult. Both paths call the listener, so it must not be null.
     */
    public static void handleSignInResult(@NonNull g_2<GoogleSignInAccount> completedTask, OnLoginSuccessListener onLoginSuccessListener) {
        try {
            GoogleSignInAccount account = completedTask.a(ApiException.class);
            onLoginSuccessListener.onSuccessResult(account);
        } catch (ApiException e) {
            onLoginSuccessListener.onConnectgoogleFail();
        }
    }

    public interface OnLoginSuccessListener {
        void onSuccessResult(GoogleSignInAccount account);

        void onConnectgoogleFail();
    }

    /**
     * 绑定google账号
     */
    public static void bindUserAccount(BindGoogleBean bean, final OnGoogleBindListener listener) {
        // A null bean returns at once, and the listener is never notified.
        if (bean == null) return;
        BgerServiceHelper.getBgerService().bindUserAccountInfo(bean).enqueue(new BgerNetCallBack<String>() {
            @Override
            public void OnRequestError(String msg, int code) {
                // Codes 301 and 302 both store bind state 1 in SharedPreferences. 301 shows the
                // server message as a long toast without calling the listener, and 302 calls
                // haveBindOther. Any other code calls onBindFail with the code joined to the
                // message, so 500 with "x" gives "500Msg:x".
                switch (code) {
                    case 301:
                        SPUtils.getInstance().put("sp_google_bind_state", 1);
                        BgerToastHelper.longShow(msg);
                        break;
                    case 302:
                        SPUtils.getInstance().put("sp_google_bind_state", 1);
                        if (null != listener) {
                            listener.haveBindOther();
                        }
                        break;
                    default:
                        if (null != listener) {
                            listener.onBindFail(code + "Msg:" + msg);
                        }
                        break;
                }
            }

            @Override
            public void OnRequestFailure(String msg) {
                // A transport failure passes only the message, with no code.
                if (null != listener) {
                    listener.onBindFail(msg);
                }
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnCode200(String data) {
                BgerLogHelper.dq("Google bind success");
                if (null != listener) {
                    listener.onBindSuccess();
                }
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public String currentReqMsg() {
                return null;
            }
        });

    }

    public interface OnGoogleBindListener {
        void onBindSuccess();

        void onBindFail(String msg);

        void haveBindOther();
    }

}
