/*
 * Drives a video preview and keeps up to two extra MediaPlayers, one for replacement background
 * audio and one for an effect track, aligned with it. initData sizes the container, sets the video
 * source and listener, and loops the video on completion through playVideo. playVideo chooses
 * between the video's own sound and the replacement audio, then starts a 100 ms Timer that reports
 * playback progress from 0 to 1 and slot changes to MusicTopListener. Start and pause callbacks
 * from the video view resume or pause the extra players. balance holds the last applied volume,
 * and isDefaultAudio decides which player the volume calls reach.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserAudioData;
import cn.calravel.hkbger.utils.AnimationHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.NumberUtils;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;

import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@RequiresApi(api = Build.VERSION_CODES.O)
public class MusicTopLayout extends RelativeLayout implements MusicVideoView.MusicVideoListener {


    public MusicVideoView mVideoView;
    public int totalFrame;
    public Timer mTimer;
    public TimerTask mTimerTask;
    public MusicTopListener mListener;
    public HkTemplateInfo mTemplateInfo;
    public HkAudioInfo mAudioInfo;
    public Context mContext;
    public int tempId = -1;
    public ImageView music_play;
    public boolean isMute;
    public RelativeLayout totalLayout;
    public boolean isDefaultAudio;
    public MediaPlayer audioPlayer;
    public MediaPlayer effectPlayer;
    public float balance = .5f;
    public int tranX;


    public void setTranX(int tranX) {
        this.tranX = tranX;
    }

    public interface MusicTopListener{
        void pointTran(float pos);
        void videoPlay();
        void videoPause();
        void sendPostionSignal(int id);
    }

    public MusicTopLayout(Context context) {
        this(context,null);
    }

    public MusicTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.music_top_layout,this);
        init();
        mContext = context;
    }

    private void init(){
        mVideoView = findViewById(R.id.music_video);
        music_play = findViewById(R.id.music_play);
        totalLayout = findViewById(R.id.music_video_layout);

    }

    /**
     * Restarts the progress Timer. The previous timer and task are cancelled first so two tasks
     * never tick at once. A total of 0 leaves the current timer running unchanged.
     */
    private void calTranx(int totalFrame){
        if(totalFrame == 0){
            return;
        }
        this.totalFrame = totalFrame;
        BgerLogHelper.dq("计算TranX");
        ReleaseHelper.timerCancel(mTimer);
        ReleaseHelper.timerTaskCancel(mTimerTask);
        mTimer = new Timer();
        long duration = TimeHelper.frameToMillsTime(TimeHelper.frameToTime(totalFrame));

        // Runs on the Timer's background thread, so listener callbacks arrive off the UI thread.
        // Progress is position divided by the clip length in ms, capped at 1: 5000 of 10000 ms
        // gives 0.5. tempId starts at -1, so the first slot seen is normally reported. Exceptions
        // are caught so one failed tick does not end the timer thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if(mVideoView != null && mVideoView.isPlaying()) {
                        int currentPosition = mVideoView.getCurrentPosition();
                        float progress = (float) currentPosition / duration;
                        int slotId = HkTemplateDataUtils.getInstance().getCurrntSlotID(currentPosition * 10);
                        if(slotId != tempId){
                            tempId = slotId;
                            mListener.sendPostionSignal(tempId);
                        }
                        if (progress >= 1) {
                            progress = 1;
                        }
                        BgerLogHelper.dq("计算TranX当前Pos = " + progress);
                        if(mListener != null){
                            mListener.pointTran(progress);
                        }
                    }
                }catch (Exception w){
                    BgerLogHelper.dq("计算TranX exception");
                }

            }
        };
        mTimer.schedule(mTimerTask,0,100);
    }

    /**
     * Resuming goes through playVideo, which rebuilds the replacement audio at the video's current
     * position rather than just unpausing.
     */
    public void videoStateChange(){
        if(mVideoView.isPlaying()){
            setVideoPause();
        }else {
            playVideo(mAudioInfo,mTemplateInfo);
        }
    }

    private void pausePlayer(){
        if(audioPlayer != null){
            audioPlayer.pause();
        }
        if(effectPlayer != null){
            effectPlayer.pause();
        }
    }

    public void seek(int currentFrame){
        mVideoView.seekTo(currentFrame);
    }

    /**
     * The completion listener rewinds to 0 and replays with the same audio and template captured
     * here, which makes the preview loop.
     */
    public void initData(HkAudioInfo targetSelected, HkTemplateInfo tempInfo) {
        setParam_W16_H9(totalLayout);
        postInvalidate();
        mAudioInfo = targetSelected;
        mTemplateInfo = tempInfo;
        String url = PreloadManager.getInstance(mContext).getPlayUrl(DownloadUtil.getNetAddress(tempInfo.video_path));
        mVideoView.setVideoPath(url);
        mVideoView.setMusicVideoListener(this);
        mVideoView.setOnCompletionListener(mp -> {
            mVideoView.seekTo(0);
            playVideo(targetSelected,tempInfo);
        });
    }

    public boolean isVideoPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * 设置静音
     */
    public void setMute(boolean isMute){
        this.isMute = isMute;
        if(isMute){
            if(isDefaultAudio){
                mVideoView.setVolume(0,0);
            }else {
                if(audioPlayer != null){
                    audioPlayer.setVolume(0,0);
                }
                if(effectPlayer != null){
                    effectPlayer.setVolume(0,0);
                }
            }

        }else {
            setAudioVolume(this.balance);
        }
    }

    public boolean isMute(){
        return isMute;
    }


    @Override
    public void videoStart() {
        setPauseAnim(R.drawable.main_play_circle);
        calTranx(totalFrame);
        reBackPlayer();
        if(mListener != null){
            mListener.videoPlay();
        }
    }

    @Override
    public void videoPause() {

        setPauseAnim(R.drawable.main_pause_circle);
        if(mListener!= null){
            mListener.videoPause();
        }
        pausePlayer();
    }

    private void setPauseAnim(int resid){
        music_play.setVisibility(View.VISIBLE);
        music_play.setImageResource(resid);
        AnimationHelper.setHideAnimation(music_play,1000,false);
    }


    public void setVideoPause(){
        mVideoView.pause();
        ReleaseHelper.timerCancel(mTimer);
        ReleaseHelper.timerTaskCancel(mTimerTask);
    }

    /**
     * balance is stored only when the video or the audio player actually receives the value. The
     * effect player follows the same value but does not update balance on its own.
     */
    public void setAudioVolume(float setBalance){
        BgerLogHelper.dq("当前设置volme为" + setBalance);
        if(isDefaultAudio){
            mVideoView.setVolume(setBalance,setBalance);
            this.balance = setBalance;
        }else{
            if(audioPlayer != null){
                audioPlayer.setVolume(setBalance,setBalance);
                this.balance = setBalance;
            }
            if(effectPlayer != null){
                effectPlayer.setVolume(setBalance,setBalance);
            }
        }
    }


    public void setListener(MusicTopListener listener) {
        mListener = listener;
    }

    /**
     * Replacement audio is used only when user data exists and names a different audio_id from the
     * template's. In that case the video is silenced and the separate player plays. Otherwise the
     * extra players are released, and is_mute_bgm == 1 turns on mute, which stays on until
     * setMute(false).
     */
    public void playVideo(HkAudioInfo audioInfo , HkTemplateInfo templateInfo){
        HkUserAudioData hkUserAudioData = audioInfo.user_data;
        if(hkUserAudioData != null){
            this.balance = NumberUtils.getVolume(hkUserAudioData.volume_balance);
            BgerLogHelper.dq("当前balance为" + this.balance);
        }
        if(audioInfo.user_data != null && audioInfo.user_data.audio_id != audioInfo.audio_id){
            mVideoView.setVolume(0,0);
            isDefaultAudio = false;
            playAudioFile(audioInfo,tranX,balance);
        }else {
            isDefaultAudio = true;
            releasePlayer();
            if(audioInfo.user_data != null && audioInfo.user_data.is_mute_bgm == 1){
                setMute(true);
            }
            if(!isMute){
                mVideoView.setVolume(balance,balance);
            }else {
                mVideoView.setVolume(0,0);
            }
        }
        calTranx(templateInfo.total_frame);
        mVideoView.start();
    }

    /**
     * The width converts WIDTH16 from dp, while HEIGHT9 is used as pixels unchanged. A null view
     * ends the loop, so any views after it are skipped.
     */
    public void setParam_W16_H9(View... views){
        for(View view : views) {
            if (view == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(Config.WIDTH16);
            layoutParams.height = Config.HEIGHT9;
            view.setLayoutParams(layoutParams);
        }
    }

    public void release() {
        releasePlayer();
        ReleaseHelper.timerCancel(mTimer);
        ReleaseHelper.timerTaskCancel(mTimerTask);
    }


    /**
     * Existing players are released first, so new players are always created below. Mute forces
     * the starting volume to 0. The effect player is created only for template id 466.
     */
    private void playAudioFile(HkAudioInfo audioInfo,int frame,float balance){
        releasePlayer();
        if(isMute){
            balance = 0;
        }
        if(audioInfo == null){
            return;
        }
        File audioFile;
        // audio_type -1: a file the user picked, played from its own path
        if(audioInfo.user_data == null || audioInfo.user_data.audio_type != -1){
            audioFile = new File(mContext.getCacheDir(), FileHelper.getCacheAudioName(audioInfo.user_data.audio_id,audioInfo.user_data.audio_name));
        }else {
            audioFile = new File(audioInfo.user_data.input_path);
        }
        if(audioPlayer == null){
            audioPlayer = MediaPlayer.create(mContext, Uri.fromFile(audioFile));
        }
        File EffectFile = new File(mContext.getCacheDir(),"0_TextPresenterAudio.mp3");
        if(effectPlayer == null && mTemplateInfo.templet_id == 466){
            effectPlayer = MediaPlayer.create(mContext, Uri.fromFile(EffectFile));
        }
        startPlayer(audioInfo,frame,balance);
    }

    /**
     * The horizontal offset is turned into milliseconds of audio. For example, if
     * MUSIC_WAVE_WIDTH_PER_SECOND is 50, an offset of 150 px gives 3000 ms, and the audio seeks to
     * the video position plus 3000. The effect track seeks to the video position with no offset.
     */
    private void startPlayer(HkAudioInfo audioInfo, int frame, float balance) {
        int audioOffset = (int) (frame / Config.MUSIC_WAVE_WIDTH_PER_SECOND * 1000);
        int currentPoint = mVideoView.getCurrentPosition();
        if(audioPlayer == null){
            return;
        }
        seekToAudio(currentPoint + audioOffset);
        seekToSound(currentPoint);
        if(audioPlayer!=null){
            audioPlayer.start();
            audioPlayer.setVolume(balance,balance);
        }
        if(effectPlayer!=null){
            effectPlayer.start();
            effectPlayer.setVolume(balance,balance);
        }
    }

    /**
     * Resumes both players from wherever they paused, without re-seeking to the video.
     */
    private void reBackPlayer() {
        if(audioPlayer!=null){
            audioPlayer.start();
        }
        if(effectPlayer!=null){
            effectPlayer.start();
        }
    }

    /**
     * Each player is stopped, reset, released and nulled, so the next playAudioFile creates a
     * fresh one.
     */
    private void releasePlayer(){
        if(audioPlayer!=null){
            audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
        if(effectPlayer!=null){
            effectPlayer.stop();
            effectPlayer.reset();
            effectPlayer.release();
            effectPlayer = null;
        }
    }

    private void seekToAudio(int nowPosition){
        if(audioPlayer!=null){
            audioPlayer.seekTo(nowPosition);
        }
    }

    private void seekToSound(int nowPosition){
        if(effectPlayer!=null){
            effectPlayer.seekTo(nowPosition);
        }
    }

}
