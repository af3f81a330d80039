/*
 * Binding request: validate_code and email are added as given to the uid and token passed to
 * BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestBindingEmailModel extends BaseRequestModel {
    public RequestBindingEmailModel( int uid, String token, String validate_code, String email) {
        super(uid, token);
        this.validate_code = validate_code;
        this.email = email;
    }
    public String validate_code;
    public String email;
}
