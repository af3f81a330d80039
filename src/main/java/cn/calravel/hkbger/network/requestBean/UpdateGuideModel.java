package cn.calravel.hkbger.network.requestBean;

/**
 * Marks one app guide as shown for the user.
 */
public class UpdateGuideModel extends BaseRequestModel {

    public int guide_id;

    public UpdateGuideModel(int uid, int guide_id, String token) {
        super(uid, token);
        this.guide_id = guide_id;
    }
}
