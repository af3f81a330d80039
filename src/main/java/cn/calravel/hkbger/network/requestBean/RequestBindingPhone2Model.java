/*
 * Request with newphone, its validate_code and an int smsType, stored unchecked beside
 * BaseRequestModel's uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestBindingPhone2Model extends BaseRequestModel {
    public String newphone;
    public String validate_code;
    public int smsType;

    public RequestBindingPhone2Model(int uid, String token, String newphone, String validate_code, int smsType) {
        super(uid, token);
        this.newphone = newphone;
        this.validate_code = validate_code;
        this.smsType = smsType;
    }
}
