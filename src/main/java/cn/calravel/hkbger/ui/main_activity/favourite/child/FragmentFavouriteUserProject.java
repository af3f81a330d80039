/*
 * Shows the user's favourite creator works as a paged list, fetching 20 per request through
 * getMyFavouriteUserProjectList. It uses the same pattern as the favourite-template tab: a refresh
 * resets curPage to 1, a load-more moves it forward, and a failed load-more moves it back.
 * Main-thread events scroll the list to the top, or call toFull for items whose public_id matches,
 * but only when Config.last_frgament_to_full names this fragment. Taps are filtered for double
 * clicks and then passed to toFull.
 */
package cn.calravel.hkbger.ui.main_activity.favourite.child;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.BaseRecyFragment;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BgerPublicListAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.PublicItemData;
import cn.calravel.hkbger.network.requestBean.RequestPublicItemDataModel;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.UiUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FragmentFavouriteUserProject extends BaseRecyFragment implements BaseQuickAdapter.OnItemClickListener {

    public static FragmentFavouriteUserProject newInstance() {
        Bundle args = new Bundle();
        FragmentFavouriteUserProject fragment = new FragmentFavouriteUserProject();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in getAdapter over the shared totalList with this fragment as click listener.
     */
    public BgerPublicListAdapter adapter;

    /**
     * Runs on the main thread so scrolling the RecyclerView happens on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userProjectEveent(BaseEventBus baseEventBus) {
        switch (baseEventBus.getCode()) {
            case 1032://event bus通知置顶
                if (baseEventBus.getObject() instanceof String) {
                    String event = (String) baseEventBus.getObject();
                    // Matches this tab's title ignoring case, so scroll requests for other tabs
                    // are ignored.
                    if (event.equalsIgnoreCase(getString(R.string.daren_work_title))){
                        // Scrolling only happens when the list has items.
                        if (totalList.size() > 0)
                            recyclerView.smoothScrollToPosition(0);
                    }
                }
                break;
            case 1078:
                // Only reacts when this fragment's simple name is stored in
                // Config.last_frgament_to_full. The payload must be an Integer id, because it is
                // cast without a check.
                if (Config.last_frgament_to_full.equalsIgnoreCase(FragmentFavouriteUserProject.class.getSimpleName())) {
                    int id = (Integer) baseEventBus.getObject();
                    // The loop does not stop at a match, so every item with that public_id gets
                    // its own toFull call.
                    for (int i = 0; i < totalList.size(); i++) {
                        PublicItemData itemData = (PublicItemData) totalList.get(i);
                        if (itemData.public_id == id) {
                            toFull(i);
                            BgerLogHelper.dq("达人收藏重新创建模板全屏界面,当前位置" + i + "开始");
                        }
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void initOtherView(View view) {
    }

    @Override
    public BaseMultiItemQuickAdapter getAdapter() {
        adapter = new BgerPublicListAdapter(getActivity(), totalList, 1);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public View getLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates pager_other, the same layout the template tab uses, without looking up a
        // banner.
        return inflater.inflate(R.layout.pager_other, container, false);
    }

    @Override
    public String getLogData() {
        // Combines this tab's location label with the current page for the refresh and load-more
        // logs.
        return StringUtils.getLocationLog("达人作品") + StringUtils.getPageLog(curPage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoadMoreData() {
        // Incremented before the request so the next page is fetched; the error callbacks can undo
        // it.
        curPage++;
        uploadLoadMoreLog();
        // Also sends the new page number to the server log, on top of uploadLoadMoreLog.
        LogUtil.logToServer(getUid(), getToken(), "收藏", "加载更多",
                "达人作品 + 页数=" + curPage);
        requestMyFavouriteUserProjectList(curPage, true, 2);
    }

    @Override
    public void onRefreshData() {
        // A refresh always starts from the first page.
        curPage = 1;
        uploadRefreshLog();
        requestMyFavouriteUserProjectList(curPage, false, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the refresh on every resume, but only once refreshLayout exists.
        if (refreshLayout != null)
            refreshLayout.startRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (UiUtils.noDoubleClick()) {
            toFull(position);
        }
    }

    @Override
    public String getActivityName() {
        return "收藏";
    }

    /**
     * request_flag is 1 for a refresh and 2 for a load-more, and is passed to both preRequest and
     * requestFinish. hasNext is true only for load-more calls.
     */
    private void requestMyFavouriteUserProjectList(int curPage, boolean hasNext, int request_flag) {
        preRequest(request_flag);
        // Asks for page curPage with 20 items; the final argument is always 0 here.
        RequestPublicItemDataModel requestPublicItemDataModel = new RequestPublicItemDataModel(getUid(), getToken(), curPage, 20, 0);
        BgerServiceHelper.getBgerService().getMyFavouriteUserProjectList(requestPublicItemDataModel)
                .enqueue(new BgerNetCallBack<List<PublicItemData>>() {
                    @Override
                    public Activity getCurrentActivity() {
                        return FragmentFavouriteUserProject.this.getActivity();
                    }

                    @Override
                    public void OnRequestError(String errorMsg, int code) {
                        // Undoes the load-more increment only if curPage still equals the page
                        // this request asked for, so a refresh that reset it in between is kept.
                        if (request_flag == 2 && FragmentFavouriteUserProject.this.curPage == curPage) FragmentFavouriteUserProject.this.curPage--;
                        // This error path only logs; unlike OnRequestFailure it shows no toast.
                        BgerLogHelper.e("++> FragmentFavouriteUserProject: <++ 请求getMyFavouriteUserProjectList错误：" + errorMsg);
                    }

                    @Override
                    public void OnRequestFailure(String errmsg) {
                        if (request_flag == 2 && FragmentFavouriteUserProject.this.curPage == curPage) FragmentFavouriteUserProject.this.curPage--;
                        BgerLogHelper.e("++> FragmentFavouriteUserProject: <++ 请求getMyFavouriteUserProjectList错误：" + errmsg);
                        BgerToastHelper.longShow(R.string.server_busy);
                    }

                    @Override
                    public void OnCode200(List<PublicItemData> respData) {
                        // The response goes to refreshUI without the null filtering the template
                        // tab applies.
                        refreshUI(respData, hasNext);
                    }

                    @Override
                    public void OnRequestFinish() {
                        // Ends the refresh or load-more state that preRequest started, using the
                        // same flag.
                        requestFinish(request_flag);
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求getMyFavouriteUserProjectList";
                    }
                });
    }

    public void toFull(int position) {

    }

    @Override
    public String footer_no_more_temple() {
        return getString(R.string.no_more_daren_work);
    }

    @Override
    public String footer_no_temple() {
        return getString(R.string.you_have_not_start_daren_work);
    }


}
