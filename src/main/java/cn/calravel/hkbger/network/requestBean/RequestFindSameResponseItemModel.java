/*
 * Paged query by templet_id and search_level; page and size go through as given, with uid and
 * token passed to BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestFindSameResponseItemModel extends BaseRequestModel {
    public int templet_id;
    public int search_level;
    public int page;
    public int size;


    public RequestFindSameResponseItemModel( int uid, String token , int templet_id, int search_level, int page, int size) {
        super( uid, token);
        this.templet_id = templet_id;
        this.search_level = search_level;
        this.page = page;
        this.size = size;
    }
}
