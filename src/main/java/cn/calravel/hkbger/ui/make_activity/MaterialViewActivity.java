/*
 * Shows a full-screen, swipeable preview of the album items chosen for a template slot, where each
 * page is an image or a video. onCreate points the shared video config at the ijk player factory,
 * loads the item list and required duration from shared template data, and opens the pager on the
 * originally picked item. Each selected page is found among the mounted children. An image page
 * releases playback, while a video page rebinds the activity's videoView, play button, cover and
 * seek bar to that page's views. A 10 ms timer drives the seek bar while shouldProgressRun is
 * true. EventBus codes swap in a transcoded file, report a transcoding error, or close the screen.
 */
package cn.calravel.hkbger.ui.make_activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.MaterialAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;
import cn.calravel.hkbger.bean.Prompt;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.preLoad.IjkPlayer;
import cn.calravel.hkbger.preLoad.IjkPlayerFactory;
import cn.calravel.hkbger.preLoad.PlayerFactory;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.preLoad.VideoViewConfig;
import cn.calravel.hkbger.preLoad.VideoViewManager;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.BasePresenter;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 相册预览界面
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class MaterialViewActivity extends BaseMakeActivity implements NoDoubleClickListener.OnDoubleClick {
    //=================通用部分
    public float need_dura;
    /**
     * Value 3 makes need_dura come from the whole template's total frames; any other value reads
     * it from the current slot's material info.
     */
    public int selectMode;
    public List<BgerAlbumGridViewItem> items;
    /**
     * Stays -1 until initData copies the picked position from the template data.
     */
    public int oriPo = -1;//原始选择的位置位置
    public ArrayList<String> materialInfoList = new ArrayList<>();
    //======ViewPager部分
    public ViewPager mPager;//表示图片轮播
    public MaterialAdapter adapter;

    /**
     * ijk部分
     */
    public VideoView videoView;
    /**
     * Null until the first video page is bound; startPlay rebinds it to the play button of
     * whichever video page is selected.
     */
    public ImageView img_play;
    /**
     * Index into items of the last page passed to startPlay. It lets onPageSelected skip a repeat
     * selection, and the transcoding result and the confirm button act on this item.
     */
    public int mPlayingPosition = 0;
    public boolean is_first_in = true;

    @Override
    public void addUserGetInActionRecord() {
        super.addUserGetInActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "相册预览界面", Config.user_event[0], "");
    }

    @Override
    public void addUserGetOutActionRecord() {
        super.addUserGetOutActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "相册预览界面", Config.user_event[1], "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BaseEventBus busEvent) {
        switch (busEvent.getCode()) {
            // The transcoding result is handled only while this screen is on top and the payload
            // is a File. The file is stored back into items so a later selection of this page
            // plays the converted video.
            case 306://转码成功
                // 前端页面
                if (!(ActivityUtils.getTopActivity() instanceof MaterialViewActivity)) {
                    return;
                }
                if (!(busEvent.getObject() instanceof File))
                    return;
                BgerLogHelper.dq("接收到转码成功消息");
                BgerToastHelper.longShow("Transcoding successful");
                File new_file = (File) busEvent.getObject();
                items.get(mPlayingPosition).setFile(new_file);


                // Releasing first lets the player reopen with the new path instead of the old
                // source.
                videoView.release(); //先关闭
                //设置播放url
                videoView.setUrl(new_file.getAbsolutePath());
                //开始播放
                videoView.start();
                img_play.setVisibility(View.INVISIBLE);
                iv_cover.setVisibility(View.INVISIBLE);
                hideWaitingDialog();
                break;
            // Transcoding failed: close the wait dialog and ask the user to check the source
            // video.
            case 307://转码失败
                // 前端页面
                if (!(ActivityUtils.getTopActivity() instanceof MaterialViewActivity)) {
                    return;
                }
                hideWaitingDialog();
                BgerToastHelper.longShow("Conversion error\nPlease check whether the original video can play normally");
                break;
            // Code 1074 closes this screen.
            case 1074:
                finish();
                break;
        }
    }

    @Override
    public void hideWaitingDialog() {
        DialogUtils.shutDownWaitDialog();
    }

    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(this);


    private void initData() {
        items = Config.albumResoult;
        oriPo = HkTemplateDataUtils.getInstance().getMaterPos();
        selectMode = HkTemplateDataUtils.getInstance().getSelectMode();
        // Whole-template mode: frameToFloat converts the template's total_frame count into the
        // required duration.
        if (selectMode == 3) {
            need_dura = TimeHelper.frameToFloat(HkTemplateDataUtils.getInstance().getTemplateInfo().total_frame);
        } else {
            // If the slot lookup throws, need_dura is set to 0. If the material info is null,
            // need_dura keeps its default of 0.
            try {
                HkMaterialInfo materialInfo = HkTemplateDataUtils.getInstance().getSlotInfo(getBean().slot_id)
                        .getMaterialInfo(getBean().flag, 2);
                if (null != materialInfo) {
                    need_dura = materialInfo.media_info.media_duration;
                }
            } catch (Exception e) {
                need_dura = 0;
            }
        }
    }

    /**
     * Reflection replaces the private mPlayerFactory of the shared VideoViewConfig with an
     * IjkPlayerFactory, so players created afterwards use ijk. Any reflection failure is printed
     * and the existing factory stays in place.
     */
    private void initIjkPlayer() {
        VideoViewConfig config = VideoViewManager.getConfig(); //获取类
        try {
            //获取类的某一个属性
            Field playFacField = config.getClass().getDeclaredField("mPlayerFactory");
            //暴力反射
            playFacField.setAccessible(true);
            IjkPlayerFactory playerFactory = IjkPlayerFactory.create();
            IjkPlayer ijkPlayer = (IjkPlayer) ((PlayerFactory) playerFactory).createPlayer();
            //设置变量
            playFacField.set(config, playerFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back icon goes to onClick directly. The right text button goes through
     * noDoubleClickListener, which calls onDoubleClick.
     */
    private void initUI() {
        setPaddingViewHeightFitNotch(findViewById(R.id.paddingView));
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        ImageView img_left = findViewById(R.id.img_left);
        img_left.setOnClickListener(this);
        tv_right.setOnClickListener(noDoubleClickListener);
    }

    /**
     * Passing true shows the play button, which means paused; false hides it.
     */
    private void setVideoPause(boolean b) {
        if (null == img_play) return;
        if (b) {
            img_play.setVisibility(View.VISIBLE);
        } else {
            img_play.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles playback on a tap of the video surface and keeps the play button in step.
     */
    private void startOrPauseVideo(VideoView videoView) {
        if (null == videoView || null == img_play) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            setVideoPause(true);
        } else {
            videoView.resume();
            setVideoPause(false);
        }
    }

    /**
     * 进度条相关
     */
    public Timer timer;
    public TimerTask timerTask;
    public SeekBar progress_bar;
    public ImageView iv_cover;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.video:
                startOrPauseVideo(videoView);
                break;
            case R.id.img_play:
            // Tapping the play button or the cover starts playback and restarts the progress
            // polling.
            case R.id.iv_cover:
                if (null != videoView) {
                    videoView.start();
                    shouldProgressRun = true;
                    setProgressHandler();
                    iv_cover.setVisibility(View.INVISIBLE);
                    img_play.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        setContentView(R.layout.activity_material_view);
        initUI();
        initIjkPlayer();
        initData();

        // initData must run before this point because the adapter takes need_dura, selectMode and
        // items.
        mPager = (ViewPager) findViewById(R.id.pager);
        adapter = new MaterialAdapter(this, need_dura, selectMode, items, new Prompt());
        mPager.setAdapter(adapter);

        // The page is set before the listener is attached, so this jump does not trigger
        // onPageSelected.
        mPager.setCurrentItem(oriPo);

        ViewPager.SimpleOnPageChangeListener audioPlayPage = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //防止重复播放
                if (position == mPlayingPosition) return;
                // 滑动翻页
                startPlay(position, false);
            }
        };
        mPager.setOnPageChangeListener(audioPlayPage);
        // Posting waits until the pager has laid out and attached its pages, because startPlay
        // searches only mounted children.
        mPager.post(new Runnable() {
            public void run() {
                startPlay(oriPo, true);
            }
        });
        // The guard prevents a second registration if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup releases the shared player, stops the progress timer and unsubscribes from
        // events.
        items = null;
        VideoViewManager.instance().release();
        ReleaseHelper.timerTaskCancel(timerTask);
        ReleaseHelper.timerCancel(timer);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The confirm button validates the item shown now against the current select mode.
                int select_mode = HkTemplateDataUtils.getInstance().getSelectMode();
                FileHelper.checkIsValidFile(items.get(mPlayingPosition), select_mode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoViewManager.instance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (is_first_in) {
            is_first_in = false;
        }
    }

    /**
     * 设置进度条
     */
    public void setProgress() {
        if (null == videoView || null == progress_bar) {
            return;
        }
        if (!shouldProgressRun) {
            return;
        }
        // Example: a position of 2500 ms, a duration of 10000 ms and a max of 100 give progress
        // 25. A duration of 0 or less disables the bar until the player reports a length.
        int curPosition = (int) videoView.getCurrentPosition();
        int duration = (int) videoView.getDuration();
        if (duration > 0) {
            progress_bar.setEnabled(true);
            int pos = (int) (curPosition * 1.0 / duration * progress_bar.getMax());
            progress_bar.setProgress(pos);
        } else {
            progress_bar.setEnabled(false);
        }
    }

    public boolean shouldProgressRun = false;

    /**
     * 设置界面Progress的内容
     */
    public void setProgressHandler() {
        // The previous task is cancelled so only one task polls the player, and the single Timer
        // is reused.
        if (null != timerTask) {
            timerTask.cancel();
        }
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs off the UI thread, so each tick posts setProgress to the UI
                // thread because it touches views.
                runOnUiThread(() -> {
                    if (null == videoView) {
                        return;
                    }
                    setProgress();
                });
            }
        };
        // Runs with no delay and repeats every 10 ms.
        timer.schedule(timerTask, 0, 10);
    }

    public File userChooseFile;

    /**
     * Only pages the pager keeps mounted are searched. If the target page is not a child, nothing
     * is rebound, but mPlayingPosition still moves.
     */
    public void startPlay(int position, boolean isInit) {
        int childCount = mPager.getChildCount();
        // 遍历当前已挂载的页面，找到目标位置的页面
        for (int i = 0; i < childCount; i++) {
            View view = mPager.getChildAt(i);
            MaterialAdapter.ViewHolder viewHolder = (MaterialAdapter.ViewHolder) view.getTag();
            if (viewHolder.mPosition == position) {
                // Type 1 is an image page: the shared player is released and the seek bar stops
                // updating.
                if (viewHolder.type == 1) {//图片.
                    VideoViewManager.instance().release();
                    shouldProgressRun = false;
                } else {
                    // The player of the previously bound page is paused before the fields switch
                    // to the new page's views.
                    VideoViewManager.instance().pause();
                    //其他都是视频啥的
                    videoView = view.findViewById(R.id.video);
                    //这里点击播放
                    img_play = view.findViewById(R.id.img_play);
                    progress_bar = view.findViewById(R.id.seekBar);
                    iv_cover = view.findViewById(R.id.iv_cover);

                    bindOnClickLister(this, new View[]{videoView, img_play, iv_cover});
                    // A file with rotation "0" plays on a SurfaceView; any other rotation uses a
                    // TextureView.
                    String file_rotation = FileHelper.getVideoRotation(items.get(position).getFile().getAbsolutePath());
                    if (file_rotation.equals("0")) {
                        videoView.setUsingSurfaceView(true);
                        BgerLogHelper.dq("使用SurfaceView");
                    } else {
                        videoView.setUsingSurfaceView(false);
                        BgerLogHelper.dq("使用TextureView");
                    }
                    // Only the first page autoplays. Pages reached by swiping show the cover and
                    // play button until tapped.
                    if (isInit) {
                        videoView.start();
                        shouldProgressRun = true;
                        setProgressHandler();
                        setViewState(View.INVISIBLE, img_play, iv_cover);
                    } else {
                        setViewState(View.VISIBLE, img_play, iv_cover);
                    }
                    userChooseFile = items.get(position).getFile();
                    // An unsupported file name opens the transcoding dialog; its outcome comes
                    // back as event 306 or 307.
                    if (StringUtils.isInvalidVideoFile(userChooseFile.getName())) {
                        //展示对话框
                        DialogUtils.showVideoTypeTransDialog(userChooseFile, this, null);
                    }
                }
            }
        }
        // This is set after the loop, so it records the position even for image pages.
        mPlayingPosition = position;
    }


    public File userClickBlankFile;

    @Override
    public BasePresenter loadMvp(HkTemplateDataUtils routerData) {
        return null;
    }
}
