/*
 * Adds a drawer_type int to the user id and token that BaseRequestModel stores.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestSlideMenuTypeModel extends BaseRequestModel {

    public int drawer_type;

    public RequestSlideMenuTypeModel(int userId, String token, int drawer_type) {
        super(userId, token);
        this.drawer_type = drawer_type;

    }
}
