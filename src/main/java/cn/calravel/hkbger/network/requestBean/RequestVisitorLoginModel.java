/*
 * Holds a visitor sign-in: an identity given by unique_id and unique_type, plus channel, and app
 * and device details. It extends no base class and has no uid or token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestVisitorLoginModel {

    public String unique_id;
    public int unique_type;
    public String channel;
    public String app_version;
    public int version_code;
    public String device_name;
    public String device_id;
    public String app_name;

    public RequestVisitorLoginModel(String unique_id, int unique_type, String channel, String app_version, int version_code, String device_name, String device_id, String app_name) {
        this.unique_id = unique_id;
        this.unique_type = unique_type;
        this.channel = channel;
        this.app_version = app_version;
        this.version_code = version_code;
        this.device_name = device_name;
        this.device_id = device_id;
        this.app_name = app_name;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order as {key='value', ...}, with unique_type and
        // version_code unquoted.
        return "{" +
                "unique_id='" + unique_id + '\'' +
                ", unique_type=" + unique_type +
                ", channel='" + channel + '\'' +
                ", app_version='" + app_version + '\'' +
                ", version_code=" + version_code +
                ", device_name='" + device_name + '\'' +
                ", device_id='" + device_id + '\'' +
                ", app_name='" + app_name + '\'' +
                '}';
    }
}
