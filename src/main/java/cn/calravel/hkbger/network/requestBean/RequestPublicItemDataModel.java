/*
 * Holds the paging values page and size plus project_id_at_top, with the user id and token handed
 * to BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestPublicItemDataModel extends BaseRequestModel {

    public int page;
    public int size;
    public int project_id_at_top;

    public RequestPublicItemDataModel(int userId, String token, int page, int size, int project_id_at_top) {
        super(userId, token);
        this.page = page;
        this.size = size;
        this.project_id_at_top = project_id_at_top;
    }
}
