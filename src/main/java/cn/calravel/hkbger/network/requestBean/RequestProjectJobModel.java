/*
 * Deletes a project by sending itself to deleteProject, with a loading dialog open during the
 * call. req shows the dialog before enqueuing, and OnRequestFinish hides it. A 200 reply posts a
 * BaseEventBus with code 593 and no payload on the default EventBus. Errors and failures log the
 * message and show a toast.
 */
package cn.calravel.hkbger.network.requestBean;

import android.app.Activity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.utils.BgerDialogHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;

import org.greenrobot.eventbus.EventBus;

public class RequestProjectJobModel extends BaseRequestModel {

    public int project_id;

    public RequestProjectJobModel(int userId, String token, int project_id) {
        super(userId, token);
        this.project_id = project_id;
    }

    public void req() {
        BgerDialogHelper.showLoadingDialog("请稍后");
        BgerServiceHelper.getBgerService().deleteProject(this).enqueue(new BgerNetCallBack<Object>() {
            @Override
            public void OnCode200(Object o) {
                //刷新一下代表删除成功
                EventBus.getDefault().post(new BaseEventBus(593, null));
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerLogHelper.e("++> FragmentWorkVides: <++ 请求删除成片错误：" + msg);
                // The server's msg goes only to the log; the user sees a fixed message.
                BgerToastHelper.shortShow("Delete failed");
            }

            @Override
            public void OnRequestFailure(String msg) {
                BgerLogHelper.e("++> FragmentWorkVides: <++ 请求删除成片失败：" + msg);
                // On a failure, the user sees the server_busy string resource instead of msg.
                BgerToastHelper.shortShow(R.string.server_busy);
            }

            @Override
            public void OnRequestFinish() {
                BgerDialogHelper.hideLoadingDialog();
            }

            @Override
            public String currentReqMsg() {
                return "请求删除成片";
            }

            @Override
            public Activity getCurrentActivity() {
                // Returns null, so the callback gets no Activity from this request.
                return null;
            }
        });
    }
}
