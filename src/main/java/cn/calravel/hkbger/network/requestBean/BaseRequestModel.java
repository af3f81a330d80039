package cn.calravel.hkbger.network.requestBean;

/**
 * Body of every request: the user's uid and token, sent as JSON by Gson.
 */
public class BaseRequestModel {

    public int uid;

    public String token;

    public BaseRequestModel(int uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    @Override
    public String toString() {
        return "{uid=" + uid + ", token='" + token + "'}";
    }
}
