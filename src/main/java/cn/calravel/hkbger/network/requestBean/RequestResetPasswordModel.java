/*
 * Carries an email, new password and validation code for a password reset. It also holds uid,
 * token, and app and device details in its own fields, since it has no base class.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestResetPasswordModel {

    public String email;
    public String password;
    public String validate_code;
    public String token;
    public int uid;
    public String channel;
    public String app_version;
    public int version_code;
    public String device_name;
    public String device_id;
    public String app_name;

    /**
     * Stores each of its eleven arguments in the field of the same name, without checks.
     */
    public RequestResetPasswordModel(String email, String password, String validate_code, String token, int uid, String channel, String app_version, int version_code, String device_name, String device_id, String app_name) {
        this.email = email;
        this.password = password;
        this.validate_code = validate_code;
        this.token = token;
        this.uid = uid;
        this.channel = channel;
        this.app_version = app_version;
        this.version_code = version_code;
        this.device_name = device_name;
        this.device_id = device_id;
        this.app_name = app_name;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order as {key='value', ...}. validate_code is labelled
        // validate, and uid and version_code are unquoted.
        return "{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", validate='" + validate_code + '\'' +
                ", token='" + token + '\'' +
                ", uid=" + uid +
                ", channel='" + channel + '\'' +
                ", app_version='" + app_version + '\'' +
                ", version_code=" + version_code +
                ", device_name='" + device_name + '\'' +
                ", device_id='" + device_id + '\'' +
                ", app_name='" + app_name + '\'' +
                '}';
    }
}
