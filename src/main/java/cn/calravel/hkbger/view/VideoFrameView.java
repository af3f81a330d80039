/*
 * Shows a video's thumbnail strip, play and mute controls and a progress pointer used when
 * trimming a slot out of a video. setVideoData stores the listeners, path and slot length, binds
 * an adapter over the shared bitmapList, then initVideoData probes the file's tracks with
 * MediaExtractor and starts the black-cover task on firstThread. That task's callback,
 * blackCoverPrePareSuccess, posts message 1 to handler, which refreshes the list and starts the
 * thumbnail extraction task on secondThread. Each extracted bitmap comes back through
 * updateExtractImage, which writes into bitmapList and posts message 2 so that only a visible row
 * is rebound. EventBus registration and the handler are released on detach and restored on the
 * next attach.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.make_templet.VideoThumbAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.ThumbBean;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.thumb.VideoThumbBlackCoverThreadRunnable;
import cn.calravel.hkbger.thumb.VideoThumbThreadExtractRunnable;
import cn.calravel.hkbger.thumb.callback.BlackCoverSlotCallBack;
import cn.calravel.hkbger.thumb.callback.ThumbUpdateCallback;
import cn.calravel.hkbger.utils.BgerDialogHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.VideoFrameThumbHelper;
import cn.calravel.hkbger.view.make_templet.HorizontalListView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, black-cover callback, thumbnail callback and scroll-state
 * listener, so the worker tasks and the list report straight back into this view.
 */
public class VideoFrameView extends RelativeLayout implements NoDoubleClickListener.OnDoubleClick, View.OnClickListener, BlackCoverSlotCallBack, ThumbUpdateCallback, HorizontalListView.OnScrollStateChangedListener {

    public ImageView iv_play_video;
    public ImageView iv_cut_audio;
    public HorizontalListView image_list;
    public VideoThumbAdapter adapter;

    /**
     * Written only by setSilentState and read through getSilentState.
     */
    public boolean videoIsSilent;
    /**
     * Set to true in initVideoData when any track's MIME type starts with "audio"; it gates the
     * mute toggle in onClick.
     */
    public boolean isHasTrackAudio;//是否有音频

    public RelativeLayout rl_cut_slot_audio;
    public TextView tv_audio_state;
    /**
     * Holds the wider of the two label widths, so the label keeps one width when it switches
     * between the mute and unmute text.
     */
    public float maxMusicStateWidth;
    public View video_progress_pointer;
    public ImageView cut_video_duration;


    public VideoFrameListener listener;
    public SlotDutaionListener slotDutaionListener;


    public VideoThumbThreadExtractRunnable videoThumbThreadExtractRunnable;//获取缩略图线程任务
    public VideoThumbBlackCoverThreadRunnable blackCoverThreadRunnable;//黑屏封面线程任务
    public Thread firstThread;
    public Thread secondThread;

    public String path;
    public float slot_duration;


    /**
     * One list shared by the adapter and both worker tasks; updateExtractImage replaces entries in
     * place by index instead of adding them.
     */
    public ArrayList<ThumbBean> bitmapList = new ArrayList<>();
    /**
     * Both values come from the black-cover task through blackCoverPrePareSuccess and are then
     * passed on to the extraction task.
     */
    public double videoLength;
    public long numberThumbs;
    public int place_width;

    /**
     * Set by event code 274; once true, the play button shows a toast and reports errorVideo
     * instead of playing.
     */
    public boolean isErrorVideo; //是否错误视频

    public VideoFrameView(Context context) {
        this(context, null);
    }

    public VideoFrameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initWidget must run first, because initEvent attaches listeners to views that initWidget
        // looks up.
        initWidget();

        initEvent();

