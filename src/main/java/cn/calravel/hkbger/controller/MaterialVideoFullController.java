/*
 * Drives a seek bar and a tap-to-pause gesture for a video controller whose layout is
 * material_video_view_layout. initView finds the play button, seek bar and video view in the
 * controller view. setProgress reads position, duration and buffer level from the attached media
 * player and copies them onto the seek bar.
 */
package cn.calravel.hkbger.controller;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.preLoad.BaseVideoController;
import cn.calravel.hkbger.preLoad.MediaPlayerControl;
import cn.calravel.hkbger.preLoad.VideoView;

public class MaterialVideoFullController extends BaseVideoController<MediaPlayerControl> implements SeekBar.OnSeekBarChangeListener {

    public int layout;
    public VideoView videoView;
    public ImageView mPlayBtn;
    public SeekBar mVideoProgress;

    public MaterialVideoFullController(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        mPlayBtn = mControllerView.findViewById(R.id.img_play);
        mVideoProgress = mControllerView.findViewById(R.id.seekBar);
        videoView = mControllerView.findViewById(R.id.video);
        // A tap anywhere on the controller toggles playback through the base class's
        // doPauseResume.
        setOnClickListener(view -> doPauseResume());
    }

    @Override
    public int getLayoutId() {
        return R.layout.material_video_view_layout;
    }

    @Override
    public int setProgress() {
        // With no player attached, nothing is read and 0 is reported as the position.
        if (mMediaPlayer == null) return 0;
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (mVideoProgress != null) {
            // A duration of zero or less disables the bar, so the division below never runs with a
            // zero divisor.
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // Scales the position to the bar's range: 3000 ms of 12000 ms on a bar with max
                // 1000 gives 250.
                int pos = (int) (position * 1.0 / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
            } else {
                mVideoProgress.setEnabled(false);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            // Buffering of 95 percent or more fills the secondary track completely. Below that,
            // the percentage is multiplied by 10, so 40 percent sets secondary progress 400.
            if (percent >= 95) {
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
            } else {
                mVideoProgress.setSecondaryProgress(percent * 10);
            }

        }
        return position;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


}
