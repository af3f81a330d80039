/*
 * Holds one image or video slot's server defaults (resolution, prompt, default duration) and the
 * user's choice in user_data. Most getters return null or false when user_data is missing.
 * isMediaLost checks the chosen files on disk.
 */
package cn.calravel.hkbger.bean.make.server_data;

import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

//媒体素材，文本在HkTextInfo
public class HkMediaInfo implements Serializable {

    @SerializedName("resolution")
    public String resolution;//分辨率
    @SerializedName("prompt")
    public String prompt;//"说明文字"
    @SerializedName("media_duration")
    public float media_duration;//媒体默认时长
    @SerializedName("user_data")
    public HkUserImageData user_data;//用户设置数据

    @Override
    public String toString() {
        return "HkMediaInfo{" +
                "resolution='" + resolution + '\'' +
                ", prompt='" + prompt + '\'' +
                ", media_duration=" + media_duration +
                ", user_data=" + user_data +
                '}';
    }

    public String getSelectMediaPath() {
        if (user_data != null) {
            return user_data.input_path;
        } else {
            // null, not an empty string, when nothing was chosen, unlike
            // HkMaterialInfo.getSelectAlbumPath.
            return null;
        }
    }

    /**
     * True only when is_not_truing is 1 and input_path does not satisfy StringUtils.isTrimEmpty.
     */
    public boolean isFastRefine() {
        boolean bool = false;
        if (user_data != null && user_data.is_not_truing == 1) {
            bool = !StringUtils.isTrimEmpty(user_data.input_path);
        }
        return bool;
    }

    /**
     * Passes the flag to user_data and is ignored when no media was chosen.
     */
    public void setSilent(boolean isSilent) {
        if (user_data == null) {
            return;
        }
        user_data.setSilent(isSilent);
    }

    public float getMedia_duration() {
        return media_duration;
    }

    /**
     * No user_data means nothing was chosen, so nothing can be lost.
     */
    public boolean isMediaLost() {
        if (user_data == null) {
            return false;
        }
        // With one path blank, only a non-blank input_path is checked on disk; an input that
        // exists with a blank output is not lost, and a blank input is never lost.
        if (StringUtils.isTrimEmpty(user_data.input_path)
                || StringUtils.isTrimEmpty(user_data.output_path)) {//漏空了其一
            if (!StringUtils.isTrimEmpty(user_data.input_path)) {
                //源文件是否存在
                return !(new File(user_data.input_path).exists());
            } else {
                //源文件空置
                return false;
            }
        }
        // With both paths set, the media is lost when either file is missing; for example, an
        // input that is present with its output deleted returns true.
        return !(new File(user_data.input_path).exists()
                && new File(user_data.output_path).exists());
    }

}
