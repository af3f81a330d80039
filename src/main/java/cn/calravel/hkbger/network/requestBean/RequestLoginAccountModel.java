/*
 * Carries the phone login fields as public fields that the constructor sets once. It extends no
 * base class, so it has no uid or token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestLoginAccountModel {
    public String phone;
    public String pwd;
    public String channel;
    public String version;
    public String device_info;
    public String device_id;
    public String version_code;

    /**
     * Each argument is stored as given, with no null or format checks.
     */
    public RequestLoginAccountModel(String phone, String pwd, String channel, String version, String device_info, String device_id, String version_code) {
        this.phone = phone;
        this.pwd = pwd;
        this.channel = channel;
        this.version = version;
        this.device_info = device_info;
        this.device_id = device_id;
        this.version_code = version_code;
    }
}
