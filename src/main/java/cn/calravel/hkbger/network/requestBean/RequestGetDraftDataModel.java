/*
 * Holds a single draft_id next to the uid and token given to BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestGetDraftDataModel extends BaseRequestModel{
    public RequestGetDraftDataModel(int uid, String token , int draft_id) {
        super(uid, token);
        this.draft_id = draft_id;
    }

    public int draft_id;
}