        // Paired with `EventBus.getDefault().unregister(this)` in `onDetachedFromWindow`. The `@Subscribe` handler
        // `VideoFrameFunction` belongs to this pairing.
        EventBus.getDefault().register(this);
    }//initview

    private void initEvent() {
        iv_play_video.setOnClickListener(this);
        rl_cut_slot_audio.setOnClickListener(this);
    }

    /**
     * 初始化视频信息
     */
    private void initVideoData(String videoPath) {

        // On an empty path nothing is probed, no thread starts and neither duration callback
        // fires.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(videoPath)) {
            if (Config.DEBUG) BgerToastHelper.shortShow("视频裁剪无文件路径");
            return;
        } else {
            //获取视频文件媒体信息
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                // Reads the field path, which setVideoData sets to the same value before calling
                // this method.
                mediaExtractor.setDataSource(path);
                int trackCount = mediaExtractor.getTrackCount();
                System.out.println("==========getTrackCount()===================" + trackCount);
                // Scans every track, and a single audio track anywhere in the file is enough to
                // mark the video as having sound.
                for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                    final String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith("audio")) {
                        isHasTrackAudio = true;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                //释放
                mediaExtractor.release();
                // The cover task receives the shared list, the strip width, the path, the slot
                // length and this view as its callback, then runs on firstThread.
                blackCoverThreadRunnable = new VideoThumbBlackCoverThreadRunnable();
                blackCoverThreadRunnable.setBitmapList(bitmapList);
                blackCoverThreadRunnable.setPlace_width(place_width);

                blackCoverThreadRunnable.setVideoPath(path);
                blackCoverThreadRunnable.slotDuration(slot_duration);
                blackCoverThreadRunnable.setCutVideo(true);
                blackCoverThreadRunnable.setCallBack(this);

                firstThread = new Thread(blackCoverThreadRunnable);

                firstThread.start();
            }
        }

        // With no audio track the view switches itself to the muted look; the user cannot toggle
        // it, because onClick blocks that case.
        if (!isHasTrackAudio) {//没有音频文件
            setSilentState(true);
        }

        //刷新进度条
        float videoDurationInMs = VideoFrameThumbHelper.getVideoDurationInMs(path);
        // slot_duration is in seconds and the video duration is in milliseconds; for example, a 5
        // s slot against a 3200 ms video compares 5000 > 3200 and calls showDurationShort(5,
        // 3200).
        if (slot_duration * 1000 > videoDurationInMs) {
            if (slotDutaionListener != null) {
                slotDutaionListener.showDurationShort(slot_duration, videoDurationInMs);
            }
        } else {
            if (slotDutaionListener != null) {
                slotDutaionListener.showNormalDuration(slot_duration);
            }
        }

    }//initVideoData

    private void initWidget() {

        // Inflating with this view as the root attaches the layout's children directly under this
        // RelativeLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_videoplay, this);
        iv_play_video = view.findViewById(R.id.play_video);
        iv_cut_audio = view.findViewById(R.id.cut_slot_audio);
        tv_audio_state = view.findViewById(R.id.tv_audio_state);
        rl_cut_slot_audio = view.findViewById(R.id.rl_cut_slot_audio);
        image_list = view.findViewById(R.id.cut_list_view_h);
        cut_video_duration = view.findViewById(R.id.cut_video_duration);
        GlideHelper.loadIndicator(getContext(), R.drawable.cut_music_duration, cut_video_duration);

        video_progress_pointer = view.findViewById(R.id.video_progress_pointer);
        RelativeLayout.LayoutParams old_video_progress_pointer = (LayoutParams) video_progress_pointer.getLayoutParams();
        // Places the pointer's left edge so that a strip `SizeUtils.dp2px(144)` wide is centred in
        // `Config.WIDTH16`. `setTranX` moves the pointer across that same width.
        old_video_progress_pointer.leftMargin = (Config.WIDTH16 - SizeUtils.dp2px(144)) / 2;


        // The mute text is measured at dp_10 and the unmute text at video_state_text_size, and
        // each width is in pixels.
        float mute = StringUtils.getTextTotalWidth(getContext().getString(R.string.mute), getResources().getDimension(R.dimen.dp_10));
        float unmute = StringUtils.getTextTotalWidth(getContext().getString(R.string.unmute), getResources().getDimension(R.dimen.video_state_text_size));

        maxMusicStateWidth = mute > unmute ? mute : unmute;
        LayoutParams tv_audio_state_layoutParams = (LayoutParams) tv_audio_state.getLayoutParams();
        tv_audio_state_layoutParams.width = (int) maxMusicStateWidth;

    }//initwidget

    @Override
    public void onDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.play_video:

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A video already marked as broken never reaches playVideo.
            case R.id.play_video:
                if (isErrorVideo) {
                    BgerToastHelper.shortShow("该视频已损坏", 1);
                    if (listener != null) listener.errorVideo();
                    return;
                }
                if (listener != null) listener.playVideo();
                break;
            // This branch only asks the listener to change the state; the icon and text change
            // only when setSilentState is called.
            case R.id.rl_cut_slot_audio:
                if (!isHasTrackAudio) {
                    BgerToastHelper.shortShow(R.string.video_no_audio_track, 1);
                    return;
                }

                if (listener != null) listener.changeSilentState();
                break;
        }
    }

    /**
     * Runs on the main thread. Codes 56 and 279 notify waveSingnal and then pause with the pointer
     * reset to 0, code 274 marks the video as broken, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VideoFrameFunction(BaseEventBus event) {
        switch (event.getCode()) {
            case 56:
            case 279:
                if (listener != null) {
                    listener.waveSingnal();
                }
                setPauseState(true, true);
                break;
            case 274:
                isErrorVideo = true;
                if (listener != null) {
                    listener.errorVideo();
                }
                break;
        }
    }

    public void setSilentState(boolean silent) {
        if (silent) {
            videoIsSilent = true;
            iv_cut_audio.setImageResource(R.drawable.make_slot_voice_off);
            tv_audio_state.setText(getContext().getString(R.string.mute));
        } else {
            videoIsSilent = false;
            iv_cut_audio.setImageResource(R.drawable.make_slot_voice_on);
            tv_audio_state.setText(getContext().getString(R.string.unmute));
        }
    }

    /**
     * 设置恢复播放的状态
     */
    public void setPlayState() {
        iv_play_video.setImageResource(R.drawable.make_video_pause);
    }

    /**
     * setPauseState
     */
    public void setPauseState(boolean noReserSeek, boolean isEdit) {
        iv_play_video.setImageResource(R.drawable.make_video_play);
        if (noReserSeek) {
            video_progress_pointer.setTranslationX(0);
        }

    }


    public boolean getSilentState() {
        return videoIsSilent;
    }

    /**
     * 获取播放时间戳
     *
     * @return
     */
    public long getSeek() {
        // Takes the start time from the list's scroll position and drops any fraction in the cast
        // to long.
        return (long) image_list.scroll2StartMillSecond();
    }


    /**
     * Takes a pixel offset, not a time.
     */
    public void setSeek(int x) {
        image_list.scrollTo(x);
    }

    /**
     * getCurrentX
     * 获取当前的X位置
     *
     * @return
     */
    public int getCurrentX() {
        return image_list.getCurrentX();
    }


    /**
     * Stores the length and thumbnail count, then hands off to message 1; after a detach the
     * handler is null, so the notice is dropped.
     */
    @Override
    public void blackCoverPrePareSuccess(double videoLength, int number) {
        this.videoLength = videoLength;
        numberThumbs = number;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void updateExtractImage(Bitmap bitmap, int currentPosition, int mode) {
        if (mode != 0) {//根据延长时间戳更新缩略图
            if (ListHelper.listIsEmpty(bitmapList)) {
                return;
            }
            if (adapter != null) {
                bitmapList.set(currentPosition + 1, new ThumbBean(bitmap));
                updateSingleImage(currentPosition + 1);
            }
        } else if (!ListHelper.listIsEmpty(bitmapList) && adapter != null) {

            for (int i = 0; i < 5; i++) {
                int position = currentPosition + i + 1;
                if (position > numberThumbs) {
                    return;
                }
                bitmapList.set(position, new ThumbBean(bitmap));
                updateSingleImage(position);
            }
        }
    }


    /**
     * 获取current的缩略图
     */
    private void updateSingleImage(int position) {
        // Copies the field first, because onDetachedFromWindow can set handler to null between the
        // check and the send.
        Handler h = handler;
        if (h == null) {
            return;
        }
        Message message = h.obtainMessage();
        message.obj = position;
        message.what = 2;
        h.sendMessage(message);
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Refreshes the whole list and hides the loading dialog, and it starts thumbnail
                // extraction only when the cover task reported a positive count.
                case 1:
                    if (bitmapList != null && adapter != null) {
                        adapter.notifyDataSetChanged();
                        BgerDialogHelper.hideLoadingDialog();
                        if (numberThumbs <= 0) break;
                        videoThumbThreadExtractRunnable = new VideoThumbThreadExtractRunnable();
                        videoThumbThreadExtractRunnable.setVideoPath(path);
                        videoThumbThreadExtractRunnable.setNumberThumbs(numberThumbs);
                        videoThumbThreadExtractRunnable.setVideoLength((long) videoLength);
                        videoThumbThreadExtractRunnable.setBitmapList(bitmapList);
                        videoThumbThreadExtractRunnable.setCallback(VideoFrameView.this);
                        secondThread = new Thread(videoThumbThreadExtractRunnable);
                        secondThread.start();

                    }
                    break;
                // Rebinds one row in place through adapter.getView on its existing child instead
                // of refreshing the whole list. For example, with a left index of 3 the first
                // visible position is 4, so pos 6 maps to child 3. Positions outside the visible
                // range are skipped.
                case 2:
                    if (image_list == null || adapter == null) {
                        break;
                    }
                    int pos = (int) msg.obj;
                    //可见视图范围，具体看放大得不同，这个需要取值做比较
                    int firstVisiblePosition = image_list.getLeftViewIndex() + 1;
                    int lastVisiblePosition = image_list.getRightViewIndex();
                    if (firstVisiblePosition <= pos && pos <= lastVisiblePosition) {
                        View oldView = image_list.getChildAt(pos - firstVisiblePosition + 1);
                        adapter.getView(pos, oldView, image_list);
                    }
                    break;
            }
        }
    };

    /**
     * Keeps the handler while the view is detached, so that the next attach can restore it.
     */
    private Handler detachedHandler;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (detachedHandler != null) {
            handler = detachedHandler;
            detachedHandler = null;
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            detachedHandler = handler;
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 销毁视频提取线程
     */
    public void destroyExtractThread() {
        if (videoThumbThreadExtractRunnable != null) {
            videoThumbThreadExtractRunnable.suspend();
        }

        ReleaseHelper.closeThread(firstThread);
    }

    /**
     * 设置视频裁剪数据
     *
     * @param listener
     * @param dutaionListener
     * @param path
     * @param slot_duration
     */
    public void setVideoData(VideoFrameListener listener, SlotDutaionListener dutaionListener, String path, float slot_duration) {
        this.listener = listener;
        this.slotDutaionListener = dutaionListener;
        this.path = path;
        this.slot_duration = slot_duration;
        // The strip width is half of what remains after subtracting `SizeUtils.dp2px(144)`, which is 102 +
        // 42, from `ScreenUtils.getScreenWidth()`.
        place_width =  (int)((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(102 + 42)) / 2f);//缩略图展示区域的宽度
        // Each thumbnail cell is place_width wide and 50dp tall.
        adapter = new VideoThumbAdapter(bitmapList, place_width, SizeUtils.dp2px(50));
        image_list.setAdapter(adapter);
        image_list.setOnScrollStateChangedListener(this);
        initVideoData(path);
    }

    /**
     * 视频播放状态监听回调
     */
    public interface VideoFrameListener {
        void playVideo();

        void waveSingnal();

        void changeSilentState();

        void errorVideo();

        void noVideo();
    }

    public interface SlotDutaionListener {
        void showDurationShort(float cutduration, float videoduration);

        void showNormalDuration(float cutduration);
    }

    public VideoThumbAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (videoThumbThreadExtractRunnable != null) {
                    videoThumbThreadExtractRunnable.setTargetStartegy(image_list.posX / VideoFrameThumbHelper.getPxPerImage());
                }
                break;
        }
    }

    /**
     * Requires setVideoData to have created the adapter first.
     */
    public void clearData() {
        bitmapList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置裁剪进度
     *
     * @param percent 0 - 100
     */
    public void setTranX(int percent) {
        // `percent` ranges from 0 to 100. For example, 50 gives 0.5, which places the pointer at
        // half of `SizeUtils.dp2px(144)`.
        float progress = percent * 1.0f / 100f;
        // Posting runs the change on the UI thread once the pointer view can handle it, so this
        // method can be called from any thread. The pointer travels over dp2px(144), not over
        // place_width.
        video_progress_pointer.post(() -> {
            float imageWidth = SizeUtils.dp2px(144);//缩略图宽度
            float translationX = progress * imageWidth;

            BgerLogHelper.dq("设置translationX" +  translationX);
            video_progress_pointer.setTranslationX(translationX);
        });
    }

    /**
     * After this call image_list and adapter are null, so methods such as getSeek and clearData
     * cannot be used until setVideoData runs again. The call ends by stopping the worker threads.
     */
    public void viewRelease(){
        if (image_list != null){
            image_list.removeAllViewsInLayout();
            image_list = null;
        }
        if (adapter != null){
            adapter.clear();
            adapter = null;
        }
        destroyExtractThread();
    }
}
