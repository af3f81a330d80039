/*
 * Request body for a one-tap mobile login: the mobile token plus channel, app version, device
 * details and version code, all set once through the constructor.
 */
package cn.calravel.hkbger.bean.jumpModel;

public class ShanYanLoginRequestModel {

    public String mobile_token;
    public String channel;
    public String version;
    public String device_info;
    public String device_id;
    public int version_code;

    public ShanYanLoginRequestModel(String mobile_token, String channel, String version, String device_info, String device_id, int version_code) {
        this.mobile_token = mobile_token;
        this.channel = channel;
        this.version = version;
        this.device_info = device_info;
        this.device_id = device_id;
        this.version_code = version_code;
    }

    /**
     * Prints all six fields as a brace-delimited key=value list with string values in single
     * quotes, so a null string shows as 'null'; the result is a log-style string, not JSON.
     */
    @Override
    public String toString() {
        return "{" +
                "mobile_token='" + mobile_token + '\'' +
                ", channel='" + channel + '\'' +
                ", version='" + version + '\'' +
                ", device_info='" + device_info + '\'' +
                ", device_id='" + device_id + '\'' +
                ", version_code=" + version_code +
                '}';
    }
}
