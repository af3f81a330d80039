/*
 * Hosts a two-tab pager of the user's works and drafts, with a MagicIndicator tab strip, and
 * remembers the chosen tab across visits. Every page selection is written to the "user"
 * preferences under last_work_page. onResume reads it back, resets it to -1 and jumps to that
 * page, and saved instance state restores the index after recreation. The fragment listens on
 * EventBus between onResume and onDestroy, where codes 83, 770 and 1097 switch tabs and update
 * shared Config flags. The tab titles sit in the static CHANNELS array, which the static
 * WorkAdapter reads to count and create its pages.
 */
package cn.calravel.hkbger.ui.main_activity.work;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.FragmentJumpEvent;
import cn.calravel.hkbger.ui.main_activity.work.child.FragmentWorkDrafts;
import cn.calravel.hkbger.ui.main_activity.work.child.FragmentWorkVideos;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.MagicIndicatorHelper;

import com.blankj.utilcode.util.SPUtils;

import me.yokeyword.fragmentation.SupportFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentWork extends SupportFragment {

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    public FrameLayout banner_container;

    /**
     * Filled by initData. WorkAdapter reads it statically, so getCount and getItem depend on
     * initData having run first.
     */
    public static String[] CHANNELS;

    /**
     * Kept public and empty because the framework recreates fragments through a no-argument
     * constructor.
     */
    public FragmentWork() {

    }

    public static FragmentWork newInstance() {
        Bundle args = new Bundle();
        FragmentWork fragment = new FragmentWork();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread because each branch touches the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WorkEvnet(BaseEventBus baseEventBus) {
        switch (baseEventBus.getCode()) {
            case 83:
                // jump to the last saved work page
                if (baseEventBus.getObject() instanceof FragmentJumpEvent) {
                    // Defaults to 0 here rather than the -1 used in onResume, so a missing value
                    // is treated as page 0.
                    int page = SPUtils.getInstance("user").getInt("last_work_page", 0);
                    BgerLogHelper.dq("FragmentWork, method WorkEvnet, line 181, 收到跳转消息" + page);
                    // FRAGMENT_WORK_DRAFTS selects drafts, and a value equal to
                    // FRAGMENT_WORK_VIDEOS selects works. Any other value leaves the tab
                    // unchanged.
                    if (page == Config.FRAGMENT_WORK_DRAFTS) {
                        viewPager.setCurrentItem(Config.FRAGMENT_WORK_DRAFTS, false);
                    } else if (page == Config.FRAGMENT_WORK_VIDEOS) {
                        viewPager.setCurrentItem(Config.FRAGMENT_WORK_VIDEOS, false);
                    }
                }
                break;
            case 770:
                // red dot on the works tab, unless asked to hide it
                String data = (String) baseEventBus.getObject();
                if (!data.equals("hide")) {
                    MagicIndicatorHelper.changeRedDotState(true);
                    viewPager.setCurrentItem(Config.FRAGMENT_WORK_VIDEOS);
                    Config.hasWorkFinishPush = false;
                }
                break;
            case 1097:
                // Sets the flag before switching so that onResume can later see it together with
                // the works tab being current.
                Config.IS_INTERACTIONAD_NEED_SHOW = true;
                viewPager.setCurrentItem(Config.FRAGMENT_WORK_VIDEOS, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens only in onResume, which may never have run, so unregistering is
        // guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        viewPager = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        BgerLogHelper.e("FragmentWork, Line: 43, 创建 Fragment Work");
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Restores the tab index written by onSaveInstanceState; onResume may still override it
        // with last_work_page.
        if (savedInstanceState != null) {
            int index = savedInstanceState.getInt("viewPager");
            viewPager.setCurrentItem(index);
        }
        BgerLogHelper.e("FragmentWork, Line: 34, 惰性加载 Work");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A value of -1 means no pending page. Consuming the value resets it, so each stored
        // selection causes the jump only once.
        int page = SPUtils.getInstance("user").getInt("last_work_page", -1);
        if (page != -1) {
            SPUtils.getInstance("user").put("last_work_page", -1);
            viewPager.setCurrentItem(page);
        }
        // Both conditions are needed: the flag set by event 1097 and the works tab being on
        // screen.
        if (Config.IS_INTERACTIONAD_NEED_SHOW && viewPager.getCurrentItem() == Config.FRAGMENT_WORK_VIDEOS) {
            Config.IS_FRAGMENT_WORK_RELEASE_VISIBLE = true;
        }
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.work_page);
        magicIndicator = view.findViewById(R.id.work_indicator);
        banner_container = view.findViewById(R.id.banner_container);
        // Detaches the banner container from the inflated layout so it takes no space; the field
        // still holds the detached view.
        ViewGroup adparent = (ViewGroup) banner_container.getParent();
        if (adparent != null) {
            adparent.removeView(banner_container);
        }
    }

    private void initData() {
        CHANNELS = new String[]{getString(R.string.works), getString(R.string.draft)};
        // The titles must exist before the indicator and adapter are set up, since both read
        // CHANNELS.
        MagicIndicatorHelper.initIndicator(getActivity().getApplicationContext(), magicIndicator, viewPager, CHANNELS);
        WorkAdapter mAdapter = new WorkAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Viewing the works tab clears its red dot. Every selection, including the works
                // tab, is saved as the next page to restore.
                if (position == Config.FRAGMENT_WORK_VIDEOS) {
                    MagicIndicatorHelper.changeRedDotState(false);
                }
                BgerLogHelper.dq("当前保存的StayPage = " + position);
                SPUtils.getInstance("user").put("last_work_page", position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("viewPager", viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * Static, so it reaches the titles only through CHANNELS. Position 0 yields the works list,
     * position 1 the drafts list, and any other position falls back to drafts.
     */
    public static class WorkAdapter extends FragmentPagerAdapter {

        public WorkAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return CHANNELS.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (TextUtils.equals(CHANNELS[position], CHANNELS[0])) {
                return FragmentWorkVideos.newInstance();
            }
            if (TextUtils.equals(CHANNELS[position], CHANNELS[1])) {
                return FragmentWorkDrafts.newInstance();
            } else {
                return FragmentWorkDrafts.newInstance();
            }
        }
    }
}
