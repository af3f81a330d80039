/*
 * Holds a draft's data string and name with its draft and project ids, on top of the user id and
 * token passed to BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestModifyDraftModel extends BaseRequestModel {

    public String draftData;
    public String draftname;
    public int draft_id;
    public int project_id;

    public RequestModifyDraftModel(int userId, String token, String draftData, String draftname, int draft_id, int project_id) {
        super(userId, token);
        this.draftData = draftData;
        this.draftname = draftname;
        this.draft_id = draft_id;
        this.project_id = project_id;
    }

}
