/*
 * Asks for runtime permissions through PermissionX and reports the outcome to a
 * PermissionListener. The builder shows a PermissionGuideDialog in the explanation step and a
 * PermissionNoticeDialog when the user must go to settings. The final callback sends requestFail
 * when nothing was granted and requestSuccess otherwise. A granted WRITE_EXTERNAL_STORAGE also
 * posts an EventBus event.
 */
package cn.calravel.hkbger.utils;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.view.PermissionGuideDialog;
import cn.calravel.hkbger.view.PermissionNoticeDialog;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.Arrays;
import java.util.List;

public class PermissionUtil {

    /**
     * Arrays.asList wraps the single string in a fixed-size list, so callers that try to add or
     * remove permissions get UnsupportedOperationException.
     */
    public static List<String> permissionTrans(String requestPermission){
        return Arrays.asList(requestPermission);
    }

    public static void requestPermission(FragmentActivity fragmentActivity, int requestType, List<String> permissionPair, String noticeContent, PermissionListener listener) {
        if (fragmentActivity == null) {
            return;
        }
        PermissionBuilder permissionBuilder = PermissionX.init(fragmentActivity)
                .permissions(permissionPair);
        // Makes PermissionX call the explain-reason callback before the system dialog as well,
        // which is why the callback below has the before-request parameter form.
        permissionBuilder.explainReasonBeforeRequest();
        // The third lambda argument is the flag of ExplainReasonCallbackWithBeforeParam. When it
        // is true the guide dialog is shown and PermissionX continues the request from it; when it
        // is false the denied list goes straight to requestFail.
        permissionBuilder.onExplainRequestReason((com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam) (permissionExecutor, requestPermissions, doNotAskAgain) -> {
            //用户拒绝了权限
            if (doNotAskAgain) {
                //权限被授予黑名单
                permissionExecutor.showRequestReasonDialog(new PermissionGuideDialog(fragmentActivity, noticeContent, requestPermissions, requestType));

            } else {
                if (listener != null) {
                    listener.requestFail(requestPermissions);
                }
            }
        });
        // Runs for permissions the system will no longer prompt for, and offers the settings page
        // through a notice dialog built from the reject_permission string.
        permissionBuilder.onForwardToSettings((executor, permissions) -> {
            executor.showForwardToSettingsDialog(new PermissionNoticeDialog(fragmentActivity, ResUtil.getString(R.string.reject_permission), permissions));
        });
        permissionBuilder.request((com.permissionx.guolindev.callback.RequestCallback) (isAllGranted, grantedPermissions, deniedPermissions) -> {
            if (listener != null) {
                // An empty granted list means a total refusal; any partial grant falls to the
                // success branch, where isAllGranted lets the listener tell the two apart.
                if (ListHelper.listIsEmpty(grantedPermissions)) {
                    listener.requestFail(deniedPermissions);
                } else {
                    //授予权限 特殊处理操作
                    boolean grantedStorage = grantedPermissions.stream().anyMatch(permisson -> permisson != null && permisson.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    // This event is posted only when a listener was passed, and always before
                    // requestSuccess runs.
                    if(grantedStorage){
                        //授予了存储权限后发送事件通知
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(1144,""));
                    }
                    listener.requestSuccess(isAllGranted, grantedPermissions, deniedPermissions);
                }
            }
        });
    }
}
