/*
 * Reads two notification flags kept as one string under sp_key_set_notify_info in the "user"
 * SPUtils store. It copies them onto itself and onto the logged-in User, then sends itself to
 * editMySettings. updateSetting is the public entry point and calls the private modifySetting. On
 * a 200 reply, modifySetting resets the stored string to a lone comma, so the same pending pair is
 * not sent twice.
 */
package cn.calravel.hkbger.network.requestBean;

import android.app.Activity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;

import com.blankj.utilcode.util.SPUtils;

public class RequestModifySettingModel extends BaseRequestModel {

    /**
     * Each flag is an int copied from the stored string.
     */
    public int is_send_template_notice;
    public int is_send_production_notice;

    public RequestModifySettingModel(int userId, String token) {
        super(userId, token);
    }

    /**
     * Sends the notification settings; on success the pending local value is cleared.
     */
    private void modifySetting() {
        BgerServiceHelper.getBgerService().editMySettings(this).enqueue(new BgerNetCallBack<Object>() {
            @Override
            public void OnCode200(Object o) {
                // Once "," is written back, a later updateSetting call finds no pair and sends
                // nothing until a new pair is stored.
                SPUtils.getInstance("user").put("sp_key_set_notify_info", ",");
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerToastHelper.shortShow(msg);
            }

            @Override
            public void OnRequestFailure(String msg) {
                BgerToastHelper.shortShow(R.string.server_busy);
            }

            @Override
            public void OnRequestFinish() {

            }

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
        // The label isSendEmail prints the template flag, and isPush prints the production flag.
        return "{isSendEmail=" + is_send_template_notice + ", isPush=" + is_send_production_notice + "}";
    }

    public void updateSetting(User loginUser) {
        // "," is the default when nothing is stored, so the split below also covers the empty
        // case.
        String info = SPUtils.getInstance("user").getString("sp_key_set_notify_info", ",");
        String[] split = info.split(",");
        // The stored string must split into exactly two parts, production flag first, then
        // template flag. For example, "1,0" gives production 1 and template 0. In Java, "," splits
        // to an empty array, so with the default nothing is parsed, saved or sent.
        if (split.length == 2) {
            try {
                is_send_production_notice = Integer.valueOf(split[0]);
                is_send_template_notice = Integer.valueOf(split[1]);
            } catch (NumberFormatException e) {
                is_send_template_notice = 1;
                is_send_production_notice = 1;
            }
            // A null user skips the local save, but the request is still sent.
            if (loginUser != null) {
                loginUser.setIs_send_production_notice(is_send_production_notice);
                loginUser.setIs_send_template_notice(is_send_template_notice);
                loginUser.save();
            }
            modifySetting();
        }
    }
}
