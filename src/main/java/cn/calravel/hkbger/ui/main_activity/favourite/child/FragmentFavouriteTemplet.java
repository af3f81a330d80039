/*
 * Shows the user's favourite templates as a paged list, fetching 20 items per request through
 * favouriteList. A refresh restarts at page 1, a load-more moves curPage forward, and a failed
 * load-more moves it back. Main-thread EventBus events can remove an unliked template, scroll the
 * list to the top, or reopen the full-screen viewer at the item with a given id. A tap opens
 * TemplateTikFullActivity and records this fragment's simple name in Config.last_frgament_to_full,
 * which the 1078 handler checks before it reacts.
 */
package cn.calravel.hkbger.ui.main_activity.favourite.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.BaseRecyFragment;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BgerTemplateAdatper;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.JumpFullBean;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.TemplateEvent;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.requestBean.RequestBaseFallTempletItemModel;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.view.AdBannerLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏下的官方模板列表
 */
public class FragmentFavouriteTemplet extends BaseRecyFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Built in getAdapter over the shared totalList, so removals from totalList appear once
     * notifyDataSetChanged is called.
     */
    public BgerTemplateAdatper adapter;

    /**
     * Holds the last successful page after null items are stripped; this file only passes it on to
     * refreshUI.
     */
    public List<BaseFallTempletItem> favouriteLists;

    /**
     * Assigned in getLayout and null until the view is inflated, which is why onSupportVisible
     * checks it.
     */
    public AdBannerLayout mAdBannerLayout;

    /**
     * Arguments are an empty Bundle; the fragment needs no parameters.
     */
    public static FragmentFavouriteTemplet newInstance() {

        Bundle args = new Bundle();

        FragmentFavouriteTemplet fragment = new FragmentFavouriteTemplet();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delivered on the main thread, so changing the list and notifying the adapter both happen on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void favouriteEveent(BaseEventBus baseEventBus) {
        switch (baseEventBus.getCode()) {
            case 597://意思是模板变为不喜欢了，类似于点击了喜欢、然后又点击不喜欢
                BgerLogHelper.dq("FragmentFavoriteTemple 收到SetFavorite消息");
                if (baseEventBus.getObject() instanceof TemplateEvent) {
                    TemplateEvent templateEvent = (TemplateEvent) baseEventBus.getObject();
                    // Removing inside a for-each is only safe because the loop breaks straight
                    // after the remove. Only the first item with the id goes, and nothing is
                    // removed while isLoading is true.
                    for (BaseFallTempletItem temp : (List<BaseFallTempletItem>) totalList) {
                        if (templateEvent != null && temp.templet_id == templateEvent.temple_id && !isLoading) {
                            totalList.remove(temp);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case 1032://event bus通知置顶
                if (baseEventBus.getObject() instanceof String) {
                    String event = (String) baseEventBus.getObject();
                    // The comparison ignores case and needs the payload to match this tab's title,
                    // so scroll requests meant for other tabs are ignored.
                    if (event.equalsIgnoreCase(getString(R.string.officail_template_title))){
                        BgerLogHelper.dq("收藏界面收到置顶消息");
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
                break;
            case 1078:
                // Only reacts when this fragment opened the viewer last. The payload must be an
                // Integer id, because it is cast without a check.
                if (Config.last_frgament_to_full.equalsIgnoreCase(FragmentFavouriteTemplet.class.getSimpleName())) {
                    int id = (Integer) baseEventBus.getObject();
                    // Linear search for the first item with that id; if it sits at index 4,
                    // toFull(4) reopens the viewer there.
                    for (int i = 0; i < totalList.size(); i++) {
                        BaseFallTempletItem builtInRecommendItemBean = (BaseFallTempletItem) totalList.get(i);
                        if (builtInRecommendItemBean != null && builtInRecommendItemBean.templet_id == id) {
                            toFull(i);
                            BgerLogHelper.dq("收藏模板收到消息当前位置" + i + "开始");
                            break;
                        }
                    }
                }
            default:
                break;
        }
    }

    @Override
    public View getLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_other,container,false);
        mAdBannerLayout = view.findViewById(R.id.banner_container);
        return view;
    }

    @Override
    public String getLogData() {
        // Combines a location label with the current page number for the refresh and load-more
        // logs.
        return StringUtils.getLocationLog("官方模板") + StringUtils.getPageLog(curPage);
    }

    @Override
    public void initOtherView(View view) {
    }

    @Override
    public BaseMultiItemQuickAdapter getAdapter() {
        adapter = new BgerTemplateAdatper(getContext(), totalList, 1);
        // Sends item taps to onItemClick here, which opens the full-screen viewer.
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Loads the banner each time the fragment becomes visible, not only once.
        if (mAdBannerLayout!=null) {
            mAdBannerLayout.loadAd(getActivity());
        }
    }

    @Override
    public void onLoadMoreData() {
        // Incremented before the request so the next page is asked for; OnRequestError or
        // OnRequestFailure undo this.
        curPage++;
        uploadLoadMoreLog();
        requestFavoriteData(curPage, true, 2);
    }

    @Override
    public void onRefreshData() {
        // A refresh always starts again from the first page.
        curPage = 1;
        uploadRefreshLog();
        requestFavoriteData(curPage, false, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the view exists refreshLayout is null, so the refresh is skipped; otherwise every
        // resume restarts it.
        if (refreshLayout == null) return;
        refreshLayout.startRefresh();


    }

    @Override
    public String getActivityName() {
        return "收藏";
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * flag is 1 for a refresh and 2 for a load-more, and the same value goes to preRequest and
     * requestFinish. hasNext is true only for load-more calls.
     */
    private void requestFavoriteData(int curPage, boolean hasNext, int flag) {
        preRequest(flag);
        BgerLogHelper.dq("调用刷新");
        // Set here and not cleared in this method; while it is set, event 597 removes nothing.
        isLoading = true;
        BgerServiceHelper.getBgerService()
                .favouriteList(new RequestBaseFallTempletItemModel(getUid(), getToken(), curPage, 20))
                .enqueue(new BgerNetCallBack<List<BaseFallTempletItem>>() {
                    @Override
                    public Activity getCurrentActivity() {
                        return FragmentFavouriteTemplet.this.getActivity();
                    }

                    @Override
                    public void OnCode200(List<BaseFallTempletItem> respData) {
                        // Null entries are stripped before the page is stored or shown.
                        removeNullTemp(respData);
                        FragmentFavouriteTemplet.this.favouriteLists = respData;
                        refreshUI(FragmentFavouriteTemplet.this.favouriteLists, hasNext);
                    }

                    @Override
                    public void OnRequestError(String errorMsg, int code) {
                        // Rolls back a failed load-more only if curPage still equals the page
                        // requested. Example: page 3, load-more sets 4, failure returns it to 3;
                        // if a refresh reset curPage to 1 in between, 1 differs from 4 and nothing
                        // changes.
                        if (flag == 2 && FragmentFavouriteTemplet.this.curPage == curPage) FragmentFavouriteTemplet.this.curPage--;
                        BgerToastHelper.longShow(getString(R.string.req_error));
                    }

                    @Override
                    public void OnRequestFailure(String errmsg) {
                        if (flag == 2 && FragmentFavouriteTemplet.this.curPage == curPage) FragmentFavouriteTemplet.this.curPage--;
                        BgerToastHelper.longShow(R.string.server_busy);
                    }

                    @Override
                    public void OnRequestFinish() {
                        // Passes the same flag that preRequest received, so the matching refresh
                        // or load-more state is ended.
                        requestFinish(flag);
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求favouriteList";
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so destroying the fragment does not call unregister
        // for a subscriber that is not there.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //模板收藏界面，点击条目就进入TEMPLATE界面
        if (UiUtils.noDoubleClick()) {
            toFull(position);
        }
    }

    public void toFull(int position) {
        // getActivity() must be non-null, so this only works while the fragment is attached.
        Intent intent = new Intent(getActivity().getApplicationContext(), TemplateTikFullActivity.class);
        // Passes the whole loaded list with the tapped index and the page reached, so the viewer
        // gets every item already fetched.
        JumpFullBean jumpFullBean = new JumpFullBean(totalList, position);
        jumpFullBean.setCurPage(curPage);
        // Sets the source value 5, which marks the favourite-template screen as the source.
        jumpFullBean.setForm_which_activity(5);//5 代表这是在收藏模板界面
        intent.putExtra("data", jumpFullBean);
        startActivity(intent, null);
        // Recorded after starting the viewer so that a later 1078 event is routed back to this
        // fragment.
        Config.last_frgament_to_full = FragmentFavouriteTemplet.class.getSimpleName();
    }

    @Override
    public String footer_no_more_temple() {
        return getString(R.string.no_more_data);
    }

    @Override
    public String footer_no_temple() {
        return getString(R.string.no_official_favorite_data);
    }

}
