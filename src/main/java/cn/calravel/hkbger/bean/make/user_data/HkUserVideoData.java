/*
 * Video variant of the image editing state, adding a mute flag, audio presence, trim start and
 * thumbnail scroll. The parent's setOriData does not reset these added fields.
 */
package cn.calravel.hkbger.bean.make.user_data;

import com.google.gson.annotations.SerializedName;

public class HkUserVideoData extends HkUserImageData {
    @SerializedName("is_mute")
    public int is_mute;    //是否被静音0否 1是
    @SerializedName("has_audio")
    public int has_audio; //0 视频无声音-不能编辑（无法显示素材声音修改页面），1 视频有声音
    @SerializedName("trim_start_time")
    public float trim_start_time; //素材修剪的开始时间
    @SerializedName("thubm_scroll_x")
    public float thubm_scroll_x;  //缩略图的X坐标


    /**
     * Leaves out has_audio, trim_start_time, thubm_scroll_x and the parent's tranPath, matrix and
     * recovery fields.
     */
    @Override
    public String toString() {
        return "HkUserVideoData{" +
                "is_mute=" + is_mute +
                ", rotate=" + rotate +
                ", is_mirror=" + is_mirror +
                ", zoom_scale=" + zoom_scale +
                ", offset_x=" + offset_x +
                ", offset_y=" + offset_y +
                ", is_not_truing=" + is_not_truing +
                ", input_path='" + input_path + '\'' +
                ", output_path='" + output_path + '\'' +
                '}';
    }
}
