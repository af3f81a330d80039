/*
 * Request body for linking a Google account. It adds the account id, email and photo URI to the
 * uid and token that BaseRequestModel handles.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.network.requestBean.BaseRequestModel;

public class BindGoogleBean extends BaseRequestModel {
    public String account_id;
    public String email;
    public String photo_uri;

    /**
     * uid and token go to the parent constructor. The three Google fields have getters but no
     * setters here.
     */
    public BindGoogleBean(int uid, String token, String email, String photo_uri, String account_id) {
        super(uid, token);
        this.email = email;
        this.photo_uri = photo_uri;
        this.account_id = account_id;
    }

    public String getAccount_id() {
        return this.account_id;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhoto_uri() {
        return this.photo_uri;
    }
}
