/*
 * Lets the user place, rotate, mirror, mute and choose a start point for a video that fills one
 * template slot, then saves that crop back into the slot's user data. newInstance must run first:
 * it takes the slot's material info, user data and required duration before any view exists.
 * onCreateView builds the views, wires the toolbar, fills the labels, checks the file and
 * registers on EventBus. A one-time layout listener sizes and initializes the crop view once the
 * layout is measured. clickBack starts the crop through SetCropVideoUtil, and the result comes
 * back as EventBus code 295 (output path) or 322 (failure), which setTotalInfo or the failure
 * branch handles.
 */
package cn.calravel.hkbger.ui.make_activity.child.fragment_crop_media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.bean.VideoProcessBean;
import cn.calravel.hkbger.bean.VideoRecoveryInfo;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.server_data.HkMediaInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;
import cn.calravel.hkbger.dialog.BgerProgressDialog;
import cn.calravel.hkbger.dialog.ValidMediaDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.TrimVideoInfo;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.SetCropVideoUtil;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.VideoFrameThumbHelper;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.VideoFrameView;
import cn.calravel.hkbger.view.make_templet.BgerCropVideoView;

import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, double-click, layout-change and dialog listener, so all toolbar, layout
 * and dialog callbacks come back to the methods below.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class Fragment_Cut_Video extends Fragment_Crop_Base implements View.OnClickListener, NoDoubleClickListener.OnDoubleClick, View.OnLayoutChangeListener, ValidMediaDialog.ValidMediaListener {

    /**
     * Created in code rather than inflated, and added to cut_video_total_layout in initView; its
     * real size and placement are set later in onLayoutChange.
     */
    public BgerCropVideoView cropVideoView;
    /**
     * Frame strip whose seek and current X give the playback start and are saved into the recovery
     * info.
     */
    public VideoFrameView videoFrameView;

    public ImageView iv_rotate, iv_filter, iv_mirror, iv_change, iv_camera;//视频裁剪 工具栏上标题上方的图标
    public TextView tv_rotate, tv_filter, tv_mirror, tv_change, tv_camera; //视频裁剪 工具栏下方文字
    public TextView tv_play_video, tv_notice1, cut_notice_text3, cut_slot_index_text;//视频裁剪
    public TextView tv_slot_duration;
    public HkUserImageData useVideoData;
    public HkMaterialInfo materialInfo;
    public RelativeLayout relativeLayout, rl_number;

    public RelativeLayout cut_video_total_layout;

    /**
     * Parsed from the "W*H" resolution string in initData, then shrunk in onLayoutChange to fit
     * the free height, so after layout they hold the on-screen size that goes to the crop view and
     * VideoProcessBean.
     */
    public int resolutionX, resolutionY;

    /**
     * Position the playback timer loops back to; 0 until waveSingnal sets it, and never below 1
     * after that.
     */
    public long videoStartPosition = 0;
    /**
     * Replaced on every play and cancelled in onDestroyView, so at most one progress task runs at
     * a time.
     */
    public TimerTask timerTask;
    public Timer timer;
    /**
     * Required slot length in seconds; it is multiplied by 1000 wherever it is compared with
     * millisecond values.
     */
    public float slot_duration;
    public BgerProgressDialog loadDialog;
    /**
     * Made in the constructor so it exists before initEvent hands it to the camera, replace and
     * clear buttons.
     */
    public NoDoubleClickListener doubleClickListener;

    /**
     * Sets materialInfo, useVideoData, slot_duration and albumPath; a fragment made only with the
     * plain constructor leaves these null, and initData would then fail on them.
     */
    public static Fragment_Cut_Video newInstance(HkMaterialEditBean item) {
        Fragment_Cut_Video cutVideoFragment = new Fragment_Cut_Video();
        cutVideoFragment.mActivityBean = item;
        cutVideoFragment.materialInfo = HkTemplateDataUtils.getInstance().getSlotInfo(item.slot_id).getMaterialInfo(item.flag, 2);
        HkMediaInfo mediaInfo = cutVideoFragment.materialInfo.media_info;
        cutVideoFragment.useVideoData = mediaInfo.user_data;
        cutVideoFragment.slot_duration = mediaInfo.media_duration;
        cutVideoFragment.albumPath = cutVideoFragment.useVideoData.input_path;
        return cutVideoFragment;
    }

    public Fragment_Cut_Video() {
        doubleClickListener = new NoDoubleClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come before initData and initVideoData, because both write into the views
        // it looks up.
        View view = inflater.inflate(R.layout.fragment_cut_video, container, false);
        initView(view);
        initEvent(view);//工具栏按钮监听
        initData();
        initVideoData();

        // greenrobot EventBus throws if the same subscriber registers twice, so a recreated view
        // does not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every toolbar action here is skipped when checkGesViewIsEmpty reports true.
        if (checkGesViewIsEmpty(false, false))
            return;
        switch (v.getId()) {
            case R.id.toolbar_rl_2: {
                cropVideoView.rotateVideo90();
                break;
            }
            case R.id.toolbar_rl_3: { //视频恢复
                // Restore first moves the frame strip back to the saved offset when there is one,
                // then reapplies the saved matrix, or resets the view if nothing was saved.
                if (useVideoData.offset_x != 0) {
                    int offsetX = (int) useVideoData.offset_x;
                    videoFrameView.setSeek(offsetX);
                }
                VideoRecoveryInfo recoveryInfo1 = useVideoData.getVideoRecoveryInfo();
                if (recoveryInfo1 != null) {
                    cropVideoView.lastMatrix(recoveryInfo1);
                } else {
                    cropVideoView.resetView();
                }
                break;
            }
            case R.id.toolbar_rl_4: { //视频镜像
                // The dialog is shown and dismissed in the same call on the main thread, with
                // mirrorVideo between them.
                loadDialog = new BgerProgressDialog(getActivity(), "加载中", R.style.BgerLoadingDialog);
                loadDialog.show();
                cropVideoView.mirrorVideo();
                loadDialog.dismiss();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Toggles playback; when starting, it also applies the saved mute state and begins a progress
     * timer that drives the frame strip indicator.
     */
    private void playClicked() {
        if (cropVideoView.isPlaying()) { //暂停
            cropVideoView.pause();
            videoFrameView.setPauseState(false, true);
        } else { //播放
            // Progress is measured against the shorter of the crop length and the slot length in
            // ms; for example a 5 s slot and an 8000 ms crop give 5000.
            long progressDuration = Math.min(cropVideoView.getCropDuration(), (long) (slot_duration * 1000));
            videoFrameView.setPlayState();
            if (useVideoData.isSilent()) {
                cropVideoView.setPlayerMute();
            } else {
                cropVideoView.resetPlayerVolume();
            }
            cropVideoView.start();
            // The old timer and task are cancelled before new ones are made, so pressing play
            // again does not leave two tasks ticking.
            ReleaseHelper.timerCancel(timer);
            timer = new Timer();
            ReleaseHelper.timerTaskCancel(timerTask);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Runs on the Timer thread every 100 ms. For example, a start of 2000, a
                        // position of 4500 and a duration of 5000 give (4500 - 2000) / 5000 * 100
                        // = 50.
                        if (cropVideoView.getCropCurrentPosition() > 0 && progressDuration > 0) {
                            int progress = (int) ((double) (cropVideoView.getCropCurrentPosition() - videoStartPosition) / (double) progressDuration * 100);
                            // Reaching 100 percent or the end of the crop seeks back to
                            // videoStartPosition, so playback loops over the chosen segment.
                            if (progress >= 100 || cropVideoView.getCropDuration() <= cropVideoView.getCropCurrentPosition()) {
                                progress = 100;
                                BgerLogHelper.dq("Seek To Start");
                                cropVideoView.seekTo(videoStartPosition);
                            }
                            int tranX;
                            // From 95 upward the indicator jumps to 100 so it visibly reaches the
                            // end; for example 96 gives 100 and 94 stays 94.
                            if (progress < 95) {
                                tranX = progress;
                            } else {
                                tranX = 100;
                            }
                            BgerLogHelper.dq("class: Fragment_Cut_Video,method: run，" + progressDuration);
                            videoFrameView.setTranX(tranX);
                        }
                    } catch (Exception e) {
                        BgerLogHelper.e("++> Fragment_Cut_Video: 362 <++ 设置播放器的定时器时出现错误：" + e.getMessage());
                    }

                }
            };
            timer.schedule(timerTask, 0, 100);
        }
    }

    private void quitExtractThumbProcess() {
        videoFrameView.destroyExtractThread();
    }

    @Override
    public void onDestroyView() {
        // Stops the progress task before the views go away, so later ticks never reach destroyed
        // views.
        ReleaseHelper.timerCancel(timer);
        ReleaseHelper.timerTaskCancel(timerTask);
        super.onDestroyView();
    }

    private void initView(View rootView) {
        iv_camera = rootView.findViewById(R.id.toolbar_btn_1);
        iv_rotate = rootView.findViewById(R.id.toolbar_btn_2);
        iv_filter = rootView.findViewById(R.id.toolbar_btn_3);
        iv_mirror = rootView.findViewById(R.id.toolbar_btn_4);
        iv_change = rootView.findViewById(R.id.toolbar_btn_5);

        tv_camera = rootView.findViewById(R.id.toolbar_tv_1);
        tv_rotate = rootView.findViewById(R.id.toolbar_tv_2);
        tv_filter = rootView.findViewById(R.id.toolbar_tv_3);
        tv_mirror = rootView.findViewById(R.id.toolbar_tv_4);
        tv_change = rootView.findViewById(R.id.toolbar_tv_5);

        tv_slot_duration = rootView.findViewById(R.id.cut_require_duration_text);
        tv_notice1 = rootView.findViewById(R.id.cut_notice_1);
        cut_notice_text3 = rootView.findViewById(R.id.cut_notice_text3);
        cut_slot_index_text = rootView.findViewById(R.id.cut_slot_index_text);
        relativeLayout = rootView.findViewById(R.id.cut_duration_txt_layout);
        rl_number = rootView.findViewById(R.id.rl_number);
        cut_video_total_layout = rootView.findViewById(R.id.cut_video_total_layout);

        // The crop view is added with default parameters here; onLayoutChange swaps in its final
        // parameters.
        cropVideoView = new BgerCropVideoView(getContext());
        videoFrameView = rootView.findViewById(R.id.video_frame_layout);
        RelativeLayout rl_cut_total = rootView.findViewById(R.id.cut_video_total_layout);
        rl_cut_total.addView(cropVideoView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                SizeUtils.dp2px(144), SizeUtils.dp2px(40));
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.cut_filter_layout);
        layoutParams.bottomMargin = SizeUtils.dp2px(5);
        layoutParams.leftMargin = (Config.WIDTH16 - SizeUtils.dp2px(144)) / 2;
        layoutParams.width = SizeUtils.dp2px(144);
        layoutParams.height = SizeUtils.dp2px(50);

        // The slot's prompt replaces the default notice only when it is not blank; the colour is
        // set only while attached, because getResources needs a host.
        if (materialInfo != null && materialInfo.media_info != null) {
            if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(materialInfo.media_info.prompt)) {
                cut_notice_text3.setText(materialInfo.media_info.prompt);
                if (isAdded()) {
                    cut_notice_text3.setTextColor(getResources().getColor(R.color.tv_prompt_color));
                }
            }
        }

    }

    /**
     * Rotate, restore and mirror act at once through onClick, while camera, replace and clear go
     * through NoDoubleClickListener, which calls onDoubleClick.
     */
    private void initEvent(View rootView) {
        rootView.findViewById(R.id.toolbar_rl_2).setOnClickListener(this);
        rootView.findViewById(R.id.toolbar_rl_3).setOnClickListener(this);
        rootView.findViewById(R.id.toolbar_rl_4).setOnClickListener(this);

        rootView.findViewById(R.id.toolbar_rl_1).setOnClickListener(doubleClickListener);
        rootView.findViewById(R.id.toolbar_rl_5).setOnClickListener(doubleClickListener);
        rootView.findViewById(R.id.toolbar_rl_6).setOnClickListener(doubleClickListener);
    }

    private void initData() {
        // Appending an empty string turns the slot id into text for setText.
        cut_slot_index_text.setText(mActivityBean.slot_id + "");

        if (useVideoData.isSilent()) {
            videoFrameView.setSilentState(true);
        } else {
            videoFrameView.setSilentState(false);
        }

        // The asterisk is escaped because split takes a regex; "720*1280" gives 720 and 1280. A
        // string without a second part, or with non-numbers, throws here.
        String[] resolution = materialInfo.media_info.resolution.split("\\*");
        resolutionX = Integer.parseInt(resolution[0]);
        resolutionY = Integer.parseInt(resolution[1]);

        iv_filter.setImageResource(R.drawable.reset);
        tv_filter.setText(R.string.reduction);

        iv_rotate.setImageResource(R.drawable.rotate_90);
        tv_rotate.setText(R.string.rotate);

        iv_mirror.setImageResource(R.drawable.lr_mirror);
        tv_mirror.setText(R.string.mirror);

        iv_change.setImageResource(R.drawable.replace_image);
        tv_change.setText(R.string.replace);

        iv_camera.setImageResource(R.drawable.make_tool_bar_camera);
        tv_camera.setText(R.string.make_camera);

        setVideoFramEvent();
        // The listener is added last, after resolutionX and resolutionY are set, because
        // onLayoutChange reads them.
        cut_video_total_layout.addOnLayoutChangeListener(this);
    }

    private void initVideoData() {
        // With no path, the duration line is hidden and setup stops; with a path to a missing
        // file, only a toast is shown and the duration text is never set.
        if (com.blankj.utilcode.util.StringUtils.isTrimEmpty(getTempFilePath())) {
            if (Config.DEBUG) {
                BgerToastHelper.shortShow(R.string.video_crop_no_path);
            }
            hideLoadingDialog();
            relativeLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            if (!new File(getTempFilePath()).exists()) {
                toastError(getString(R.string.file_not_exist));
                return;
            }
        }
        float videoDurationInMs = VideoFrameThumbHelper.getVideoDurationInMs(getTempFilePath());

        // For example, a 5 s slot with a 3200 ms video gives 5000 > 3200, so the warning shows 3.2
        // s; otherwise only the required duration is shown.
        if (slot_duration * 1000 > videoDurationInMs) {
            setTextShowIfShort(slot_duration, videoDurationInMs);
        } else {
            setNormalSlotDuration(slot_duration);
        }

        // 延迟200毫秒后发送事件
        new Handler().postDelayed(() -> {
            if (isAdded()) {
                EventBus.getDefault().post(new BaseEventBus(69, getString(R.string.video_saving)));
            }
        }, 200);

    }

    //根据视频时长的不同进行提示显示区域的内容是否为警告
    private void setTextShowIfShort(float slot_duration, float videoDurationInMs) {
        // Shows the bare slot length and a visible warning holding the video's real length in
        // seconds.
        tv_slot_duration.setText(String.valueOf(slot_duration));
        tv_notice1.setText(String.format(getString(R.string.cut_warning), videoDurationInMs / 1000));
        tv_notice1.setVisibility(View.VISIBLE);
    }

    private void setNormalSlotDuration(float slot_duration) {
        String time = String.format(getString(R.string.duration), slot_duration);
        tv_slot_duration.setText(time);
        tv_notice1.setVisibility(View.GONE);
    }

    /**
     * Uses tranPath when StringUtils.isInvalidVideoFile rejects input_path, and returns null when
     * there is no user data; every file access in this class goes through it.
     */
    private String getTempFilePath() {
        String path;
        if (useVideoData == null) {
            return null;
        }
        if (StringUtils.isInvalidVideoFile(useVideoData.input_path)) {
            path = useVideoData.tranPath;
        } else {
            path = useVideoData.input_path;
        }
        return path;
    }

    private void setVideoFramEvent() {
        VideoFrameView.VideoFrameListener videoFrameListener = new VideoFrameView.VideoFrameListener() {
            @Override
            public void noVideo() {
            }

            @Override
            public void waveSingnal() {
                // Fires when the user sets a new point on the strip: the player seeks there, the
                // position becomes the loop start, and playback pauses.
                if (checkGesViewIsEmpty(false, false))
                    return;
                cropVideoView.realSeek(videoFrameView.getSeek());
                videoStartPosition = (int) cropVideoView.getCropCurrentPosition() > 0 ? cropVideoView.getCropCurrentPosition() : 1;
                cropVideoView.pause();
            }

            @Override
            public void changeSilentState() {
                // 设置和改变静音状态
                if (checkGesViewIsEmpty(false, false))
                    return;
                // Flips the silent flag in the user data, the strip and the player together, so
                // the saved state matches what is heard.
                if (useVideoData.isSilent()) {
                    videoFrameView.setSilentState(false);
                    useVideoData.setSilent(false);
                    cropVideoView.resetPlayerVolume();
                } else {
                    videoFrameView.setSilentState(true);
                    useVideoData.setSilent(true);
                    cropVideoView.setPlayerMute();
                }
            }

            @Override
            public void errorVideo() {
                if (isAdded()) {
                    BgerToastHelper.longShow(getString(R.string.media_lost));
                }
            }

            @Override
            public void playVideo() {
                if (checkGesViewIsEmpty(false, false))
                    return;
                playClicked();
            }
        };

        VideoFrameView.SlotDutaionListener slotDutaionListener = new VideoFrameView.SlotDutaionListener() {
            @Override
            public void showNormalDuration(float slot_duration) {
            }

            @Override
            public void showDurationShort(float slot_duration, float videoDurationInMs) {
            }
        };
        // Hands the strip the same path and slot length used for the duration check.
        videoFrameView.setVideoData(videoFrameListener, slotDutaionListener, getTempFilePath(), slot_duration);
    }

    // 布局完成后设置裁剪视图的位置和尺寸并初始化
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Free height is the gap between the bottom of rl_number and the top of the duration text
        // layout.
        int topCropVideo = relativeLayout.getTop();
        int bottomCropVideo = rl_number.getBottom();
        int setHeight = topCropVideo - bottomCropVideo;

        // The crop view fills the space between those two views and is centred in it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_number);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.cut_duration_txt_layout);

        // When the free height is smaller than the video height, the size is scaled to that height at the
        // same ratio. Example: 720*1280 with 600 px free gives 600 * 720 / 1280 = 337 (integer
        // division) by 600. Multiplying first keeps the result from truncating to zero.
        if (setHeight < resolutionY) {
            resolutionX = setHeight * resolutionX / resolutionY;
            resolutionY = setHeight;
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropVideoView.setLayoutParams(layoutParams);

        // Saved recovery info lets initialize show the previous crop again, and the strip seek
        // goes back to its saved X.
        if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(getTempFilePath())) {
            VideoRecoveryInfo recoveryInfo = useVideoData.getVideoRecoveryInfo();
            cropVideoView.withUri(getTempFilePath()).withSize(resolutionX, resolutionY).initialize(recoveryInfo);
            if (recoveryInfo != null) {
                videoFrameView.setSeek(recoveryInfo.lastCurrentX);
            }
        } else {
            BgerLogHelper.dq("初始化Video界面 无文件路径");
            cropVideoView.withSize(resolutionX, resolutionY).initData();
        }
        // Removing the listener makes this run only on the first layout change, so later layout
        // passes neither reinitialize the player nor rescale the size again.
        cut_video_total_layout.removeOnLayoutChangeListener(this);
    }

    /**
     * Handled on the main thread: 295 carries a TrimVideoInfo for a finished crop, 322 reports a
     * failed save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoEvent(BaseEventBus event) {
        switch (event.getCode()) {
            case 295: {
                TrimVideoInfo object = (TrimVideoInfo) event.getObject();
                // The thumbnail is written first so its path can be stored with the output file in
                // setTotalInfo.
                String thumbPath = createBitmapAtTime(object.outFilePath);
                File file = new File(object.outFilePath);
                setTotalInfo(file, thumbPath);
                break;
            }

            case 322: {
                hideLoadingDialog();
                BgerToastHelper.longShow(getString(R.string.save_fail), 1);
                break;
            }

            default:
                break;
        }
    }

    private void setTotalInfo(File file, String thumbPath) {
        // Integer KB: a 10239-byte file gives 9 and counts as a failed clip, while 10240 bytes
        // gives 10 and passes.
        if (file.length() / 1024 < 10) {
            BgerToastHelper.shortShow("Video clipping failed");
            hideLoadingDialog();
            checkClickState();
            return;
        }
        cropVideoView.pause();
        // The recovery info joins the crop view's state with the strip's X, seek and mute state,
        // so reopening or restoring the slot returns to this crop.
        VideoRecoveryInfo recoveryInfo = cropVideoView.getRecoveryInfo();
        recoveryInfo.updateVideoRecoveryInfo(recoveryInfo, videoFrameView.getCurrentX(), videoFrameView.getSeek(), videoFrameView.getSilentState());
        useVideoData.updateVideoInfo(cropVideoView.getRotateDegree(), cropVideoView.getIsMirror(), thumbPath, file.getAbsolutePath(), recoveryInfo);
        hideLoadingDialog();
        pageMissionSuccessBack();
    }

    @Override
    public void clickBack(int pageNext) {
        // The save flag blocks repeated taps from starting a second save while one is running.
        if (getClickSaveState())
            return;

        setClickSaveState(true);
        this.nextPageCode = pageNext;
        // With no video loaded there is nothing to crop, so the page reports success straight
        // away.
        if (checkGesViewIsEmpty(true, false)) {
            pageMissionSuccessBack();
            return;
        }

        // A null thumbnail means the file cannot be read as video, so the user is offered a
        // replacement instead.
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(getTempFilePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (videoThumbnail == null) {
            showCropImageFailDialog();
            return;
        }
        cropVideoView.pause();
        quitExtractThumbProcess();
        VideoRecoveryInfo recoveryInfo = cropVideoView.getRecoveryInfo();
        recoveryInfo.updateVideoRecoveryInfo(recoveryInfo, videoFrameView.getCurrentX(), videoFrameView.getSeek(), videoFrameView.getSilentState());
        // If the new recovery info equals the saved one by equals, nothing changed and the
        // re-encode is skipped.
        if (useVideoData != null && useVideoData.getVideoRecoveryInfo() != null && cropVideoView != null) {
            if (useVideoData.getVideoRecoveryInfo().equals(recoveryInfo)) {
                pageMissionSuccessBack();
                return;
            }
        }
        showLoadingDialog(getString(R.string.video_saving));

        // The crop uses the on-screen size, the user data, the strip seek and the slot length; its
        // result comes back through videoEvent.
        VideoProcessBean videoProcessBean = new VideoProcessBean(resolutionX, resolutionY, useVideoData, videoFrameView.getSeek(), materialInfo.media_info.media_duration);
        SetCropVideoUtil.setCropVideoInfo(cropVideoView, videoProcessBean);
    }

    private void showCropImageFailDialog() {
        //视频裁剪中加载视频封面失败，提示放弃或重新选择视频素材
        checkClickState();
        // The dialog reports to this fragment: cancel drops the slot's media, while the right
        // button does nothing.
        ValidMediaDialog validMediaDialog = new ValidMediaDialog();
        validMediaDialog.setStr("", getString(R.string.material_invalid), getString(R.string.change), "");
        validMediaDialog.setListener(this);
        validMediaDialog.show(getActivity().getSupportFragmentManager(), "ValidMediaDialog");
    }

    //裁剪界面清空当前视频数据
    private void clearNowData() {
        //没有放视频 直接退出
        boolean isEmpty = checkGesViewIsEmpty(false, false);
        if (isEmpty) {
            return;
        }

        selectCancel(albumPath);
        quitExtractThumbProcess();
        videoFrameView.clearData();
        cropVideoView.clearVideo();
        relativeLayout.setVisibility(View.GONE);
        useVideoData.clearUserData();
        albumPath = "";
        removeCurMaterial();
        remove();
    }

    @Override
    public void dialogCancelClick() {
        quitExtractThumbProcess();
        remove();
    }

    @Override
    public void dialogRightClick() {
    }

    @Override
    public void onDoubleClick(View view) {
        // Playback is paused before the camera, replace or clear action, so the video does not
        // keep running behind it.
        switch (view.getId()) {
            case R.id.toolbar_rl_1:
                if (cropVideoView.isPlaying()) {
                    cropVideoView.pause();
                }
                openCamera();
                break;
            case R.id.toolbar_rl_5:
                if (cropVideoView.isPlaying()) {
                    cropVideoView.pause();
                }
                replace();
                break;
            case R.id.toolbar_rl_6:
                if (cropVideoView.isPlaying()) {
                    cropVideoView.pause();
                }
                clearNowData();
                break;
            default:
                break;
        }
    }

    //根据视频生成Bitmap
    private String createBitmapAtTime(String res) {
        Bitmap bitmap = null;
        try {
            bitmap = cropVideoView.getBitmap();

            BgerLogHelper.dq("生成视频截图的视频路径为 " + res);

            if (bitmap == null) {
                bitmap = videoFrameView.getAdapter().getItem(1).getBitmap();
            }
        } catch (Exception e) {
            BgerLogHelper.dq("++> Fragment_Cut_Video: 生成视频缩略图失败：" + e.getMessage());
            bitmap = videoFrameView.getAdapter().getItem(1).getBitmap();
        }

        File bmpFile = new File(BgerCacheHelper.getBgerCachePath(), String.valueOf(System.currentTimeMillis()));
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(bmpFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Closing runs in its own try, so a failed compress still lets the stream be flushed
            // and closed.
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpFile.getAbsolutePath();
    }
}
