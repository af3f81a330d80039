/*
 * Paged request by tag_id: page and size are stored as given, after BaseRequestModel receives uid
 * and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestGetTemplateListBtTagModel extends BaseRequestModel{

    public int tag_id;
    public int page;
    public int size;


    public RequestGetTemplateListBtTagModel( int uid, String token , int tag_id, int page, int size) {
        super(uid,token);
        this.tag_id = tag_id;
        this.page = page;
        this.size = size;
    }
}
