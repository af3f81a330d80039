/*
 * Carries download progress as a float with the audio being downloaded; it has no code, since it
 * does not extend BaseEventBus.
 */
package cn.calravel.hkbger.eventbus;

import cn.calravel.hkbger.bean.make.BaseAudioInfo;

public class AudioDownloadEvent {
    public float downloadProgress;
    public BaseAudioInfo downloadAudio;

    public AudioDownloadEvent(float downloadProgress, BaseAudioInfo downloadAudio) {
        this.downloadProgress = downloadProgress;
        this.downloadAudio = downloadAudio;
    }
}
