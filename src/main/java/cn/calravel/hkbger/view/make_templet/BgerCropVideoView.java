/*
 * Shows a video inside a crop frame and reports which part of the video the frame covers. The
 * frame is sized either from a requested output ratio (initialize) or from a fixed ratio
 * (initNormalSize), and both paths end in initPlayerView, which reads the real video size, builds
 * an ExoPlayer and hands the sizes to the zoomable texture view. Callers must set withUri, and
 * withSize for initialize, before either initializer runs. The player is prepared only in
 * onSurfaceTextureAvailable, and playback starts only through start() or the looping timer.
 * Release happens through release(), clearVideo() or detaching from the window.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.VideoRecoveryInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.CharUtil;
import cn.calravel.hkbger.utils.ReleaseHelper;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for both the texture surface and the player, so surface callbacks drive
 * preparation and player callbacks record the playback state.
 */
public class BgerCropVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener, ExoPlayer.EventListener {

    public Context mContext;

    public SimpleExoPlayer player;
    public MediaSource videoSource;
    /**
     * Last state reported by onPlayerStateChanged; realSeek reads it to decide whether a seek may
     * run.
     */
    public int mPlaybackState;

    /**
     * Timer and task belong to the section loop started by setVideoPlayWithEnd; pause, clearVideo,
     * release and detaching all cancel them.
     */
    public Timer timer;
    public TimerTask task;

    public BgerZoomableTextureView textureView;
    public RelativeLayout total_layout;

    /**
     * Volume read right after the player is created, so resetPlayerVolume can undo setPlayerMute.
     */
    public float lastVolume;

    public String video_path;

    /**
     * Requested output size from withSize; initData uses outputX as a width cap and the
     * outputX:outputY ratio for the frame shape.
     */
    public int outputX;
    public int outputY;

    /**
     * Crop frame size in pixels; the frame is shown at this size, centred in the view.
     */
    public int layout_w;
    public int layout_h;
    public final int STROKE_WIDTH_DP = 2;

    /**
     * Factor from video pixels to frame pixels, chosen in initPlayerView so the scaled video
     * covers the whole frame.
     */
    public float mapScale = 1F;
    /**
     * Video width and height from getMediaSize, with axes swapped for 90 or 270 degree rotated
     * video.
     */
    public int[] size;

