/*
 * Runs a full-screen video player screen whose views and URLs come from the subclass through
 * abstract getters, while this class handles playback, a position poll and touch gestures.
 * onCreate shows a loading dialog and registers with EventBus. The subclass then calls
 * initVideoPlayerData to attach listeners and set the source, then startPlayVideo. During playback
 * a Timer sends message 1 every 50 ms to VideoHandler, which passes the current position to the
 * OnVideoPlayingListener on the main thread. A horizontal drag seeks, posting events 401/402 that
 * ChangeProgressEvent here receives to update the labels and seek bar; a vertical drag scrolls and
 * fades the page and closes it past a threshold.
 */
package cn.calravel.hkbger.ui.fullscreenactivity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.dialog.BgerProgressDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.IBgerVideoPlayerListener;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;
import cn.calravel.hkbger.view.BgerVideoView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BgerBaseVideoPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, View.OnTouchListener, IBgerVideoPlayerListener, MediaPlayer.OnPreparedListener {

    public int             tempX;
    /**
     * Raw Y of the previous touch event in a drag, so each ACTION_MOVE can work out only the step
     * since the last move.
     */
    public int             tempY;
    public ViewGroup       mParentView;
    public int             scrollTotalDistance = 0;  //拖动手势总距离
    public int             slideFlag           = 0;  //0表示未识别  1表示Y轴滑动方向，2表示X轴滑动方向
    public boolean         slideLock           = false; //锁定滑动手势，为false才会进行滑动手势识别
    /**
     * Raw coordinates at ACTION_DOWN; the horizontal seek distance is measured from downX.
     */
    public int             downX;
    public int             downY;
    /**
     * Horizontal distance in pixels from the down point; each pixel moves the seek target by 10
     * units of getCurrentPosition.
     */
    public int             deltaX;
    /**
     * Timer and task for the position poll; startPlayVideo replaces them and onDestroy cancels
     * them.
     */
    public TimerTask       mTimerTask;
    public Timer           mTimer;
    /**
     * Playback position captured at ACTION_DOWN, the base that horizontal seeking adds to.
     */
    public int             templeDuration;
    public VideoHandler    handler;
    public OnVideoPlayingListener listener;
    public BgerProgressDialog dialog;
    /**
     * Set false by onStop only when the whole app has gone to the background; onResume sets it
     * back.
     */
    public boolean isActive = true;
    /**
     * Clamped seek target from the latest horizontal move, applied on ACTION_UP.
     */
    public int deltaPosition = 0;


    /**
     * Holds the activity weakly, so a queued message does not keep a closed screen alive; it is
     * built in onCreate, so it handles messages on the main thread.
     */
    public static class VideoHandler extends Handler {

        public WeakReference<BgerBaseVideoPlayerActivity> weakReference;

        public VideoHandler(BgerBaseVideoPlayerActivity activity) {

            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            BgerBaseVideoPlayerActivity activity = weakReference.get();
            if (activity == null)
                return;
            if (activity.isFinishing())
                return;
            // Message 1 is sent only by the poll task, and only once playback position is above 0.
            if (msg.what == 1) {

                if (activity.getBgerVideoView() == null)
                    return;
                if (activity.listener != null) {

                    activity.listener.onVideoPlaying(activity.getBgerVideoView(), activity.getBgerVideoView().getCurrentPosition());
                }
            }
        }
    }

    /**
     * When false, horizontal drags never seek and startPlayVideo hides the orientation view.
     */
    public  abstract boolean      setScrollEnable();
    public  abstract BgerVideoView getBgerVideoView();
    public  abstract TextView     getCurrentTimeView();
    public  abstract TextView     getTotalTimeView();
    public  abstract TextView     getlineVIew();
    public  abstract ViewGroup    getParentView();
    public  abstract ImageView    getCoverImageView();
    public  abstract ImageView    getScreenImageView();
    public  abstract ImageView    getGlideOrientationView();
    public  abstract SeekBar      getSeekBar();
    public  abstract View         getOpacityView();
    public  abstract String       getInternetVideoPath();
    public  abstract String       getInternetCoverPath();

    public interface OnVideoPlayingListener {

        void onVideoPlaying(BgerVideoView view, int currenPosition);
    }

    public void setListener(OnVideoPlayingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(getWindow(),Color. TRANSPARENT);
        SystemUtil.setStatusBarLight(getWindow());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        handler = new VideoHandler(this);
        // The dialog stays up until onPrepared or event 85 dismisses it and sets the field to
        // null.
        dialog = new BgerProgressDialog(this, getString(R.string.loading), R.style.BgerLoadingDialog, false);
        dialog.show();

        // Guarded because registering the same subscriber twice makes EventBus throw, and
        // subclasses register too.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops the poll, so no more position messages are sent after the screen is destroyed.
        ReleaseHelper.timerCancel(mTimer);
        ReleaseHelper.timerTaskCancel(mTimerTask);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * Must run after the subclass has set its layout, since every getter here looks up views.
     * getInternetVideoPath must not be null at this point.
     */
    public void initVideoPlayerData() {

        getBgerVideoView().setOnPreparedListener(this);
        getBgerVideoView().setOnCompletionListener(this);
        getParentView().setOnTouchListener(this);
        mParentView =getParentView();
        getGlideOrientationView().setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                startPlayVideo();
            }
        });
        // A leftover screen capture is shown with no disk or memory cache, so a new capture at the
        // same file is always reloaded; finishActivityAnim deletes it.
        if (BgerCacheHelper.getTempScreenCaptureFile().exists()) {
            getScreenImageView().setScaleType(ImageView.ScaleType.MATRIX);
            Glide.with(this).load(BgerCacheHelper.getTempScreenCaptureFile()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(getScreenImageView());
        }

        if (getCoverImageView() != null) {
            ((RelativeLayout.LayoutParams)getCoverImageView().getLayoutParams()).height = Config.HEIGHT9;
            Glide.with(this).load(getInternetCoverPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(getCoverImageView());

        }

        // 自有视频地址走预加载缓存
        if(getInternetVideoPath().startsWith("https://video.example/")){
                // PreloadManager turns the path into the URL actually given to the video view.
                String path = PreloadManager.getInstance(getApplicationContext()).getPlayUrl(getInternetVideoPath());
                getBgerVideoView().setVideoPath(path);
        }else{
            getBgerVideoView().setVideoPath(getInternetVideoPath());
        }
    }


    /**
     * Runs once the source is ready: hides the cover and dismisses the dialog, nulling it so later
     * dismiss paths skip it. Any failure is only logged.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        try {

            getCoverImageView().setVisibility(View.GONE);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }catch (Exception e){

            BgerLogHelper.e("++> " + BgerBaseVideoPlayerActivity.class.getSimpleName() + ": 326 <++ 隐藏菊花出错：" +e.getMessage());
        }

    }

    @Override
    public void onRestart() {

        // Resumes playback and restarts the poll when the user comes back after onStop.
        startPlayVideo();
        super.onRestart();
    }

    @Override
    public void onResume() {

        if(isActive == false) {
            isActive = true;
            BgerLogHelper.e("++> " + BgerBaseVideoPlayerActivity.class.getSimpleName() + ": 123 <++ 程序从后台唤醒");
        }
        super.onResume();
        // Hides the orientation view that onStop shows when the app goes to the background.
        getGlideOrientationView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStop() {

        // Only when the whole app is in the background does it pause and show the cover and
        // orientation view, whose click calls startPlayVideo.
        if (SystemUtil.isAppOnForeground(this) == false) {

            isActive = false;
            getBgerVideoView().pause();
            getBgerVideoView().setVisibility(View.GONE);
            getGlideOrientationView().setVisibility(View.VISIBLE);
            getCoverImageView().setVisibility(View.VISIBLE);
            BgerLogHelper.e("++> " + BgerBaseVideoPlayerActivity.class.getSimpleName() + ": 133 <++ 程序进入后台");
        }
        super.onStop();
    }
    /**
     * Called from setup, completion, touch release, restart and the orientation view click, so it
     * first cancels the old timer to keep exactly one poll running.
     */
    @Override
    public void startPlayVideo() {

        ReleaseHelper.timerCancel(mTimer);
        ReleaseHelper.timerTaskCancel(mTimerTask);
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if(getBgerVideoView() != null){
                        if(getBgerVideoView().getCurrentPosition() > 0){
                            handler.sendEmptyMessage(1);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        // Fires at once, then every 50 ms on the timer's own thread; the handler hands the work
        // back to the main thread.
        mTimer.schedule(mTimerTask, 0, 50);
        // An empty video path leaves the screen through onBackPressed.
        if (StringUtils.isEmpty(getInternetVideoPath())) {
            onBackPressed();
            return;
        }
        getBgerVideoView().start();
        getBgerVideoView().setVisibility(View.VISIBLE);
        if (!setScrollEnable())
            getGlideOrientationView().setVisibility(View.GONE);
        getCoverImageView().setVisibility(View.GONE);
    }

    /**
     * Loops playback: rewinds to 0 and starts again, which also restarts the poll.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        getBgerVideoView().seekTo(0);
        startPlayVideo();

    }

    /**
     * Consumes every event. The first gesture type that is recognised is locked in slideFlag until
     * ACTION_UP.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                tempY = downY;
                // Records the starting position and fills the total time label before any seek UI
                // is shown.
                templeDuration = getBgerVideoView().getCurrentPosition();
                getTotalTimeView().setText(""+ TimeHelper.stringForTime(getBgerVideoView().getDuration()));
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                // deltaY is only this move's step, positive when the finger goes up, while deltaX
                // is the total since the down point.
                int deltaY = tempY - moveY;
                deltaX = moveX - downX;
                tempY = moveY;
                // Vertical wins when the total vertical travel beats the horizontal and this step
                // exceeds 10 px; horizontal needs over 150 px in total. For example, 200 px right
                // and 20 px down gives horizontal, and the video pauses.
                if(Math.abs(event.getRawY() - downY) > Math.abs(event.getRawX() - downX) && Math.abs(deltaY) > 10 && !slideLock){
                    slideFlag = 1;//上下
                    slideLock = true;
                }else if(Math.abs(deltaX) >150 && !slideLock){
                    slideFlag = 2;//左右
                    slideLock = true;
                    getBgerVideoView().pause();
                }
                // Unless this is an enabled horizontal drag, each move hides the seek UI through
                // event 402.
                if (!setScrollEnable()|| slideFlag != 2) {
                    getGlideOrientationView().setVisibility(View.INVISIBLE);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(402,null));
                } else {
                    // Clamps the target to the video. For a start of 5000 and deltaX 200 the
                    // target is 7000; with duration 6000 it becomes 5990; with deltaX -600 it
                    // becomes 0.
                    if (templeDuration + deltaX * 10 > getBgerVideoView().getDuration()){
                         deltaPosition = getBgerVideoView().getDuration() - 10;
                    }else if (templeDuration + deltaX * 10 < 0){
                        deltaPosition = 0;
                    }else{
                        deltaPosition = templeDuration + deltaX * 10;
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(401,deltaPosition));

                    if (deltaX >= 0) {
                        getGlideOrientationView().setImageResource(R.mipmap.fullsreen_fast_forward);
                        getGlideOrientationView().setVisibility(View.VISIBLE);
                    }else {
                        getGlideOrientationView().setImageResource(R.mipmap.fullsreen_fast_backward);
                        getGlideOrientationView().setVisibility(View.VISIBLE);
                    }
                }
                // Vertical drag adds this step to the running total and scrolls by the step on the
                // next animation frame; the total drives the fade below.
                if(slideFlag == 1){
                    scrollTotalDistance += deltaY;
                    mParentView.postOnAnimation(new Runnable() {
                        @Override
                        public void run() {

                            mParentView.scrollBy(0, deltaY);
                            // Fades with scroll distance. A distance of one tenth of ScreenUtils.getScreenHeight() gives
                            // 1 − 0.13 = 0.87. Alpha reaches 0 at about 0.77 × ScreenUtils.getScreenHeight().
                            float alpha = 1.0f - Math.abs((float)scrollTotalDistance / (float) ScreenUtils.getScreenHeight()) * 1.3f;
                            if(getOpacityView() != null) {

                                getOpacityView().setAlpha(alpha);
                            }
                        }
                    });

                }
                break;
            case MotionEvent.ACTION_UP:
                // A horizontal drag seeks to 20 units before the target; every release, even a
                // plain tap, then resumes playback.
                if (slideFlag == 2) {
                    getGlideOrientationView().setVisibility(View.INVISIBLE);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(402,null));
                    getBgerVideoView().seekTo( deltaPosition - 20);
                }
                startPlayVideo();
                slideFlag = 0;
                slideLock = false;
                // On release, a scroll of at least ScreenUtils.getScreenHeight()/11 in either direction closes the page.
                // A smaller scroll snaps back.
                if(mParentView.getScrollY() >= ScreenUtils.getScreenHeight() / 11){
                    // Positive scrollY means the page was dragged up.
                    scrollTop();
                }else if(0 - mParentView.getScrollY() >= ScreenUtils.getScreenHeight() / 11){
                    scrollBottom();
                }else{
                    scrollOrigin();
                }
                break;
        }
        return true;
    }

    /**
     * 回归原来的位置
     */
    private void scrollOrigin(){

        mParentView.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                mParentView.scrollBy(0, -scrollTotalDistance);
                scrollTotalDistance = 0;
                mParentView.computeScroll();
            }
        });
    }

    /**
     * 滑动到顶部，返回视频
     */
    private void scrollTop(){
        mParentView.postOnAnimation(new Runnable() {
            @Override
            public void run() {

                mParentView.scrollBy(0, ScreenUtils.getScreenHeight());
            }
        });
        finishActivityAnim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusBgerBaseVideoPlayer(BaseEventBus baseEventBus) {
        // Event 85 dismisses any loading dialog and closes the screen.
        if (  baseEventBus.getCode() == 85 ) {
            // 接收到关闭activity通知
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            finish();
        }
    }
    /**
     * 滑动到底部,返回视频
     */
    private void scrollBottom(){
        mParentView.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                mParentView.scrollBy(0, 0 - ScreenUtils.getScreenHeight());
            }
        });
        finishActivityAnim();
    }


    private void finishActivityAnim(){

        // overridePendingTransition is called right after finish so the exit uses the fade-out
        // animation.
        finish();
        //  关闭当前过渡动画
        overridePendingTransition(R.anim.activity_anim_stay_static, R.anim.activity_anim_opacity_quit);
        //删掉截屏文件
        if (BgerCacheHelper.getTempScreenCaptureFile().exists()) {

            // Deleted so the next screen opened does not show this capture.
            BgerCacheHelper.getTempScreenCaptureFile().delete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeProgressEvent(BaseEventBus baseEventBus) {

        // Handles the events posted by onTouch; this class receives them itself on the main
        // thread.
        switch (baseEventBus.getCode()){
            case 401:
                // The 401 payload is the clamped target from onTouch. The label shows it times 10
                // as a time, and the bar shows its share of the duration: 3000 of 6000 gives
                // progress 50.
                int deltaPosition = (int) baseEventBus.getObject();
                getCurrentTimeView().setText(TimeHelper.millsToTime(deltaPosition * 10));
                getCurrentTimeView().setVisibility(View.VISIBLE);
                getTotalTimeView().setVisibility(View.VISIBLE);
                getlineVIew().setVisibility(View.VISIBLE);
                getSeekBar().setProgress(deltaPosition * 100 /getBgerVideoView().getDuration());
                getSeekBar().setVisibility(View.VISIBLE);
                break;
            // 402 hides all of the seek UI again.
            case 402:
                getCurrentTimeView().setVisibility(View.INVISIBLE);
                getTotalTimeView().setVisibility(View.INVISIBLE);
                getlineVIew().setVisibility(View.INVISIBLE);
                getSeekBar().setVisibility(View.INVISIBLE);
                getGlideOrientationView().setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
