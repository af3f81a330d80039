/*
 * VideoView implements it, and BaseVideoController calls into the player only through this type.
 */
package cn.calravel.hkbger.preLoad;

/**
 * 控制器操作播放器的接口，时间单位为毫秒
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    int getBufferedPercentage();

    void seekTo(long pos);
}
