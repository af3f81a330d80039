/*
 * Shows a paged list in a two-column staggered grid, with pull-down refresh, pull-up or
 * scroll-triggered load more, a status footer, and page-event logs sent to the server. Subclasses
 * supply the layout, the adapter, the data requests, the footer texts and the log payload.
 * onCreateView inflates the layout, and initView wires the grid, footer and refresh layout before
 * initData attaches the adapter and refresh listener. A subclass request is expected to call
 * preRequest first, then requestFinish and refreshUI with the page, which fill totalList and
 * update isLoading, haveNoMoreData and the footer. Visibility callbacks keep curPageIsVisible
 * current, and that flag gates the refresh and load-more logs.
 */
package cn.calravel.hkbger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.ui.BaseFragment;
import cn.calravel.hkbger.ui.main_activity.user.child.ContactServiceActivity;
import cn.calravel.hkbger.ui.search_activity.SearchActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerRecyclerViewItemDecoration;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.RefreshBottomView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import com.blankj.utilcode.util.StringUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseRecyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, NoDoubleClickListener.OnDoubleClick {
    /**
     * Read only in onSupportVisible, where it decides whether a page-shown event (user_event[0])
     * is uploaded.
     */
    public boolean needLogWhenVisible = true;      //是否需要在本页面可见时上传log
    public boolean needLogWhenInvisible = true;

    /**
     * Set true in onSupportVisible and false in onSupportInvisible; uploadRefreshLog and
     * uploadLoadMoreLog send nothing while it is false.
     */
    public boolean curPageIsVisible;             //当前页面是否是可见的
    /**
     * Lets onResume start one automatic refresh after a user state change; onResume clears it
     * after that refresh, and nothing here sets it back to true.
     */
    public boolean userStateChangeNeedRefresh = true;
    public int flag = -1;
    public boolean current_page_isClick = false;
    /**
     * Filled from getAdapter in initData; the scroll listener and refreshUI call
     * notifyDataSetChanged on it, so it must be set before any scrolling or result arrives.
     */
    public BaseMultiItemQuickAdapter baseQuickAdapter;
    public int curPage = 1;
    /**
     * The values 1 and 2 match the which argument of preRequest and requestFinish, where 1 means
     * refresh and any other value means load more.
     */
    public final int refresh_flag = 1;
    public final int loadMore_flag = 2;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager manager;
    public TwinklingRefreshLayout refreshLayout;
    //是否包裹SwipeBack布局，默认不包裹
    public boolean canSwipeBack = false;
    /**
     * Set true by preRequest and false by requestFinish; while true, the scroll listener will not
     * start another load more.
     */
    public boolean isLoading = false;
    /**
     * Set by refreshUI when a page is empty or shorter than 20 items, and cleared only by
     * preRequest(1), so only a refresh can resume paging.
     */
    public boolean haveNoMoreData = false;
    public View footer;
    public TextView footerTv;
    public RelativeLayout footerTwo;
    public RelativeLayout footerOne;
    public RelativeLayout footer_search;
    public boolean have_two_img;
    public boolean have_img_footer;
    /**
     * 是否是搜索到的结果页面
     */
    public boolean isSearchPage;

    public abstract void onLoadMoreData();

    public abstract void onRefreshData();

    /**
     * 各个界面需要实现的内容
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    public abstract View getLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 初始化除recycleview以外的其他view
     *
     * @param rootView
     */
    public abstract void initOtherView(View rootView);

    /**
     * 提供列表使用的adapter
     *
     * @return
     */
    public abstract BaseMultiItemQuickAdapter getAdapter();

    /**
     * 获取无模版内容 底部 展示的文案
     *
     * @return
     */
    public abstract String footer_no_temple();

    public abstract String footer_no_more_temple();

    /**
     * 获取需要传到服务器的参数内容
     *
     * @return
     */
    public abstract String getLogData();

    /**
     * 上传log时使用的页面名称
     */
    public abstract String getActivityName();

    /**
     * Holds every item loaded so far. refreshUI replaces it on a refresh and appends to it on a
     * load more, and addFooter empties it when a refresh returns nothing.
     */
    public List totalList = new ArrayList();
    public BgerRecyclerViewItemDecoration mItemDecoration;
    /**
     * Passed to the item decoration when initView runs, so a subclass must set it before
     * onCreateView.
     */
    public boolean canshowBanner = false;

    /**
     * 默认是不检查空模版的，但是需要检查的话，可以重写
     *
     * @param list
     */
    public void removeNullTemp(List list) {

    }

    /**
     * Sends user_event[5] only when the page is visible and uid, token and log data all pass
     * checkIsUsefulLog.
     */
    public void uploadRefreshLog() {
        if (!curPageIsVisible) {
            return;
        }
        if (!checkIsUsefulLog()) {
            return;
        }
        //上传刷新log
        LogUtil.logToServer(getUid(), getToken(), getActivityName(), Config.user_event[5], getLogData());
    }

    /**
     * Works like uploadRefreshLog but sends user_event[6].
     */
    public void uploadLoadMoreLog() {
        if (!curPageIsVisible){
            return;
        }
        if (!checkIsUsefulLog()) {
            return;
        }
        //上传加载更多log
        LogUtil.logToServer(getUid(), getToken(), getActivityName(), Config.user_event[6], getLogData());
    }

    /**
     * 检查当前的上传值是否有效
     * 1.用户uid 不为-1，
     * 2.token不为空
     * 3.log data 数据不为空
     *
     * @return
     */
    private boolean checkIsUsefulLog() {
        int uid = getUid();
        if (uid == -1) {
            return false;
        }
        // StringUtils.isEmpty treats both null and "" as empty, so a missing token or payload
        // blocks the upload.
        String token = getToken();
        if (StringUtils.isEmpty(token)) {
            return false;
        }
        String logData = getLogData();
        if (StringUtils.isEmpty(logData)) {
            return false;
        }
        return true;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        curPageIsVisible = false;
    }

    /**
     * Every footer click goes through this listener, which passes it to onDoubleClick on this
     * fragment.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(this);

    /**
     * True when the list is at the top or resting, and false while it is being dragged or
     * settling.
     */
    public boolean isStateIdle = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initView looks up R.id.container and R.id.refresh in the inflated
        // layout, and initData then needs the recyclerView, footer and refreshLayout that initView
        // created.
        View contentView = getLayout(inflater, container, savedInstanceState);
        initView(contentView);
        initData();
        // The check keeps a recreated view from registering twice, which EventBus rejects;
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return canSwipeBack ? attachToSwipeBack(contentView) : contentView;
    }

    private void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.container);
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // One decoration instance is kept in mItemDecoration so subclasses can reach it.
        mItemDecoration = new BgerRecyclerViewItemDecoration(canshowBanner);
        recyclerView.addItemDecoration(mItemDecoration);
        // Inflated with no parent; initData adds it to the adapter as a footer view.
        footer = View.inflate(getContext(), R.layout.no_more_data_layout, null);
        footerTv = (TextView) footer.findViewById(R.id.tv_footer);
        footerOne = (RelativeLayout) footer.findViewById(R.id.footerOne);
        footerTwo = (RelativeLayout) footer.findViewById(R.id.footerTwo);
        footer_search = (RelativeLayout) footer.findViewById(R.id.footer_search);
        footerOne.setOnClickListener(noDoubleClickListener);
        footer_search.setOnClickListener(noDoubleClickListener);
        footerTwo.setOnClickListener(noDoubleClickListener);
        refreshLayout = (TwinklingRefreshLayout) contentView.findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(getContext());
        RefreshBottomView bottomView = new RefreshBottomView(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setMaxHeadHeight(140);
        refreshLayout.setEnableOverScroll(true);
        //由于操作关系，加一个该功能，根据实际情况处理
        initOtherView(contentView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stays -1 unless the list is idle. For example, with 10 items during a drag, -1
                // passes both bound checks, so load more can start before the list stops.
                int lastVisibleItemPosition = -1;
                //判断是否滑动到顶部， 如果是到顶部，就需要刷新数据了。
                boolean b = recyclerView.canScrollVertically(-1);   //返回 false 表示已经滚动到顶部
                //判断recyclerview 当前的数据是否需要刷新
                //如果当前顶部没有 则说明需要滚动比较多， 不会走当前最后一位也不会走滑动结束
                //增加判断
                if (!b) {
                    BgerLogHelper.dq("到顶调用刷新");
                    //刷新数据，但是按没有数据计算
                    baseQuickAdapter.notifyDataSetChanged();
                    isStateIdle = true;
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) (recyclerView.getLayoutManager());
                    // Holds one slot per span (two here); each slot gets that column's last
                    // visible position, and the largest becomes lastVisibleItemPosition.
                    int[] into = new int[(layoutManager).getSpanCount()];
                    layoutManager.findLastVisibleItemPositions(into);
                    lastVisibleItemPosition = ListHelper.findMax(into);
                    isStateIdle = true;
                } else {
                    isStateIdle = false;
                }
                BgerLogHelper.zhang("class OtherPagerFragment, method onItemClick, line 371, 列表当前状态：" + isStateIdle);
                int totalCount = recyclerView.getLayoutManager().getItemCount();
                if (lastVisibleItemPosition >= totalCount) {
                    return;
                }
                //超过15个时，只有进入最后15个才提前请求
                if (totalCount > 15 && lastVisibleItemPosition < totalCount - 15) {
                    return;
                }
                if (isLoading) {
                    return;
                }
                if (haveNoMoreData) {
                    return;
                }
                // A first page shorter than 20 items means there is nothing more, so scrolling
                // never pages it.
                if (totalList.size() < 20) {
                    return;
                }
                onLoadMoreData();
            }
        });
    }

    public void initData() {
        baseQuickAdapter = getAdapter();
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.addFooterView(footer);
        // The pull gestures call the same abstract loaders as the scroll listener, so each
        // subclass loader handles both paths.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                BaseRecyFragment.this.onRefreshData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                BaseRecyFragment.this.onLoadMoreData();
            }
        });
    }

    /**
     * 请求之前调用
     *
     * @param which 1 刷新, 2 加载更多
     */
    public void preRequest(int which) {
        // A refresh hides the footer text and image rows, turns pull-up loading back on, and
        // clears the end-of-data flag; a load more only marks the request as running.
        if (which == 1) {
            footerTv.setVisibility(View.INVISIBLE);
            setFooterVis(false);
            refreshLayout.setEnableLoadmore(true);
            haveNoMoreData = false;
        }
        isLoading = true;
    }

    /**
     * true 没有内容了
     */
    public void noMatchTempleToast(boolean status) {
        if (getActivity() == null) {
            return;
        }
        // The footer is skipped only when the activity is both destroyed and finishing.
        if (getActivity().isDestroyed() && getActivity().isFinishing()) {
            return;
        }
        addFooter(status);
    }

    private void addFooter(boolean status) {
        // true: a no-more-data text is shown and pull-up loading is turned off; false: an
        // empty-page text plus the pull-down hint is shown, and the list is emptied and redrawn.
        if (status) {
            footerTv.setText(footer_no_more_temple());
            refreshLayout.setEnableLoadmore(false);
        } else {
            footerTv.setText(footer_no_temple() + getResources().getString(R.string.pull_down_to_refresh));
            totalList.clear();
            baseQuickAdapter.notifyDataSetChanged();
        }
        footer.setVisibility(View.VISIBLE);
        footerTv.setVisibility(View.VISIBLE);
        // The image rows appear only when the subclass sets have_img_footer.
        setFooterVis(have_img_footer);
    }

    private void setFooterVis(boolean have_img_footer) {
        // Search result pages show only footer_search; other pages show footerOne, plus footerTwo
        // when have_two_img is set; without image footers all three are hidden.
        if (have_img_footer) {
            //如果是搜索到的结果页，那么displayScreen、followprofile 都不显示
            if (isSearchPage) {
                footer_search.setVisibility(View.VISIBLE);
            } else {
                if (have_two_img) {
                    footerTwo.setVisibility(View.VISIBLE);
                    footerOne.setVisibility(View.VISIBLE);
                } else {
                    footerTwo.setVisibility(View.GONE);
                    footerOne.setVisibility(View.VISIBLE);
                }
            }

        } else {
            footerOne.setVisibility(View.GONE);
            footerTwo.setVisibility(View.GONE);
            footer_search.setVisibility(View.GONE);
        }

    }

    /**
     * 请求结束后调用
     *
     * @param which 1 刷新, 其他 加载更多
     */
    public void requestFinish(int which) {
        // Returns early when the refresh layout does not exist yet, such as a request finishing
        // before the view is created.
        if (refreshLayout == null) {
            return;
        }
        // This must be called after every preRequest, even on failure; otherwise isLoading stays
        // true and scroll paging stops.
        if (which == 1) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        isLoading = false;
    }

    /**
     * 其他非业务逻辑 去处理；
     *
     * @param list
     * @param isLoadMore 是否加载更多
     */
    public void refreshUI(List list, boolean isLoadMore) {
        if(getActivity()==null){
            return;
        }
        // An empty load more shows the no-more footer, while an empty refresh clears the list and
        // shows the empty-page footer; both mark the data as finished.
        if (ListHelper.listIsEmpty(list)) {
            if (isLoadMore) {
                noMatchTempleToast(true);
            } else {
                noMatchTempleToast(false);
            }
            haveNoMoreData = true;
        } else {
            if (!isLoadMore) {
                totalList.clear();
            }
            totalList.addAll(list);
            baseQuickAdapter.notifyDataSetChanged();
            refreshLayout.setVisibility(View.VISIBLE);
            //本次返回不足20条，说明没有更多数据了
            if (list.size() < 20) {
                noMatchTempleToast(true);
                haveNoMoreData = true;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Config.user_state_change is a shared flag and is not reset here; this fragment refreshes
        // only once, guarded by userStateChangeNeedRefresh.
        if (Config.user_state_change) {
            if (refreshLayout != null && userStateChangeNeedRefresh) {
                BgerLogHelper.dq("用户身份变化 调用刷新");
                refreshLayout.startRefresh();
                userStateChangeNeedRefresh = false;
            }
        }
    }

    @Override
    public void onDoubleClick(View v) {
        // footerOne and footer_search open the search screen with its input shown, or the contact
        // screen on a search result page; footerTwo always opens the contact screen.
        switch (v.getId()) {
            case R.id.footerOne:
                //用户搜索到的结果页，必然没有处理前往Search页面的displayScreen和followprofile动作。
                if (isSearchPage){
                    jumpToContact();
                    break;
                }
                jumpToSearchWithBundle();
                break;
            case R.id.footerTwo:
                jumpToContact();
                break;

            case R.id.footer_search:
                //用户搜索到的结果页，必然没有处理前往Search页面的displayScreen和followprofile动作。
                if (isSearchPage){
                    jumpToContact();
                    break;
                }
                jumpToSearchWithBundle();
                break;
        }
    }

    private void jumpToSearchWithBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(Config.NEED_SHOW_SEARCH_INPUT, true);
        // Assumes the fragment is attached to an AppCompatActivity, since getActivity() is used
        // and cast without a check.
        ActivityJumpHelper.jumper(getActivity().getApplication(), (AppCompatActivity) getActivity(), SearchActivity.class, bundle);
    }

    private void jumpToContact() {
        ActivityJumpHelper.jumper(getActivity().getApplication(), (AppCompatActivity) getActivity(), ContactServiceActivity.class, new Bundle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends any running header or footer animation before the view goes away.
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
        }
        manager = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        BgerLogHelper.zhang("class BaseRecyFragment, method onDestroy, line 271, " + getClass().getSimpleName());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The flag is set before the log check, so later refresh and load-more logs are allowed
        // even when this page-shown log is skipped.
        curPageIsVisible = true;
        if (needLogWhenVisible) {
            if (!checkIsUsefulLog()) {
                return;
            }
            //上传页面展示log
            LogUtil.logToServer(getUid(), getToken(), getActivityName(), Config.user_event[0], getLogData());
        }
    }
}
