/*
 * Wraps the make_video_view layout as a video header. The constructor inflates the layout, looks
 * up its children and wires click and range-seekbar callbacks back to this view. Full-screen
 * clicks go to MakeHeaderListener. Cover, play-area, mode-switch and thumb events go to
 * MakeVideoListener, each only when a listener has been set. The slot badge background follows the
 * divider: setDivider turns it yellow, while setNormalSeek and pauseVideo turn it grey.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.utils.AnimationHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.ExpandTouchAreaUtil;
import cn.calravel.hkbger.utils.GlideHelper;

import com.blankj.utilcode.util.SizeUtils;

@RequiresApi(api = Build.VERSION_CODES.O)
public class MakeHeaderVideoView extends RelativeLayout implements View.OnClickListener, RangeSeekbar.ThumbListener {

    public ImageView fullScreenIcon;//全屏按钮
    public ImageView img_cover;//上传封面
    public ImageView img_state;//播放状态
    public ImageView img_shop;
    public TextView tv_slotID;//slot Id
    public TextView tv_time;//时间
    public RelativeLayout top_layout;
    public RelativeLayout total_layout;
    public RelativeLayout make_controll_layout;//草稿箱关联话术布局

    public View slot_id_bg;

    public TextView tv_templeID;//模版id
    public TextBgButtonView make_change_video;//切换预览播放
    public RangeSeekbar rangeSeekbar;

    public MakeHeaderVideoView(Context context) {
        this(context, null);
    }

    public MakeHeaderVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextView header_id;


    public MakeHeaderVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root adds the layout's views as children, which initView needs
        // before findViewById can return them.
        LayoutInflater.from(context).inflate(R.layout.make_video_view, this);
        initView();
        // Runs after initView because bindOnClickLister silently skips fields that are still null.
        initEvent();
    }


    public MakeHeaderListener listener;

    public void setListener(MakeHeaderListener listener) {
        this.listener = listener;
    }

    private void initEvent() {
        // Only these four views get this as their click listener, so onClick sees only their ids;
        // the state icon, shop icon and time label get no click handling here.
        bindOnClickLister(this,
                fullScreenIcon, img_cover, top_layout, make_change_video);


    }

    private void initView() {
        fullScreenIcon = findViewById(R.id.make_full_screen);
        img_cover = findViewById(R.id.iv_make_video_cover);
        img_state = findViewById(R.id.make_video_pause);
        tv_templeID = findViewById(R.id.temple_id);
        make_change_video = findViewById(R.id.change_button);
        img_shop = findViewById(R.id.shopping_cat);
        tv_slotID = findViewById(R.id.make_slot_number);
        tv_time = findViewById(R.id.make_tv_time);
        rangeSeekbar = findViewById(R.id.rangSeekBar);
        top_layout = this.findViewById(R.id.rl);
        make_controll_layout = findViewById(R.id.make_video_controll_false);
        rangeSeekbar.setMaxProgress(0);
        header_id = this.findViewById(R.id.header_id);
        total_layout = findViewById(R.id.total_layout);
        // Thumb events from the seekbar come back to onMaxMove, onUpMaxThumb and onClickMaxThumb,
        // which forward them to MakeVideoListener.
        rangeSeekbar.setThumbListener(this);
        slot_id_bg = findViewById(R.id.slot_id_bg);
        initData();

    }

    private void initData() {
        tv_time.setText("00:00");
        tv_slotID.setText(String.valueOf(1));
    }

    public void setHeader_id(String header_id) {

    }

    /**
     * 统一注册监听
     */
    public void bindOnClickLister(OnClickListener clickListener, View... views) {
        for (View view : views) {
            // Null entries are skipped, so a view missing from the layout gets no listener rather
            // than causing a crash.
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
    }

    public boolean isPlayPreView = true;

    /**
     * Toggles the mode flag and relabels the switch button from string resources: leaving preview
     * mode shows the official-template title text, and entering it shows the preview text.
     */
    public void changeVideoType() {
        if (isPlayPreView) {
            make_change_video.changeBg(R.drawable.self_make_play_bg, getResources().getString(R.string.officail_template_title));
            isPlayPreView = false;
        } else {
            make_change_video.changeBg(R.drawable.self_make_play_bg, getResources().getString(R.string.preview));
            isPlayPreView = true;
        }
        make_change_video.setVisibility(View.VISIBLE);
        // Resets the seekbar range to zero on every mode switch; a new length has to be set
        // through setMaxProgress or setProgress afterwards.
        setProgress(0);
    }

    public boolean getPreViewType() {
        return isPlayPreView;
    }


    /**
     * 选择了预览按钮
     */
    public void showPreView() {
        // Only changes the button's look (preview label, black bold text); isPlayPreView is left
        // as it is.
        make_change_video.setVisibility(View.VISIBLE);
        make_change_video.changeBg(R.drawable.self_make_play_bg, getResources().getString(R.string.preview));
        make_change_video.setTitleColor(Color.BLACK);
        make_change_video.setTextStyle(true);
    }

    public void hideHeadView() {
    }


    /**
     * 跳转全屏播放
     */
    public interface MakeHeaderListener {
        public void jumpToFull();
    }

    public MakeVideoListener mMakeVideoListener;

    public void setVideoListener(MakeVideoListener mMakeVideoListener) {
        this.mMakeVideoListener = mMakeVideoListener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each case calls its listener only when one has been set, so
        // clicks before setListener or setVideoListener are dropped.
        switch (v.getId()) {
            case R.id.make_full_screen:
                if (listener != null) {
                    listener.jumpToFull();
                }
                break;
            case R.id.iv_make_video_cover:
                if (mMakeVideoListener != null) {
                    mMakeVideoListener.coverClick();
                }
                break;
            case R.id.rl:

                if (mMakeVideoListener != null) {
                    mMakeVideoListener.videoClick();
                }
                break;
            case R.id.change_button:
                // Order matters: the video is paused without the loading icon, the mode is
                // toggled, and only then is the new flag sent, e.g. a click while previewing
                // passes false.
                pauseVideo(false);
                changeVideoType();
                if (mMakeVideoListener != null) {
                    mMakeVideoListener.changVideoPlayType(isPlayPreView);
                }
                break;

        }
    }

    @Override
    public void onMaxMove(double left, double right) {
        if (mMakeVideoListener != null) {
            mMakeVideoListener.rangSeekMove(left, right);
        }
    }

    @Override
    public void onUpMaxThumb(double right) {
        if (mMakeVideoListener != null) {
            mMakeVideoListener.rangSeekUp(right);
        }
    }

    public void onProgressChanged(int currentTime, int maxTime) {

    }

    @Override
    public void onClickMaxThumb() {
        if (mMakeVideoListener != null) {
            mMakeVideoListener.rangSeekClick();
        }
    }


    public interface MakeVideoListener {
        public void coverClick();

        public void videoClick();

        public void changVideoPlayType(boolean isOfficeType);

        public void rangSeekClick();

        public void rangSeekMove(double left, double right);

        public void rangSeekUp(double right);

    }

    public void setNormalSeek() {
        // Unlike pauseVideo, this removes the divider and greys the slot badge but leaves the
        // seekbar enabled.
        rangeSeekbar.setShoudDividerProgress(false);
        setSlot_IDGrey();
    }

    //暂停视频，并且不可设置话术
    public void pauseVideo(boolean showLoading) {
        // The pause icon flashes only when showLoading is true; the divider is always cleared, the
        // seekbar disabled and the slot badge greyed.
        if (showLoading) {
            setPauseAnim(R.drawable.main_pause_circle);
        }
        rangeSeekbar.setShoudDividerProgress(false);
        // Nothing in this class calls setEnabled(true), so re-enabling the seekbar is left to
        // callers through the public rangeSeekbar field.
        rangeSeekbar.setEnabled(false);
        setSlot_IDGrey();
    }

    /**
     * 隐藏封面，显示播放区
     */
    public void showHeadVideoView() {
        img_cover.setVisibility(View.GONE);
        top_layout.setVisibility(View.VISIBLE);
        make_controll_layout.setVisibility(View.VISIBLE);
    }

    public void showCover(String url, int drawid) {
        GlideHelper.loadCover(getContext(), DownloadUtil.getNetAddress(url), img_cover, drawid, "");
    }

    /**
     * 加载播放暂停动画
     */
    public void setPauseAnim(int resId) {
        if (img_state == null) return;

        img_state.setVisibility(View.VISIBLE);
        img_state.setImageResource(resId);
        AnimationHelper.setHideAnimation(img_state, 1000, false);
    }

    /**
     * 设置范围seekbar
     */
    public void setMaxProgress(int maxProgress) {
        rangeSeekbar.setMaxProgress(maxProgress);
    }

    /**
     * 设置进度条最大值
     */
    public void setProgress(int maxProgress) {
        // Calls the same seekbar method as setMaxProgress, so the argument sets the range maximum,
        // not a current position.
        rangeSeekbar.setMaxProgress(maxProgress);
    }

    /**
     * 设置分隔条
     *
     * @param leftProgress
     * @param rightProgress
     */
    public void setDivider(double leftProgress, double rightProgress) {
        // Marks the left-right range on the seekbar and turns the slot badge yellow, the opposite
        // of pauseVideo and setNormalSeek.
        rangeSeekbar.setmDividerProgresRect(leftProgress, rightProgress);
        setSlotIDYellow();
    }

    /**
     * 设置slot编号
     */
    public void setSlotID(int slotID) {
        tv_slotID.setText(String.valueOf(slotID));
    }

    /**
     * 设置时间
     */
    public void setTime(String time) {
        tv_time.setText(time);
    }

    /**
     * 设置模版信息
     */
    public void setTempleInfo(HkTemplateInfo hkTemplateInfo) {
        // A null template leaves the layout size and the template label unchanged.
        if (hkTemplateInfo == null) return;

        setLayParam();
        // Label text is the tid string resource followed directly by the template id, with nothing
        // in between.
        tv_templeID.setText(getResources().getString(R.string.tid) + hkTemplateInfo.templet_id);
    }

    /**
     * 设置视频等比例 16:9
     */
    private void setLayParam() {
        //设置布局
        setParam_W16_H9(top_layout, img_cover);
        // Queues a redraw after the size changes; postInvalidate may be called from any thread.
        postInvalidate();
        ExpandTouchAreaUtil.expandViewTouchDelegate(rangeSeekbar);


    }

    /**
     * 设置16：9比例
     *
     * @param views
     */
    public void setParam_W16_H9(View... views) {
        for (View view : views) {
            // A null view ends the whole loop, so views listed after it are not resized.
            if (view == null) return;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Width goes through SizeUtils.dp2px while Config.HEIGHT9 is applied as it is, so the two
            // constants are not used the same way.
            layoutParams.width = SizeUtils.dp2px(Config.WIDTH16);
            layoutParams.height = Config.HEIGHT9;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Yellow goes with an active divider (setDivider); grey goes with the normal or paused
     * seekbar.
     */
    public void setSlotIDYellow() {
        slot_id_bg.setBackground(getResources().getDrawable(R.drawable.make_count_yellow));
    }

    public void setSlot_IDGrey() {
        slot_id_bg.setBackground(getResources().getDrawable(R.drawable.make_count_grey));
    }

}
