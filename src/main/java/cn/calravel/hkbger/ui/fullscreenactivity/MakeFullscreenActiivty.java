/*
 * Full-screen preview of a template, built on BgerBaseVideoPlayerActivity. It binds the layout
 * views and fills media count, text count, length and price from the HkTemplateDataUtils
 * singleton. It reads the video path from the intent extra video_play_path, then starts playback.
 * As the base class polls positions, it shows the slot ID for the current position. It also
 * applies a window background bitmap from event 769 and logs enter and leave actions with
 * getLogData.
 */
package cn.calravel.hkbger.ui.fullscreenactivity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.view.BgerMakeSlotTextView;
import cn.calravel.hkbger.view.BgerVideoView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 制作模板信息页全屏页面
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class MakeFullscreenActiivty extends BgerBaseVideoPlayerActivity implements View.OnClickListener , BgerBaseVideoPlayerActivity.OnVideoPlayingListener {

    /**
     * Mirrors the window focus from onWindowFocusChanged; fullScreenEvent checks it.
     */
    public boolean hasFocu;
    public HkTemplateInfo info;
    public String videoPath;
    /**
     * Set every time getBgerVideoView runs; null before the first call.
     */
    public BgerVideoView videoview;
    public LinearLayout ll_buy_goods;
    public ImageView iv_fullScreen;
    public TextView tv_mediaCount;
    public TextView tv_textCount;
    public BgerMakeSlotTextView tv_slotId;
    public TextView tv_bcoin;

    /**
     * Sends Config.user_event[0] with this page's label and getLogData.
     */
    @Override
    public void addUserGetInActionRecord() {
        super.addUserGetInActionRecord();
        LogUtil.logToServer(this.getUid(), this.getToken(), "全屏播放器", Config.user_event[0], getLogData());
    }

    @Override
    public void addUserGetOutActionRecord() {
        super.addUserGetOutActionRecord();
        LogUtil.logToServer(this.getUid(), this.getToken(), "全屏播放器", Config.user_event[1], getLogData());
    }

    /**
     * Order matters: super shows the dialog, setContentView must come before any view lookup, and
     * initView fills the fields that initData writes to.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_fullscreen_actiivty);
        initView();
        initData();
        initEvent();

        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }
        /**
         * 数据初始化
         */
        private void initData() {

            info  = HkTemplateDataUtils.getInstance().getTemplateInfo();
            Bundle bundle = getIntent().getExtras();
            videoPath = bundle.getString("video_play_path");
            tv_mediaCount.setText(  String.format("%02d",info.media_count));
            tv_textCount.setText(   String.format("%02d",info.text_count));
            int templet_price = info.templet_price;
            getVideoTimeTextView().setText(TimeHelper.frameToTime(info.total_frame));
            tv_bcoin.setText( templet_price == 0 ? getString(R.string.free):String.valueOf(templet_price)  );
            initVideoPlayerData();
            setListener(this);
            startPlayVideo();

        }



    /**
     * 事件初始化
     */
    private void initEvent() {
        // Attaches the click handlers to the back/full-screen button and the buy area.
        iv_fullScreen.setOnClickListener(this);
        ll_buy_goods.setOnClickListener(this);
    }


    /**
     * 初始化视图组件
     */
    private void initView() {
        iv_fullScreen = findViewById(R.id.player_fullscreen);
        tv_mediaCount = findViewById(R.id.player_tv_media_count);
        tv_textCount  = findViewById(R.id.player_tv_txt_count);
        tv_slotId       = (BgerMakeSlotTextView) findViewById(R.id.player_slot_id_tv);
        tv_bcoin      = findViewById(R.id.player_tv_bcoin_count);
        ll_buy_goods   = findViewById(R.id.ll_buy_goods);
        // The top spacer is sized to the device notch height.
        findViewById(R.id.paddingView).getLayoutParams().height = Config.THIS_DEVICE_NOTCH_HEIGHT;
        // Uses BarUtils.getNavBarHeight() when BarUtils.isSupportNavBar() holds; otherwise uses the notch height.
        findViewById(R.id.paddingView2).getLayoutParams().height = BarUtils.isSupportNavBar() ? BarUtils.getNavBarHeight() : Config.THIS_DEVICE_NOTCH_HEIGHT;
    }

    @Override
    public void onClick(View v) {
        // The full-screen button goes back. The buy area pauses the video; videoview is set by
        // then because initVideoPlayerData has called getBgerVideoView.
        switch (v.getId()){
            case R.id.player_fullscreen:
                onBackPressed();
                break;
            case R.id.ll_buy_goods:
                if (videoview != null) {
                    videoview.pause();
                }
                com.blankj.utilcode.util.SPUtils.getInstance("user").getInt("uid", -1);
                break;
        }

    }




    /**
     * The getters look up their view by ID on every call, and the base class calls them often.
     */
    @Override
    public ViewGroup getParentView(){
        return (ViewGroup) findViewById(R.id.player_video_total_layout);
    }

    @Override
    public BgerVideoView getBgerVideoView() {
        // Also stores the view in videoview for onClick.
        return videoview = findViewById(R.id.player_video_view);
    }

    @Override
    public ImageView getGlideOrientationView() {
        ImageView imageView = (ImageView) findViewById(R.id.player_orientation);
        return imageView;
    }

    @Override
    public TextView getCurrentTimeView() {
        return (TextView) findViewById(R.id.player_current_time);
    }

    @Override
    public TextView getTotalTimeView() {
        return (TextView) findViewById(R.id.player_total_time);
    }

    public TextView getVideoTimeTextView() {
        return (TextView) findViewById(R.id.player_tv_templet_time);
    }

    @Override
    public SeekBar getSeekBar() {
        return (SeekBar) findViewById(R.id.play_progress_seekbar);
    }

    @Override
    public TextView getlineVIew() {
        return ( TextView) findViewById(R.id.line);
    }


    @Override
    public ImageView getCoverImageView() {
        return (ImageView) findViewById(R.id.work_player_image_view);

    }

    @Override
    public ImageView getScreenImageView() {
        return (ImageView)findViewById(R.id.player_capture);
    }

    @Override
    public View getOpacityView() {
        return (View) findViewById(R.id.player_opacity_view);
    }

    @Override
    public String getInternetVideoPath() {
        return videoPath;
    }

    @Override
    public String getInternetCoverPath() {
        // Read from the singleton on every call, not from info.
        return HkTemplateDataUtils.getInstance().getTemplateInfo().cover_path;
    }


    /**
     * Always true, so horizontal drags seek and startPlayVideo keeps the orientation view.
     */
    @Override
    public boolean setScrollEnable(){
        return true;
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fullScreenEvent(BaseEventBus baseEventBus) {
        // The bitmap is applied only when the class named by ActivityUtils.getTopActivity() matches this class
        // (case-insensitive) and this window has focus.
        if (  baseEventBus.getCode() == 769 &&
                ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(MakeFullscreenActiivty.class.getSimpleName())
                && hasFocu
        ) {
            // The payload must be a Bitmap; a recycled one is ignored.
            Bitmap bitmap = (Bitmap) baseEventBus.getObject();
            if (bitmap.isRecycled())
                return;
            getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        hasFocu = hasFocus ;
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
    /**
     * Called on the main thread about every 50 ms with a position above 0. The position times 10
     * selects the slot: 1200 looks up 12000.
     */
    @Override
    public void onVideoPlaying(BgerVideoView ijkVideoView, int currentPos) {
        /* 根据当前播放位置获取槽位ID */
        int currntSlotID = HkTemplateDataUtils.getInstance().getCurrntSlotID( currentPos * 10);
        tv_slotId.setText(String.valueOf(currntSlotID));
    }
    /**
     * Builds the log payload; the template ID is 0 until initData has loaded info, and the other
     * IDs are always 0.
     */
    public String getLogData() {

        return "播放器名称=" + "制作界面" + ", " + "模板ID=" + (info == null ? 0 : info.templet_id) + ", " + "发布ID=0" + ", " + "草稿ID=0" +", " + "工程ID=0";
    }

}
