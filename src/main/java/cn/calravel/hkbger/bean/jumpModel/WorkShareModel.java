/*
 * Collects what sharing a finished work needs: ids, the download url, the render job status and
 * the watermark and 1080 flags. reverFallData fills these from a WorksFallItemData.
 * share_from_name records the screen the share started from, as the simple class name in RELEASE
 * or MAIN.
 */
package cn.calravel.hkbger.bean.jumpModel;

import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.ReleaseTikFullActivity;
import cn.calravel.hkbger.ui.main_activity.MainActivity;

import java.io.Serializable;

public class WorkShareModel implements Serializable {

    /**
     * Both constants come from getSimpleName, so they match the bare activity class names, not
     * fully qualified ones.
     */
    public static final String RELEASE = ReleaseTikFullActivity.class.getSimpleName();
    public static final String MAIN = MainActivity.class.getSimpleName();
    public String downloadVideoUrl;
    /**
     * -1 until reverFallData or setJob_status copies a real status in.
     */
    public int job_status = -1;

    public int public_id;

    //模板id
    public int temple_id;
    //project id
    public int project_id;
    //用户id
    public int uid;
    public boolean hasRemoveWM;
    public boolean hasSave1080;
    //模板级别
    public int templeLevel;
    public int author_id;

    public String share_from_name;

    public int getJob_status() {
        return job_status;
    }

    /**
     * When data is null, returns false and leaves every field unchanged. Otherwise it sets the
     * source to RELEASE and public_id to -1, copies the work and flag fields, and returns true.
     * author_id is never touched.
     */
    public boolean reverFallData(WorksFallItemData data, int uid, boolean hasRemoveWM, boolean hasSave1080) {
        if (data == null) {
            return false;
        }
        share_from_name = RELEASE;
        public_id = -1;
        this.temple_id = data.templet_id;
        this.project_id = data.project_id;
        this.uid = uid;
        this.hasRemoveWM = hasRemoveWM;
        this.hasSave1080 = hasSave1080;
        this.downloadVideoUrl = data.video_path;
        this.job_status = data.job_status;
        this.templeLevel = data.templet_level;
        return true;
    }

    public void setJob_status(int job_status) {

        this.job_status = job_status;
    }
}
