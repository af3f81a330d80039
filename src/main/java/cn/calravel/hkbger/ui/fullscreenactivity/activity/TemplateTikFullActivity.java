/*
 * Full-screen template pager that takes its starting list, position, page, type and source from a
 * JumpFullBean intent extra, and overrides BaseTikFullActivity hooks for the adapter, item count,
 * ads, paging and action logging. Paging takes one of two paths: a search request object when one
 * was passed, otherwise the tag list for type_id. Both paths share the isLoading guard, advance
 * their page before sending and step it back on failure. startPlay only records the playing
 * position and its template id, which getActionModel uses for logging. Ad placeholders set hasAd,
 * and onResume strips them once the user is no longer a normal member.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import cn.calravel.hkbger.adapter.TemplateTikFullAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BaseSearchRangeRequest;
import cn.calravel.hkbger.bean.JumpFullBean;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.WithPlayerLoadMorePageEvent;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.SearchFallTempletItem;
import cn.calravel.hkbger.network.requestBean.AddUserActionModel;
import cn.calravel.hkbger.network.requestBean.RequestGetTemplateListBtTagModel;
import cn.calravel.hkbger.utils.BgerLogHelper;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class TemplateTikFullActivity extends BaseTikFullActivity implements View.OnClickListener {

    public TemplateTikFullAdapter templateTikFullAdapter;
    public List<BaseFallTempletItem> mVideoList;
    public int temple_id; // 在 startPlay()里面，每滑动一次，都会对它赋值
    public JumpFullBean jumpFullBean;
    /**
     * Stays -1 until read from the bean; the values 3, 4 and 5 map to source labels in
     * getTempleFromStr.
     */
    public int from_which_activity = -1;
    public boolean hasAd = false;
    public int type_id;
    public BaseSearchRangeRequest baseSearchRangeRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // All set-up below depends on the bean; without it the list and adapter stay null and
        // getsize reports 0.
        jumpFullBean = (JumpFullBean) getIntent().getSerializableExtra("data");
        if (jumpFullBean != null) {
            oriPosition = jumpFullBean.curposition;
            // The same list object is handed to the adapter, so inserts and removals here change
            // what the pager shows once it is notified.
            mVideoList = jumpFullBean.list;
            BgerLogHelper.dq("初始进入全屏界面的数量为" + mVideoList.size());

            type_id = jumpFullBean.getType_id();
            curPage = jumpFullBean.getCurPage();
            // oriPosition must be a valid index into the passed list.
            temple_id = mVideoList.get(oriPosition).templet_id;
            from_which_activity = jumpFullBean.getForm_which_activity();
            BgerLogHelper.dq("模板全屏界面 from_which_activity = " + from_which_activity);

            baseSearchRangeRequest = jumpFullBean.baseSearchRangeRequest;
            templateTikFullAdapter = new TemplateTikFullAdapter(getSupportFragmentManager(), 1, from_which_activity, mVideoList);

            // Ad positions are prepared only for normal members; for others the shared
            // Config.fullAd is cleared.
            if (judge_user_is_normal() == true) {// 用户是普通会员
                setAdPosition();
            } else {
                Config.fullAd = null;
            }

        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * 获取适配器
     *
     * @return
     */
    @Override
    public PagerAdapter getAdapter() {
        return templateTikFullAdapter;
    }

    /**
     * 获取当前界面模板总个数
     *
     * @return
     */
    @Override
    public int getsize() {
        return mVideoList == null ? 0 : mVideoList.size();
    }


    @Override
    public void finger_drag_direction(String activity_name, String from, int position) {
        super.finger_drag_direction(activity_name, from, position);

        checkListSize(mVideoList, position);

        // The action model is built from the playing item, not from position, and it is null for
        // ad pages and out-of-range positions, in which case nothing is logged.
        AddUserActionModel model = getActionModel(from);
        if (model == null) return;
        LogUtil.logToServer(model.uid, model.token, model.activity_name, model.detail, model.data);
    }

    /**
     * 按搜索条件加载更多数据
     */
    private void requestSearchByType(BaseSearchRangeRequest baseSearchRangeRequest) {
        // isLoading is shared with requestMoreTemplate, so only one paging request of either kind
        // runs at a time.
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        // The page number is advanced on the shared request object and is rolled back on
        // failure.
        baseSearchRangeRequest.page++;

        BgerServiceHelper.getBgerService().getTempletListBySearch(baseSearchRangeRequest).enqueue(new BgerNetCallBack<List<SearchFallTempletItem>>() {
            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public void OnCode200(List<SearchFallTempletItem> result) {
                List<SearchFallTempletItem> searchFallTempletItems = result;
                // A null result or fewer than 20 items marks the end; for example, 13 results set
                // noMoreData.
                if (searchFallTempletItems == null || searchFallTempletItems.size() < 20) {
                    noMoreData = true;
                }
                BgerLogHelper.dq("按type 搜索  返回数据为" + (searchFallTempletItems == null ? 0 : searchFallTempletItems.size()));
                addMoreData(true, searchFallTempletItems, mVideoList);
            }

            @Override
            public String currentReqMsg() {
                return "getTempletListBySearchV10";
            }

            @Override
            public void OnRequestError(String msg, int code) {
                baseSearchRangeRequest.page--;
                BgerLogHelper.e("++> 全屏界面请求搜索模板失败 ：" + msg);
            }

            @Override
            public void OnRequestFailure(String msg) {
                baseSearchRangeRequest.page--;
                BgerLogHelper.e("++> 全屏界面请求搜索模板失败：" + msg);
            }

            @Override
            public void OnRequestFinish() {
                isLoading = false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only when ads were added and the user is no longer a normal member. Removing
        // through the iterator avoids a ConcurrentModificationException, and the adapter is then
        // told to redraw.
        if (!judge_user_is_normal() && hasAd) {
            // 如果会员类型的用户类型改变
            hasAd = false;
            Iterator<BaseFallTempletItem> iterator = mVideoList.iterator();
            while (iterator.hasNext()) {
                BaseFallTempletItem item = iterator.next();

                if (item.isTemple == false) iterator.remove();
            }
            templateTikFullAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TemplateFullEvent(BaseEventBus event) {
        event.getCode();
    }

    /**
     * 获取当前加载的模板来源：
     * 搜索结果
     * 首页
     * 收藏
     */
    private String getTempleFromStr() {

        switch (from_which_activity) {
            case 3:
                return "搜索结果";
            case 4:
                return "首页";
            case 5:
                return "收藏";
            default:
                return "";
        }
    }

    @Override
    public AddUserActionModel getActionModel(String priority) {
        if (checkListSize(mVideoList, mPlayingPosition)) {
            BaseFallTempletItem model = mVideoList.get(mPlayingPosition);
            // Ad placeholders produce no action model.
            if (model.isTemple == false) {
                return null;
            } else {
                // Items with source_type 2 are cast to SearchFallTempletItem for their publish id.
                // Other items log publish id 0 plus the source label; for example,
                // from_which_activity 4 gives "0, 位置=首页".
                if (model.source_type == 2) { // 达人作品
                    SearchFallTempletItem item = (SearchFallTempletItem) model;
                    String from = "达人作品";
                    String template_new_id = "" + item.public_id;
                    return getUserActionModel(priority, from, temple_id, template_new_id);
                } else {    // 官方模板或者搜索的官方模板
                    String from = "官方模板";
                    String template_new_id = "0" + ", 位置=" + getTempleFromStr();
                    return getUserActionModel(priority, from, temple_id, template_new_id);
                }
            }
        } else {
            return null;
        }
    }

    /**
     * 添加广告
     */
    @Override
    public void addAdItem(int position) {
        BgerLogHelper.dq("在" + position + "上添加广告");
        // Unlike getAdItem, this inserts into the list and shifts later items up by one; both set
        // hasAd so that onResume can remove the placeholders.
        BaseFallTempletItem item = new BaseFallTempletItem();
        item.isTemple = false;
        mVideoList.add(position, item);
        hasAd = true;
    }

    /**
     * 获取广告占位数据
     */
    @Override
    public BaseFallTempletItem getAdItem() {
        BaseFallTempletItem item = new BaseFallTempletItem();
        item.isTemple = false;
        hasAd = true;
        return item;
    }

    @Override
    public void startPlay(int position) {
        // Only state changes here: temple_id and mPlayingPosition are refreshed on each call for
        // getActionModel to use.
        temple_id = mVideoList.get(position).templet_id;
        mPlayingPosition = position;
    }

    @Override
    public void loadMoreData() {
        // Search paging needs the request object passed from search; tag paging uses type_id.
        if (baseSearchRangeRequest != null) { // 如果是搜索活动跳转到该界面
            requestSearchByType(baseSearchRangeRequest);
        } else {
            requestMoreTemplate(type_id);
        }
    }

    private void requestMoreTemplate(int tag_id) {
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }

        curPage++;
        // Asks for page curPage of tag_id with 20 items per page; for example, curPage 3 becomes 4
        // before sending and returns to 3 if the request fails.
        BgerServiceHelper.getBgerService().getTemplateListBtTag(new RequestGetTemplateListBtTagModel(getUid(), getToken(), tag_id, curPage, 20)).enqueue(new BgerNetCallBack<List<BaseFallTempletItem>>() {
            @Override
            public Activity getCurrentActivity() {
                return TemplateTikFullActivity.this;
            }

            @Override
            public void OnCode200(List<BaseFallTempletItem> result) {
                List<BaseFallTempletItem> templetList = result;
                if (templetList == null || templetList.size() < 20) {
                    noMoreData = true;
                }
                addMoreData(true, templetList, mVideoList);
                // Posts code 515 with the tag and the new page number to EventBus subscribers.
                EventBus.getDefault().post(new BaseEventBus(515, new WithPlayerLoadMorePageEvent(tag_id, curPage)));
            }

            @Override
            public String currentReqMsg() {
                return "请求getTemplateListBtTag";
            }

            @Override
            public void OnRequestError(String msg, int code) {
                curPage--;
                BgerLogHelper.e("++> 全屏界面请求首页模板失败 ：" + msg);
            }

            @Override
            public void OnRequestFailure(String msg) {
                curPage--;
                BgerLogHelper.e("++> 全屏界面请求首页模板失败：" + msg);
            }

            @Override
            public void OnRequestFinish() {
                isLoading = false;
            }
        });

    }

    @Override
    public void requestLottie(int oriPosition) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered, and drops the bean that held the initial list.
        EventBus.getDefault().unregister(this);
        jumpFullBean = null;
    }


}