    public BgerCropVideoView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BgerCropVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        int initViewRes = R.layout.bger_crop_video_view;
        LayoutInflater.from(getContext()).inflate(initViewRes, this);
        initView();
    }

    private void initView() {
        total_layout = findViewById(R.id.crop_total_layout);
        textureView = findViewById(R.id.textureView);
    }

    /**
     * 初始化裁剪的界面数据
     */
    public void initData() {
        // Width is capped by both Config.WIDTH16 and outputX, and height keeps the output ratio.
        // For example, with outputX 1080, outputY 1920 and WIDTH16 1000, the frame is 1000x1777.
        // If the max height were 1400, the height becomes 1400 and the width becomes
        // 1400*1080/1920 = 787.
        this.layout_w = Math.min(Config.WIDTH16, this.outputX);
        this.layout_h = (int) ((float) (this.layout_w * this.outputY) / (float) this.outputX);
        if (this.layout_h >= this.getMaxHeight()) {
            this.layout_h = this.getMaxHeight();
            this.layout_w = (int) ((float) (this.layout_h * this.outputX) / (float) this.outputY);
        }

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(this.layout_w, this.layout_h);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.total_layout.setLayoutParams(rl);
        SizeUtils.dp2px(3.0F);
        // Adds the frame outline on top of the frame, with bounds covering the full layout_w x
        // layout_h area and a 2 dp stroke.
        total_layout.addView(new DrawPrePosView(this.getContext(), "0,0," + layout_w + "," + layout_h, false, SizeUtils.dp2px(STROKE_WIDTH_DP)));
    }

    /**
     * Fixed-ratio path that ignores outputX/outputY and restores no earlier position or matrix.
     */
    public void initNormalSize(int scaleType) {
        initNormalData(scaleType);
        initPlayerView(null);
    }

    /**
     * Needs withSize and withUri first, since initData divides by outputX and initPlayerView reads
     * video_path.
     */
    public void initialize(VideoRecoveryInfo recoveryInfo) {
        initData();
        initPlayerView(recoveryInfo);
    }

    private void initNormalData(int scaleType) {
        this.layout_w = Config.WIDTH16;
        // Integer division runs before the multiply: with layout_w 1080, case 1 gives 1080/16 =
        // 67, then 67*9 = 603. A scaleType other than 1 to 3 leaves layout_h at its earlier value.
        switch (scaleType) {
            case 1://16:9
                this.layout_h = this.layout_w / 16 * 9;
                break;
            case 2:
                this.layout_h = this.layout_w / 9 * 16;
                break;
            case 3:
                this.layout_h = layout_w;
            break;
        }
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(this.layout_w, this.layout_h);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.total_layout.setLayoutParams(rl);
    }

    private void initPlayerView(VideoRecoveryInfo recoveryInfo) {

        // Read before the player is built because mapScale and the texture view setup below both
        // need the video dimensions.
        this.size = getMediaSize(video_path);

        DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeterA);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // The default data source factory serves local paths and content URIs itself and falls
        // back to the HTTP factory for network URIs.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(getContext(),
                        bandwidthMeterA, new DefaultHttpDataSourceFactory(Util.getUserAgent(getContext(), getResources().getString(R.string.app_name)), bandwidthMeterA));
        videoSource = new ExtractorMediaSource(Uri.parse(this.video_path), dataSourceFactory,
                new DefaultExtractorsFactory(), new Handler(), null);

        player = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector, new DefaultLoadControl());
        textureView.setSurfaceTextureListener(this);
        lastVolume = player.getVolume();
        // Seeks before prepare, so a restored session resumes at its saved playback time once the
        // surface arrives.
        if (null != recoveryInfo) {
            player.seekTo(recoveryInfo.lastPlayTime);
        }
        player.addListener(this);


        // Takes the larger of the two axis ratios so the video covers the frame on both axes. For
        // example, a 1000x1000 frame with 1920x1080 video gives 0.52 against 0.926, so mapScale is
        // 0.926 and the scaled video is 1778x1000.
        if (layout_w / (float) size[0] < layout_h / (float) size[1]) {
            this.mapScale = layout_h / (float) size[1];
        } else {
            this.mapScale = layout_w / (float) size[0];
        }

        textureView.withVideoSize(this.size[0], this.size[1])
                .withCropSize(layout_w, layout_h)
                .withMapScale(mapScale)
                .initialize(recoveryInfo);
    }

    public int[] getSize() {
        return size;
    }

    /**
     * Compares the size of a decoded frame against the metadata size per axis. A metadata value
     * under 10 falls back to the bitmap value; otherwise the smaller of the two wins. For example,
     * a bitmap width of 1920 with a metadata width of 1280 gives 1280.
     */
    private int[] getMediaSize(String videoPath) {

        int[] wh = new int[2];

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        int realWidth = 0, realHeight = 0;
        try {
            mmr.setDataSource(videoPath);
            Bitmap bitmap = mmr.getFrameAtTime(-1);
            realWidth = bitmap.getWidth();
            realHeight = bitmap.getHeight();
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Metadata width and height are in stored orientation, so they are swapped for 90 and
            // 270 degrees to match the displayed frame.
            String rotationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotationStr.equalsIgnoreCase("90") || rotationStr.equalsIgnoreCase("270")) {
                String temp = width;
                width = height;
                height = temp;
            }

            //修复部分奇怪的返回值0问题
            int videoW = Integer.parseInt(width);
            int videoH = Integer.parseInt(height);
            if (videoW < 10) {
                wh[0] = realWidth;
            } else if (realWidth > videoW) {
                wh[0] = videoW;
            } else {
                wh[0] = realWidth;
            }

            if (videoH < 10) {
                wh[1] = realHeight;
            } else if (realHeight > videoH) {
                wh[1] = videoH;
            } else {
                wh[1] = realHeight;
            }
        } catch (Exception e) {

            EventBus.getDefault().post(new BaseEventBus(274, "error"));
        } finally {
            try { mmr.release(); } catch (java.io.IOException ignored) { } // release() throws IOException since API 29
        }
        return wh;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        BgerLogHelper.dq("onPlayerStateChanged state" + state);
        // Stored so realSeek can refuse seeks while the player is idle, buffering or ended.
        this.mPlaybackState = state;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The player is attached and prepared here rather than in initPlayerView, because a video
        // surface only exists once the texture is available; it stays paused after prepare.
        Surface surface = new Surface(surfaceTexture);
        player.setVideoSurface(surface);
        player.setPlayWhenReady(false);
        player.prepare(videoSource);
        BgerLogHelper.dq("准备video");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    /**
     * Releases without null checks, so it must follow initialize or initNormalSize; it also hides
     * the texture view.
     */
    public void clearVideo() {
        player.release();
        videoSource.releaseSource();
        timer = ReleaseHelper.timerCancel(timer);
        task = ReleaseHelper.timerTaskCancel(task);
        textureView.setVisibility(GONE);
    }

    public void lastMatrix(VideoRecoveryInfo recoveryInfo) {
        textureView.lastMatrix(recoveryInfo);
    }

    public void rotateVideo90() {
        textureView.rotateMatrix90();
    }

    public void mirrorVideo() {
        textureView.mirrorMatrix();
    }

    public boolean isPlaying() {
        if (null == player) {
            return false;
        }
        // Reflects playWhenReady, so it reads true while the player is buffering as well as while
        // frames are playing.
        return player.getPlayWhenReady();
    }


    public void start() {
        player.setPlayWhenReady(true);
    }

    /**
     * Also stops the section loop, otherwise the next timer tick would seek back and call start()
     * again.
     */
    public void pause() {
        if (null == player) {
            return;
        } else {
            player.setPlayWhenReady(false);
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != task) {
            task.cancel();
            task = null;
        }
    }

    public void setPlayerMute() {
        player.setVolume(0);
    }

    public void resetPlayerVolume() {
        player.setVolume(lastVolume);
    }

    public long getCropCurrentPosition() {
        long position = player.getCurrentPosition();
        return position;
    }

    public long getCropDuration() {
        long duration = player.getDuration();

        return duration;
    }

    /**
     * Turns the texture view's corner point from frame pixels into video pixels by dividing by the
     * current scale. When mirrored, x is measured from the opposite edge: corner x plus the scaled
     * video width minus the frame width. For example, scale 0.5 and corner (-200,-100) give
     * (400,200). Any rotation returns the texture view's rotated corner point instead.
     */
    public PointF getCropStartPoint() {
        float currentScale = textureView.getCurrentScale();
        PointF topLeft = textureView.getCornerPoint();
        if (textureView.isMirror()) {
            topLeft.x = topLeft.x + size[0] * currentScale;
            topLeft.x = topLeft.x - layout_w;
        }

        topLeft.x = Math.abs(topLeft.x / currentScale);
        topLeft.y = Math.abs(topLeft.y / currentScale);

        if (getRotateDegree() != 0) {
            return textureView.getRotateCornerPoint();
        }

        return topLeft;
    }

    /**
     * Crop width in video pixels is the frame size divided by the scale. For example, layout_w
     * 1000 at scale 0.5 gives 2000; at 90 or 270 degrees the frame height is used because the axes
     * swap.
     */
    public float getCropWidth() {
        float currentScale = textureView.getCurrentScale();
        float widthResult = 0f;
        if (getRotateDegree() == 90 || getRotateDegree() == 270) {
            widthResult = layout_h / textureView.getRotateScale();
        } else {
            widthResult = layout_w / currentScale;
        }

        return widthResult;
    }

    /**
     * Mirrors getCropWidth: the frame width is used for 90 and 270 degrees and the frame height
     * otherwise, both divided by the rotate scale.
     */
    public float getCropHeight() {
        float heightResult = 0f;

        float rotateScale = textureView.getRotateScale();
        if (getRotateDegree() == 90 || getRotateDegree() == 270) {

            heightResult = layout_w / textureView.getRotateScale();
        } else {
            heightResult = layout_h / rotateScale;
        }


        return heightResult;
    }

    /**
     * Screen height minus Config.HEIGHT9, a fixed 159 dp bottom area, the navigation bar when
     * supported and the notch height when the device is flagged as having one.
     */
    public int getMaxHeight() {
        int maxAbleResult = ScreenUtils.getScreenHeight() - Config.HEIGHT9;
        int bottomBlackArea = SizeUtils.dp2px(159f);
        int needDecorHeight = bottomBlackArea;

        if (com.blankj.utilcode.util.BarUtils.isSupportNavBar()) {
            needDecorHeight += com.blankj.utilcode.util.BarUtils.getNavBarHeight();
        }
        if (Config.THIS_DEVICE_HAS_NOTCH) {
            needDecorHeight += Config.THIS_DEVICE_NOTCH_HEIGHT;
        }

        return maxAbleResult - needDecorHeight;
    }

    public int getMaxWidth() {
        return Config.WIDTH16;
    }


    public boolean getIsMirror() {
        return textureView.isMirror();
    }

    public int getRotateDegree() {
        // Reverses the texture view's rotation direction: 90 becomes 270, 270 becomes 90, and 0
        // stays 0.
        return (360 - textureView.getRotateDegree()) % 360;
    }

    /**
     * Builder-style setters; they only store values, so they must run before initialize or
     * initNormalSize to take effect.
     */
    public BgerCropVideoView withSize(int outputX, int outputY) {
        this.outputX = outputX;
        this.outputY = outputY;
        return this;
    }

    public BgerCropVideoView withUri(String videoPath) {
        this.video_path = videoPath;
        return this;
    }

    public void seekTo(long time) {
        player.seekTo(time);
    }

    public void realSeek(long time) {
        // Seeks asked for while the player is not READY are dropped rather than queued.
        if (this.mPlaybackState == ExoPlayer.STATE_READY) {///非加载态 进行进度调整
            player.seekTo(time);
        }
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = textureView.getBitmap();
        return bitmap;
    }


    public VideoRecoveryInfo getRecoveryInfo() {
        VideoRecoveryInfo recoveryInfo = new VideoRecoveryInfo();
        // Stores the texture view's raw degree, not the reversed value from getRotateDegree,
        // together with both matrices as strings and the mirror flag; initialize and lastMatrix
        // accept this object later.
        recoveryInfo.lastRotate = textureView.getRotateDegree();
        recoveryInfo.lastBaseMatrix =
                CharUtil.getMatrixFloatArrayString(textureView.getmBaseMatrix());
        recoveryInfo.lastSuppMatrix =
                CharUtil.getMatrixFloatArrayString(textureView.getmSuppMatrix());
        recoveryInfo.isMirror = textureView.isMirror();
        return recoveryInfo;
    }

    public void resetView() {
        textureView.resetMatrix();
    }

    /**
     * The task runs at once and then every endTime + 1000 ms on the timer thread. Each run posts a
     * seek back to needSeek and a start to the UI thread, looping the section until pause(),
     * clearVideo(), release() or detaching cancels it. A new call first cancels the earlier loop.
     */
    public void setVideoPlayWithEnd(final long endTime, final int needSeek) {//留1s
        ReleaseHelper.timerCancel(timer);
        ReleaseHelper.timerTaskCancel(task);
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                BgerLogHelper.dq("Player.Task Run");
                post(() -> {
                    if (task != this) return; // cancelled while the post waited
                    player.seekTo(needSeek);
                    start();
                });
            }
        };
        // The period counts from scheduling, not from playback position. With endTime 5000, runs
        // happen at 0, 6000, 12000 ms and so on, each seeking back to needSeek.
        timer.schedule(task, 0, endTime + 1000);
    }

    public long getPauseTime() {
        long pause_time = player.getCurrentPosition();
        return pause_time;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skips teardown when the player was never built, so a view detached before initialization
        // does nothing here.
        if (null == player || null == videoSource) {
            return;
        }
        BgerLogHelper.dq("销毁当前CropVideoView");
        player.release();
        videoSource.releaseSource();
        timer = ReleaseHelper.timerCancel(timer);
        task = ReleaseHelper.timerTaskCancel(task);
    }

    public void release() {
        // Same teardown as onDetachedFromWindow; the player and source fields keep their
        // references after release.
        if (null == player || null == videoSource) {
            return;
        }
        BgerLogHelper.dq("销毁当前CropVideoView");
        player.release();
        videoSource.releaseSource();
        timer = ReleaseHelper.timerCancel(timer);
        task = ReleaseHelper.timerTaskCancel(task);
    }
}
