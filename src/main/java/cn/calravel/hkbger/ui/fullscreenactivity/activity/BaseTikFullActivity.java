/*
 * Base for full-screen vertical video players: a VerticalViewPager pages through items that
 * subclasses supply via getAdapter, getsize, startPlay and loadMoreData. onCreate swaps the video
 * player factory to the Ijk one, builds the pager, and registers on EventBus; onDestroy releases
 * the player, clears preload tasks and unregisters. Page selection drives playback, paging,
 * favourite-state refresh and usage logging, while scroll-state changes post EventBus events. A
 * second group of helpers spaces ad items through the list at a fixed step, both around the start
 * position and in each batch loaded later.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.PlayEvent;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.requestBean.AddUserActionModel;
import cn.calravel.hkbger.preLoad.IjkPlayer;
import cn.calravel.hkbger.preLoad.IjkPlayerFactory;
import cn.calravel.hkbger.preLoad.PlayerFactory;
import cn.calravel.hkbger.preLoad.VerticalViewPager;
import cn.calravel.hkbger.preLoad.VideoViewConfig;
import cn.calravel.hkbger.preLoad.VideoViewManager;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;

import com.blankj.utilcode.util.ActivityUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must keep mPlayingPosition in step with the item actually playing, because
 * onPageSelected compares against it to skip replays and to pick the drag direction.
 */
public abstract class BaseTikFullActivity extends BaseActivity {
    public VerticalViewPager mViewPager;
    public PreloadManager mPreloadManager;
    public PagerAdapter mTiktok2Adapter;
    /**
     * Index the pager opens on; setAdPosition shifts it forward by the ads it inserts before it.
     */
    public int oriPosition = 0;
    public int mPlayingPosition = 0;
    public boolean isLoadAd = false;

    public int lastPosition = 0;
    public int curPage = 0;

    public boolean isLoading = false;
    public boolean noMoreData = false;
    /**
     * Set when the user taps favourite; the next page change or pause refreshes that item's like
     * state through requestLottie and clears the flag.
     */
    public boolean isClickFavoriteButton = false;
    public int ad_index = 0;
    public boolean is_first_in = true;
    public boolean hasScroll = false;
    public boolean hasFocu;

    public int mCurrentPosition;
    public boolean mUserInputEnabled = true;

