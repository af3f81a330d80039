/*
 * Holds one generated work's upload and render state as read from JSON, plus a description that
 * has no JSON key. getDescription turns a null description into an empty string. Upload failure is
 * the OR of a local flag set through setUploadFail and the presence of project_id in the shared
 * Config.failUploadPIDList. A failure recorded in that list therefore shows on every instance with
 * the same project id.
 */
package cn.calravel.hkbger.network;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.ListHelper;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorksGenerateItemData implements Serializable {


    // 作品id
    @SerializedName("project_id")
    public int project_id;

    // 作品名称
    @SerializedName("project_name")
    public String project_name;

    //     上传状态
    @SerializedName("upload_status")
    public int upload_status;

    //      上传完成时间
    @SerializedName("upload_finish_time")
    public String upload_finish_time;

    //     渲染类型
    @SerializedName("render_type")
    public int render_type;

    //          渲染完成时间
    @SerializedName("render_finish_time")
    public int render_finish_time;

    //          帧数
    @SerializedName("video_frame")
    public int video_frame;

    //        封面图片
    @SerializedName("cover_path")
    public String cover_path;


    /**
     * 描述
     */
    public String description;

    /**
     * Returns StringUtils.null2Length0(description), not the raw field.
     */
    public String getDescription() {
        return com.blankj.utilcode.util.StringUtils.null2Length0(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * 扩展用来判断是否上传失败了
     * @return
     */
    public boolean isUploadFail(){
        // Setting the flag back to false does not clear a failure: while project_id stays in
        // Config.failUploadPIDList this keeps returning true.
        return isUploadFail || ListHelper.numIsInArray(project_id, Config.failUploadPIDList);
    }
    /**
     * The field and isUploadFail() share a name; code that reads the field directly skips the
     * Config.failUploadPIDList check.
     */
    public boolean isUploadFail = false;

    public void setUploadFail(boolean uploadFail) {
        isUploadFail = uploadFail;
    }




    /**
     * Leaves out description and the upload-fail flag.
     */
    @Override
    public String toString() {
        return "WorksGenerateItemData{" +
                "project_id=" + project_id +
                ", project_name='" + project_name + '\'' +
                ", upload_status=" + upload_status +
                ", upload_finish_time='" + upload_finish_time + '\'' +
                ", render_type=" + render_type +
                ", render_finish_time=" + render_finish_time +
                ", video_frame=" + video_frame +
                ", cover_path='" + cover_path + '\'' +
                '}';
    }
}
