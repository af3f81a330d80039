/*
 * Names one project by id, alongside the user id and token held by BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestUploadStateModel extends BaseRequestModel {

    public int project_id;

    public RequestUploadStateModel(int userId, String token, int project_id) {
        super(userId, token);
        this.project_id = project_id;
    }
}
