/*
 * Thin wrapper over one android.media.MediaPlayer created along with the instance, with each
 * control call forwarded to it. setPlayerEventListener must come before playback, because the
 * MediaPlayer callbacks are installed there and forward to mListener. Buffering progress is not
 * forwarded but kept in mBufferedPercent.
 */
package cn.calravel.hkbger.preLoad;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 播放器内核。原生 ijkplayer 不可用，这里由 android.media.MediaPlayer 播放；
 * 准备、出错、缓冲、结束、视频尺寸都转给 VideoView
 */
public class IjkPlayer {
    public MediaPlayer mMediaPlayer = new MediaPlayer();
    public int mBufferedPercent;
    public PlayerEventListener mListener;

    /**
     * Call before prepareAsync: the hooks are installed here, not in the constructor.
     */
    public void setPlayerEventListener(PlayerEventListener listener) {
        mListener = listener;
        mMediaPlayer.setOnPreparedListener(mp -> mListener.onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> mListener.onCompletion());
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mListener.onError();
            // Returning true marks the error as handled, so MediaPlayer does not follow it with a
            // completion callback.
            return true;
        });
        // Holds the last 0 to 100 percent reported, read by getBufferedPercentage.
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferedPercent = percent);
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> mListener.onVideoSizeChanged(width, height));
    }

    /**
     * A file path or an http(s) address.
     */
    public void setDataSource(String path) throws Exception {
        mMediaPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    public void start() {
        mMediaPlayer.start();
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    /**
     * MediaPlayer reports int milliseconds, which are widened to long here.
     */
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public int getBufferedPercentage() {
        return mBufferedPercent;
    }

    public void seekTo(long pos) {
        // MediaPlayer takes int milliseconds, so the long position is narrowed.
        mMediaPlayer.seekTo((int) pos);
    }

    public void release() {
        mMediaPlayer.setOnVideoSizeChangedListener(null);
        mMediaPlayer.release();
    }

    public interface PlayerEventListener {
        void onPrepared();

        void onCompletion();

        void onError();

        void onVideoSizeChanged(int width, int height);
    }
}
