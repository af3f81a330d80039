/*
 * Adds template, project and render type to the uid and token of BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

/**
 * Upgrades a finished work (watermark removal / 1080p), charged on the server.
 */
public class UpdateVideoModel extends BaseRequestModel {

    public int templet_id;
    public int project_id;
    public int render_type;

    public UpdateVideoModel(int uid, String token, int templet_id, int project_id, int render_type) {
        super(uid, token);
        this.templet_id = templet_id;
        this.project_id = project_id;
        this.render_type = render_type;
    }

    /**
     * Overrides the base toString so all five fields appear, in the same brace format.
     */
    @Override
    public String toString() {
        return "{uid=" + uid + ", token='" + token + "', templet_id=" + templet_id
                + ", project_id=" + project_id + ", render_type=" + render_type + "}";
    }
}
