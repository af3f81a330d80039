package cn.calravel.hkbger.network.requestBean;

/**
 * Start of a rewarded ad: target says what it unlocks, data is the JSON of that target.
 */
public class WatchVideoStart extends BaseRequestModel {

    public int target;
    public String data;

    public WatchVideoStart(int uid, String token, int target, String data) {
        super(uid, token);
        this.target = target;
        this.data = data;
    }
}
