/*
 * Callbacks across an audio download: progress events while downloading, a waiting state, success,
 * and failure. Success and failure receive the AudioInfo, and failure also receives the exception
 * that caused it.
 */
package cn.calravel.hkbger.listener;

import cn.calravel.hkbger.eventbus.AudioDownloadEvent;
import cn.calravel.hkbger.network.AudioInfo;

public interface IAudioDownloadListener {
    void OnDownloading(AudioDownloadEvent audioDownloadEvent);

    void OnDownloadWaiting(AudioInfo audioInfo);

    void OnDownloadSuccess(AudioInfo audioInfo); // 下载成功回调

    void OnDownloadFail(AudioInfo audioInfo, Exception e); // 下载失败回调
}
