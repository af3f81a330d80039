/*
 * The controller and the player point at each other. VideoView passes itself in through
 * setMediaPlayer and pushes each state through setPlayState, while the controller acts back
 * through MediaPlayerControl. Progress polling stops when the state leaves PLAYING or the view is
 * detached. Nothing here posts mShowProgress the first time; only the runnable reposts itself.
 */
package cn.calravel.hkbger.preLoad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * 播放控制器基类：盖在 VideoView 上，加载 getLayoutId() 的布局；
 * 播放状态变化时 VideoView 调用 setPlayState，播放中 mShowProgress 每秒刷新一次进度
 */
public abstract class BaseVideoController<T extends MediaPlayerControl> extends FrameLayout {
    public View mControllerView;
    public T mMediaPlayer;
    public int mCurrentPlayState = VideoView.STATE_IDLE;

    /**
     * Refreshes the progress on the next whole second while playing.
     */
    public Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int position = setProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                // Aligns the next run to a whole second: at position 3450 ms the delay is 550 ms,
                // so the next refresh lands on 4000. With the default setProgress returning 0, it
                // runs every 1000 ms.
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs from the base constructor before subclass fields are initialised, so
        // getLayoutId must not depend on them.
        initView();
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void initView() {
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    public void setMediaPlayer(T mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
        // Any state other than PLAYING cancels pending progress refreshes; PLAYING itself does not
        // post one.
        if (playState != VideoView.STATE_PLAYING) {
            removeCallbacks(mShowProgress);
        }
    }

    /**
     * 刷新进度，返回当前播放位置（毫秒）
     */
    public int setProgress() {
        return 0;
    }

    public void doPauseResume() {
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    /**
     * 毫秒转为 mm:ss，一小时以上为 h:mm:ss
     */
    public String stringForTime(int timeMs) {
        // For example, 3725000 ms gives 1:02:05 and 125000 ms gives 02:05; the remainder under a
        // second is dropped.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mShowProgress);
    }
}
