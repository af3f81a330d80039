/*
 * Holds the sign-up fields for a phone account: password, validation code, smsType and gender. It
 * extends no base class.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestRegisterModel {

    public String phone;
    public String pwd;
    public String channel;
    public String validate_code;
    public int smsType;
    public int gender;

    /**
     * channel is the last argument here, though it is the third field declared.
     */
    public RequestRegisterModel(String phone, String pwd, String validate_code, int smsType, int gender, String channel) {
        this.phone = phone;
        this.pwd = pwd;
        this.validate_code = validate_code;
        this.smsType = smsType;
        this.gender = gender;
        this.channel = channel;
    }

}
