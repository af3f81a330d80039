/*
 * Pairs a templet id with a project id, on top of the user id and token passed to
 * BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestTempletInfoModel extends BaseRequestModel {

    public int templet_id;

    public int project_id;

    public RequestTempletInfoModel(int userId, String token, int templet_id, int project_id) {
        super(userId, token);
        this.templet_id = templet_id;
        this.project_id = project_id;
    }

}
