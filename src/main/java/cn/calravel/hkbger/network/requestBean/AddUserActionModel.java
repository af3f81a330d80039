/*
 * Request body that adds activity_name, detail and data strings to the uid and token passed to
 * BaseRequestModel's constructor; none of the values is checked.
 */
package cn.calravel.hkbger.network.requestBean;

public class AddUserActionModel extends BaseRequestModel {


    public AddUserActionModel(int uid, String token, String activity_name, String detail, String data) {
        super(uid, token);
        this.activity_name = activity_name;
        this.detail = detail;
        this.data = data;
    }

    public String activity_name;

    public String detail;

    public String data;
}
