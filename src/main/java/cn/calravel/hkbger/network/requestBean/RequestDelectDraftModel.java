/*
 * Request naming one draft_id, alongside BaseRequestModel's uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestDelectDraftModel extends BaseRequestModel{
    public RequestDelectDraftModel(int uid, String token , int draft_id) {
        super(uid, token);
        this.draft_id = draft_id;
    }

    public int draft_id;
}
