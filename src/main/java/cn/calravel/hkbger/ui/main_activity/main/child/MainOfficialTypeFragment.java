/*
 * Shows one template category as a paged list, optionally topped by a banner carousel that
 * advances on its own. onRefreshData and onLoadMoreData both go through requestTemplate, which
 * fetches 20 items per page for the category's tag_id and passes them to refreshUI. Each request
 * is bracketed by preRequest and requestFinish, using flag 1 for a refresh and 2 for load more.
 * requestBanner fetches the banners once, addHeadView inflates them as a list header, and a Timer
 * posting to BannerHandler advances them every five seconds. EventBus messages keep favourites in
 * sync, load pages asked for by the full-screen player, scroll to the top and reopen the full
 * screen, while onSaveInstanceState, onCreate and initData carry the list across recreation.
 */
package cn.calravel.hkbger.ui.main_activity.main.child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.calravel.hkbger.BaseRecyFragment;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BgerTemplateAdatper;
import cn.calravel.hkbger.adapter.BgerViewPagerAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.JumpFullBean;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.TemplateEvent;
import cn.calravel.hkbger.eventbus.WithPlayerLoadMorePageEvent;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.network.Banner;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.HorizontalType;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.network.requestBean.RequestGetTemplateListBtTagModel;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.UiUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.RCRelativeLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseRecyFragment, which supplies totalList, curPage, flag, refreshLayout, recyclerView
 * and the visibility and loading flags used below. The adapter returned by getAdapter renders
 * totalList.
 */
public class MainOfficialTypeFragment extends BaseRecyFragment {

    public static final String ARG_TYPE = "arg_type";

    public static String TAG = "MainOfficialTypeFragment";

    /**
     * Banners from the last successful request. BannerHandler reads the size to know when to wrap,
     * and initData reads the list to rebuild the header.
     */
    public List<Banner> bannerList;

    /**
     * Built in getAdapter. addHeadView attaches the banner header to it, and the favourite event
     * calls notifyDataSetChanged on it.
     */
    public BgerTemplateAdatper adapter;

    public HorizontalType type;

    public ViewPager banner_pager;

    /**
     * List decoded from SharedPreferences in onCreate when state is restored. initData copies it
     * into totalList.
     */
    public ArrayList<BaseFallTempletItem> savedata;

    /**
     * Drives the banner carousel. It is replaced each time addHeadView runs and is cancelled in
     * onDestroy.
     */
    public Timer timer;

    /**
     * Created together with the fragment, so it is bound to the looper of the thread that
     * constructs the fragment. It holds the fragment only through a weak reference.
     */
    @SuppressLint("HandlerLeak")
    public BannerHandler mHandler = new BannerHandler(this);


