/*
 * Sends log text to logcat only when Config.DEBUG is set, and exchanges debug logs with the
 * server. Log records are DebugLogInfo rows in an ActiveAndroid table, grouped by a type string.
 * canInsert trims one type's rows. uploadDebugMsg sends one type's rows, or every row for an
 * unrecognised type, together with device and app-version details, and deletes them after a 200
 * reply. queryDebugMode stores the server's debug-mode string in DEBUG_MODE.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.util.Log;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.db.DebugLogInfo;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.Result;
import cn.calravel.hkbger.network.UploadUserDebug;
import cn.calravel.hkbger.network.UserDebugMode;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.network.requestBean.RequestUploadUserDebugModel;

import com.activeandroid.query.Select;

import com.blankj.utilcode.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class BgerLogHelper {
    /**
     * Set to true when uploadDebugMsg starts. It is cleared when there is nothing to send, or when
     * the callback reports that the request finished.
     */
    public static boolean isInUploadingInfo;
    /**
     * dq and zhang both log under the BgerDebug tag, and e logs under BgerLog. All three log at
     * error level, and only in debug builds.
     */
    public static void dq(String msg) {
        if (Config.DEBUG) {
            Log.e("BgerDebug", msg);
        }
    }

    /**
     * Holds the Msg from queryDebugMode's last 200 reply, with null turned into an empty string.
     * It stays empty until then.
     */
    public static String DEBUG_MODE = "";

    public static void e(String msg) {
        if (Config.DEBUG) {
            Log.e("BgerLog", msg);
        }
    }

    public static void setDebugMode(String msg) {
        DEBUG_MODE = msg;
    }

    public static void zhang(String msg) {
        if (Config.DEBUG) {
            Log.e("BgerDebug", msg);
        }
    }

    /**
     * 获取 一行日志信息
     *
     * @param className
     * @param methodName
     * @param lineIndex
     * @return
     */
    public static String getUploadString(String className, String methodName, String lineIndex) {
        StringBuilder str = new StringBuilder();
        str.append("【类名】");
        str.append(className);
        str.append("，【方法名】");
        str.append(methodName);
        str.append("，【时间】");
        str.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date()));
        str.append("【具体描述】");
        str.append(lineIndex);
        return str.toString();
    }


    /**
     * 该类型日志超过 50 条时，删除较早的记录，只保留最后 20 条
     *
     * @param type
     */
    public static void canInsert(String type) {
        // Nothing is removed until a type has more than 50 rows; then the first size-20 rows in
        // query order are deleted. For example, 51 rows lose 31 and keep 20, while 50 rows are
        // left untouched.
        List<DebugLogInfo> logInfoList = new Select().from(DebugLogInfo.class)
                .where("type = ?", type).execute();
        int maxNum = 50;
        if (logInfoList.size() > maxNum) {
            int reduceSize = logInfoList.size() - 20;
            for (int i = 0; i < reduceSize; i++) {
                logInfoList.get(i).delete();
            }
        }
    }

    /**
     * The constant names match the type strings that uploadDebugMsg's switch filters on.
     */
    public enum debugMode {
        UPLOAD, PAY, ACTIVITY, SELECT, CROP, AUDIO, PUBLISH, OTHER, ERROR
    }

    public static void debugInfo(String className, int line, String activityName, String method, String msg) {  }

    /**
     * 将数据上传到服务器
     *
     * @param type
     */
    public static void uploadDebugMsg(String type) {
        isInUploadingInfo = true;
        // uid and token are read from the "user" SharedPreferences file and sent with the request.
        int uid = SPUtils.getInstance("user").getInt("uid");
        String token = SPUtils.getInstance("user").getString("token");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String operation_time = f.format(new Date(System.currentTimeMillis()));
        StringBuilder phoneInfome = new StringBuilder();
        phoneInfome.append("【机器信息】" + SystemUtil.getDeviceBrand());
        phoneInfome.append(", " + SystemUtil.getSystemModel());
        phoneInfome.append(", " + SystemUtil.getSystemVersion());
        phoneInfome.append("，【APK信息】" + com.blankj.utilcode.util.StringUtils.null2Length0(com.blankj.utilcode.util.AppUtils.getAppVersionName()));
        String operation_device_info = phoneInfome.toString();

        List<DebugLogInfo> logInfoList = null;
        // Any of the nine known type names selects only that type's rows. Any other string, such
        // as "ALL", selects every row.
        switch (type) {
            case "UPLOAD":
            case "PAY":
            case "ACTIVITY":
            case "SELECT":
            case "CROP":
            case "AUDIO":
            case "PUBLISH":
            case "OTHER":
            case "ERROR":
                logInfoList = new Select().from(DebugLogInfo.class)
                        .where("type = ?", type).execute();
                break;
            default:
                logInfoList = new Select().from(DebugLogInfo.class)
                        .execute();
                break;
        }
        // Both exits clear the flag here, because no request is sent that could clear it in
        // OnRequestFinish.
        if (logInfoList == null) {
            isInUploadingInfo = false;
            return;
        }
        if (logInfoList.size() == 0) {
            isInUploadingInfo = false;
            return;
        }
        String apk_debug_info = GsonHelper.getModelGson(logInfoList);
        RequestUploadUserDebugModel uploadUserDebugModel = new RequestUploadUserDebugModel(uid,
                token, type, apk_debug_info, operation_time, operation_device_info, "", "");
        // A final copy lets the callback delete exactly the rows that were sent, not rows added
        // during the request.
        List<DebugLogInfo> finalLogInfoList = logInfoList;
        BgerServiceHelper.getBgerService().uploadUserRemoteDebugInfo(uploadUserDebugModel)
                .enqueue(new BgerNetCallBack<UploadUserDebug>() {
                    @Override
                    public void OnCode200(UploadUserDebug response) {
                        // Rows are deleted only after a 200 reply; on errors or failures they stay
                        // in the table for a later upload.
                        for (DebugLogInfo info : finalLogInfoList)
                            info.delete();
                    }

                    @Override
                    public void OnRequestError(String currentMsg, int response) {
                    }

                    @Override
                    public void OnRequestFinish() {
                        isInUploadingInfo = false;
                    }

                    @Override
                    public void OnRequestFailure(String currentMsg) {
                    }

                    @Override
                    public String currentReqMsg() {
                        return "uploadUserRemoteDebugInfo";
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return null;
                    }
                });

    }

    /**
     * A reply with code 200 stores Msg as the debug mode. Code 400 logs the HTTP message and shows
     * it in a toast. Other codes, and network failures, change nothing.
     */
    public static void queryDebugMode() {
        int uid = SPUtils.getInstance("user").getInt("uid");
        String token = SPUtils.getInstance("user").getString("token");
        BgerServiceHelper.getBgerService().getUserDebugMode(new BaseRequestModel(uid, token))
                .enqueue(new Callback<Result<UserDebugMode>>() {
                    @Override
                    public void onResponse(Call<Result<UserDebugMode>> call,
                                           retrofit2.Response<Result<UserDebugMode>> response) {
                        if (response.body() != null && response.body().Code == 200) {
                            String decode = com.blankj.utilcode.util.StringUtils.null2Length0(response.body().Msg);
                            BgerLogHelper.setDebugMode(decode);
                        } else if (response.body() != null && response.body().Code == 400) {
                            BgerLogHelper.zhang("class LoginActivity, method onResponse, line 528, " + response.message());
                            BgerToastHelper.showCode400(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<UserDebugMode>> call,
                                          Throwable t) {

                    }
                });
    }
}
