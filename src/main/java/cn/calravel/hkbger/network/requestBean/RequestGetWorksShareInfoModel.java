/*
 * Request naming a project_id and a channel string, set as given after BaseRequestModel receives
 * uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestGetWorksShareInfoModel extends BaseRequestModel {
    public RequestGetWorksShareInfoModel(int uid, String token ,int project_id, String channel ) {
        super(uid, token );
        this.project_id = project_id;
        this.channel = channel;
    }

    public int project_id ;

    public String channel;


}
