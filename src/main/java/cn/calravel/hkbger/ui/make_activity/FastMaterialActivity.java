/*
 * Full-screen pager over a list of picked media passed in an Intent extra. It opens at the given
 * page and plays that page's video at once. onCreate must read the extra before building the
 * adapter, because the adapter takes the item list and the duration list and setCurrentItem uses
 * the start position. Page changes call startPlay, which finds the page's child view and either
 * releases the shared player or binds that page's video view, cover and play button into the
 * fields. The right button posts BaseEventBus(1127, playing position) and closes the screen.
 */
package cn.calravel.hkbger.ui.make_activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.FastMaterialAdapter;
import cn.calravel.hkbger.bean.JumpFullBean;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.preLoad.IjkPlayer;
import cn.calravel.hkbger.preLoad.IjkPlayerFactory;
import cn.calravel.hkbger.preLoad.PlayerFactory;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.preLoad.VideoViewConfig;
import cn.calravel.hkbger.preLoad.VideoViewManager;
import cn.calravel.hkbger.ui.make_activity.mvp.presenter.BasePresenter;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.drag_view.picmgr.FastPicItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.O)

public class FastMaterialActivity extends BaseMakeActivity implements NoDoubleClickListener.OnDoubleClick {
    public FastMaterialAdapter adapter;
    public VideoView videoView;

    public List<FastPicItem> fastPicItems;
    public ViewPager mPager;
    /**
     * Page whose video is currently bound; onPageSelected skips a page equal to it, and every
     * startPlay call updates it.
     */
    public int mPlayingPosition = 0;
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(this);
    public ImageView iv_cover, img_play;
    /**
     * Start page from the Intent, -1 until initData runs.
     */
    public int oriPo = -1;

    public ArrayList<Float> duraion_list;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(getWindow(), 0);
        setContentView(R.layout.activity_fast_mater);
        initUI();
        initIjkPlayer();
        initData();
        // The ViewPager needs the data from initData above, so that call must stay before the
        // adapter is created.
        mPager = ((ViewPager) findViewById(R.id.pager));
        adapter = new FastMaterialAdapter(this, fastPicItems, duraion_list);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(oriPo);
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == mPlayingPosition) {
                    return;
                }
                startPlay(position, false);
            }
        };
        mPager.setOnPageChangeListener(pageChangeListener);
        // Posted to the pager so it runs after the pages are laid out; startPlay only searches
        // child views that already exist.
        mPager.post(() -> startPlay(oriPo, true));
    }

    /**
     * 读取传入的素材列表、起始位置和时长列表
     */
    private void initData() {
        Intent intent = getIntent();
        // The extra is required: if it is missing, beans is null and reading beans.list fails.
        JumpFullBean beans = (JumpFullBean) intent.getSerializableExtra("BUNDKE_KEY_JUMP_FAST_MAT_BEAN");
        fastPicItems = beans.list;
        oriPo = beans.curposition;
        duraion_list = beans.getDuraion_list();
    }

    private void initIjkPlayer() {
        VideoViewConfig config = VideoViewManager.getConfig();
        try {
            // Replaces the private mPlayerFactory of the shared VideoViewConfig with an Ijk
            // factory through reflection; any failure is only printed, and the earlier factory
            // stays in place.
            Field field = config.getClass().getDeclaredField("mPlayerFactory");
            field.setAccessible(true);
            PlayerFactory<IjkPlayer> playerFactory = IjkPlayerFactory.create();
            IjkPlayer ijkPlayer = playerFactory.createPlayer();
            field.set(config, playerFactory);//反射将自定义配置传入管理器
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        setPaddingViewHeightFitNotch(findViewById(R.id.paddingView));

        ImageView img_right = findViewById(R.id.img_right);
        ImageView img_left = findViewById(R.id.img_left);
        // The left button uses the plain click path (onBackPressed); the right button goes through
        // NoDoubleClickListener, which calls onDoubleClick.
        img_left.setOnClickListener(this);
        img_right.setOnClickListener(noDoubleClickListener);
    }

    @Override
    public BasePresenter loadMvp(HkTemplateDataUtils mTemplateUtils) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is shared through VideoViewManager, so it is paused when the screen leaves
        // the foreground and released on destroy.
        VideoViewManager.instance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoViewManager.instance().pause();
    }

    public boolean is_first_in = true;

    @Override
    public void onResume() {
        super.onResume();
        if (is_first_in) {

            is_first_in = false;
        }
    }


    @Override
    public void onDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // Tells subscribers which page was showing when the user confirmed.
                EventBus.getDefault().post(new BaseEventBus(1127, mPlayingPosition));
                finish();
                break;

        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.iv_cover:
            case R.id.img_play:
                // Tapping the cover or the play icon starts the bound video and hides both
                // overlays.
                if (videoView != null) {
                    videoView.start();
                    iv_cover.setVisibility(View.INVISIBLE);
                    img_play.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.video:
                startOrPauseVideo(videoView);
                break;

        }
    }

    /**
     * A playing video is paused and the play icon is shown; otherwise playback resumes and the
     * icon is hidden.
     */
    private void startOrPauseVideo(VideoView videoView) {
        if (videoView != null && img_play != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                setVideoPause(true);
            } else {
                videoView.resume();
                setVideoPause(false);
            }
        }
    }

    private void setVideoPause(boolean status) {
        if (img_play == null) {
            return;
        }
        if (status) {
            img_play.setVisibility(View.VISIBLE);
        } else {
            img_play.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 播放
     *
     * @param position 播放的位置
     * @param isResume 是否立即开始播放
     */
    public void startPlay(int position, boolean isResume) {
        // Only pages the ViewPager currently holds are checked, and each one's tag must be the
        // adapter's ViewHolder. If no child has this position, nothing is bound, but
        // mPlayingPosition is still updated.
        int count = mPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mPager.getChildAt(i);
            FastMaterialAdapter.ViewHolder viewHolder = (FastMaterialAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                // A type 1 page releases the shared player and binds no views.
                if (viewHolder.type == 1) {
                    VideoViewManager.instance().release();
                } else {
                    VideoViewManager.instance().pause();//停止上一次播放的
                    videoView = itemView.findViewById(R.id.video);
                    img_play = itemView.findViewById(R.id.img_play);
                    iv_cover = itemView.findViewById(R.id.iv_cover);
                    setViewState(View.INVISIBLE, img_play, iv_cover);
                    bindOnClickLister(this, videoView, img_play, iv_cover);

                    String path = fastPicItems.get(position).item.getFile().getAbsolutePath();
                    // A rotation reported as "0" uses a SurfaceView; any other value uses a
                    // TextureView.
                    if (FileHelper.getVideoRotation(path).equals("0")) {
                        videoView.setUsingSurfaceView(true);
                        BgerLogHelper.dq("使用SurfaceView");
                    } else {
                        videoView.setUsingSurfaceView(false);
                        BgerLogHelper.dq("使用TextureView");
                    }
                    // The first open (isResume true) starts playback at once; a swipe (false)
                    // leaves the cover and play icon showing until the user taps them.
                    if (isResume) {
                        videoView.start();
                        setViewState(View.INVISIBLE, img_play, iv_cover);
                    } else {
                        setViewState(View.VISIBLE, img_play, iv_cover);
                    }
                }
            }
        }
        mPlayingPosition = position;
    }
}
