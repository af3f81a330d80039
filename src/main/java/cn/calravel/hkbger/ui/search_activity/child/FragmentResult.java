/*
 * Shows paged search results inside the list machinery of BaseRecyFragment, whose totalList,
 * refreshLayout, recyclerView, manager and curPage it uses. newInstance packs the search request
 * and display key into arguments. onCreate unpacks them, and initOtherView starts the first
 * refresh. A refresh resets the request page to 1, and a load-more advances it. Both go through
 * requestSearchByType, which brackets the call with preRequest/requestFinish and hands results to
 * refreshUI. Tapping an item opens TemplateTikFullActivity with the whole list. resultEvent then
 * patches counts and flags in totalList from EventBus events, scrolls to a position, or reopens
 * the full screen.
 */
package cn.calravel.hkbger.ui.search_activity.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.BaseRecyFragment;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.BgerTemplateAdatper;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BaseSearchRangeRequest;
import cn.calravel.hkbger.bean.JumpFullBean;
import cn.calravel.hkbger.dialog.ValidMediaDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.FavouriteEvent;
import cn.calravel.hkbger.eventbus.MoveTemplatePositionEvent;
import cn.calravel.hkbger.eventbus.PraiseEvent;
import cn.calravel.hkbger.eventbus.ShareCountEvent;
import cn.calravel.hkbger.eventbus.TemplateEvent;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.SearchFallTempletItem;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.ContactServiceActivity;
import cn.calravel.hkbger.ui.search_activity.SearchActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import cn.calravel.hkbger.view.SingleLineZoomTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果界面
 */
