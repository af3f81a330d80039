/*
 * Holds a template's background audio as read from server JSON under the SerializedName keys.
 * user_data holds the user's overrides (chosen track, mute, start time, waveform scroll, volume
 * balance), and selectAudioInfo holds the track picked in memory. With null user_data, most
 * getters return 0 or false and the setters do nothing, but setMute first builds user_data from
 * the template. fillTemToUserData seeds user_data from the template track, and fillUserData seeds
 * it from a picked BaseAudioInfo.
 */
package cn.calravel.hkbger.bean.make.server_data;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserAudioData;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@RequiresApi(api = Build.VERSION_CODES.O)
public class HkAudioInfo implements Serializable {

    @SerializedName("audio_id")
    public int audio_id;
    @SerializedName("audio_start_time")
    public float audio_start_time;
    @SerializedName("audio_type")
    public int audio_type;
    @SerializedName("audio_name")
    public String audio_name;
    // 音效
    @SerializedName("audio_effect")
    public String audio_effect;
    @SerializedName("audio_path")
    public String audio_path;
    @SerializedName("audio_meter")
    public int audio_meter;

    @SerializedName("user_data")
    public HkUserAudioData user_data;

    //内存里的数据类
    public BaseAudioInfo selectAudioInfo;

    @Override
    public String toString() {
        return
                "HkAudioInfo{" +
                        "audio_id=" + audio_id +
                        ", audio_start_time=" + audio_start_time +
                        ", audio_type=" + audio_type +
                        ", audio_name='" + audio_name + '\'' +
                        ", audio_effect='" + audio_effect + '\'' +
                        ", audio_path='" + audio_path + '\'' +
                        ", audio_meter=" + audio_meter +
                        ", user_data=" + user_data +
                        '}';
    }

    /**
     * Toggles is_mute_bgm: 1 becomes 0, and any other value, such as 0 or 2, becomes 1.
     */
    public void changeAudioMuteState() {
        if (user_data == null) {
            return;
        }
        if (user_data.is_mute_bgm == 1) {
            //之前是静音,那么该成不静音
            user_data.is_mute_bgm = 0;
        } else {
            user_data.is_mute_bgm = 1;
        }
    }

    /**
     * Changes only the display name and output path; audio_id and input_path still describe the
     * earlier track, so checkIsDefaultAudio gives the same answer.
     */
    public void changeLocalSelectMusicName(String name, String path) {
        if (user_data == null) {
            return;
        } else {
            user_data.audio_name = name;
            user_data.output_path = path;
        }
    }

    //判断是否是默认音乐
    public boolean checkIsDefaultAudio() {
        if (user_data == null) {
            return true;
        } else {
            return user_data.audio_id == audio_id;
        }
    }


    /**
     * Reads the current template from the HkTemplateDataUtils singleton and derives the duration
     * at 25 frames per second, so 250 frames give 10.0 s; the author is empty, and isTemplateMusic
     * marks the track as the template's own.
     */
    public BaseAudioInfo createDefauleAudioData() {
        HkTemplateInfo templateInfo = HkTemplateDataUtils.getInstance().getTemplateInfo();
        BaseAudioInfo musicInfo = new BaseAudioInfo(audio_id, audio_name, audio_path, templateInfo.total_frame / 25.0f, "");
        musicInfo.isTemplateMusic = true;
        return musicInfo;
    }

    /**
     * Replaces any existing user_data with the template track at start 0, unmuted and balance 0.
     * Only input_path is set, so output_path stays unset.
     */
    public void fillTemToUserData() {
        HkUserAudioData data = new HkUserAudioData();
        data.audio_id = audio_id;
        data.audio_start_time = 0f;
        data.audio_type = audio_type;
        data.is_mute_bgm = 0;
        data.audio_name = audio_name;
        data.input_path = audio_path;
        data.volume_balance = 0;
        user_data = data;
    }

    /**
     * Returns early when the same id is already chosen, so the start time, mute, scroll and
     * balance survive re-picking a track. Otherwise it builds new user_data that resets those
     * settings, using audio_source as the type and the same path for input and output.
     */
    public void fillUserData(BaseAudioInfo info) {
        if (user_data != null && user_data.audio_id == info.audio_id) {
            //已经是同一首音乐
            return;
        }
        HkUserAudioData data = new HkUserAudioData();
        data.audio_id = info.audio_id;
        data.audio_start_time = 0f;
        data.audio_type = info.audio_source;
        data.is_mute_bgm = 0;
        data.audio_name = info.audio_name;
        data.output_path = data.input_path = info.audio_path;
        selectAudioInfo = info;
        user_data = data;
    }

    public float getBalance() {
        if (user_data == null) {
            return 0f;
        }
        return user_data.volume_balance;
    }

    public int getIsMute() {
        if (user_data == null) {
            return 0;
        }
        return user_data.is_mute_bgm;
    }

    public BaseAudioInfo getSelectInfo() {
        return selectAudioInfo;
    }

    public float getStartTime() {
        if (user_data != null) {
            return user_data.audio_start_time;
        }
        return 0f;
    }

    public float getWave() {
        if (user_data != null) {
            return user_data.wave_scroll_x;
        }
        return 0f;
    }

    public boolean isAudioMute() {
        if (user_data == null) {
            return false;
        }
        return user_data.is_mute_bgm == 1;
    }

    /**
     * Stores the waveform offset together with its matching start time, so getWave and
     * getStartTime can restore both.
     */
    public void recordScrol(float wave, float startTime) {
        if (user_data == null) {
            return;
        }
        user_data.wave_scroll_x = wave;
        user_data.audio_start_time = startTime;
    }

    // 设置声音平衡
    public void setBalance(float balance) {
        if (user_data == null) {
            return;
        }
        user_data.volume_balance = balance;

    }

    /**
     * Unlike the other setters, this one creates user_data from the template when it is missing,
     * so the mute value is never dropped.
     */
    public void setMute(int is) {
        if (user_data == null) {
            fillTemToUserData();
        }
        user_data.is_mute_bgm = is;
    }
}
