/*
 * Runs playback as a state machine over the STATE_ constants. start() builds a new core from the
 * configured factory, adds a fresh render view beneath the controller and prepares asynchronously.
 * onPrepared then starts playing, and every state change is mirrored to the controller through
 * setPlayState. release() tears down the core, render view and surface and returns to IDLE, after
 * which start() loads again. onLayout sizes the picture from the video size the core reports.
 */
package cn.calravel.hkbger.preLoad;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * 全屏播放器：画面（TextureView 或 SurfaceView）加上盖在上面的控制器。
 * start() 时由 VideoViewManager 的配置创建播放器内核并准备播放，同一时间只有一个 VideoView 在播放
 */
public class VideoView extends FrameLayout implements MediaPlayerControl, IjkPlayer.PlayerEventListener {
    /**
     * Order matters: isInPlaybackState treats every value from PREPARED up, including PAUSED and
     * PLAYBACK_COMPLETED, as having a usable core.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public IjkPlayer mMediaPlayer;
    public BaseVideoController mVideoController;
    public String mUrl;
    public boolean isLooping;
    /**
     * Read only by start() through addRenderView, so a change takes effect on the next load.
     */
    public boolean isUsingSurfaceView;
    /**
     * 1 horizontal, 2 vertical, 3 square; a vertical template fills the view, the others fit in it.
     */
    public int temple_type;
    public int mCurrentPlayState = STATE_IDLE;
    public int mVideoWidth, mVideoHeight;

    public View mRenderView;
    /**
     * Used on the TextureView path; it is released and cleared before each load and on release.
     */
    public Surface mSurface;
    /**
     * Used on the SurfaceView path; it is set while the surface exists and null after it is
     * destroyed.
     */
    public SurfaceHolder mSurfaceHolder;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setLooping(boolean looping) {
        isLooping = looping;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
    }

    public void setUsingSurfaceView(boolean usingSurfaceView) {
        isUsingSurfaceView = usingSurfaceView;
    }

    public void setTemple_type(int temple_type) {
        this.temple_type = temple_type;
        requestLayout();
    }

    /**
     * Replaces any previous controller, then gives the new one this view as its player along with
     * the current state, so a controller set mid-playback starts in sync. Added last, it sits
     * above the render view.
     */
    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayState(mCurrentPlayState);
        }
    }

    private void setPlayState(int state) {
        mCurrentPlayState = state;
        if (mVideoController != null) {
            mVideoController.setPlayState(state);
        }
    }

    /**
     * Starts from the beginning when idle, and resumes when paused.
     */
    @Override
    public void start() {
        // PAUSED and PLAYBACK_COMPLETED resume the existing core; PREPARING, PREPARED and PLAYING
        // are left alone. Only IDLE and ERROR, with a URL set, load anew.
        if (mCurrentPlayState == STATE_PAUSED || mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
            resume();
            return;
        }
        if (mCurrentPlayState != STATE_IDLE && mCurrentPlayState != STATE_ERROR) {
            return;
        }
        if (mUrl == null) {
            return;
        }
        VideoViewManager.instance().setCurrentVideoPlayer(this);
        // A retry after ERROR still holds the failed core and surface, so both are released before
        // a new core is made.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // The cast requires the configured factory to create IjkPlayer instances.
        mMediaPlayer = (IjkPlayer) VideoViewManager.getConfig().mPlayerFactory.createPlayer();
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.setLooping(isLooping);
        // The core exists before the render view is added, so the surface callbacks find it and
        // attach themselves to it.
        addRenderView();
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
            // The state becomes PREPARING only after prepareAsync is accepted; a setDataSource
            // failure lands in ERROR instead.
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            e.printStackTrace();
            setPlayState(STATE_ERROR);
        }
    }

    private void addRenderView() {
        if (mRenderView != null) {
            removeView(mRenderView);
        }
        if (isUsingSurfaceView) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    mSurfaceHolder = holder;
                    if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                    mSurfaceHolder = null;
                }
            });
            mRenderView = surfaceView;
        } else {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                    mSurface = new Surface(surfaceTexture);
                    if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    // Returning true lets the SurfaceTexture be released with the view; mSurface
                    // is not cleared here, only on the next load or release.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                }
            });
            mRenderView = textureView;
        }
        // Below the controller.
        addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void pause() {
        // Only a core that is actually playing is paused, so pausing while preparing leaves the
        // state unchanged and onPrepared still starts playback.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mMediaPlayer != null && (mCurrentPlayState == STATE_PAUSED || mCurrentPlayState == STATE_PLAYBACK_COMPLETED)) {
            VideoViewManager.instance().setCurrentVideoPlayer(this);
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /**
     * 释放播放器，回到空闲状态；之后 start() 会重新加载
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRenderView != null) {
            removeView(mRenderView);
            mRenderView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Zeroed so that onLayout skips sizing until the next load reports a size.
        mVideoWidth = mVideoHeight = 0;
        VideoViewManager.instance().removeVideoPlayer(this);
        setPlayState(STATE_IDLE);
    }

    public void stopPlayback() {
        release();
    }

    @Override
    public boolean isPlaying() {
        // Checks both the recorded state and the core, so a finished or failed clip reads as not
        // playing.
        return mMediaPlayer != null && mCurrentPlayState == STATE_PLAYING && mMediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        // Returns 0 before preparation or with no core, for example while PREPARING.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        // Unlike duration, this reads the core's last buffering value in any state where a core
        // exists.
        return mMediaPlayer != null ? mMediaPlayer.getBufferedPercentage() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) mMediaPlayer.seekTo(pos);
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState >= STATE_PREPARED;
    }

    @Override
    public void onPrepared() {
        // PREPARED reaches the controller only briefly: playback starts at once, so no extra
        // start() call is needed.
        setPlayState(STATE_PREPARED);
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError() {
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // New dimensions trigger a layout so that onLayout can rescale the picture.
        requestLayout();
    }

    /**
     * Sizes the picture to the video's aspect ratio: a vertical template covers the view, any
     * other fits inside it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super first lays the render view out to fill the view, and the code below then overrides
        // its bounds. In a 1080x1920 view with 1920x1080 video, type 2 scales by 1.778 to
        // 3413x1920 at (-1166, 0, 2246, 1920), cropping the sides. Any other type scales by 0.5625
        // to 1080x607 at (0, 656, 1080, 1263).
        super.onLayout(changed, left, top, right, bottom);
        // A zero video size means no size is known yet, and skipping here also avoids a division
        // by zero.
        if (mRenderView == null || mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        int width = right - left, height = bottom - top;
        float scale = temple_type == 2
                ? Math.max(width / (float) mVideoWidth, height / (float) mVideoHeight)
                : Math.min(width / (float) mVideoWidth, height / (float) mVideoHeight);
        int w = (int) (mVideoWidth * scale), h = (int) (mVideoHeight * scale);
        mRenderView.layout((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }
}
