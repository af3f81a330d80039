/*
 * Paging request: page and size are stored unchecked next to BaseRequestModel's uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestBaseFallTempletItemModel extends BaseRequestModel {

    public RequestBaseFallTempletItemModel( int uid, String token, int page,int size) {
        super(uid,token);
        this.page = page;
        this.size = size;
    }

    public int page;

    public int size;

}
