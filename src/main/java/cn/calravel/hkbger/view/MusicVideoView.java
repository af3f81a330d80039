/*
 * A VideoView that toggles play and pause on tap, reports every start and pause to one
 * MusicVideoListener, and sets volume on the player VideoView holds internally. setVideoPath reads
 * the video's pixel size from its metadata. onMeasure then fits the view to that aspect ratio, and
 * falls back to the default measurement while the size is still the 1×1 default.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.ReflectionUtils;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class MusicVideoView extends VideoView implements View.OnClickListener{

    /**
     * These default to 1×1 so that onMeasure uses the default measurement until real metadata is
     * read.
     */
    public int videoRealW = 1 ,videoRealH = 1;

    public MusicVideoView(Context context) {
        this(context, null);
    }

    public MusicVideoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MusicVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if(isPlaying()){
            pause();
        }else {
            start();
        }
    }


    public interface MusicVideoListener{
        void videoStart();
        void videoPause();
    }


    public MusicVideoListener mMusicVideoListener;

    /**
     * The listener is notified after the player has started, so isPlaying already reflects the new
     * state inside the callback.
     */
    @Override
    public void start() {
        super.start();
        if(mMusicVideoListener!=null){
            mMusicVideoListener.videoStart();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if(mMusicVideoListener!=null){
            mMusicVideoListener.videoPause();
        }
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
    }

    public void setMusicVideoListener(MusicVideoListener musicVideoListener) {
        mMusicVideoListener = musicVideoListener;
    }

    /**
     * When the internal player is not yet created, an event with code 325 carries the requested
     * volume instead. If reflection fails, events with codes 325 and 312 are both posted.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            // VideoView keeps its MediaPlayer private, so it is read by reflection
            Field field = ReflectionUtils.getDeclaredField(this, "mMediaPlayer");
            field.setAccessible(true);
            MediaPlayer mMediaPlayer = (MediaPlayer) field.get(this);
            if (mMediaPlayer == null) {
                EventBus.getDefault().post(new BaseEventBus(325, leftVolume));
                return;
            }
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        } catch (Exception e) {
            EventBus.getDefault().post(new BaseEventBus(325, leftVolume));
            EventBus.getDefault().post(new BaseEventBus(312, leftVolume));
        }
    }

    /**
     * Volume is applied only when videoSpeed is below 3; otherwise the call does nothing.
     */
    public void setVolume(float left, float right, int videoSpeed) {
        if (videoSpeed < 3) {
            setVolume(left, right);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits the video's aspect ratio inside the offered space. For a 1920×1080 video in
        // 1000×800 the ratio is 0.5625, which gives 1000×562. In 1000×400 the scaled height 562
        // exceeds 400, so the width shrinks to 711 instead.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        float result = (float) videoRealH / videoRealW;
        int w = (int) (width * result);
        if (w > height) {
            width = (int) (height / result);
        } else {
            height = w;
        }
        if (videoRealH != videoRealW || videoRealH != 1) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            String originHeight = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String originWidth = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoRealH = Integer.parseInt(originHeight);
            videoRealW = Integer.parseInt(originWidth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
        }
    }
}
