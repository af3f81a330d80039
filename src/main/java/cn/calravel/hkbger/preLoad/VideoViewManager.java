/*
 * Keeps one process-wide record of the VideoView now playing, so registering a new player releases
 * the previous one and pause or release calls reach whichever player is current.
 */
package cn.calravel.hkbger.preLoad;

/**
 * 管理当前正在播放的 VideoView，保证同一时间只有一个在播放
 */
public class VideoViewManager {
    private static final VideoViewManager sInstance = new VideoViewManager();
    private static final VideoViewConfig sConfig = new VideoViewConfig();

    public VideoView mPlayer;

    public static VideoViewManager instance() {
        return sInstance;
    }

    public static VideoViewConfig getConfig() {
        return sConfig;
    }

    /**
     * A new player releases the one playing before it.
     */
    void setCurrentVideoPlayer(VideoView player) {
        // Registering the same player again leaves it running; only a different one is released.
        if (mPlayer != null && mPlayer != player) {
            mPlayer.release();
        }
        mPlayer = player;
    }

    void removeVideoPlayer(VideoView player) {
        // Only the registered player clears the slot, so a late removal by an older player leaves
        // a newer one registered.
        if (mPlayer == player) {
            mPlayer = null;
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
