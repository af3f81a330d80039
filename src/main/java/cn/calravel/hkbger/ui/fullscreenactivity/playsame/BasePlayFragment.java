/*
 * Base for one full-screen video page. onCreateView inflates the item layout, makes the player
 * loop and attaches the subclass's controller from getLayout; onViewCreated then reads getPosition
 * and getFullData and, for template items, sets the play URL, the horizontal UI and the edit
 * button. initEvent runs last for subclass wiring. Playback starts in onResume, pauses in onPause
 * and is released in onDestroyView.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.playsame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.EditDialogBaseBean;
import cn.calravel.hkbger.bean.RewardAdConfig;
import cn.calravel.hkbger.listener.AdRewardListener;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.preLoad.VideoViewManager;
import cn.calravel.hkbger.utils.WorksUtils;
import cn.calravel.hkbger.controller.BaseFullController;
import cn.calravel.hkbger.controller.TemplateFullController;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.ui.BaseFragment;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;

/**
 * 全屏播放一个视频的页面：播放器加子类给出的控制器（getLayout），数据来自 getFullData；
 * 页面可见时播放，不可见时暂停，销毁时释放
 */
public abstract class BasePlayFragment<C extends BaseFullController, D> extends BaseFragment {
    /**
     * Created in onCreateView through getLayout and used in onViewCreated, so it exists before any
     * data is bound.
     */
    public C controller;
    public VideoView videoView;
    /**
     * 来源页面
     */
    public int from;
    /**
     * 页面在全屏列表中的位置
     */
    public int videoPosition;

    public abstract C getLayout();

    public abstract D getFullData();

    public abstract int getPosition();

    public void initEvent() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_tik_tok_2, container, false);
        videoView = view.findViewById(R.id.video_view);
        videoView.setLooping(true);
        // Must be set here, because onViewCreated dereferences controller.player_edit.
        controller = getLayout();
        videoView.setVideoController(controller);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoPosition = getPosition();
        D data = getFullData();
        // Only BaseFallTempletItem data is bound here; for any other type this method sets no URL
        // and leaves the rest to initEvent.
        if (data instanceof BaseFallTempletItem) {
            BaseFallTempletItem item = (BaseFallTempletItem) data;
            videoView.setTemple_type(item.templet_type);
            videoView.setUrl(PreloadManager.getInstance(getContext()).getPlayUrl(DownloadUtil.getNetAddress(item.video_path)));
            controller.setToHorizontalUI(item);
            // A TemplateFullController also gets the template UI on top of the horizontal setup.
            if (controller instanceof TemplateFullController) ((TemplateFullController) controller).initTempleUI(item);
            controller.player_edit.setOnClickListener(v -> toMake(item));
        }
        // Runs after the URL and controller are set, so subclasses see a bound page.
        initEvent();
    }

    /**
     * 制作：先问服务器能否直接进入（TARGET_TEMPLE），否则弹出广告/VIP 对话框
     */
    private void toMake(BaseFallTempletItem item) {
        // Pauses through the manager, that is, whichever player is registered as current.
        VideoViewManager.instance().pause();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The server check decides the path: enter_direct opens the maker for this template,
        // enter_has_block shows the ad or VIP dialog with the returned config.
        WorksUtils.judgeCanEdit(Config.TARGET_TEMPLE, item.templet_id, getToken(), getUid(), item.model_vip_level, new AdRewardListener() {
            @Override
            public void enter_direct() {
                WorksUtils.jumpToMakeFromTemplate(activity, item.templet_id);
            }

            @Override
            public void enter_has_block(RewardAdConfig config) {
                // The dialog gets the activity's class name as its source and no works item.
                WorksUtils.showEditDialog(activity, config, new EditDialogBaseBean(activity.getClass().getSimpleName(), (WorksFallItemData) null), null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // videoView is only set once onCreateView has run, hence the null checks in the lifecycle
        // methods.
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoView != null) {
            videoView.release();
        }
    }
}
