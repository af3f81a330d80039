/*
 * Audio part of a project upload: the chosen track id, start time, background mute flag and volume
 * balance, plus an optional custom audio file that becomes its own upload task.
 */
package cn.calravel.hkbger.bean.make.upload_data;

public class HkUploadAudioInfo {
    public int audio_id;
    public float audio_start_time;
    public int is_mute_bgm;
    public float volume_balance;
    public HkUploadMediaInfo custom_audio;

    @Override
    public String toString() {
        return "HkUploadAudioInfo{" +
                "audio_id=" + audio_id +
                ", audio_start_time=" + audio_start_time +
                ", is_mute_bgm=" + is_mute_bgm +
                ", volume_balance=" + volume_balance +
                ", custom_audio=" + custom_audio +
                '}';
    }
}
