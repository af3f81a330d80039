/*
 * Asks getEmailValidateCode to send a code to an email address. req builds a fresh request with
 * the same email and code_type, but takes app_name from Config.APP_NAME, and enqueues it. It
 * handles each outcome itself: a 200 reply shows a toast, and a 201 reply shows the server's
 * message. Errors and failures are logged and shown in a result dialog.
 */
package cn.calravel.hkbger.network.requestBean;

import android.app.Activity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;

import com.blankj.utilcode.util.StringUtils;
import g.l.a.c.b;

public class RequestVerificationModel {

    public String email;
    public int code_type;
    public String app_name;

    public RequestVerificationModel(String email, int code_type, String app_name) {
        this.email = email;
        this.code_type = code_type;
        this.app_name = app_name;
    }

    public void req() {
        // Because req sends this copy, the app_name given to the constructor is never sent;
        // Config.APP_NAME is sent in its place.
        RequestVerificationModel requestVerificationModel = new RequestVerificationModel(email, code_type, Config.APP_NAME);
        BgerServiceHelper.getBgerService().getEmailValidateCode(requestVerificationModel).enqueue(new BgerNetCallBack<Object>() {
            @Override
            public void OnCode200(Object o) {
                // Success shows only the user_register_code_send string; the reply body is not
                // read.
                BgerToastHelper.shortShow(R.string.user_register_code_send);
            }

            @Override
            public String currentReqMsg() {
                return "请求verification";
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            // After the base OnCode201 runs, msg is shown as a toast unless StringUtils.isEmpty returns true for
            // it.
            @Override
            public void OnCode201(String msg) {
                super.OnCode201(msg);
                if (!StringUtils.isEmpty(msg)) {
                    BgerToastHelper.shortShow(msg);
                }
            }

            // Empty because this request opens no loading dialog that would need closing.
            @Override
            public void OnRequestFinish() {
            }

            @Override
            public void OnRequestError(String msg, int code) {
                String s = "++> LoginActivity: 314 <++ 请求LoginAccount错误：" + msg;
                BgerLogHelper.e(s);
                // Error and failure show the same fixed dialog text. The server's msg appears only
                // in the log line, which differs between the two.
                DialogUtils.showNetResultDialog(b.h_2.ERROR, "Request failed");
            }

            @Override
            public void OnRequestFailure(String msg) {
                BgerLogHelper.e("++> UserRegistActivity: 152 <++ 请求verification失败：" + msg);
                DialogUtils.showNetResultDialog(b.h_2.ERROR, "Request failed");
            }
        });
    }
}
