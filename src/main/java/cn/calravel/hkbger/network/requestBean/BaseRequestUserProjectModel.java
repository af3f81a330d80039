/*
 * Standalone request body, not derived from BaseRequestModel, carrying public_id, view_user_id and
 * a token as given.
 */
package cn.calravel.hkbger.network.requestBean;

public class BaseRequestUserProjectModel {

    public int public_id  ;

    public int view_user_id ;

    public String token;

    public BaseRequestUserProjectModel(int public_id, int view_user_id, String token) {
        this.public_id = public_id;
        this.view_user_id = view_user_id;
        this.token = token;
    }
}
