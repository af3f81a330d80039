/*
 * Holder tying a project_id to a public_ids string and a publish_count, filled once by the
 * constructor.
 */
package cn.calravel.hkbger.eventbus;

public class PublicInfo {
    public int project_id;
    public String public_ids;
    public int publish_count;

    public PublicInfo(int project_id, String public_ids, int publish_count) {
        this.project_id = project_id;
        this.public_ids = public_ids;
        this.publish_count = publish_count;
    }
}
