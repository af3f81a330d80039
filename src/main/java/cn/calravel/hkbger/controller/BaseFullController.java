/*
 * Abstract player overlay that binds the shared playback widgets and the template-detail views. It
 * turns player state changes into visibility changes and an error dialog, and keeps a seek bar and
 * time label in step with the player. Subclasses supply the layout id through getCurrentLayoutId,
 * which getLayoutId hands to the base controller; initView then reads views out of
 * mControllerView. Seeking works in two steps: dragging only updates the time label, and releasing
 * seeks the player. Retry requests from the error dialog go to the listener set through
 * setRetryListener.
 */
package cn.calravel.hkbger.controller;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.jumpModel.TempleFullBottomDataModel;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.listener.VideoRetryListener;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.preLoad.BaseVideoController;
import cn.calravel.hkbger.preLoad.MediaPlayerControl;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DensityUtil;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.ResUtil;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * 播放的View层
 */
public abstract class BaseFullController extends BaseVideoController<MediaPlayerControl> implements SeekBar.OnSeekBarChangeListener {
    //公用部分
    public ImageView thumb;
    public ImageView mPlayBtn;
    public ProgressBar centerProgress;
    public SeekBar mVideoProgress;
    public View paddingView;//处理全面屏手机的头部缩放

    //视频详情部分
    public ImageView iv_back, ivTempleLevel, searchSimilar;
    public LinearLayout player_edit;
    public TextView player_tv_templet_time;
    public TextView tvBcoinCount, tvMediaCount, tvTextCount;

    //其他部分
    public VideoRetryListener mListener;

    //TEST :: 做横竖切换补充的
    public RelativeLayout head_layout;
    public ImageView to_full;
    public TextView tv_fullscreen;
    /**
     * When true, setProgress also writes the current position into player_tv_templet_time. It
     * starts false, so by default only dragging the seek bar updates that label.
     */
    public boolean neeedProcess = false;

    /**
     * Declared for subclasses to bind their own views; nothing in this class calls it.
     */
    public abstract void initOtherView(View mControllerView);

    @LayoutRes
    public abstract int getCurrentLayoutId();

    public BaseFullController(@NonNull Context context) {
        super(context);


    }

    public BaseFullController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    public BaseFullController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    /**
     * Passes the subclass layout id up to BaseVideoController, so each subclass picks its own
     * layout while sharing the bindings in initView.
     */
    @Override
    public int getLayoutId() {
        return getCurrentLayoutId();
    }

    @Override
    public void initView() {
        // Runs the base setup first, since every lookup below goes through mControllerView.
        super.initView();
        paddingView = mControllerView.findViewById(R.id.paddingView);
        //处理全面屏麻烦
        ViewGroup.LayoutParams back_lp = paddingView.getLayoutParams();
        // Pads the top by 5 dp plus the notch height. For example, if dip2px gives 15 px and the
        // notch height is 80 px, the view becomes 95 px tall.
        back_lp.height = DensityUtil.dip2px(mControllerView.getContext(), 5)
                + Config.THIS_DEVICE_NOTCH_HEIGHT;

        paddingView.setLayoutParams(back_lp);

        //公共部分ui
        thumb = mControllerView.findViewById(R.id.img_thumb);
        mPlayBtn = mControllerView.findViewById(R.id.img_play);
        centerProgress = mControllerView.findViewById(R.id.center_progress);
        mVideoProgress = mControllerView.findViewById(R.id.seekBar);
        player_tv_templet_time = mControllerView.findViewById(R.id.player_tv_templet_time);
        // This controller receives the seek bar callbacks below.
        mVideoProgress.setOnSeekBarChangeListener(this);
        mVideoProgress.setOnClickListener(view -> {

        });

        // A click anywhere on the controller toggles playback through doPauseResume.
        setOnClickListener(v -> {
            doPauseResume();
        });

        //视频详情部分
        ivTempleLevel = mControllerView.findViewById(R.id.iv_temple_level);
        searchSimilar = mControllerView.findViewById(R.id.btn_search_similar);
        tvBcoinCount = mControllerView.findViewById(R.id.player_tv_bcoin_count);
        tvMediaCount = mControllerView.findViewById(R.id.player_tv_media_count);
        tvTextCount = mControllerView.findViewById(R.id.player_tv_txt_count);
        iv_back = mControllerView.findViewById(R.id.iv_back);
        player_edit = mControllerView.findViewById(R.id.player_edit);

        //TEST :: 横竖切换
        to_full = findViewById(R.id.jump_to_horizontal);
        tv_fullscreen = findViewById(R.id.tv_fullscreen);
        head_layout = findViewById(R.id.head_layout);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled; progress set from code, as setProgress does, returns here
        // and leaves the label alone.
        if (!fromUser) {
            return;
        }

        long duration = mMediaPlayer.getDuration();
        // Maps the bar position to milliseconds in long arithmetic so that duration times progress
        // cannot overflow an int. For example, duration 60000, progress 500 and max 1000 give
        // 30000. Only the label changes here.
        long newPosition = (duration * progress) / mVideoProgress.getMax();
        if (player_tv_templet_time != null)
            player_tv_templet_time.setText(stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mMediaPlayer == null) {
            return;
        }
        long duration = mMediaPlayer.getDuration();
        // The seek happens once, when the finger lifts, using the same mapping as
        // onProgressChanged.
        long newPosition = (duration * seekBar.getProgress()) / mVideoProgress.getMax();
        mMediaPlayer.seekTo(newPosition);
    }

