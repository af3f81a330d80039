/*
 * Binding request with openid and an int type plus profile name, avatar path and sex, all copied
 * as given onto the base uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestBindingThirdModel extends BaseRequestModel{
    public String openid;
    public int type;
    public String user_name;
    public String avatar_path;
    public int sex;

    public RequestBindingThirdModel(int uid, String token, String openid, int type, String user_name, String avatar_path, int sex) {
        super(uid, token);
        this.openid = openid;
        this.type = type;
        this.user_name = user_name;
        this.avatar_path = avatar_path;
        this.sex = sex;
    }
}
