/*
 * Bundles what an upload of a project needs: the UploadSlot list, wmid, and project, templet,
 * audio, draft and render values. It also carries the user id and token held by BaseRequestModel.
 * The constructor takes nineteen arguments: userId and token first, then one for each field in
 * declaration order.
 */
package cn.calravel.hkbger.network.requestBean;

import cn.calravel.hkbger.network.UploadSlot;

import java.util.List;

public class RequestUploadProjectModel extends BaseRequestModel {

    public List<UploadSlot> slot;
    public int project_id;
    public int wmid;
    public String discription;
    public int templet_id;
    public String project_name;
    public int audio_id;
    public String audio_st;
    /**
     * audio_st and audio_end are strings, so no numeric range between them is checked here.
     */
    public String audio_end;
    public int render_type;
    public int draft_id;
    public String draft_data;
    /**
     * Stored unchanged; this class does not clamp volume_balence to any range.
     */
    public float volume_balence;
    public String modified_slots;
    public int isMuteBGM;
    public int is_diy_audio;
    public String ad_id;

    public RequestUploadProjectModel(int userId, String token, List<UploadSlot> slot, int project_id, int wmid, String discription, int templet_id, String project_name, int audio_id, String audio_st, String audio_end, int render_type, int draft_id, String draft_data, float volume_balence, String modified_slots, int isMuteBGM, int is_diy_audio, String
            ad_id) {
        super(userId, token);
        // The list reference is stored as passed, so later changes the caller makes to it are
        // visible here.
        this.slot = slot;
        this.project_id = project_id;
        this.wmid = wmid;
        this.discription = discription;
        this.templet_id = templet_id;
        this.project_name = project_name;
        this.audio_id = audio_id;
        this.audio_st = audio_st;
        this.audio_end = audio_end;
        this.render_type = render_type;
        this.draft_id = draft_id;
        this.draft_data = draft_data;
        this.volume_balence = volume_balence;
        this.modified_slots = modified_slots;
        this.isMuteBGM = isMuteBGM;
        this.is_diy_audio = is_diy_audio;
        this.ad_id = ad_id;
    }

    @Override
    public String toString() {
        // Prints each field except ad_id, then the inherited uid and token. slot prints through
        // the List's own toString.
        return "{" +
                "slot=" + slot +
                ", project_id=" + project_id +
                ", wmid=" + wmid +
                ", discription='" + discription + '\'' +
                ", templet_id=" + templet_id +
                ", project_name='" + project_name + '\'' +
                ", audio_id=" + audio_id +
                ", audio_st='" + audio_st + '\'' +
                ", audio_end='" + audio_end + '\'' +
                ", render_type=" + render_type +
                ", draft_id=" + draft_id +
                ", draft_data='" + draft_data + '\'' +
                ", volume_balence=" + volume_balence +
                ", modified_slots='" + modified_slots + '\'' +
                ", isMuteBGM=" + isMuteBGM +
                ", is_diy_audio=" + is_diy_audio +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                '}';
    }
}
