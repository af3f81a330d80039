/*
 * Holds an email, password, and app and device details, and can send itself to
 * logInOrSignInByEmail. The request method only enqueues the call with the caller's callback. The
 * caller therefore handles every outcome, and the method returns before any reply arrives.
 */
package cn.calravel.hkbger.network.requestBean;

import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.LoginAccount;

public class RequestSmsCodeLoginAccountModel {

    public String email;
    public String password;
    public String channel;
    public String app_version;
    public int version_code;
    public String device_name;
    public String device_id;
    public String app_name;

    public RequestSmsCodeLoginAccountModel(String email, String password, String channel, String app_version, int version_code, String device_name, String device_id, String app_name) {
        this.email = email;
        this.password = password;
        this.channel = channel;
        this.app_version = app_version;
        this.version_code = version_code;
        this.device_name = device_name;
        this.device_id = device_id;
        this.app_name = app_name;
    }

    /**
     * Nothing is shown or logged here; the supplied callback alone receives the LoginAccount or
     * the error.
     */
    public void logInOrSignInByEmail(BgerNetCallBack<LoginAccount> callback){
        BgerServiceHelper.getBgerService().logInOrSignInByEmail(this).enqueue(callback);
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order as {key='value', ...}, with version_code
        // unquoted.
        return "{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", channel='" + channel + '\'' +
                ", app_version='" + app_version + '\'' +
                ", version_code=" + version_code +
                ", device_name='" + device_name + '\'' +
                ", device_id='" + device_id + '\'' +
                ", app_name='" + app_name + '\'' +
                '}';
    }
}