    public String activityName = "全屏播放器界面";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        SystemUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        setContentView(R.layout.activity_base_tik_full);
        initIjkPlayer();
        if (needFirstInitPlay()) {
            initViewPager();
        }
        // Seeds both trackers with the start index so the first onPageSelected can judge the
        // direction and skip a page that is already playing.
        mCurrentPosition = oriPosition;
        lastPosition = mCurrentPosition;
        mPreloadManager = PreloadManager.getInstance(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public PreloadManager getmPreloadManager() {
        return mPreloadManager;
    }


    /**
     * Subclasses return false to build the pager themselves later, for example once their data has
     * arrived.
     */
    public boolean needFirstInitPlay() {
        return true;
    }

    public VerticalViewPager getViewPager() {
        return mViewPager;
    }


    public abstract AddUserActionModel getActionModel(String eventName);

    /**
     * 刷新点赞状态
     */
    public abstract void requestLottie(int postion);


    @Override
    public void onDestroy() {
        // The player manager is a shared singleton, so it is released here and the preload queue
        // is emptied.
        super.onDestroy();
        VideoViewManager.instance().release();
        mPreloadManager.removeAllPreloadTask();
        mViewPager = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoViewManager.instance().pause();
        // The like state of the playing item may have changed while it was on screen, so it is
        // refreshed before leaving.
        if (isClickFavoriteButton) {
            requestLottie(mPlayingPosition);
            isClickFavoriteButton = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the first-entry flag after the first resume, so later resumes see it as false.
        if (is_first_in) {
            is_first_in = false;
        }
    }

    public void finger_drag_direction(String activityName, String direction, int post) {

    }

    /**
     * Bundles the user's id and token, the screen name and the event with a detail string holding
     * the video title, template id and publish id.
     */
    public AddUserActionModel getUserActionModel(String event, String videoTitle, int template_id, String user_id) {
        return new AddUserActionModel(getUid(),
                getToken(), activityName, event,
                "播放器名称=" + videoTitle + ", " +
                        "模板ID=" + template_id + ", " +
                        "发布ID=" + user_id);
    }

    public void addAdItem(int position) {

    }

    public void initViewPager() {
        mViewPager = findViewById(R.id.vvp);
        // Keeps two pages on each side alive so neighbouring videos are ready before a swipe
        // lands.
        mViewPager.setOffscreenPageLimit(2);
        mTiktok2Adapter = getAdapter();
        mViewPager.setAdapter(mTiktok2Adapter);

        mViewPager.setCurrentItem(oriPosition);
        //去除viewpager滑动的阴影
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ViewPager.SimpleOnPageChangeListener pageChangeCallback = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Acts only when ActivityUtils.getTopActivity() returns an object whose simple class name equals
                // TemplateTikFullActivity's, ignoring case.
                if (ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(TemplateTikFullActivity.class.getSimpleName())) {
                    // Starting a drag posts event 340; when scrolling settles, the play event for
                    // the settled page is sent.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        EventBus.getDefault().post(new BaseEventBus(340, "startScroll"));
                    }
                    BgerLogHelper.dq("onPageScrollStateChanged" + state);
                    BgerLogHelper.dq("lastPosition = " + lastPosition + "mPlayingPosition" + mPlayingPosition + "mCurrentPosition" + mCurrentPosition);
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        sendPalyEvent(mCurrentPosition);
                    }

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                hasScroll = true;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                BgerLogHelper.dq("onPageSelected");
                // The early return below leaves lastPosition unchanged when the selected page is
                // the one already playing.
                isLoadAd = true;
                mCurrentPosition = position;


                if (mCurrentPosition == mPlayingPosition) return;
                startPlay(position);
                finger_drag_direction("全屏播放器界面",
                        lastPosition > mPlayingPosition ? Config.user_event[7] : Config.user_event[8],
                        position);

                // Loads the next batch once the user reaches one of the last two pages; with 20
                // items, positions 18 and 19 qualify (17 < position). The flags stop a second
                // request while one is pending or after the end.
                if (getsize() > 0 && getsize() - 3 < position && !noMoreData && !isLoading) {
                    loadMoreData();
                }
                // lastPosition still names the page just left, so that page's like state is
                // refreshed before lastPosition moves on.
                if (isClickFavoriteButton) {
                    requestLottie(lastPosition);
                    isClickFavoriteButton = false;
                }

                lastPosition = position;
            }
        };
        mViewPager.setOnPageChangeListener(pageChangeCallback);
        // Posted so the first play starts after the pager has laid out its pages.
        mViewPager.post(() -> {
            startPlay(oriPosition);
        });

    }

    /**
     * With oriPosition 20, ads are requested at 17, 10 and 3 before it, and oriPosition becomes
     * 23, so it stays on the same item. After it, ads are requested at oriPosition + 4 and every 8
     * further while that index is at most getsize() - 1. Nothing is added when Config.fullAd is
     * null.
     */
    public void setAdPosition() {
        if (Config.fullAd == null) {
            return;
        }
        int position = oriPosition;
        if (position - 4 >= 0) {
            position -= 4;
            addAdItem(position + 1);
            int count = 1;
            while (position - 8 * count >= 0) {
                addAdItem(position - 7 * count + 1);
                count++;
            }
            getAdapter().notifyDataSetChanged();
            oriPosition += count;
        }
        if (oriPosition + 4 <= getsize() - 1) {
            int start = oriPosition + 4;
            addAdItem(start);
            int count = 1;
            while (start + 8 * count <= getsize() - 1) {
                addAdItem(start + 8 * count);
                count++;
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setmUserInputEnabled(boolean mUserInputEnabled) {
        this.mUserInputEnabled = mUserInputEnabled;
        getViewPager().setUserInputEnabled(mUserInputEnabled);
    }

    public abstract PagerAdapter getAdapter();

    public abstract void startPlay(int position);

    public abstract int getsize();

    public abstract void loadMoreData();

    public void setAdPlay(View child, int curPosition) {

    }

    /**
     * True only when the list holds at least position + 1 items; a null or empty list gives false.
     */
    public boolean checkListSize(List list, int position) {
        if (list == null || list.size() == 0 || list.size() - 1 < position) {
            return false;
        } else {
            return true;
        }
    }

    public void showLoadingDialog(String tips) {
        DialogUtils.waitDialog(this, tips, false);
    }

    public void disableAd() {
        // The request is sent without waiting, and every callback ignores its result.
        BgerServiceHelper.getBgerService().disableRewardVideo(getToken(), getUid()).enqueue(new BgerNetCallBack() {
            @Override
            public void OnCode200(Object o) {

            }

            @Override
            public void OnRequestError(String string, int code) {

            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public void OnRequestFailure(String exception) {

            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public String currentReqMsg() {
                return "disableRewardVideo";
            }
        });
    }

    public void hideLoadingDialog() {
        DialogUtils.shutDownWaitDialog();
    }

    /**
     * Gap between ads in the feed: the VIP config's fullscreen_ad_step when it is above zero,
     * otherwise 8.
     */
    public int getAdDistance() {
        if (Config.userVipConfig != null) {
            if (Config.userVipConfig.ad_config.fullscreen_ad_step > 0) {
                return Config.userVipConfig.ad_config.fullscreen_ad_step;
            } else {
                return 8;
            }

        } else {
            return 8;
        }

    }

    /**
     * Returns how far into the next batch the next ad belongs so the gap continues across batches.
     * With 20 items, the last ad at index 15 and a step of 8, it gives 8 - (20 - 15) = 3. When no
     * item is an ad, lastADPosition stays 0 and the result is usually negative, which addMoreData
     * resets to 0.
     */
    public int caltADPosition(List<BaseFallTempletItem> mFullScreeenItems) {
        if (ListHelper.listIsEmpty(mFullScreeenItems)) {
            return 0;
        }
        int lastADPosition = 0;
        for (int i = 0; i < mFullScreeenItems.size(); i++) {
            if (!mFullScreeenItems.get(i).isTemple) {
                lastADPosition = i;
            }
        }
        BgerLogHelper.dq("当前最后一个广告位置 距离结尾 = " + (mFullScreeenItems.size() - lastADPosition));
        return getAdDistance() - (mFullScreeenItems.size() - lastADPosition);
    }

    public void addMoreData(boolean insertAD, List needAddMoreDataList, List dataList) {
        if (!ListHelper.listIsEmpty(needAddMoreDataList)) {
            if (judge_user_is_normal() && insertAD) {
                int adPosition = caltADPosition(dataList);
                // An offset outside 0 to the ad step is treated as starting at the head of the
                // batch.
                if (adPosition < 0 || adPosition > getAdDistance()) {
                    adPosition = 0;
                }
                int index = 0;
                // The bound is read after each insert, so the batch grows as ads go in. With
                // offset 3, step 8 and 20 new items, ads land at 3, 11 and 19 (sizes 21, 22, 23)
                // and the check at 27 stops. Running out of ad items ends the loop early.
                while (adPosition + index * getAdDistance() <= needAddMoreDataList.size() - 1) {
                    BaseFallTempletItem adItem = getAdItem();
                    if (adItem == null) {
                        break;
                    }
                    needAddMoreDataList.add(adPosition + index * getAdDistance(), adItem);
                    index++;
                }
            }

            dataList.addAll(needAddMoreDataList);
            getAdapter().notifyDataSetChanged();


        }
    }

    public abstract BaseFallTempletItem getAdItem();

    private void sendPalyEvent(int position) {

        // Event code 337 carries the position that should play.
        EventBus.getDefault().post(new BaseEventBus(337, new PlayEvent("", position)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fullScreenEvent(BaseEventBus event) {
    }


    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    /**
     * Puts an Ijk factory into VideoViewConfig's private mPlayerFactory field through reflection,
     * because it is set without any setter. If the field is missing or inaccessible, the exception
     * is only printed and the existing factory stays.
     */
    private void initIjkPlayer() {
        VideoViewConfig config = VideoViewManager.getConfig();
        try {
            Field mPlayerFactory = config.getClass().getDeclaredField("mPlayerFactory");
            mPlayerFactory.setAccessible(true);
            PlayerFactory mPlayerFactorys = IjkPlayerFactory.create();
            IjkPlayer ijkPlayer = (IjkPlayer) mPlayerFactorys.createPlayer();
            mPlayerFactory.set(config, mPlayerFactorys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean judge_user_is_normal() {
        // Counts as normal when no user is loaded or the VIP level is 9 or lower; only such users
        // get ads in loaded batches.
        return getUser_2() == null || getUser_2().getVip_level() <= 9;
    }

    @Override
    public void addUserGetInActionRecord() {
        super.addUserGetInActionRecord();
        AddUserActionModel actionModel = getActionModel(Config.user_event[0]);
        if (actionModel != null) {
            LogUtil.logToServer(actionModel.uid, actionModel.token, actionModel.activity_name, actionModel.detail, actionModel.data);
        }

    }

    @Override
    public void addUserGetOutActionRecord() {
        super.addUserGetOutActionRecord();
        AddUserActionModel actionModel = getActionModel(Config.user_event[1]);
        if (actionModel != null) {
            LogUtil.logToServer(actionModel.uid, actionModel.token, actionModel.activity_name, actionModel.detail, actionModel.data);
        }
    }
}
