/*
 * Shows the public items of one tag, loaded from the service in pages of 20, with an optional
 * banner header that scrolls itself. onCreate restores the tag, flag and page from the bundle, and
 * reads the item list from the "user" preferences where onSaveInstanceState stored it as JSON.
 * initData puts that list back into totalList and then calls eventAfterReadPhonePemission, which
 * fetches banners and starts a refresh when needed. A Timer sends message 1 to BannerHandler every
 * 5 seconds to move the pager on. Event bus codes keep praise, favourite and paging state in step
 * with the full screen view that toFull opens.
 */
package cn.calravel.hkbger.ui.main_activity.main.child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.BaseRecyFragment;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BgerTemplateAdatper;
import cn.calravel.hkbger.adapter.BgerViewPagerAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.JumpFullBean;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.FavouriteEvent;
import cn.calravel.hkbger.eventbus.PraiseEvent;
import cn.calravel.hkbger.eventbus.WithPlayerLoadMorePageEvent;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.Banner;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.HorizontalType;
import cn.calravel.hkbger.network.PublicItemData;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.network.requestBean.RequestGetTemplateListBtTagModel;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.PublicTikFullActivity;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.UiUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.RCRelativeLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MainDarenTypeFragment extends BaseRecyFragment {

    public static String TAG = MainDarenTypeFragment.class.getSimpleName();

    public static final String ARG_TYPE = "arg_type";

    /**
     * The tag this page lists. Its tag_id drives requests and event filtering, and its tag_name
     * keys the preference cache. Many methods return early while it is null, and newInstance reads
     * tag_name at once, so it must be non-null there.
     */
    public HorizontalType type;

    /**
     * Banners from the last successful banner response. initData and eventAfterReadPhonePemission
     * check it, so a held non-empty list is reused rather than fetched again.
     */
    public List<Banner> bannerList;
    /**
     * Created in getAdapter. addHeadView needs it before it can add the banner header, and the
     * praise handler needs it to redraw.
     */
    public BgerTemplateAdatper adapter;
    /**
     * Non-null only after onCreate read a cached list during recreation. initData copies it into
     * totalList.
     */
    public ArrayList<PublicItemData> savedata;


    /**
     * Drives banner auto-scroll. addHeadView cancels it before making a new one, so only one ticks
     * at a time, and onDestroy cancels it.
     */
    public Timer timer;
    public ViewPager banner_pager;
    /**
     * Built by the no-argument Handler constructor at field initialisation, so it is bound to the
     * Looper of the constructing thread. It is set to null in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    public BannerHandler mHandler = new BannerHandler(this);

    /**
     * Static and holding the fragment only through a WeakReference, so queued banner messages do
     * not keep the fragment reachable.
     */
    public static class BannerHandler extends Handler {

        public WeakReference<MainDarenTypeFragment> otherPagerFragmentWeakReference;

        public BannerHandler(MainDarenTypeFragment otherPagerFragment) {
            otherPagerFragmentWeakReference = new WeakReference<>(otherPagerFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MainDarenTypeFragment otherPagerFragment;
            // The fragment has been collected, so the message is dropped.
            if ((otherPagerFragment = otherPagerFragmentWeakReference.get()) == null) {
                return;
            }

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int currentItem = otherPagerFragment.banner_pager.getCurrentItem();
                    // Wraps at the end. With 3 banners on item 2, 2+1 >= 3 sets currentItem to -1
                    // and the pager goes to 0; from item 0 it goes to 1.
                    if (currentItem + 1 >= otherPagerFragment.bannerList.size()) {
                        currentItem = -1;
                    }
                    otherPagerFragment.banner_pager.setCurrentItem(currentItem + 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the banner header: inflates the layout, sizes it, binds the pager adapter and
     * indicator, restarts the timer and adds the view to the adapter. It does nothing without an
     * activity or with an empty list.
     */
    private void addHeadView(List<Banner> bannerList) {
        if (getActivity() == null) {
            return;
        }
        if (ListHelper.listIsEmpty(bannerList)) {
            return;
        }

        //封装一下View
        @SuppressLint("InflateParams") RelativeLayout view = (RelativeLayout) (RCRelativeLayout) View.inflate(getContext(), R.layout.main_banner, null);

        banner_pager = view.findViewById(R.id.banner_viewPager);

        // A 16:9 height over the screen width minus two dividers. For example, width 1080 and
        // divider 20 give (1080-40)*9/16 = 585.
        float height = (Config.SCREEN_WIDTH - Config.TEMPLE_DIVIDER * 2) * 9f / 16;

        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) height));

        // 直接设置图片注入即可
        BgerViewPagerAdapter bgerViewPagerAdapter = new BgerViewPagerAdapter(getContext(), bannerList);
        banner_pager.setAdapter(bgerViewPagerAdapter);
        CircleIndicator indicator = (CircleIndicator) ((RelativeLayout) view).findViewById(R.id.banner_indicator);
        indicator.setViewPager(banner_pager);
        //开启定时器
        ReleaseHelper.timerCancel(timer);
        timer = new Timer();
        bannerTimer(timer, mHandler);

        adapter.addHeaderView(view);
    }

    /**
     * Fires first after 5 s and then every 5 s. Each run happens on the Timer's own thread and
     * only sends what=1, so the pager itself is moved on the handler's thread.
     */
    public static void bannerTimer(Timer timer, BannerHandler mHandler) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = mHandler.obtainMessage();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }, 5000, 5000);
    }

    /**
     * Puts flag, type and canshowBanner straight into fields. Across recreation only type, flag
     * and curPage come back, through onSaveInstanceState and onCreate.
     */
    public static MainDarenTypeFragment newInstance(int flag, HorizontalType type, boolean canshowBanner) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, flag);
        MainDarenTypeFragment fragment = new MainDarenTypeFragment();
        fragment.flag = flag;
        fragment.type = type;
        BgerLogHelper.dq("当前type 名字为" + type.tag_name + "是否显示Banner" + canshowBanner);
        fragment.canshowBanner = canshowBanner;
        return fragment;
    }

    /**
     * Fetches banners with the uid and token. A 200 response replaces bannerList and builds the
     * header. Errors and failures are only logged.
     */
    private void requestBanner() {
        BgerLogHelper.dq("当前type = " + type.tag_name + "加载Banner " + " UID = " + getUid());
        BgerServiceHelper.getBgerService().bannerList(
                new BaseRequestModel(getUid(), getToken())
        ).enqueue(new BgerNetCallBack<List<Banner>>() {

            @Override
            public void OnCode401() {
                super.OnCode401();
            }

            @Override
            public void OnCode200(List<Banner> data) {

                bannerList = data;
                addHeadView(bannerList);
                BgerLogHelper.dq("当前Banner数目为" + data.size());
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnRequestError(String errorMsg, int code) {
                BgerLogHelper.e("++> OtherFragment:  <++ 请求BannerList失败，" + errorMsg);
            }

            @Override
            public String currentReqMsg() {
                return "请求bannerList";
            }

            @Override
            public void OnRequestFailure(String failureMsg) {
                BgerLogHelper.e("++> OtherFragment:  <++ 请求BannerList失败，" + failureMsg);
            }

            @Override
            public Activity getCurrentActivity() {
                return MainDarenTypeFragment.this.getActivity();
            }
        });
    }


    /**
     * Requests page `page` of tag type_id with a page size of 20. isAdd is passed to refreshUI to
     * add to the list or replace it. request_flag (1 from refresh, 2 from load more and event 517)
     * goes to preRequest before the call and to requestFinish when it ends.
     */
    private void requestPublicList(final int type_id, final int page, final boolean isAdd, final int request_flag) {
        preRequest(request_flag);
        BgerServiceHelper.getBgerService().getPublicListByTag(
                new RequestGetTemplateListBtTagModel(getUid(), getToken(), type_id, page, 20)
        ).enqueue(new BgerNetCallBack<List<PublicItemData>>() {

            @Override
            public void OnRequestError(String errorMsg, int code) {
                BgerLogHelper.e("++> Fragment_Main: 491 <++ 请求BaseFallTempletItemList错误：" + errorMsg);
            }

            @Override
            public String currentReqMsg() {
                return "请求getTemplateListBtTag";
            }

            @Override
            public void OnRequestFailure(String failureMsg) {
                BgerLogHelper.e("++> Fragment_Main: 502 <++ 请求BaseFallTempletItemList失败：" + failureMsg);
                // Only a failed request shows a toast; an error response is only logged.
                BgerToastHelper.longShow(R.string.server_busy);
            }

            @Override
            public void OnCode200(List<PublicItemData> data) {
                BgerLogHelper.dq("当前type_id = " + type_id + data.toString());
                refreshUI(data, isAdd);

            }


            @Override
            public void OnRequestFinish() {
                requestFinish(request_flag);
            }

            @Override
            public Activity getCurrentActivity() {
                return MainDarenTypeFragment.this.getActivity();
            }


        });
    }

    /**
     * Opens the full screen view with the whole totalList, the chosen position, the current page
     * and this tag's id.
     */
    private void toFull(int position) {
        Intent intent = new Intent(getContext(), PublicTikFullActivity.class);
        Bundle bundle = new Bundle();
        JumpFullBean jumpFullBean = new JumpFullBean(totalList, position);
        jumpFullBean.setCurPage(curPage);
        jumpFullBean.setType_id(type.tag_id);
        jumpFullBean.setForm_which_activity(6);
        intent.putExtra("data", jumpFullBean);
        getActivity().startActivity(intent, bundle);
        // Tell the sibling pages which tag opened the full screen view
        EventBus.getDefault().post(new BaseEventBus(1111, Integer.valueOf(type.tag_id)));
        // Event 1078 compares against this value to decide whether this fragment class should
        // reopen the full screen view.
        Config.last_frgament_to_full = MainDarenTypeFragment.class.getSimpleName();
    }

    /**
     * On recreation, refills totalList from the cached list and rebuilds the banner header when
     * banners are held. It then runs the banner and refresh checks.
     */
    @Override
    public void initData() {
        super.initData();
        if (savedata != null) {
            totalList.clear();
            totalList.addAll(savedata);
            if (bannerList != null && bannerList.size() > 0) {
                addHeadView(bannerList);
            }
        }
        eventAfterReadPhonePemission();
    }

    /**
     * type, flag and curPage go into the bundle. The item list goes to the "user" preferences as
     * JSON under "data" plus tag_name, the key onCreate reads back. Without a type, only the
     * bundle is written.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", type);
        outState.putInt("flag", flag);
        outState.putInt("curPage", curPage);
        if (type == null) {
            return;
        }
        com.blankj.utilcode.util.SPUtils.getInstance("user", Context.MODE_PRIVATE)
                .put("data" + type.tag_name, GsonUtils.toJson(totalList));
        BgerLogHelper.dq("class MainOfficialTypeFragment, method onSaveInstanceState, line 460, " + totalList.size() + " " + type.tag_name);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        have_img_footer = true;
        super.onCreate(savedInstanceState);
        // Runs only on recreation. If no type was saved, no cached list is read and savedata stays
        // null.
        if (savedInstanceState != null) {
            type = (HorizontalType) savedInstanceState.getSerializable("type");
            flag = savedInstanceState.getInt("flag");
            curPage = savedInstanceState.getInt("curPage");
            if (type == null) {
                return;
            }
            String json = com.blankj.utilcode.util.SPUtils.getInstance("user").getString("data" + type.tag_name, "");
            savedata = GsonUtils.fromJson(json, new TypeToken<List<PublicItemData>>() {
            }.getType());
            BgerLogHelper.dq("class MainOfficialTypeFragment, method onCreate, line 141, " + savedata.size() + " " + type.tag_name);
        }
    }

    @Nullable
    @Override
    public View getLayout(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_other, container, false);
    }

    @Override
    public String getActivityName() {
        return getString(R.string.logOtherFragment);
    }


    /**
     * Receives bus events on the main thread. Most cases filter by this page's tag, so the one
     * event can reach several instances.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BaseEventBus eventBus) {
        switch (eventBus.getCode()) {
            case 517:
                // Code 517 carries a tag id and a page. Only the instance with a matching tag
                // adopts that page and requests it, adding to the list.
                if (eventBus.getObject() instanceof WithPlayerLoadMorePageEvent) {
                    WithPlayerLoadMorePageEvent loadMorePageEvent = (WithPlayerLoadMorePageEvent) eventBus.getObject();
                    if (loadMorePageEvent.type_id == type.tag_id) {
                        BgerLogHelper.dq("收到消息当前更新页数" + loadMorePageEvent.type_id + "页数" + loadMorePageEvent.page);
                        curPage = loadMorePageEvent.page;
                        requestPublicList(loadMorePageEvent.type_id, curPage, true, 2);
                    }
                }
                break;
            case 137:
                // Compares by reference, so only the instance holding that exact HorizontalType
                // object scrolls to the top.
                if (type == (HorizontalType) eventBus.getObject()) {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
            case 1033:
                // Code 1033 scrolls only the page that is currently visible.
                if (curPageIsVisible) {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
            case 598:
                // Code 598 copies praise state and count into the first item with the same
                // public_id and redraws. Later items with the same id are left as they were.
                if (eventBus.getObject() instanceof PraiseEvent) {
                    BgerLogHelper.dq("MainActivity 收到点赞消息");
                    PraiseEvent favouriteEvent = (PraiseEvent) eventBus.getObject();
                    if (totalList != null && totalList.size() > 0) {
                        for (int i = 0; i < totalList.size(); i++) {
                            PublicItemData publicItemData = (PublicItemData) totalList.get(i);
                            if (publicItemData.public_id == favouriteEvent.public_id) {
                                publicItemData.is_praised = favouriteEvent.isPraise;
                                publicItemData.praise_count = favouriteEvent.praiseCount;
                                BgerLogHelper.dq("首页点赞修改成功");
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                }
                break;
            case 1027:
                // Code 1027 updates the favourite flag of the first matching item. Only the data
                // changes here; the adapter is not notified.
                if (eventBus.getObject() instanceof FavouriteEvent) {
                    FavouriteEvent favouriteEvent = (FavouriteEvent) eventBus.getObject();
                    BgerLogHelper.dq("MainActivity 收到修改收藏消息");
                    for (int i = 0; i < totalList.size(); i++) {
                        PublicItemData publicItemData = (PublicItemData) totalList.get(i);
                        int public_id = publicItemData.public_id;
                        if (public_id == favouriteEvent.public_id) {
                            publicItemData.is_favourite = favouriteEvent.is_favourite;
                            BgerLogHelper.dq("首页达人修改收藏成功" + publicItemData.is_favourite);
                            break;
                        }
                    }
                }
                break;
            case 1078:
                // Code 1078 acts only if this class opened the full screen view last and this
                // instance's tag was the one announced by 1111. It reopens at the first item whose
                // public_id matches and stops there.
                if (Config.last_frgament_to_full.equalsIgnoreCase(MainDarenTypeFragment.class.getSimpleName())) {
                    if (current_page_isClick) {
                        int public_id = (int) eventBus.getObject();
                        for (int i = 0; i < totalList.size(); i++) {
                            PublicItemData publicItemData = (PublicItemData) totalList.get(i);
                            if (publicItemData.public_id == public_id) {
                                toFull(i);
                                BgerLogHelper.dq("首页重新创建模板全屏界面,当前位置" + i + "开始");
                                return;
                            }
                        }
                    }
                }
                break;
            case 1111:
                // Code 1111 is posted by toFull in any instance. It marks only the instance with
                // the matching tag as the clicked one and clears the flag on all others.
                int tag_id = (int) eventBus.getObject();
                BgerLogHelper.dq("收到tag_id = " + tag_id);
                if (tag_id == type.tag_id) {
                    current_page_isClick = true;
                } else {
                    current_page_isClick = false;
                }
        }
    }

    /**
     * Stops the banner timer, clears Glide's memory cache, removes queued banner messages and
     * drops the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * The adapter works over totalList itself, so changes to that list appear once the adapter is
     * notified. The stored reference is used by addHeadView and the event handlers.
     */
    @Override
    public BaseMultiItemQuickAdapter getAdapter() {
        adapter = new BgerTemplateAdatper(getContext(), totalList, 0);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void initOtherView(View view) {

    }

    @Override
    public void onDoubleClick(View view) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BgerLogHelper.zhang("class MainOfficialTypeFragment, method onItemClick, line 371, 点击啦：" + isStateIdle);
        // Taps are ignored while the list is not idle. noDoubleClick then filters out repeated
        // taps before the full screen view opens.
        if (!isStateIdle) {
            BgerLogHelper.zhang("class MainOfficialTypeFragment, method onItemClick, line 371, 当前非静止状态不允许点击");
            return;
        }
        if (UiUtils.noDoubleClick()) {
            toFull(position);
        }
    }

    @Override
    public String footer_no_temple() {
        return getString(R.string.the_type_no_data);
    }

    @Override
    public String footer_no_more_temple() {
        return getString(R.string.the_type_no_more_data);
    }

    @Override
    public void onLoadMoreData() {
        if (type == null) {
            return;
        }
        // The page is advanced before the request, so after a refresh of page 1 the first load
        // more asks for page 2 and adds to the list.
        curPage++;
        uploadLoadMoreLog();
        requestPublicList(type.tag_id, curPage, true, 2);
    }

    @Override
    public String getLogData() {
        if (type == null) {
            return "";
        }
        // getString needs the fragment to be attached, so an empty string is returned otherwise.
        if (isAdded()) {
            return getString(R.string.loglabelId) + type.tag_id + StringUtils.getPageLog(curPage);
        }
        return "";
    }

    @Override
    public void onRefreshData() {
        if (type == null) {
            return;
        }
        // Resets to page 1 and replaces the list (isAdd false), with request flag 1.
        curPage = 1;
        uploadRefreshLog();
        requestPublicList(type.tag_id, curPage, false, 1);
    }

    public void eventAfterReadPhonePemission() {
        // Banners are requested only when flag is 0, banners are allowed and none are held.
        if (type != null && flag == 0 && canshowBanner) {
            if (bannerList == null || bannerList.size() == 0) {
                requestBanner();
                BgerLogHelper.dq("type" + type.tag_name + "请求Banner");
            }
        }
        if (type == null) {
            return;
        }
        BgerLogHelper.dq("当前页面" + type.tag_name);
        // Refreshes when fewer than two items are present. For example, a restored cache holding
        // one item still triggers a refresh, while one holding two does not.
        if (totalList == null || totalList.size() < 2) {
            BgerLogHelper.dq("当前页面" + type.tag_name + "调用刷新");
            refreshLayout.startRefresh();
        }
    }
}
