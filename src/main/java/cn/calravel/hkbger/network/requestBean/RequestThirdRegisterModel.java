/*
 * Holds the details for registering an account tied to an outside identity, given by unique_id and
 * unique_type. It also holds profile fields, email, password, validation code, and app and device
 * details. It extends no base class, so it carries no uid or token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestThirdRegisterModel {

    public String account_name;
    public String avatar_path;
    public int sex;
    public String validate_code;
    public String email;
    public String password;
    public String unique_id;
    public int unique_type;
    public String channel;
    public String app_version;
    public int version_code;
    public String device_name;
    public String device_id;

    /**
     * Parameter order differs from field order: unique_id and unique_type come before password,
     * and version_code comes last, after device_id. Mixing up the adjacent String arguments still
     * compiles, so callers must match positions exactly.
     */
    public RequestThirdRegisterModel(String account_name, String avatar_path, int sex, String validate_code, String email, String unique_id, int unique_type, String password, String
            channel, String app_version, String device_name, String device_id, int version_code) {
        this.account_name = account_name;
        this.avatar_path = avatar_path;
        this.sex = sex;
        this.validate_code = validate_code;
        this.email = email;
        this.password = password;
        this.unique_id = unique_id;
        this.unique_type = unique_type;
        this.channel = channel;
        this.app_version = app_version;
        this.version_code = version_code;
        this.device_name = device_name;
        this.device_id = device_id;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. String values are quoted; sex, unique_type and
        // version_code are not.
        return "{" +
                "account_name='" + account_name + '\'' +
                ", avatar_path='" + avatar_path + '\'' +
                ", sex=" + sex +
                ", validate_code='" + validate_code + '\'' +
                ", email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", unique_id='" + unique_id + '\'' +
                ", unique_type=" + unique_type +
                ", channel='" + channel + '\'' +
                ", app_version='" + app_version + '\'' +
                ", version_code=" + version_code +
                ", device_name='" + device_name + '\'' +
                ", device_id='" + device_id + '\'' +
                '}';
    }
}
