/*
 * Holds an audio entry read from JSON through Gson, plus the fields marked local config that the
 * app sets itself, such as title, frame, search key and download flags. getAutoSearchBean turns
 * audioType and search_key into a search bean, and toString prints a subset for logs.
 */
package cn.calravel.hkbger.network;

import cn.calravel.hkbger.bean.MusicAutoSearchBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AudioInfo implements Serializable {
    @SerializedName("tencent_audio_id")
    public String tencent_audio_id;
    @SerializedName("audio_name")
    public String audio_name;
    public String audio_meter;
    @SerializedName("audio_time")
    public String audio_time;
    @SerializedName("audio_id")
    public int audio_id;
    /**
     * Starts true on each new instance unless code or JSON sets it.
     */
    public boolean isAudio = true;          // false for video
    @SerializedName("audio_author")
    public String audio_author;
    @SerializedName("audio_path")
    public String audio_path;
    /*local config*/
    public String title;
    public int audioType;
    public int frame;
    public boolean is_empty_audio = false;
    public boolean is_default_music = false;

    public boolean is_downloading = false;
    public boolean is_local_music = false;
    // 自动搜索使用的关键词
    public String search_key;
    public String local_audio_full_path;
    public boolean isTencentMusic = false;

    /**
     * Builds a new bean on each call, so later changes to audioType or search_key don't reach a
     * bean already returned.
     */
    public MusicAutoSearchBean getAutoSearchBean() {
        MusicAutoSearchBean musicAutoSearchBean = new MusicAutoSearchBean();
        musicAutoSearchBean.type_id = audioType;
        musicAutoSearchBean.key_word = search_key;
        return musicAutoSearchBean;
    }

    /**
     * Leaves out the Tencent id, author, title, search key and all boolean flags.
     */
    @Override
    public String toString() {
        return "{" +
                "audio_id=" + audio_id +
                ", audio_path='" + audio_path + '\'' +
                ", audio_name='" + audio_name + '\'' +
                ", audio_meter='" + audio_meter + '\'' +
                ", audio_time='" + audio_time + '\'' +
                ", audioType=" + audioType +
                ", frame=" + frame +
                ", local_audio_full_path='" + local_audio_full_path + '\'' +
                '}';
    }
}
