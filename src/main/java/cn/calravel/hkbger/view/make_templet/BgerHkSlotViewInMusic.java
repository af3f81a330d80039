/*
 * Plays the user's media for a music slot in a TextureView while the slot is selected and stops it
 * when the slot is deselected. setMediaPlay() only registers the surface listener, and
 * onSurfaceTextureAvailable supplies mSurface. setSlotViewBg then calls startPlay, which hands the
 * file path to a PlayerVideo thread. That thread checks the file and calls setMediaPlay(path),
 * which prepares a MediaPlayer asynchronously and starts it at the current volume. The views and
 * threads share mMediaPlayer, mSurface, isPause, mVideoVolume and the inherited isSilentNow flag.
 * Without a surface, or on any failure, the iv_middle placeholder is shown instead.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserBaseMediaData;
import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;
import cn.calravel.hkbger.eventbus.HkSlotClickEvent;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.FileHelper;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

//音频 槽位里音乐分割视图
@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerHkSlotViewInMusic extends BgerHkSlotView implements TextureView.SurfaceTextureListener {

    public TextureView palay_media_tv;
    public TextView slot_id;
    /**
     * Null whenever nothing is playing: freedMediaPlay releases and clears it, and startPlay uses
     * null to decide whether to start a new PlayerVideo thread.
     */
    public MediaPlayer mMediaPlayer;

    public BgerHkSlotViewInMusic(Context context) {
        this(context, null);
    }

    public BgerHkSlotViewInMusic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgerHkSlotViewInMusic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // resetSize runs before setRightTypeSize, so the fixed 17dp size set afterwards overrides
        // the minimum width that resetSize gives iv_type_right.
        resetSize();
        slot_id = findViewById(R.id.slot_id);
        palay_media_tv = findViewById(R.id.palay_media_tv);
        setRightTypeSize();
    }

    /**
     * With no player this does nothing, so the prepared listener calls it again once playback can
     * start.
     */
    private void setVolum() {
        if (isSilentNow) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(0, 0);
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(mVideoVolume, mVideoVolume);
            }
        }
    }

    private void cannotPlay() {
        // Posted, because PlayerVideo calls this from its own thread.
        iv_middle.post(() -> iv_middle.setVisibility(View.VISIBLE));
    }

    //重新设置一下当前音乐槽位所属视图的大小
    private void resetSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) base_layout.getLayoutParams();
        // Both dimensions are divided by the same 1.5, keeping the WIDTH16_3 to HEIGHT9_3 ratio;
        // BgerMusicSlotCoverView sizes its cover the same way.
        layoutParams.width = (int) (Config.WIDTH16_3 / 1.5);
        layoutParams.height = (int) (Config.HEIGHT9_3 / 1.5);
        int width = (int) (Config.WIDTH16_3 / 6.8f);//根据参考尺寸计算的指标
        iv_type_right.setMinimumWidth(width);//下面是选定的大小
        base_layout.setLayoutParams(layoutParams);
        tv_notice.setVisibility(INVISIBLE);
    }


    //resetSize函数一起调用
    //调了这个大小后，贴纸相关的视图大小发生了变化，需要重新调整一下
    private void setRightTypeSize() {
        if (iv_type_right!=null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_type_right.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(17.0f);
            layoutParams.height = SizeUtils.dp2px(17.0f);
            layoutParams.setMarginEnd(SizeUtils.dp2px(2.0f));
            layoutParams.topMargin = SizeUtils.dp2px(2.0f);
            iv_type_right.setPadding(0, 0, 0, 0);
            iv_type_right.setTranslationY(0);
            iv_type_right.setTranslationX(0);
        }
    }

    public Surface mSurface;

    //关联绑定有音频的surface和当前窗口
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Kept for setMediaPlay; until this runs, startPlay shows the iv_middle placeholder
        // instead of playing.
        mSurface = new Surface(surface);
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player loses its surface here, so it is released; returning false tells the
        // TextureView not to release the SurfaceTexture itself.
        mSurface = null;
        freedMediaPlay();
        return false;
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public boolean isPause;

    @Override
    public void setSlotViewBg() {
        // Selecting the slot highlights it and starts playback; resetSlotViewBg undoes both.
        mView.setBackgroundResource(R.drawable.make_count_yellow);
        base_layout.setForeground(getResources().getDrawable(R.drawable.bger_slot_text_select_bg_shape));
        startPlay();
    }

    @Override
    public void resetSlotViewBg() {
        mView.setBackgroundResource(R.drawable.make_count_grey);
        base_layout.setForeground(getResources().getDrawable(R.drawable.bger_slot_no_text_bg_shape));
        //释放音频，同时影音也要释放
        pause();
    }


    private void pause() {
        // isPause stops the completion listener from calling startPlay after the player has been
        // torn down.
        isPause = true;
        freedMediaPlay();
    }

    @Override
    public void setMediaPlay() {
        // Only registers the listener; the Surface arrives later in onSurfaceTextureAvailable.
        palay_media_tv.setSurfaceTextureListener(this);
        palay_media_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        mView.setVisibility(VISIBLE);
        slot_id.setVisibility(VISIBLE);
        slot_id.setText(String.valueOf(info.slot_id));
    }

    @Override
    public void loadImage(boolean isVideo, HkUserImageData imageData) {
        super.loadImage(isVideo, imageData);
        unrefine_layout.setVisibility(GONE);
    }

    private void startPlay() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        HkMaterialInfo fillDataMediaInfo = info.getFillDataMediaInfo(position);
        if (fillDataMediaInfo == null) {
            return;
        }
        HkUserBaseMediaData userData = null;
        // Only material type 2 whose media was modified carries a user_data path to play; any
        // other case returns without changing the views.
        if (fillDataMediaInfo.material_type == 2) {
            //影音这里播放待处理
            if (fillDataMediaInfo.isMediaModify()) {
                userData = fillDataMediaInfo.media_info.user_data;
            }
        }
        if (userData == null) {
            return;
        }
        String input_path = userData.input_path;
        if (StringUtils.isTrimEmpty(input_path)) {
            return;
        }
        palay_media_tv.setVisibility(VISIBLE);
        iv_middle.setVisibility(GONE);
        isPause = false;
        // An existing player is left running and only gets its volume refreshed, so selecting a
        // slot that is already playing does not restart it.
        if (mMediaPlayer != null) {
            setVolum();
        } else {
            if (mSurface == null) {
                iv_middle.setVisibility(VISIBLE);
                palay_media_tv.setVisibility(GONE);
                return;
            }
            // File checks and player setup run off the calling thread; failures come back through
            // cannotPlay.
            new PlayerVideo(input_path).start();
        }
    }


    private void setMediaPlay(String inputPath) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                // reset returns a reused player to the Idle state so that setDataSource is allowed
                // again.
                mMediaPlayer.reset();
            }
            mMediaPlayer.setOnCompletionListener((mediaPlayer) -> {
                if (!isPause) {
                    startPlay();
                }
            });
            mMediaPlayer.setDataSource(inputPath);
            mMediaPlayer.setSurface(mSurface);

            mMediaPlayer.setOnVideoSizeChangedListener(((mediaPlayer, width, height) -> {
                // Scales the view horizontally by the video aspect relative to 480:270. A
                // 1920x1080 video gives 1920/1080*270/480 = 1.0, and a 1080x1080 video gives
                // 0.5625.
                palay_media_tv.setScaleX(width * 1.0f / height * 270 / 480);
                palay_media_tv.setScaleY(1);
            }));

            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                setVolum();
                mediaPlayer.start();
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener, and with it startPlay, after the player was released.
            mMediaPlayer.setOnErrorListener((mediaPlayer, i, i1) -> {
                freedMediaPlay();
                cannotPlay();
                return true;
            });
        } catch (Exception e) {
            // A setup exception, such as a path that setDataSource cannot open, releases the
            // player and shows the placeholder.
            freedMediaPlay();
            cannotPlay();
        }
    }

    private void freedMediaPlay() {
        if (mMediaPlayer != null) {
            try { mMediaPlayer.stop(); } catch (IllegalStateException ignored) { } // stop() throws in the Error state
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    @Override
    public void jumpToCrop(HkMaterialInfo cameraData, int slotId, int materialType) {
        // This view only posts code 327 with the slot and material types; whatever subscribes to
        // HkSlotClickEvent handles the crop.
        EventBus.getDefault().post(new HkSlotClickEvent(327, slotId, materialType, cameraData.material_type));
    }

    @Override
    public void jumpToSelect(int materialType, int slotId) {
        EventBus.getDefault().post(new HkSlotClickEvent(328, materialType, slotId, 1));
    }

    @Override
    public void mediaEmptyUI() {
        super.mediaEmptyUI();
        tv_notice.setText("");
        tv_notice.setVisibility(GONE);
    }


    public class PlayerVideo extends Thread {
        public String videoPath;

        public PlayerVideo(String path) {
            videoPath = path;
        }

        @Override
        public void run() {
            try {
                if (!StringUtils.isTrimEmpty(videoPath)) {
                    // fileIsExists must return a positive value. A zero or negative result, an
                    // empty path or a missing surface all end in cannotPlay.
                    if (FileHelper.fileIsExists(new File(videoPath)) > 0) {
                        if (mSurface != null) {
                            setMediaPlay(videoPath);
                        } else {
                            cannotPlay();
                        }
                    } else {
                        cannotPlay();
                    }
                } else {
                    cannotPlay();
                }
            } catch (Exception e) {
            }
        }
    }

    public int progress;
    public float mVideoVolume;//视频音量 0-1

    public void setProgress(int progress) {
        // While muted the slider is ignored entirely, so progress and mVideoVolume keep their
        // earlier values.
        if (isSilentNow) {
            return;
        }
        this.progress = progress;
        // The slider is inverted: progress 0 gives volume 1.0, progress 30 gives 0.7 and progress
        // 100 gives 0.
        mVideoVolume = 1.0f - progress * 1.0f / 100;
        BgerLogHelper.dq("当前音频播放槽的音量为" + mVideoVolume);
        if (mMediaPlayer != null) {//当播放的时候，才修改音量
            // While paused or still preparing, the new value waits in mVideoVolume until setVolum
            // runs in the prepared listener.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.setVolume(mVideoVolume, mVideoVolume);
            }
        }
    }

    @Override
    public void visibleClicked() {
        super.visibleClicked();
        // Reapplies the volume after the base class handles the click, so the player follows the
        // current isSilentNow.
        setVolum();
    }

    @Override
    public void volumChnage(int progress) {
        setProgress(progress);
    }
}
