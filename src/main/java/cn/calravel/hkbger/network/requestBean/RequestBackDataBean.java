/*
 * Request naming one project_id, alongside BaseRequestModel's uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestBackDataBean  extends BaseRequestModel{
    public RequestBackDataBean(int uid, String token , int project_id) {
        super(uid, token);
        this.project_id = project_id;
    }

    public int project_id;
}
