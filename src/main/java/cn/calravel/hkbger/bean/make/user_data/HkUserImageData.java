/*
 * Per-slot editing state for a user's image or video. It holds the source path, the result path
 * and the crop parameters: rotation, mirror, zoom, offsets, a matrix string and a
 * VideoRecoveryInfo. setOriData starts a fresh edit by resetting those values around a new input
 * path, and clearUserData does the same reset with an empty path. updateImageInfo and
 * updateVideoInfo record the result of an image or video edit. setSilent keeps the mute flag in
 * step with the attached VideoRecoveryInfo.
 */
package cn.calravel.hkbger.bean.make.user_data;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.VideoRecoveryInfo;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.FileHelper;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class HkUserImageData extends HkUserBaseMediaData {
    @SerializedName("rotate")
    public int rotate;           //0-360
    @SerializedName("is_mirror")
    public int is_mirror;// 0-正常 1-镜像
    @SerializedName("zoom_scale")
    public float zoom_scale; //缩放比例
    @SerializedName("offset_x")
    public float offset_x;  //X坐标
    @SerializedName("offset_y")
    public float offset_y;  //Y坐标
    @SerializedName("is_not_truing")
    public int is_not_truing; // 0-正常 1-修正
    public String tranPath; //用户crop或者scale后的裁剪的路径
    public String video_pre_cover;
    //下面记录保存用户裁剪的参数
    public VideoRecoveryInfo videoRecoveryInfo;
    /**
     * Starts as an empty string rather than null, and setOriData returns it to empty.
     */
    public String matrix_value = "";
    public boolean isSilent;//在modimgcontroller需要mute，如果是图片肯定是mute，所以独立一个字段

    public HkUserImageData() {
    }

    /**
     * The same reset as setOriData, with input_path set to an empty string.
     */
    public void clearUserData() {
        setOriData("");
    }

    public String getMatrix_value() {
        return matrix_value;
    }

    public VideoRecoveryInfo getVideoRecoveryInfo() {
        return videoRecoveryInfo;
    }

    public boolean isSilent() {
        return isSilent;
    }

    public void setMatrix_value(String matrix_value) {
        this.matrix_value = matrix_value;
    }

    /**
     * Resets every crop field to its default and sets input_path. tranPath and video_pre_cover are
     * not touched, and neither are fields added by subclasses.
     */
    public void setOriData(String inputPath) {
        input_path = inputPath;
        rotate = 0;
        output_path = "";
        videoRecoveryInfo = null;
        is_mirror = 0;
        zoom_scale = 0f;
        offset_x = 0f;
        offset_y = 0f;
        is_not_truing = 0;
        matrix_value = "";
        isSilent = false;
    }

    //同步静音状态到视频恢复信息
    public void setSilent(boolean isSilent) {
        this.isSilent = isSilent;
        if (videoRecoveryInfo != null) {
            videoRecoveryInfo.isSilent = isSilent;
        }
    }

    /**
     * Replaces the object without copying isSilent into it; only setSilent keeps the two flags in
     * step.
     */
    public void setVideoRecoveryInfo(VideoRecoveryInfo videoRecoveryInfo) {
        this.videoRecoveryInfo = videoRecoveryInfo;
    }

    @Override
    public String toString() {
        return "{" +
                "rotate=" + rotate +
                ", is_mirror=" + is_mirror +
                ", zoom_scale=" + zoom_scale +
                ", offset_x=" + offset_x +
                ", offset_y=" + offset_y +
                ", is_not_truing=" + is_not_truing +
                ", tranPath='" + tranPath + '\'' +
                ", video_pre_cover='" + video_pre_cover + '\'' +
                ", videoRecoveryInfo=" + videoRecoveryInfo +
                ", matrix_value='" + matrix_value + '\'' +
                ", isSilent=" + isSilent +
                ", input_path='" + input_path + '\'' +
                ", output_path='" + output_path + '\'' +
                '}';
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void updateImageInfo(File upFile, String matrix_value, int is_mirror) {
        // Rotate, zoom and offset fields are not changed here; only the mirror flag, the matrix
        // and the output path are updated.
        is_not_truing = 0;
        //改文件名
        File newFile = new File(BgerCacheHelper.getBgerCachePath(), FileHelper.getShortName(upFile.getName()));
        // Moves the edited file into the cache directory under FileHelper.getShortName of its
        // name. renameTo returns false when the move fails, and then output_path points at the
        // file where it already is.
        if (upFile.renameTo(newFile)) {
            output_path = newFile.getAbsolutePath();
        } else {
            output_path = upFile.getAbsolutePath();
        }

        // is_mirror is always overwritten, but matrix_value only when StringUtils.isEmpty returns false for the
        // argument.
        if (!StringUtils.isEmpty(matrix_value)) {
            this.matrix_value = matrix_value;
        }
        this.is_mirror = is_mirror;
    }

    /**
     * Records a finished video edit, and the boolean mirror flag becomes 1 or 0. videoRecoveryInfo
     * is replaced directly, so its isSilent is not synced with this object's. Zoom and offset
     * fields stay as they were.
     */
    public void updateVideoInfo(int rotate, boolean is_mirror, String videoPre, String outputPath, VideoRecoveryInfo videoRecoveryInfo) {
        is_not_truing = 0;
        this.rotate = rotate;
        this.is_mirror = is_mirror ? 1 : 0;
        this.video_pre_cover = videoPre;
        this.output_path = outputPath;

        this.videoRecoveryInfo = videoRecoveryInfo;
    }
}
