/*
 * Holds a draft data string, a draft name and a templet id, next to the user id and token given to
 * BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestSaveAsDraftModel extends BaseRequestModel{

    public String draftData;
    public String draftname;
    public int templet_id;

    public RequestSaveAsDraftModel(int userId, String token, String draftData, String draftname, int templet_id) {
        super(userId, token);
        this.draftData = draftData;
        this.draftname = draftname;
        this.templet_id = templet_id;
    }
}