    /**
     * Called from the error dialog's retry button; with no listener set it does nothing.
     */
    public void retry() {
        if (null != mListener) {
            BgerLogHelper.dq("用户点击重试操作");
            mListener.clickVideoRetry();
        }
    }

    /**
     * Applies one visibility to each view in order. A null entry ends the whole loop, so views
     * after it keep their current state.
     */
    public void setViewState(int state, View... views) {
        for (View view : views) {
            if (view == null) return;
            view.setVisibility(state);
        }
    }

    /**
     * Looks up each id on this view and handles it on its own, so an id that is not found only
     * skips that one view.
     */
    public void setViewState(int state, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            setViewState(state, view);
        }
    }

    /**
     * @param type 0，1，2横竖
     */
    public void setHorizontalUI(int type) {
        // Does nothing unless both views were found. Type 1 shows the button and its label; any
        // other value hides them with INVISIBLE, which keeps their layout space.
        if (to_full != null && tv_fullscreen != null) {
            if (type == 1) {
                to_full.setVisibility(View.VISIBLE);
                tv_fullscreen.setVisibility(View.VISIBLE);
            } else {
                to_full.setVisibility(View.INVISIBLE);
                tv_fullscreen.setVisibility(View.INVISIBLE);
            }
        }
    }

    //播放器状态变化，fullcontroller处理的UI动作
    @Override
    public void setPlayState(int playState) {
        // Base handling runs first. Only states -1, 0, 3 and 4 change views; 2 only logs, and any
        // other value is ignored.
        super.setPlayState(playState);
        switch (playState) {
            case -1:  //播放器出错的处理
                BgerLogHelper.dq("STATE_ERROR");
                // The dialog opens on whatever ActivityUtils reports as the top activity, and only
                // its single button is handled, through retry.
                CustomDialogBean customDialogBean = new CustomDialogBean().
                        withStyle(2).withCancelContent(ResUtil.getString(R.string.cancel))
                        .withContent(ResUtil.getString(R.string.net_error))
                        .withCancelColor(false)
                        .withOneContent(ResUtil.getString(R.string.user_retry));

                CustomDialogCallback callback = new CustomDialogCallback() {
                    @Override
                    public void oneClick(String msg) {
                        //重新加载数据
                        BaseFullController.this.retry();
                    }
                };
                DialogUtils.showCustomDialog(ActivityUtils.getTopActivity(), customDialogBean, callback);
                break;
            case 2: //准备完成
                BgerLogHelper.dq("STATE_PREPARED");
                break;
            case 3:  //开始播放
                BgerLogHelper.dq("STATE_PLAYING");
                thumb.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.GONE);
                centerProgress.setVisibility(View.GONE);
                //转进度条的动画开始
                post(mShowProgress);
                break;
            case 0://闲置状态
                BgerLogHelper.dq("STATE_IDLE");
                thumb.setVisibility(View.VISIBLE);
                break;
            case 4: //暂停
                BgerLogHelper.dq("STATE_PAUSE");
                thumb.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public int setProgress() {
        // Returns 0 without touching the views when no player is attached.
        if (mMediaPlayer == null) {
            return 0;
        }

        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (mVideoProgress != null) {
            // A duration of zero or less disables the bar, which also avoids dividing by zero.
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // Scales in double arithmetic; for example, 15000 of 60000 ms with max 1000 gives
                // 250.
                int pos = (int) (1.0 * position / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
            } else {
                mVideoProgress.setEnabled(false);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            // Below 95 the buffered percent is multiplied by 10, so 40 gives 400, which is 40% of
            // the bar when max is 1000.
            if (percent >= 95) { //解决缓冲进度不能100%问题
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
            } else {
                mVideoProgress.setSecondaryProgress(percent * 10);
            }
        }
        //视频播放的详情部分
        if (player_tv_templet_time != null&neeedProcess) {
            player_tv_templet_time.setText(stringForTime(position));
        }

        // Returns the raw player position whether or not the views exist.
        return position;
    }

    public void setRetryListener(VideoRetryListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Sets the button's visibility from templet_type and installs a click handler. On click, the
     * handler converts the template item with revertData and opens the landscape screen. to_full
     * must already be bound.
     */
    public void setToHorizontalUI(BaseFallTempletItem bean) {
        setHorizontalUI(bean.templet_type);
        to_full.setOnClickListener(v -> {
            //数据转换
            TempleFullBottomDataModel templeFullBottomDataModel = new TempleFullBottomDataModel();
            templeFullBottomDataModel.revertData(bean);
            Activity activity = ActivityUtils.getTopActivity();
            // Nothing happens unless ActivityUtils.getTopActivity() returns an AppCompatActivity. mItem is set only in that
            // case.
            if (activity != null && activity instanceof AppCompatActivity) {
                templeFullBottomDataModel.mItem = bean;
                ActivityJumpHelper.jumpToHorizonActivity((AppCompatActivity) activity, templeFullBottomDataModel);
            }

        });
    }

    public void setHorizontalSize() {

    }

    /**
     * The same flow for a works item, except that mWorksFallItemData is set before the activity
     * check and mItem is left unset.
     */
    public void setToHorizontalUI(WorksFallItemData data) {
        setHorizontalUI(data.templet_type);
        to_full.setOnClickListener(v -> {
            //数据转换
            TempleFullBottomDataModel templeFullBottomDataModel = new TempleFullBottomDataModel();
            templeFullBottomDataModel.revertData(data);
            templeFullBottomDataModel.mWorksFallItemData = data;
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null && activity instanceof AppCompatActivity) {
                ActivityJumpHelper.jumpToHorizonActivity((AppCompatActivity) activity, templeFullBottomDataModel);
            }

        });
    }

}