    private void addHeadView(List<Banner> banners){

        // Without an attached activity no header is inflated and no timer is started.
        if (getActivity() == null){
            return;
        }

        // A null or empty banner list adds no header and starts no timer.
        if (ListHelper.listIsEmpty(banners)){
            return;
        }

        RCRelativeLayout headView = (RCRelativeLayout) View.inflate(getContext(), R.layout.main_banner,null);

        banner_pager = headView.findViewById(R.id.banner_viewPager);

        // Gives a 16:9 header across the screen width minus a divider on each side. For example, a
        // width of 1080 and a divider of 10 give 1060 * 9 / 16 = 596.25, which the cast truncates
        // to 596.
        float heigth = ((float) (Config.SCREEN_WIDTH - (Config.TEMPLE_DIVIDER*2))*9 / 16);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)heigth);

        headView.setLayoutParams(params);

        BgerViewPagerAdapter adapter = new BgerViewPagerAdapter(getContext(), banners);

        banner_pager.setAdapter(adapter);

        CircleIndicator indicator = headView.findViewById(R.id.banner_indicator);

        indicator.setViewPager(banner_pager);

        // The old timer is passed to ReleaseHelper.timerCancel before it is replaced, so a
        // repeated call, for example from initData after a restore, does not leave an earlier
        // timer still posting messages.
        ReleaseHelper.timerCancel(timer);
        timer = new Timer();

        bannerTimer(timer,mHandler);

        // The header goes on this.adapter, the list adapter, and not on the local pager adapter of
        // the same name.
        this.adapter.addHeaderView(headView);

    }


    /**
     * Schedules a tick every 5000 ms after a first delay of 5000 ms. Each tick runs on the Timer's
     * own thread and only posts message 1, so the page change itself happens in BannerHandler on
     * the handler's thread.
     */
    public static void bannerTimer(Timer timer,BannerHandler mHandler){

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        },5000,5000);
    }


    /**
     * Sets flag, type and canshowBanner directly on the new instance. type must not be null,
     * because its tag_name is logged here. type, flag and curPage survive recreation only through
     * onSaveInstanceState.
     */
    public static MainOfficialTypeFragment newInstance(int whichtag, HorizontalType type, boolean canshowBanner) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, whichtag);
        MainOfficialTypeFragment fragment = new MainOfficialTypeFragment();
        fragment.flag = whichtag;
        fragment.type = type;
        BgerLogHelper.dq("当前type 名字为" + type.tag_name + "是否显示Banner" + canshowBanner);
        fragment.canshowBanner = canshowBanner;
        return fragment;
    }

    /**
     * Requests the banners with the user's uid and token. Errors and failures are only logged,
     * which leaves the page without a header.
     */
    private void requestBanner() {
        BgerLogHelper.dq("当前type = " + type.tag_name + "加载Banner  UID = " + getUid());
        BgerServiceHelper.getBgerService()
                .bannerList(new BaseRequestModel(getUid(), getToken()))
                .enqueue(new BgerNetCallBack<List<Banner>>() {
                    @Override
                    public void OnRequestError(String msg, int code) {
                        BgerLogHelper.e("++> OtherFragment:  <++ 请求BannerList失败，" + msg);
                    }

                    @Override
                    public void OnRequestFailure(String msg) {
                        BgerLogHelper.e("++> OtherFragment:  <++ 请求BannerList失败，" + msg);
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return MainOfficialTypeFragment.this.getActivity();
                    }

                    @Override
                    public void OnCode200(List<Banner> bannerList) {

                        // An empty result turns off the banner flag on the item decoration.
                        // addHeadView then returns without adding a header.
                        if (ListHelper.listIsEmpty(bannerList)) {
                            mItemDecoration.setBannerFlag(false);
                        }

                        MainOfficialTypeFragment.this.bannerList = bannerList;
                        addHeadView(MainOfficialTypeFragment.this.bannerList);
                        BgerLogHelper.dq("当前Banner数目为" + bannerList.size());
                    }

                    @Override
                    public void OnRequestFinish() {

                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求bannerList";
                    }
                });
    }


    /**
     * Appends when isAdd is true. Otherwise the list is refreshed from the result. request_flag is
     * handed to both preRequest and requestFinish, so the same mode opens and closes the request.
     */
    private void requestTemplate(int type_id, int page, boolean isAdd, int request_flag) {
        preRequest(request_flag);
        // The blocking wait dialog appears only for page 1 of a visible, still empty list.
        // Refreshes over existing items and load-more requests do not show it.
        if (curPageIsVisible && page == 1 && totalList != null && totalList.size() == 0){
            DialogUtils.waitDialog((AppCompatActivity)getActivity(), getString(R.string.loading));
            BgerLogHelper.dq("当前TypeID"+type_id+"展示获取数据等待框");
        }
        BgerLogHelper.dq("当前UID = " + getUid());
        BgerServiceHelper.getBgerService()
                .getTemplateListBtTag(new RequestGetTemplateListBtTagModel(getUid(),
                        getToken(), type_id,
                        page, 20))
                .enqueue(new BgerNetCallBack<List<BaseFallTempletItem>>() {
                    @Override
                    public void OnRequestError(String msg, int code) {
                        BgerLogHelper.e("++> Fragment_Main: 491 <++ 请求BaseFallTempletItemList错误：" + msg);
                        // A failed request offers a retry dialog only while the page is visible,
                        // so hidden tabs fail silently.
                        if (curPageIsVisible){
                            showTimeOutDialog();
                        }
                    }

                    @Override
                    public void OnRequestFailure(String msg) {
                        BgerLogHelper.e("++> Fragment_Main: 502 <++ 请求BaseFallTempletItemList失败：" + msg);
                        if (curPageIsVisible){
                            showTimeOutDialog();
                        }
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return MainOfficialTypeFragment.this.getActivity();
                    }

                    @Override
                    public void OnCode200(List<BaseFallTempletItem> baseFallTempletItems) {
                        BgerLogHelper.dq("当前type_id = " + type_id + baseFallTempletItems.toString());
                        refreshUI(baseFallTempletItems, isAdd);
                    }


                    @Override
                    public void OnRequestFinish() {
                        // Runs after both success and failure. It shuts the wait dialog even when
                        // this request never opened one.
                        requestFinish(request_flag);
                        DialogUtils.shutDownWaitDialog();
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求getTemplateListBtTag";
                    }
                });
    }

    private void showTimeOutDialog() {
        // Skipped when the fragment is detached, because getString and getResources need an
        // attached fragment.
        if (isAdded()){
            CustomDialogBean customDialogBean = new CustomDialogBean()
                    .withStyle(2)
                    .withContent(getString(R.string.server_busy))
                    .withCancelContent(getResources().getString(R.string.cancel))
                    .withOneContent(getString(R.string.user_retry))
                    .withOneColorRed(true);
            DialogUtils.showCustomDialog(getActivity(), customDialogBean, new CustomDialogCallback() {
                @Override
                public void oneClick(String value) {
                    // Retry restarts the refresh only if the page is still visible and no load is
                    // in progress, so a tap that comes late does not start a duplicate request.
                    if (MainOfficialTypeFragment.this.curPageIsVisible){
                        if (refreshLayout != null && !MainOfficialTypeFragment.this.isLoading){
                            refreshLayout.startRefresh();
                        }
                    }
                }
            });
        }
    }

    @Override
    public View getLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_other, container, false);
    }

    @Override
    public void initData() {
        // After the base setup, restores the saved list into totalList and rebuilds the banner
        // header if banners are held. It then runs the same banner and refresh checks used after
        // the phone permission.
        super.initData();
        if (savedata != null) {
            totalList.clear();
            totalList.addAll(savedata);
            if (bannerList != null && bannerList.size() > 0){
                addHeadView(bannerList);
            }
        }

        // Runs on every initData, so a restored list with two or more items skips the automatic
        // refresh.
        eventAfterReadPhonePemission();

    }

    public void eventAfterReadPhonePemission() {
        // Banners are requested only for the tab whose flag is 0 and that allows banners, and only
        // while none are loaded.
        if (type != null && flag == 0 && canshowBanner) {
            if (bannerList == null || bannerList.size() == 0) {
                requestBanner();
                BgerLogHelper.dq("type" + type.tag_name + "请求Banner");
            }
        }
        if (type == null){
            return;
        }
        BgerLogHelper.dq("当前页面" + type.tag_name);
        // Fewer than two items, including an empty list, starts a refresh. For example, a restored
        // list of 20 items does not start one.
        if (totalList == null || totalList.size() < 2) {
            BgerLogHelper.dq("当前页面" + type.tag_name + "调用刷新");
            refreshLayout.startRefresh();
        }
    }

    @Override
    public BaseMultiItemQuickAdapter getAdapter() {
        // Each call builds a new adapter over totalList and stores it in the field, so the header
        // and notify calls reach the newest adapter.
        adapter = new BgerTemplateAdatper(getContext(), totalList, 0);
        adapter.setOnItemClickListener(this);
        return adapter;
    }


    @Override
    public void initOtherView(@NonNull View rootView) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These are assigned before super.onCreate so their values are already in place during
        // that call.
        have_img_footer = true;
        have_two_img = true;
        super.onCreate(savedInstanceState);
        // A non-null bundle means the fragment is being recreated. Its type, flag and page come
        // back from onSaveInstanceState.
        if (savedInstanceState != null) {
            type = (HorizontalType) savedInstanceState.getSerializable("type");
            flag = savedInstanceState.getInt("flag");
            curPage = savedInstanceState.getInt("curPage");

            if (type == null){
                return;
            }

            // Reads the JSON that onSaveInstanceState wrote in the "user" preferences file, under
            // the key "data" followed by the tag name.
            String str = com.blankj.utilcode.util.SPUtils.getInstance("user").getString("data" + type.tag_name, "");
            savedata = (ArrayList<BaseFallTempletItem>) GsonUtils.fromJson(str, new TypeToken<List<BaseFallTempletItem>>() {
            }.getType());
            BgerLogHelper.dq("class MainOfficialTypeFragment, method onCreate, line 141, " + savedata.size() + " " + type.tag_name);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BgerLogHelper.zhang("class MainOfficialTypeFragment, method onItemClick, line 371, 点击啦：" + isStateIdle);
        // Taps are ignored while the list is not idle, and noDoubleClick filters out rapid
        // repeats.
        if (isStateIdle) {
            if (UiUtils.noDoubleClick()) {
                toFull(position);
            }
        } else {
            BgerLogHelper.zhang("class MainOfficialTypeFragment, method onItemClick, line 371, 当前非静止状态不允许点击");
        }
    }

    /**
     * Opens the full-screen player with the whole list, the tapped position, the tag id and the
     * current page, marking the source as 4.
     */
    public void toFull(int position) {
        Intent intent = new Intent(getActivity(), TemplateTikFullActivity.class);
        JumpFullBean jumpFullBean = new JumpFullBean(totalList, position);
        jumpFullBean.setType_id(type.tag_id);
        jumpFullBean.setCurPage(curPage);
        BgerLogHelper.dq("当前Position = " + position);
        jumpFullBean.setForm_which_activity(4);
        intent.putExtra("data", jumpFullBean);
        getActivity().startActivity(intent);
        // Posting 1080 with this tag id lets every subscribed instance set current_page_isClick.
        // Only the instance that opened the full screen then reacts to a later 1078.
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(1080, Integer.valueOf(this.type.tag_id)));
        // Records this class name, which the 1078 handler checks.
        Config.last_frgament_to_full = MainOfficialTypeFragment.class.getSimpleName();
    }

    @Override
    public void onLoadMoreData() {
        if (type == null){
            return;
        }
        // The page is raised before the request. For example, with page 3 loaded, the next request
        // asks for page 4 and appends it.
        curPage++;
        uploadLoadMoreLog();
        requestTemplate(type.tag_id, curPage, true, 2);
    }

    @Override
    public void onRefreshData() {
        if (type == null){
            return;
        }
        // A refresh always starts again from page 1 and replaces the list.
        curPage = 1;
        uploadRefreshLog();
        requestTemplate(type.tag_id, curPage, false, 1);
    }

    @Nullable
    @Override
    public String getLogData() {
        // Returns an empty string when there is no type or the fragment is detached, since
        // getString needs an attached fragment.
        return type == null || !isAdded() ? "" : getString(R.string.loglabelId) + type.tag_id + StringUtils.getPageLog(curPage);
    }


    @Override
    public String getActivityName() {
        return getString(R.string.logOtherFragment);
    }


    @Override
    public String footer_no_more_temple() {
        return getString(R.string.the_type_no_more_data);
    }

    @Override
    public String footer_no_temple() {
        return getString(R.string.the_type_no_data);
    }

    /**
     * Static and holding the fragment weakly, so queued banner messages do not keep a destroyed
     * fragment reachable.
     */
    public static class BannerHandler extends Handler {

        public WeakReference<MainOfficialTypeFragment> otherPagerFragmentWeakReference;

        public BannerHandler(MainOfficialTypeFragment otherPagerFragment) {
            otherPagerFragmentWeakReference = new WeakReference<>(otherPagerFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            MainOfficialTypeFragment otherPagerFragment = otherPagerFragmentWeakReference.get();
            // Messages that arrive after the fragment has been collected are dropped.
            if (otherPagerFragment == null) {
                return;
            }
            super.handleMessage(msg);
            // Advances the banner by one page, wrapping back to the first page after the last one
            if (msg.what == 1) {
                int currentItem = otherPagerFragment.banner_pager.getCurrentItem();
                // For example, with three banners and current item 2, the check 2 + 1 >= 3 sets
                // currentItem to -1, so the pager moves to item 0.
                if (currentItem + 1 >= otherPagerFragment.bannerList.size()) {
                    currentItem = -1;
                }
                otherPagerFragment.banner_pager.setCurrentItem(currentItem + 1);
            }
        }
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Nothing happens while the page is hidden or loading. A visible empty list starts a
        // refresh, for example when the tab is shown after an empty or failed load.
        if (!curPageIsVisible || isLoading) return;
        if (totalList != null && totalList.size() == 0 && refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clears Glide's memory cache when the fragment is destroyed.
        Glide.get(getContext()).clearMemory();
        // Queued banner messages are removed before the handler is dropped.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BaseEventBus event) {
        // Each code expects a particular payload: 515 a WithPlayerLoadMorePageEvent, 597 a
        // TemplateEvent, 1080 and 1078 an int id. Codes 515 and 597 return early when the payload
        // has another type.
        switch (event.getCode()) {
            case 515:
                if (!(event.getObject() instanceof WithPlayerLoadMorePageEvent)) {
                    return;
                }
                WithPlayerLoadMorePageEvent loadMorePageEvent = (WithPlayerLoadMorePageEvent) event.getObject();
                // Each category has its own instance, so only the one whose tag id matches loads
                // the page.
                if (loadMorePageEvent.type_id != this.type.tag_id){
                    return;
                }
                BgerLogHelper.dq("收到消息当前更新页数" + loadMorePageEvent.type_id + "页数" + loadMorePageEvent.page);
                int requestPage = loadMorePageEvent.page;
                // curPage follows the page asked for by the player, so a later onLoadMoreData goes
                // on from there.
                curPage = requestPage;
                requestTemplate(loadMorePageEvent.type_id, requestPage, true, 2);
                break;
            case 597:
                BgerLogHelper.dq("首页收藏收到信息:" + this.type.tag_name);
                if (!(event.getObject() instanceof TemplateEvent)) {
                    return;
                }
                TemplateEvent templateEvent = (TemplateEvent) event.getObject();
                // An empty list has nothing to update, so the event is ignored.
                if (totalList.size() <= 0) {
                    break;
                }
                for (Object listItem : totalList) {
                    BaseFallTempletItem baseFallTempletItem = (BaseFallTempletItem) listItem;
                    // Only the first item with a matching template id is changed. isFavorite 1
                    // adds one to the count and 0 subtracts one, for example 5 becomes 6 or 4. Any
                    // other value changes only is_favourite.
                    if (templateEvent != null && templateEvent.temple_id == baseFallTempletItem.templet_id) {
                        baseFallTempletItem.is_favourite = templateEvent.isFavorite;
                        if (templateEvent.isFavorite == 1) {
                            baseFallTempletItem.favourite_count = baseFallTempletItem.favourite_count + 1;
                        } else if (templateEvent.isFavorite == 0) {
                            baseFallTempletItem.favourite_count = baseFallTempletItem.favourite_count - 1;
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 1031:
                if (curPageIsVisible){
                    // Only the visible page scrolls back to the top.
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
            case 1080:
                // Unboxes the tag id that toFull posts as an Integer. The flag ends up true only
                // for the instance whose tag id matches.
                int selectTagID = (int) event.getObject();
                BgerLogHelper.dq("收到tag_id = " + selectTagID);
                if (selectTagID == type.tag_id){
                    current_page_isClick = true;
                }else {
                    current_page_isClick = false;
                }
                break;
            case 1078:
                // Ignored unless the full screen was last opened from this class.
                if (!Config.last_frgament_to_full.equalsIgnoreCase(MainOfficialTypeFragment.class.getSimpleName())){
                    return;
                }
                // For the instance marked by 1080, finds the template with the posted id and
                // reopens the full screen at its index. If no item matches, nothing opens.
                if (current_page_isClick){
                    int click_template_id = (int) event.getObject();
                    for (int i = 0; i < totalList.size();i++){
                        BaseFallTempletItem templetItem = (BaseFallTempletItem) totalList.get(i);
                        if (templetItem != null && templetItem.templet_id == click_template_id){
                            toFull(i);
                            BgerLogHelper.dq("首页重新创建模板全屏界面,当前位置"+i+"开始");
                            break;
                        }
                    }
                }else {
                    break;
                }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", type);
        outState.putInt("flag", flag);
        outState.putInt("curPage", curPage);
        if (type == null){
            return;
        }
        com.blankj.utilcode.util.SPUtils.getInstance("user", 0).put("data" + type.tag_name, GsonUtils.toJson(totalList));
        BgerLogHelper.dq("class MainOfficialTypeFragment, method onSaveInstanceState, line 460, " + totalList.size() + " " + type.tag_name);
    }
}