public class FragmentResult extends BaseRecyFragment implements BaseQuickAdapter.OnItemClickListener,
        NoDoubleClickListener.OnDoubleClick, View.OnClickListener {

    /**
     * Created in getAdapter over totalList itself; resultEvent redraws through it after changing
     * items.
     */
    public BgerTemplateAdatper adatper;
    /**
     * Display text for the title bar; set only from the arguments.
     */
    public String key;
    /**
     * Routes the back icon and the left title area to onDoubleClick, passing this fragment as the
     * callback.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(this);
    /**
     * Shared, mutable request: its page field moves with every refresh, load-more and failure, and
     * toFull hands it on to the full-screen screen.
     */
    public BaseSearchRangeRequest baseSearchRequest;
    public LinearLayout search_title_left;
    public SingleLineZoomTextView search_title_text;
    public ImageView iv_back;

    /**
     * Also the argument key for the request, with TAG + "key" holding the display key.
     */
    public static final String TAG = "FragmentResult";

    /**
     * type is passed to preRequest and requestFinish: refresh passes 1 and load-more passes 2.
     * Errors and failures are logged, step a load-more page back, and leave totalList untouched.
     */
    private void requestSearchByType(BaseSearchRangeRequest baseSearchRequest, boolean isLoadMore, int type) {
        BgerLogHelper.dq("搜索模板");
        preRequest(type);
        // Asynchronous: the callbacks below run after the response, and OnRequestFinish closes
        // whatever preRequest opened for the same type.
        BgerServiceHelper.getBgerService().getTempletListBySearch(baseSearchRequest).enqueue(new BgerNetCallBack<List<SearchFallTempletItem>>() {
            @Override
            public Activity getCurrentActivity() {
                return FragmentResult.this.getActivity();
            }

            @Override
            public String currentReqMsg() {
                return "请求SearchList";
            }


            @Override
            public void OnRequestFinish() {
                requestFinish(type);
            }


            @Override
            public void OnRequestError(String error_msg, int code) {
                BgerLogHelper.dq("搜索列表结果错误");
                // Example: load-more raised page from 2 to 3 and the call failed, so page returns
                // to 2 and the next load-more asks for 3 again; a refresh stays at 1.
                if (isLoadMore && baseSearchRequest.page > 1) {
                    baseSearchRequest.page--;
                }
            }

            @Override
            public void OnCode200(List<SearchFallTempletItem> data) {
                BgerLogHelper.dq("搜索成功 data 数量" + (data == null ? 0 : data.size()));
                // The dialog appears for a null body, or for an empty page while nothing is listed
                // yet; an empty load-more page after earlier results shows none.
                if (data == null || (data.size() == 0 && totalList.size() == 0)) {
                    // An empty words field means the search was not by keyword, which switches the
                    // dialog's text and button action.
                    boolean isKeySearch = !baseSearchRequest.words.isEmpty();
                    FragmentResult.this.showNoRessultDialog(isKeySearch);
                }
                // Runs even after the dialog is shown, so the list state and footer are still
                // updated, null data included.
                refreshUI(data, isLoadMore);
            }

            @Override
            public void OnRequestFailure(String error_msg) {
                BgerLogHelper.e("++> SearchActivity: 406 <++ 请求SearchList失败：" + error_msg);
                BgerLogHelper.dq("搜索列表结果失败");
                if (isLoadMore && baseSearchRequest.page > 1) {
                    baseSearchRequest.page--;
                }
            }
        });
    }

    /**
     * Keyword searches offer a jump to ContactServiceActivity; other searches go back and post
     * event 1104 with an empty payload.
     */
    private void showNoRessultDialog(boolean isKeySearch) {
        String msg = getString(
                isKeySearch
                        ? R.string.key_work_search_no_result
                        : R.string.key_word_search_content
        );
        String confirm = getString(
                isKeySearch
                        ? R.string.user_advice
                        : R.string.key_word_search
        );
        String title = "";
        ValidMediaDialog validMediaDialog = new ValidMediaDialog();
        validMediaDialog.setStr(title, msg, getString(R.string.cancel), confirm);
        ValidMediaDialog.ValidMediaListener validMediaListener = new ValidMediaDialog.ValidMediaListener() {
            @Override
            public void dialogRightClick() {
                if (!isKeySearch) {
                    getActivity().onBackPressed();
                    EventBus.getDefault().post(new BaseEventBus(1104, ""));
                } else {
                    ActivityJumpHelper.jumper(getActivity().getApplication(),
                            (AppCompatActivity) getActivity(),
                            ContactServiceActivity.class,
                            new Bundle());
                }
            }

            // Cancel adds no action of its own.
            @Override
            public void dialogCancelClick() {
            }
        };
        validMediaDialog.setListener(validMediaListener);
        validMediaDialog.show(getFragmentManager(), "ValidMediaDialog");
    }


    /**
     * Footer text once the results run out; the next one is for when nothing matched at all.
     */
    @Override
    public String footer_no_more_temple() {
        return getString(R.string.no_more_match_data);
    }

    @Override
    public String footer_no_temple() {
        return getString(R.string.no_match_data);
    }

    /**
     * Page label used by the base class's logging.
     */
    @Override
    public String getActivityName() {
        return getString(R.string.log_page_search);
    }

    /**
     * The list passed in is totalList itself, so changes made to totalList appear after
     * notifyDataSetChanged; this also assigns the adapter field that resultEvent relies on.
     */
    @Override
    public BaseMultiItemQuickAdapter getAdapter() {
        adatper = new BgerTemplateAdatper(getContext(), totalList, 0);
        adatper.setOnItemClickListener(this);
        return adatper;
    }

    @Override
    public View getLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    /**
     * The log line includes the current page, so it reflects the latest page reached.
     */
    @Override
    public String getLogData() {
        return StringUtils.getLocationLog("搜索模板") + StringUtils.getPageLog(curPage);
    }

    /**
     * Tapping the title scrolls to the top; the back icon and left area go through
     * noDoubleClickListener instead of onClick.
     */
    @Override
    public void initOtherView(View view) {
        search_title_text = view.findViewById(R.id.search_title_text);
        search_title_text.setOnClickListener(this);
        iv_back = view.findViewById(R.id.iv_back);
        search_title_left = view.findViewById(R.id.search_title_left);
        search_title_left.setOnClickListener(noDoubleClickListener);
        iv_back.setOnClickListener(noDoubleClickListener);
        // A null or whitespace-only key leaves the layout's own title text in place.
        if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(key)) {
            search_title_text.setText(key);
        }
        // Loading starts only when a request arrived in the arguments and the base class supplied
        // a refresh layout; otherwise the list stays empty until a refresh is triggered elsewhere.
        if (null != baseSearchRequest && null != refreshLayout) {
            refreshLayout.startRefresh();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_title_text) {
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * The flags and the arguments are set before super.onCreate, so they are already in place
     * while the base class's onCreate runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        have_img_footer = true;
        // 当前是否是搜索界面
        isSearchPage = true;
        canSwipeBack = true;
        Bundle bundle = getArguments();
        // Without arguments, baseSearchRequest stays null, which onRefreshData and onLoadMoreData
        // would dereference.
        if (getArguments() != null) {
            baseSearchRequest = (BaseSearchRangeRequest) bundle.getSerializable(TAG);
            key = bundle.getString(TAG + "key");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Both back controls leave the screen through the activity's back handling.
     */
    @Override
    public void onDoubleClick(View v) {
        super.onDoubleClick(v);
        int id = v.getId();
        if (id == R.id.iv_back || id == R.id.search_title_left) {
            getActivity().onBackPressed();
        }
    }

    /**
     * UiUtils.noDoubleClick gates the jump so a burst of taps opens the full screen once.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (UiUtils.noDoubleClick())
            toFull(position);
    }

    @Override
    public void onLoadMoreData() {
        // The page is advanced before the request; requestSearchByType steps it back if the call
        // fails.
        baseSearchRequest.page++;
        uploadLoadMoreLog();
        requestSearchByType(baseSearchRequest, true, 2);
    }

    @Override
    public void onRefreshData() {
        // A refresh always restarts at page 1 whatever page was reached before.
        baseSearchRequest.page = 1;
        uploadRefreshLog();
        requestSearchByType(baseSearchRequest, false, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each branch checks its own preconditions and mutates totalList in place. The casts assume
     * the list holds SearchFallTempletItem or BaseFallTempletItem objects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resultEvent(BaseEventBus baseEventBus) {
        switch (baseEventBus.getCode()) {
            case 514:
                // Scroll requests are ignored when SearchActivity is not in the activity stack.
                if (!ActivityUtils.isActivityExistsInStack(SearchActivity.class))
                    return;
                if (baseEventBus.getObject() instanceof MoveTemplatePositionEvent) {
                    MoveTemplatePositionEvent moveTemplatePositionEvent = (MoveTemplatePositionEvent) baseEventBus.getObject();
                    // Positions past the end of the list are ignored; offset 0 puts the item at
                    // the top edge.
                    if (moveTemplatePositionEvent.position >= totalList.size())
                        return;
                    manager.scrollToPositionWithOffset(moveTemplatePositionEvent.position, 0);
                }
                break;

            case 1027:
                if (!(baseEventBus.getObject() instanceof FavouriteEvent))
                    break;
                FavouriteEvent favouriteEvent = (FavouriteEvent) baseEventBus.getObject();
                // Every item with a matching public_id gets the new favourite flag, since the loop
                // does not stop at the first match.
                for (SearchFallTempletItem searchFallTempletItem : (List<SearchFallTempletItem>) totalList) {
                    if (searchFallTempletItem.public_id == favouriteEvent.public_id) {
                        searchFallTempletItem.is_favourite = favouriteEvent.is_favourite;
                        BgerLogHelper.dq("FragmentResult 收到修改收藏消息");
                    }
                }
                break;

            case 1078:
                // Only acts when this fragment was the last to open the full screen, as toFull
                // records; it reopens at the first item whose templet_id equals the payload.
                if (!Config.last_frgament_to_full.equalsIgnoreCase(FragmentResult.class.getSimpleName())) {
                    return;
                }
                int public_id = (Integer) baseEventBus.getObject();
                for (int i = 0; i < totalList.size(); i++) {
                    BaseFallTempletItem baseFallTempletItem = (BaseFallTempletItem) totalList.get(i);
                    if (null == baseFallTempletItem)
                        continue;
                    if (baseFallTempletItem.templet_id == public_id) {
                        toFull(i);
                        BgerLogHelper.dq("搜索界面重新创建模板全屏界面,当前位置" + i + "开始");
                        break;
                    }
                }

                break;

            case 598:
                if (totalList.size() <= 0)
                    return;
                BgerLogHelper.dq("FragmentResult 收到点赞消息");
                for (SearchFallTempletItem searchFallTempletItem : (List<SearchFallTempletItem>) totalList) {
                    // Items with source_type 1 are never matched. For the first matching
                    // public_id, isPraise 1 raises the count (10 becomes 11) and 0 lowers it (10
                    // becomes 9). Any other value changes nothing but still redraws.
                    if (searchFallTempletItem.source_type == 1) continue;
                    PraiseEvent praiseEvent = (PraiseEvent) baseEventBus.getObject();
                    if (searchFallTempletItem.public_id == praiseEvent.public_id) {
                        if (praiseEvent.isPraise == 1) {
                            searchFallTempletItem.praise_count++;
                            searchFallTempletItem.is_praised = 1;
                        } else if (praiseEvent.isPraise == 0) {
                            searchFallTempletItem.praise_count--;
                            searchFallTempletItem.is_praised = 0;
                        }
                        adatper.notifyDataSetChanged();
                        break;
                    }
                }
                break;

            case 597:
                BgerLogHelper.dq("搜索结果页收到信息");
                if (!(baseEventBus.getObject() instanceof TemplateEvent)) {
                    return;
                }
                // The first item whose templet_id matches takes the favourite flag as given; its
                // favourite count moves by one only when the flag is 1 or 0.
                TemplateEvent templateEvent = (TemplateEvent) baseEventBus.getObject();
                if (totalList.size() <= 0)
                    return;
                for (BaseFallTempletItem fallTempletItem : (List<BaseFallTempletItem>) totalList) {
                    if (null != templateEvent && templateEvent.temple_id == fallTempletItem.templet_id) {
                        BgerLogHelper.dq("搜索结果页面接受点赞消息");
                        fallTempletItem.is_favourite = templateEvent.isFavorite;
                        if (templateEvent.isFavorite == 1) {
                            fallTempletItem.favourite_count++;
                        } else if (templateEvent.isFavorite == 0) {
                            fallTempletItem.favourite_count--;
                        }
                        adatper.notifyDataSetChanged();
                        break;
                    }
                }
                break;

            case 1026:
                if (!(baseEventBus.getObject() instanceof ShareCountEvent))
                    break;
                // The share count is replaced with the event's value, not added to, on the first
                // matching item only.
                ShareCountEvent shareCountEvent = (ShareCountEvent) baseEventBus.getObject();
                for (SearchFallTempletItem searchFallTempletItem : (List<SearchFallTempletItem>) totalList) {
                    if (searchFallTempletItem.public_id == shareCountEvent.public_id) {
                        searchFallTempletItem.forward_count = shareCountEvent.share_count;
                        break;
                    }
                }
                break;
        }
    }

    /**
     * @Description 跳转全屏界面
     */
    public void toFull(int position) {
        // The bean carries the whole totalList, the tapped index, origin code 3, the current page
        // and the shared request.
        Intent intent = new Intent(getActivity(), TemplateTikFullActivity.class);
        JumpFullBean baseJumpFullBean = new JumpFullBean(totalList, position);
        baseJumpFullBean.setForm_which_activity(3);
        baseJumpFullBean.setCurPage(curPage);
        baseJumpFullBean.baseSearchRangeRequest = baseSearchRequest;
        intent.putExtra("data", baseJumpFullBean);
        startActivity(intent);
        // Recorded after the launch so that a later 1078 event is answered only by the fragment
        // that opened the full screen.
        Config.last_frgament_to_full = FragmentResult.class.getSimpleName();
    }


    /**
     * Stores the request and key under the same bundle keys onCreate reads back; the request must
     * therefore be Serializable.
     */
    public static FragmentResult newInstance(
            BaseSearchRangeRequest baseSearchRangeRequest, String key) {
        Bundle bundle = new Bundle();
        FragmentResult fragmentResult = new FragmentResult();
        bundle.putSerializable(TAG, baseSearchRangeRequest);
        bundle.putString(TAG + "key", key);
        fragmentResult.setArguments(bundle);
        return fragmentResult;
    }
}
