/*
 * Email registration request that req() logs and sends through BgerServiceHelper's registerByEmail
 * call, delivering the LoginAccount result to the caller's callback. It does not extend
 * BaseRequestModel. It carries the validate code, email, password, channel, app version details
 * and device name and id.
 */
package cn.calravel.hkbger.network.requestBean;

import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.LoginAccount;
import cn.calravel.hkbger.utils.BgerLogHelper;

public class RegisterReqModel {



    public String validate_code;
    public String email;
    public String password;
    public String channel;
    public String app_version;
    public int version_code;
    public String device_name;
    public String device_id;


    /**
     * Parameters start with email then validate_code, the reverse of the field order; both are
     * Strings, so swapping the first two arguments compiles without complaint.
     */
    public RegisterReqModel(String email, String validate_code, String password, String channel, String app_version, int version_code, String device_name, String device_id) {


        this.validate_code = validate_code;
        this.email = email;
        this.password = password;
        this.channel = channel;
        this.app_version = app_version;
        this.version_code = version_code;
        this.device_name = device_name;
        this.device_id = device_id;
    }

    public void req(BgerNetCallBack<LoginAccount> callBack) {
        // Logs through toString, which masks the password but prints email and device_id in full.
        BgerLogHelper.dq("注册" + this.toString());
        BgerServiceHelper.getBgerService()
                .registerByEmail(this)
                .enqueue(callBack);
    }

    @Override
    public String toString() {
        // 密码不输出明文
        return "{" +
                "validate_code='" + validate_code + '\'' +
                ", email='" + email + '\'' +
                ", password='***'" +
                ", channel='" + channel + '\'' +
                ", app_version='" + app_version + '\'' +
                ", version_code=" + version_code +
                ", device_name='" + device_name + '\'' +
                ", device_id='" + device_id + '\'' +
                '}';
    }
}
