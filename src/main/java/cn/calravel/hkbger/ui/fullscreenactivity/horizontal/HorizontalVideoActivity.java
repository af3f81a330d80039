/*
 * Builds its layout in code: a black full-screen FrameLayout with a looping VideoView and, over
 * its bottom edge, a TempleBottomView filled for a template or a work according to model.type.
 * Playback starts from the preload URL at creation, then pauses, resumes and releases with the
 * activity's lifecycle.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.horizontal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.calravel.hkbger.bean.jumpModel.TempleFullBottomDataModel;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;
import cn.calravel.hkbger.view.TempleBottomView;

/**
 * 横屏播放页：横版模板或作品全屏播放，下方显示模板（或作品）信息；点画面暂停/继续
 */
public class HorizontalVideoActivity extends BaseActivity {
    public TempleFullBottomDataModel model;
    public VideoView videoView;
    public TempleBottomView bottomView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry the model under this key; the lines below read its fields without
        // a null check.
        model = (TempleFullBottomDataModel) getIntent().getSerializableExtra("TempleFullBottomDataModel");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        videoView.setTemple_type(1);
        videoView.setLooping(true);
        // Tapping the video toggles between pause and play.
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomView = new TempleBottomView(this);
        // Works carry their dates, templates their media and text counts.
        if (model.type == TempleFullBottomDataModel.TEMPLE) {
            bottomView.initTempleData(model);
        } else {
            bottomView.initReleaseData(model);
        }
        // Added after the video view, so it draws above the video.
        root.addView(bottomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        // The stored url goes through getNetAddress and then PreloadManager's getPlayUrl, so the
        // player receives the address the preload layer returns.
        videoView.setUrl(PreloadManager.getInstance(this).getPlayUrl(DownloadUtil.getNetAddress(model.url)));
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here frees the player when the page is destroyed; onPause and onResume only
        // pause and continue it.
        videoView.release();
    }
}
