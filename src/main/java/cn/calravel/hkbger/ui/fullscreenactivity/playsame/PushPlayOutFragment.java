/*
 * Hosts a vertical pager of template items for full-screen playback; PushPlayOutAdapter supplies
 * each page from the list given to newInstance. newInstance stores the start position and the list
 * directly in fields. onCreateView then swaps the player factory to IJK, builds the adapter and
 * opens the pager at oriPosition. mPlayingPosition tracks the selected page, and the shared
 * VideoViewManager player is paused in onPause and released in onDestroy.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.playsame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.PushPlayOutAdapter;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.preLoad.IjkPlayer;
import cn.calravel.hkbger.preLoad.IjkPlayerFactory;
import cn.calravel.hkbger.preLoad.VerticalViewPager;
import cn.calravel.hkbger.preLoad.VideoViewConfig;
import cn.calravel.hkbger.preLoad.VideoViewManager;
import cn.calravel.hkbger.ui.BaseFragment;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.utils.BgerLogHelper;

import com.blankj.utilcode.util.ActivityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PushPlayOutFragment extends BaseFragment {
    public static final String TAG = "PushPlayOutFragment";
    public static final String TEMPLE_ID = "TEMPLE_ID";
    public static final String ORIPOS = "ORIPOSITION";
    public VerticalViewPager mViewPager;
    public PagerAdapter mTiktok2Adapter;
    public int oriPosition = 0;//原位置
    public int temple_id;
    public int mPlayingPosition = 0;
    public View layoutView;


    /**
     * The start position and items go into fields, not into the arguments Bundle, which stays
     * empty. The list is added to mVideoList, whose field initializer has already run by the time
     * the constructor returns.
     */
    public static PushPlayOutFragment newInstance(int oritPosition, List<BaseFallTempletItem> video_url) {
        Bundle args = new Bundle();
        PushPlayOutFragment fragment = new PushPlayOutFragment();
        fragment.oriPosition = oritPosition;
        fragment.mVideoList.addAll(video_url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only records the index; it is called from onPageSelected and once after the first layout.
     */
    private void startPlay(int position) {
        mPlayingPosition = position;
    }

    public List<BaseFallTempletItem> mVideoList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BgerLogHelper.dq("PushPlayOutFragmentonCreate");
    }

    /**
     * Uses reflection to put an IjkPlayerFactory into the mPlayerFactory field of the shared
     * VideoViewConfig. Any reflection failure is printed, and the config keeps its previous
     * factory.
     */
    private void initIjkPlayer() {
        VideoViewConfig config = VideoViewManager.getConfig();
        try {
            // 通过反射替换配置里的播放器工厂
            Field field = config.getClass().getDeclaredField("mPlayerFactory");
            field.setAccessible(true);
            IjkPlayerFactory ijkPlayerFactory = IjkPlayerFactory.create();
            IjkPlayer player = (IjkPlayer) ijkPlayerFactory.createPlayer();
            field.set(config, ijkPlayerFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BgerLogHelper.dq("PushPlayOutFragmentonCreateView");
        layoutView = inflater.inflate(R.layout.activity_base_tik_full, container, false);
        // The factory is replaced before the adapter and pages are built.
        initIjkPlayer();
        loadDataOverAndPlay();
        return layoutView;
    }

    public int curPage = 0;
    public boolean isLoading = false;

    private void loadDataOverAndPlay() {
        // Uses the child fragment manager, so the page fragments are nested inside this fragment.
        mTiktok2Adapter = new PushPlayOutAdapter(getChildFragmentManager(), 1, 4, mVideoList);
        mTiktok2Adapter.notifyDataSetChanged();
        initViewPager(layoutView);
    }

    /**
     * Returns 0 when the list is null, otherwise its size.
     */
    public int getsize() {
        if (mVideoList == null)
            return 0;
        else
            return mVideoList.size();
    }

    public void initViewPager(View layoutView) {
        mViewPager = layoutView.findViewById(R.id.vvp);
        // Keeps two pages on each side of the current one alive while scrolling.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mTiktok2Adapter);
        // Jumps to the start page before the listener is attached, so this jump never reaches
        // onPageSelected; the posted startPlay below records it instead.
        mViewPager.setCurrentItem(oriPosition);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(TemplateTikFullActivity.class.getSimpleName());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                BgerLogHelper.dq("onPageSelected");
                // Selecting the page that is already recorded changes nothing.
                if (position == mPlayingPosition) return;
                startPlay(position);
            }
        });
        // Posted to run after the pager's pending layout, so oriPosition is recorded as playing
        // once the pages exist.
        mViewPager.post(() -> {
            startPlay(oriPosition);
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        BgerLogHelper.dq("PushPlayOutFragmentonPause");
        // Pauses the shared manager's video whenever this host leaves the foreground.
        VideoViewManager.instance().pause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BgerLogHelper.dq("PushPlayOutFragmentonDestroy");
        // The shared player is released only when this host fragment itself is destroyed.
        VideoViewManager.instance().release();
    }
}
