package cn.calravel.hkbger.bean.make.user_data;

import cn.calravel.hkbger.bean.make.BaseAudioInfo;

import com.google.gson.annotations.SerializedName;

/**
 * The user's audio choice for a project. audio_name, selectAudioInfo and local_audio_path carry no
 * SerializedName annotation and are also left out of toString.
 */
public class HkUserAudioData extends HkUserBaseMediaData{
    @SerializedName("audio_id")
    public int audio_id;
    public String audio_name;//音乐名称
    @SerializedName("audio_start_time")
    public float audio_start_time;
    @SerializedName("wave_scroll_x")
    public float wave_scroll_x;
    @SerializedName("audio_type")
    public int audio_type;       //0-系统音乐 1-，2-录音 3-视频
    @SerializedName("volume_balance")
    public float volume_balance=0;
    @SerializedName("search_keyword")
    public String search_keyword;
    @SerializedName("is_mute_bgm")
    public int is_mute_bgm;//原声0是 1否
    /**
     * This class is Serializable through its parent, so Java serialization fails if this field
     * holds a non-serializable object.
     */
    public BaseAudioInfo selectAudioInfo;
    public String local_audio_path;//录音音频路径

    @Override
    public String toString() {
        return "HkUserAudioData{" +
                "audio_id=" + audio_id +
                ", audio_start_time=" + audio_start_time +
                ", wave_scroll_x=" + wave_scroll_x +
                ", audio_type=" + audio_type +
                ", volume_balance=" + volume_balance +
                ", search_keyword='" + search_keyword + '\'' +
                ", is_mute_bgm=" + is_mute_bgm +
                ", input_path='" + input_path + '\'' +
                ", output_path='" + output_path + '\'' +
                '}';
    }
}
