/*
 * Collects app and device details for a token refresh, along with the uid and token stored by
 * BaseRequestModel. currency_code is not a constructor argument. It is copied from
 * Config.currency_code at construction, so a later change to Config does not reach an instance
 * that already exists.
 */
package cn.calravel.hkbger.network.requestBean;

import cn.calravel.hkbger.base.Config;

public class RequestRefreshTokenModel extends BaseRequestModel {

    public String channel;
    public String app_version;
    public int version_code;
    public String device_name;
    public String device_id;
    public String app_name;
    public String mobile_language;
    public String currency_code;

    public RequestRefreshTokenModel(int userId, String token, String channel, String app_version, int version_code, String device_name, String device_id, String app_name, String mobile_language) {
        super(userId, token);
        this.channel = channel;
        this.app_version = app_version;
        this.version_code = version_code;
        this.device_name = device_name;
        this.device_id = device_id;
        this.app_name = app_name;
        this.mobile_language = mobile_language;
        // Read once here; if Config.currency_code is null at this moment, the field stays null.
        this.currency_code = Config.currency_code;
    }

    @Override
    public String toString() {
        // Prints the device fields first, then the inherited uid and token, as {key=value, ...}.
        // String values are in single quotes and version_code is unquoted.
        return "{" +
                "channel='" + channel + '\'' +
                ", app_version='" + app_version + '\'' +
                ", version_code=" + version_code +
                ", device_name='" + device_name + '\'' +
                ", device_id='" + device_id + '\'' +
                ", app_name='" + app_name + '\'' +
                ", mobile_language='" + mobile_language + '\'' +
                ", currency_code='" + currency_code + '\'' +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                '}';
    }
}
