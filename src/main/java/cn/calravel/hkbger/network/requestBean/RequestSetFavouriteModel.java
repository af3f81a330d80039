/*
 * Names one templet for the user id and token held by BaseRequestModel. toString prints
 * templet_id, then the inherited uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestSetFavouriteModel extends BaseRequestModel {

    public int templet_id;

    public RequestSetFavouriteModel(int userId, String token, int templet_id) {
        super(userId, token);
        this.templet_id = templet_id;
    }

    @Override
    public String toString() {
        return "{" +
                "templet_id=" + templet_id +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                '}';
    }
}
