/*
 * Pairs a project id and a templet id with the user id and token given to BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestOutputPiece extends BaseRequestModel {

    public int project_id;
    public int templet_id;

    public RequestOutputPiece(int userId, String token, int project_id, int templet_id) {
        super(userId, token);

        this.project_id = project_id;
        this.templet_id = templet_id;
    }
}
