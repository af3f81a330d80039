/*
 * A VideoView that plays a template's preview video and can play a user-chosen background track on
 * its own MediaPlayer in sync with it. It drives two MakeHeaderVideoView controls and an optional
 * MakeVideoListener. attachHeaderView must be called before playback, because startPlay uses
 * mContext and both headers. startPlay releases the audio player, then runs in one of two modes:
 * track mode mutes the video and offsets the audio by the waveform scroll, while native mode sets
 * the video's own volume. A 10 ms timer then reports progress on a 0–10000 scale and can loop a
 * range. Template data comes from the HkTemplateDataUtils singleton.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserAudioData;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.Preview_info;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.NumberUtils;
import cn.calravel.hkbger.utils.ReflectionUtils;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerVideoView extends VideoView implements MakeHeaderVideoView.MakeVideoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Marks "no range end": the poller never loops, and playback runs until onCompletion restarts
     * it.
     */
    public static final int DEFAULT_END = -1;
    /**
     * Null until attachHeaderView runs.
     */
    public Context mContext;

    public String curPlayVideoPath;
    /**
     * Last progress value from the poller, on a 0–10000 scale plus 1.
     */
    public int pos;
    public Timer timer_seek;
    public TimerTask timerTask_seek;
    public MediaPlayer audioPlayer;

    /**
     * A size of 1x1 means "unknown", and onMeasure then falls back to VideoView's own measuring;
     * setVideoSize or the metadata read in setVideoPath replaces it.
     */
    public int videoRealH = 1;
    public int videoRealW = 1;

    /**
     * True from rangSeekClick until rangSeekUp. While it is set, progress callbacks are dropped
     * and pause skips the icon change and the listener callback.
     */
    public boolean isDragRangeseek;
    public boolean isMediaLost;
    public MakeHeaderVideoView headerView;
    public MakeHeaderVideoView topView;

    public BgerVideoView(Context context) {
        super(context);
    }

    public BgerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BgerVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Makes this view the listener of both headers and installs the error and completion handlers.
     */
    public void attachHeaderView(Context context, MakeHeaderVideoView topView, MakeHeaderVideoView headerView) {
        this.topView = topView;
        this.headerView = headerView;
        topView.setVideoListener(this);
        headerView.setVideoListener(this);
        this.mContext = context;
        setOnErrorListener(this);
        setOnCompletionListener(this);
    }

    private void setPauseAnim(int res) {
        if (topView != null) {
            topView.setPauseAnim(res);
        }
        if (headerView != null) {
            headerView.setPauseAnim(res);
        }
    }


    @Override
    public void videoClick() {
        // Resuming through videoClick restarts from 0; coverClick resumes from the current
        // position instead.
        if (isPlaying()) {
            pause();
        } else {
            startPlay(0, DEFAULT_END);
        }
    }

    @Override
    public void coverClick() {
        startPlay(getCurrentPosition(), DEFAULT_END);
    }

    private int getPlayerStartTime() {
        // Turns the music waveform's horizontal scroll into a start offset in ms. For example, a
        // scroll of 150 with a width of 50 per second gives 3 s, which is 3000 ms. Missing user
        // data or an offset of zero or less gives 0.
        HkUserAudioData user_data = HkTemplateDataUtils.getInstance().getTemplateInfo().getAudio_info().user_data;
        float curWaveOffset;
        if (user_data != null
                && (curWaveOffset = user_data.wave_scroll_x) > 0) {
            return (int) ((curWaveOffset / Config.MUSIC_WAVE_WIDTH_PER_SECOND) * 1000);
        } else return 0;
    }

    private void startPlay(int startTime, int endPos) {
        // Shows topView with the play icon and hides headerView before anything starts.
        coverHIde();
        // audioPlayer is always null after this call, so the check below always creates a fresh
        // player for the current track.
        releasePlayer();
        HkTemplateInfo mHkTemplateInfo = HkTemplateDataUtils.getInstance().getTemplateInfo();
        HkAudioInfo audio_info = mHkTemplateInfo.getAudio_info();
        HkUserAudioData user_data = audio_info.user_data;
        float voiceVol = 0;
        // A separate track is played only when the user picked an audio_id different from the
        // template's and the audio is valid; otherwise the video's own soundtrack is used.
        if (user_data != null
                && audio_info.audio_id != user_data.audio_id
                && !HkTemplateDataUtils.getInstance().isAudioInvalid()
        ) {

            // Mutes the video's internal player 200 ms later on this thread's Handler, after
            // start() below has already run.
            new Handler().postDelayed(() -> setVolume(0, 0), 200);

            File f;
            // An audio_type of -1 plays the user's file at input_path; any other type plays the
            // cached download named from the audio's id and name.
            if (audio_info.user_data.audio_type == -1) {
                f = new File(audio_info.user_data.input_path);
            } else {
                f = new File(mContext.getCacheDir(),
                        FileHelper.getCacheAudioName(user_data.audio_id, user_data.audio_name)
                );
            }
            // MediaPlayer.create returns null when it fails, which is why the player is
            // null-checked before start.
            if (audioPlayer == null)
                audioPlayer = MediaPlayer.create(mContext, Uri.fromFile(f));
            // 开始播放时就要偏移
            seekToAudio(getPlayerStartTime() + startTime);

            seekTo(startTime);

            if (audio_info.user_data != null) {
                // The stored balance is mapped to a seekbar value and divided by 100 to fit
                // MediaPlayer's 0–1 volume range; for example, 60 becomes 0.6. When is_mute_bgm is
                // 1, the volume stays at 0.
                float balanceVol = NumberUtils.volumBalance2Seekbar(audio_info.user_data.volume_balance) / 100.0f;
                if (audio_info.user_data.is_mute_bgm != 1) {
                    voiceVol = balanceVol;
                }
            } else {
                voiceVol = 0.5f;
            }

            if (audioPlayer != null) {
                audioPlayer.setVolume(voiceVol, voiceVol);
                audioPlayer.start();
            }
            start();
        } else {
            // Native mode uses the same volume rule on the video's own player, falling back to 0.5
            // when there is no user data.
            if (audio_info.user_data != null) {
                float balanceVol = NumberUtils.volumBalance2Seekbar(audio_info.user_data.volume_balance) / 100.0f;
                if (audio_info.user_data.is_mute_bgm != 1) {
                    voiceVol = balanceVol;
                }
            } else {
                voiceVol = 0.5f;
            }
            setVolume(voiceVol, voiceVol);
            seekTo(startTime);
            start();
        }

        // Started after playback, so the poller sees isPlaying() true on its first useful tick.
        scheduleTask(startTime, endPos);
    }

    private void templateDefaultAudio() {

    }

    private void scheduleTask(int startPos, int endPos) {
        // A single Timer is reused; the previous task is cancelled and purged so that only one
        // poller runs.
        if (timer_seek == null)
            timer_seek = new Timer();
        else timer_seek.purge();
        if (timerTask_seek != null)
            timerTask_seek.cancel();

        // The task runs on the Timer's background thread, not the main thread.
        timerTask_seek = new TimerTask() {
            @Override
            public void run() {
                try {
                    // While paused, the task keeps firing but does nothing.
                    if (!isPlaying()) {
                        return;
                    }
                    int current = getCurrentPosition();
                    //获取当前进度
                    int duration = getDuration();
                    if (current > 0 && duration > 0) {
                        // Scales the position to 0–10000; for example, 3000 ms of 12000 ms gives
                        // 2500, so pos is 2501.
                        int dotNumkBger = (int) (10000 * (current) / (double) (duration));
                        pos = dotNumkBger + 1;//需要在每一帧都返回位置
                        setProgress(pos, duration);
                        // endPos is on the same 10000 scale, while startPos is in ms. Reaching one
                        // step before endPos seeks both the video and the track back to the start,
                        // which loops the range.
                        if (endPos != DEFAULT_END && pos >= endPos - 1) {
                            seekTo(startPos);
                            seekToAudio(getPlayerStartTime() + startPos);

                        } else {
                            if (endPos != DEFAULT_END) {
                                pos = (int) (1 + 1000 * (startPos) / (double) (duration));
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // No initial delay and a period of 10 ms.
        timer_seek.schedule(timerTask_seek, 0, 10);
    }

    private void setProgress(int timeBger, int miliSec) {
        // Dropped during a drag, so the poller does not overwrite the handle the user is moving.
        if (isDragRangeseek) {
            return;
        } else {
            if (mMakeVideoListener != null)
                mMakeVideoListener.setRangSeekProgress(timeBger, miliSec);
        }
    }

    private void seekToAudio(int msec) {
        if (audioPlayer != null) {
            audioPlayer.seekTo(msec);
        }
    }


    public void slotCoverClick(int touchRight, int timeBger, int i) {
        // Subtracting DEFAULT_END adds 1; for example, timeBger 5 with i 20 gives 5*10000/20 + 1 =
        // 2501. The integer division below turns touchRight 60 into a start of 2000 ms.
        int endTime = (int) (timeBger * 10000 / (float) i - DEFAULT_END);
        int startTime = touchRight / 25 * 1000;//之所以/25 ，主要就是希望向下取整
        startPlay(startTime, endTime);

        // The divider start is on the same 10000 scale as endTime, offset by 1.
        int pos_start = (int) (1 + touchRight * 10000 / (float) i);
        setProgressDivider(pos_start, endTime);
    }

    private void setSlotColorGrey() {
        if (topView != null)
            topView.setSlot_IDGrey();
        if (headerView != null)
            headerView.setSlot_IDGrey();
    }

    private void coverHIde() {
        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
            topView.setPauseAnim(R.drawable.main_play_circle);
            topView.showHeadVideoView();
        }
        if (headerView != null) {
            headerView.hideHeadView();
            headerView.setPauseAnim(R.drawable.main_play_circle);
        }
    }

    public String getVideoPath() {
        return curPlayVideoPath;

    }

    private void setProgressDivider(int start, int end) {
        // The headers receive both ends as fractions from 0 to 1.
        if (topView != null)
            topView.setDivider(start / 10000.0, end / 10000.0);
        if (headerView != null)
            headerView.setDivider(start / 10000.0, end / 10000.0);
    }

    private void setNormalSeek() {
        if (topView != null) {
            topView.setNormalSeek();
        }
        if (headerView != null)
            headerView.setNormalSeek();
    }

    @Override
    public void rangSeekClick() {
        isDragRangeseek = true;

    }

    @Override
    public void rangSeekMove(double start, double end) {

    }

    @Override
    public void rangSeekUp(double touchRight) {
        // Greys the slots, asks others over EventBus code 324 to pause, and clears the global
        // current-slot id before restarting.
        setSlotColorGrey();
        EventBus.getDefault().post(new BaseEventBus(324, "pause"));
        Config.curTempPlaySlotID = -1;
        // touchRight is a fraction of the duration; for example, 0.25 of 40000 ms starts playback
        // at 10000 ms.
        int curTime = (int) (touchRight * getDuration());
        startPlay(curTime, DEFAULT_END);
        // Cleared only after startPlay, so progress updates stay suppressed until the new timer is
        // running.
        isDragRangeseek = false;

    }

    @Override
    public void pause() {
        // The separate audio track is paused together with the video.
        super.pause();

        if (isDragRangeseek) {
            pauseVideo(false);
        } else {
            pauseVideo(true);
            if (mMakeVideoListener != null)
                mMakeVideoListener.whenVideoPause();
        }
    }

    @Override
    public void start() {
        super.start();

        if (mMakeVideoListener != null)
            mMakeVideoListener.whenVideoStart();
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
    }

    public void setVideoSize(int templet_type) {
        // Type 1 is 960 wide by 540 high, type 2 is 540 by 960, and 3 or any other type is square.
        // setVideoPath overwrites these when it can read the file's metadata.
        switch (templet_type) {
            case 3:
            default:
                videoRealH = 540;
                videoRealW = 540;
                break;
            case 1:
                videoRealH = 540;
                videoRealW = 960;
                break;
            case 2:
                videoRealH = 960;
                videoRealW = 540;
                break;
        }
    }

    /**
     * Optional; every caller checks it for null.
     */
    public MakeVideoListener mMakeVideoListener;

    public void setMakeVideoListener(MakeVideoListener mMakeVideoListener) {
        this.mMakeVideoListener = mMakeVideoListener;
    }

    /**
     * 通过反射取得 VideoView 内部的 MediaPlayer 来设置音量
     */
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            // Reads VideoView's internal mMediaPlayer field. If the field is still null, or the
            // reflection fails, the volume is posted on EventBus instead, with code 325, plus 312
            // on failure.
            Field playerField = ReflectionUtils.getDeclaredField(this, "mMediaPlayer");
            playerField.setAccessible(true);
            MediaPlayer player = (MediaPlayer) playerField.get(this);
            if (player == null) {
                EventBus.getDefault().post(new BaseEventBus(325, Float.valueOf(leftVolume)));
                return;
            }
            player.setVolume(leftVolume, rightVolume);
        } catch (Exception e) {
            EventBus.getDefault().post(new BaseEventBus(325, Float.valueOf(leftVolume)));
            EventBus.getDefault().post(new BaseEventBus(312, Float.valueOf(leftVolume)));
        }
    }

    private void setProgressChange(int pos) {
        if (topView != null)
            topView.onProgressChanged(pos, getDuration());
        if (headerView != null)
            headerView.onProgressChanged(pos, getDuration());
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        // Recorded for getVideoPath before the dimensions are read.
        curPlayVideoPath = path;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            // Any failure here, such as missing metadata, leaves the previous size in place.
            retr.setDataSource(path);
            String high = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoRealH = Integer.parseInt(high);
            videoRealW = Integer.parseInt(width);
            BgerLogHelper.dq("当前的 videoRealH = " + videoRealH + "当前的 videoRealW =" + videoRealW);
        } catch (Exception e) {
        } finally {
            try { retr.release(); } catch (java.io.IOException ignored) { }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback loops from the start with no range end.
        startPlay(0, DEFAULT_END);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own; the poller task is also cancelled.
        stopPlayback();
        releasePlayer();
        ReleaseHelper.timerTaskCancel(timerTask_seek);
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先通过getDefaultSize()方法的到缺省的视频宽高值

        int currentWidth = getDefaultSize(0, widthMeasureSpec);
        int currentheight = getDefaultSize(0, heightMeasureSpec);

        // Height over width. For a 960x540 video the ratio is 0.5625. In a 1080x1920 view, the
        // fitted height is 607, which fits, so the result is 1080x607. In a 1080x500 view, 607 is
        // too tall, so the width becomes 500/0.5625 = 888 and the result is 888x500.
        float curViewRatio = (float) videoRealH / (float) videoRealW;

        //获取当前的长宽，要保证长边不超框，短边跟着拉伸即可
        int tempWidth = (int) (currentWidth * curViewRatio);

        if (tempWidth > currentheight) {
            currentWidth = (int) (currentheight / curViewRatio);

        } else {
            currentheight = tempWidth;
        }
        // The 1x1 default means the size is unknown, so VideoView's own measuring is used.
        if (videoRealH == videoRealW && videoRealH == 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(currentWidth, currentheight);
        }

    }


    //==========================================================================


    public void initVideoPath(Context context, boolean isAuthenicated) {
        // The sample preview wins over the template video when it exists. An authenticated user
        // plays PreloadManager's cached file path. Otherwise the sample plays from its network
        // address, and the template plays from PreloadManager's play URL.
        HkTemplateInfo mHkTemplateInfo = HkTemplateDataUtils.getInstance().getTemplateInfo();
        setVideoSize(mHkTemplateInfo.templet_type);
        String path;
        Preview_info mPreview_info = mHkTemplateInfo.mPreview_info;
        if (mPreview_info != null) {
            //如果有样片
            if (isAuthenicated) {
                File file = PreloadManager.getInstance(context)
                        .getCacheFile(DownloadUtil.getNetAddress(mHkTemplateInfo.mPreview_info.video_path));
                path = file.getAbsolutePath();
                BgerLogHelper.dq("当前样片下载播放路径为" + path);
            } else {
                path = DownloadUtil.getNetAddress(mPreview_info.video_path);
                BgerLogHelper.dq("当前样片播放路径为" + path);
            }
        } else {
            //如果是模板
            if (isAuthenicated) {
                File file = PreloadManager.getInstance(context)
                        .getCacheFile(DownloadUtil.getNetAddress(mHkTemplateInfo.video_path));
                path = file.getAbsolutePath();
                BgerLogHelper.dq("当前模板下载播放路径为" + path);
            } else {
                String address = DownloadUtil.getNetAddress(mHkTemplateInfo.video_path);
                path = PreloadManager.getInstance(context).getPlayUrl(address);
                BgerLogHelper.dq("当前模板播放路径为" + path);
            }
        }
        setVideoPath(path);
    }

    public void initVideoPreViewPath(boolean preViewType, Context context) {
        HkTemplateInfo mHkTemplateInfo = HkTemplateDataUtils.getInstance().getTemplateInfo();

        // Switches both header toggles to match the requested type before the source changes.
        correctChangePreViewUI(preViewType);

        String netAddress;
        // When preViewType is true, mPreview_info must be non-null. Both types play through
        // PreloadManager's play URL, whatever the authentication state.
        if (preViewType) {
            //需要样片播放
            netAddress = DownloadUtil.getNetAddress(mHkTemplateInfo.mPreview_info.video_path);
        } else {
            //需要模板播放
            netAddress = DownloadUtil.getNetAddress(mHkTemplateInfo.video_path);
        }
        String finalPath = PreloadManager.getInstance(context).getPlayUrl(netAddress);
        setVideoPath(finalPath);

        seekTo(0);
    }

    public void changVideoPlayType(boolean preViewType) {
        initVideoPreViewPath(preViewType, mContext);
    }

    private void correctChangePreViewUI(boolean newPreViewType) {
        // Unlike the other helpers, this one does not null-check the headers, so attachHeaderView
        // must have run first.
        if (topView.getPreViewType() != newPreViewType)
            topView.changeVideoType();
        if (headerView.getPreViewType() != newPreViewType)
            headerView.changeVideoType();
    }

    public void release() {
        // pause runs first, so the listener is told and the icon changes; then the audio player,
        // the task and the timer are released, with each field assigned whatever ReleaseHelper
        // returns.
        pause();
        releasePlayer();
        timerTask_seek = ReleaseHelper.timerTaskCancel(timerTask_seek);
        timer_seek = ReleaseHelper.timerCancel(timer_seek);
    }

    private void releasePlayer() {
        // The field is nulled so that later null checks skip the released player.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    private void pauseVideo(boolean withAnim) {
        if (withAnim) setPauseAnim(R.drawable.main_pause_circle);
        setPausePlay();
    }

    private void setPausePlay() {
        // Pauses the separate track and resets both headers to their normal seek display.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        setNormalSeek();
    }

    /**
     * 书写一个监听接口 ，当前视频play的状态改变时，tableMainFra其他view需要做ui改变
     * 新增一个更新seekbar 的方法
     */
    public interface MakeVideoListener {
        void whenVideoPause();

        void whenVideoStart();

        /**
         * timeBger is the poller's 0–10000 progress plus 1, and miliSec is the duration in ms.
         */
        void setRangSeekProgress(int timeBger, int miliSec);
    }
}
