/*
 * Full-screen pager of templates similar to one template, built on BaseTikFullActivity by
 * overriding its hooks for the adapter, item count, ad placeholders, paging, like requests and
 * action logging. startPlay finds the attached pager child whose holder position is the requested
 * one and starts its video or ad. It then records mPlayingPosition and wires that page's buttons
 * through initOtherEvent, whose captured views (love_count, lottie, tv_share) later handlers
 * update. A like is applied to the list item and its view at once, and praiseUserProject undoes it
 * if the server call fails. EventBus events, received on the main thread between onCreate and
 * onDestroy, update the window background and the playing item's favourite flag and share count.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.SimilarTikFullAdapter;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.FavouriteEvent;
import cn.calravel.hkbger.eventbus.PraiseEvent;
import cn.calravel.hkbger.eventbus.ShareCountEvent;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.FallSamTemplet;
import cn.calravel.hkbger.network.FindSameResponseItem;
import cn.calravel.hkbger.network.PraiseData;
import cn.calravel.hkbger.network.requestBean.AddUserActionModel;
import cn.calravel.hkbger.network.requestBean.BaseRequestUserProjectModel;
import cn.calravel.hkbger.network.requestBean.RequestFindSameResponseItemModel;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.preLoad.VideoViewManager;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;
import cn.calravel.hkbger.viewholder.BaseFullViewHolder;

import com.airbnb.lottie.LottieAnimationView;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SimilarTikFullActivity extends BaseTikFullActivity implements View.OnClickListener {

    /**
     * Template whose similar items are requested; while it is 0, requestSimilar sends nothing.
     */
    public int temple_id;
    /**
     * These three views come from the holder of the page last started by startPlay and stay null
     * until then, which setOrResetFavorite and revertPraise check.
     */
    public TextView love_count;
    public LottieAnimationView lottie;
    public TextView tv_share;
    public boolean hasAd;

    public SimilarTikFullAdapter adapter;
    /**
     * Items behind the pager; ad placeholders are inserted as FallSamTemplet entries with isTemple
     * false, so positions count them too.
     */
    public List<FallSamTemplet> mVideoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        getIntent();

        // Registration is guarded because EventBus throws when the same subscriber is registered
        // twice.
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getsize() {
        // Reports 0 while the list is null, so the count can be asked for before any data exists.
        return mVideoList == null ? 0 : mVideoList.size();
    }

    @Override
    public void finger_drag_direction(String pageName, String detail, int position) {
        super.finger_drag_direction(pageName, detail, position);

        // The statistics log is sent only when checkListSize accepts the position, so the lookup
        // below is never reached otherwise.
        if (!checkListSize(mVideoList, position)) return;  // 如果当前为广告 则不添加统计log

        FallSamTemplet templet = mVideoList.get(position);
        // The log line names the player and carries the template id and publish id of the item at
        // that position.
        LogUtil.logToServer(getUid(), getToken(), pageName, detail, "播放器名称=同款达人, "
                + "模板ID=" + templet.templet_id + ", 发布ID=" + templet.public_id);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 添加广告
     */
    @Override
    public void addAdItem(int position) {
        // The placeholder is created as FallSamTemplet so it fits the typed list, and isTemple
        // false marks it as an ad. Inserting it shifts every later item up by one.
        BaseFallTempletItem item = new FallSamTemplet();
        item.isTemple = false;
        mVideoList.add(position, (FallSamTemplet) item);
    }

    /**
     * 获取广告占位数据
     */
    @Override
    public BaseFallTempletItem getAdItem() {
        // Same placeholder as addAdItem, but it is returned rather than inserted, so the list is
        // left unchanged.
        BaseFallTempletItem item = new FallSamTemplet();
        item.isTemple = false;
        return item;
    }


    /**
     * 加载更多数据
     */
    @Override
    public void loadMoreData() {
        // Paging on this screen always goes through the similar-template request, whose isLoading
        // guard ignores calls while one is in flight.
        requestSimilar();
    }


    /**
     * 开始播放视频
     */
    @Override
    public void startPlay(int mPlayingPosition) {

        // Only the children currently attached to the pager are scanned, so a page that is not
        // attached yet is not started by this call.
        ViewGroup viewPager = getViewPager();
        if (viewPager == null) return;

        int childCount = getViewPager().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = viewPager.getChildAt(i);
            // Each child's tag must hold a BaseFullViewHolder whose mPosition is its adapter
            // index; that index is matched against the requested position.
            BaseFullViewHolder viewHolder = (BaseFullViewHolder) itemView.getTag();
            BgerLogHelper.dq("当前viewHolder的MPosition = " + viewHolder.mPosition);

            if (viewHolder.mPosition == mPlayingPosition) { // 当前布局

                int type = viewHolder.type;
                if (type == 1) {  // 模板视频
                    VideoView videoView = itemView.findViewById(R.id.video_view);

                    FallSamTemplet templet = mVideoList.get(mPlayingPosition);
                    // The network address goes through the preload manager's getPlayUrl, and its
                    // result, not the raw address, is what the video view plays.
                    String url = DownloadUtil.getNetAddress(templet.video_path);
                    String index = getmPreloadManager().getPlayUrl(url);
                    videoView.setUrl(index);

                    videoView.setTemple_type(templet.templet_type);

                    // Whether the address was preloaded only feeds the log line below; playback
                    // starts either way.
                    boolean preloaded = PreloadManager.getInstance(this).isPreloaded(DownloadUtil.getNetAddress(templet.video_path));
                    videoView.start();

                    BgerLogHelper.dq("开始播放" + mPlayingPosition + "当前是否已经预加载" + preloaded);
                    // The page's click targets and captured views now belong to this page, so
                    // later likes and share updates act on it.
                    initOtherEvent((SimilarTikFullAdapter.ViewHolder) viewHolder);// 初始化事件
                    // The static Config.currenplay_public_id is set to the publish id of the item
                    // now playing.
                    Config.currenplay_public_id = templet.public_id;

                } else if (type == 0) { // 广告
                    // 设置播放广告
                    setAdPlay(itemView, mPlayingPosition);
                }
                // mPlayingPosition is updated for template and ad pages alike, but only when a
                // matching child was found.
                this.mPlayingPosition = mPlayingPosition;
            }
        }
    }


    /**
     * 初始化事件
     */
    private void initOtherEvent(SimilarTikFullAdapter.ViewHolder viewHolder) {

        // Each call overwrites love_count, lottie and tv_share, so they refer to the page last
        // started; this activity handles the clicks in onClick.
        viewHolder.iv_back.setOnClickListener(this);
        viewHolder.player_edit.setOnClickListener(this);
        love_count = viewHolder.love_count;

        lottie = viewHolder.lottie;
        tv_share = viewHolder.tv_share;
        tv_share.setOnClickListener(this);

        lottie.setOnClickListener(this);
    }

    /**
     * 请求相似数据
     */
    private void requestSimilar() {
        // A zero template id gives nothing to match, so no request is sent and curPage is left
        // alone.
        if (temple_id == 0) return;

        if (isLoading) {
            return;
        } else {
            // curPage is advanced before the request, and isLoading blocks overlapping calls until
            // OnRequestFinish. A failed request steps curPage back, so the next call asks for the
            // same page again.
            curPage++;
            isLoading = true;
        }

        // Asks for page curPage of temple_id with 20 items per page; for example, curPage 1 before
        // the call asks for page 2.
        RequestFindSameResponseItemModel itemModel = new RequestFindSameResponseItemModel(getUid(), getToken(), temple_id, 0, curPage, 20);
        BgerServiceHelper.getBgerService().findSameTemplet(itemModel).enqueue(new BgerNetCallBack<FindSameResponseItem>() {
            @Override
            public Activity getCurrentActivity() {
                return SimilarTikFullActivity.this;
            }

            @Override
            public void OnCode200(FindSameResponseItem result) {
                FindSameResponseItem findSameResponseItem = result;
                // The returned models are handed to the base class's addMoreData together with the
                // current list.
                addMoreData(true, findSameResponseItem.models, mVideoList);
            }

            @Override
            public String currentReqMsg() {
                return "请求相似数据findSameTemplet";
            }

            @Override
            public void OnRequestError(String msg, int code) {
                curPage--;
            }

            @Override
            public void OnRequestFailure(String msg) {
                curPage--;
            }

            @Override
            public void OnRequestFinish() {
                // Clearing isLoading here lets the next loadMoreData send a request.
                isLoading = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.player_edit: {// 制作模板

                // Logs the make-button press with the third user_event entry before playback is
                // paused.
                LogUtil.logToServer(getUid(), getToken(), activityName, Config.user_event[2], "按钮=制作");

                // The shared VideoViewManager pauses the current video before the make action is
                // counted.
                VideoViewManager.instance().pause();
                BaseFallTempletItem item = mVideoList.get(mPlayingPosition);

                FallSamTemplet templet = mVideoList.get(mPlayingPosition);
                int public_id = templet.public_id;
                // The make counter is reported to the server, and its outcome is only logged.
                statisticsToMake(templet);
                int templet_id = item.templet_id;
                break;

            }
            case R.id.iv_back: {
                onBackPressedSupport();
                break;
            }
            case R.id.lottie: {  // 点赞

                // The flag is toggled first, then the count and animation of the playing item are
                // updated.
                isClickFavoriteButton = !isClickFavoriteButton;

                setOrResetFavorite();
                break;
            }
            case R.id.tv_share: {  // 分享

                VideoViewManager.instance().pause(); // 分享时，将当前的视频暂停
                FallSamTemplet templet = mVideoList.get(mPlayingPosition);
            }
        }
    }

    /**
     * 点赞/取消点赞
     */
    private void setOrResetFavorite() {

        // Works on the item at mPlayingPosition and sends nothing to the server. Liking adds 1 and
        // unliking subtracts 1; for example, is_praised 1 with praise_count 10 becomes 0 with 9.
        FallSamTemplet templet = mVideoList.get(mPlayingPosition);
        if (templet == null || love_count == null || lottie == null) return; // 避免空指针异常

        if (templet.is_praised == 1) {  // 取消点赞
            int praise_count = templet.praise_count;
            templet.praise_count = praise_count - 1;
            love_count.setText("" + templet.praise_count); //将点赞数减少
            // The cancel animation is loaded here and the like animation in the other branch.
            lottie.setAnimation("dianzan_cancel.json");

            // The same object is written back through the list, so the stored item matches the
            // shown count.
            mVideoList.get(mPlayingPosition).is_praised = 0;
            mVideoList.get(mPlayingPosition).praise_count = templet.praise_count;
        } else {  // 点赞
            int friend_reward_score = templet.praise_count;
            templet.praise_count = friend_reward_score + 1; // 将点赞数增加
            love_count.setText("" + templet.praise_count);
            lottie.setAnimation("dianzan.json");

            mVideoList.get(mPlayingPosition).is_praised = 1;
            mVideoList.get(mPlayingPosition).praise_count = templet.praise_count;
        }

        // Plays whichever animation the branch above just set.
        lottie.playAnimation();
    }


    /**
     * 请求点赞
     */
    private void praiseUserProject(FallSamTemplet model, int publicid) {

        // Sends the like toggle for publicid. On success the server's praise state and count are
        // posted to EventBus subscribers as code 598, and on error or failure the local change is
        // undone.
        BgerServiceHelper.getBgerService().praiseUserProject(new BaseRequestUserProjectModel(publicid, getUid(), getToken()))
                .enqueue(new BgerNetCallBack<PraiseData>() {
                    @Override
                    public Activity getCurrentActivity() {
                        return SimilarTikFullActivity.this;
                    }

                    @Override
                    public void OnCode200(PraiseData result) {
                            EventBus.getDefault().post(new BaseEventBus(598,
                                    new PraiseEvent(model.public_id, result.is_praise, result.praise_count)));

                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求PraiseUserProject";
                    }

                    @Override
                    public void OnRequestError(String msg, int code) {
                        revertPraise(model);
                    }

                    @Override
                    public void OnRequestFailure(String msg) {
                        revertPraise(model);
                    }

                    @Override
                    public void OnRequestFinish() {

                    }
                });
    }


    /**
     * Flips is_praised and steps praise_count the opposite way; for example, is_praised 1 with
     * count 11 becomes 0 with 10.
     */
    private void revertPraise(FallSamTemplet model) {
        if (model.is_praised == 1) {
            model.is_praised = 0;
            model.praise_count = model.praise_count - 1;
        } else {
            model.is_praised = 1;
            model.praise_count = model.praise_count + 1;
        }
        // The text is updated only when love_count exists and the same object is still at
        // mPlayingPosition, so a page swiped away from does not show another item's count.
        if (love_count != null && checkListSize(mVideoList, mPlayingPosition) && mVideoList.get(mPlayingPosition) == model) {
            love_count.setText("" + model.praise_count);
        }
    }


    @Override
    public void requestLottie(int oriPosition) {
        // Sends the like request for the item at oriPosition, which need not be mPlayingPosition.
        FallSamTemplet templet = mVideoList.get(oriPosition);
        praiseUserProject(templet, templet.public_id);
    }


    @Override
    public AddUserActionModel getActionModel(String priority) {
        // Returns null when checkListSize rejects mPlayingPosition. Otherwise the local temple_id,
        // which shadows the field, holds the playing item's template id, and the publish id is
        // passed as a string.
        if (checkListSize(mVideoList, mPlayingPosition)) {
            String from = "同款达人";
            int temple_id = mVideoList.get(mPlayingPosition).templet_id;
            String template_new_id = "" + mVideoList.get(mPlayingPosition).public_id;
            return getUserActionModel(priority, from, temple_id, template_new_id);
        } else {
            return null;
        }

    }

    /**
     * 收到背景模糊图、收藏修改和分享成功通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SimilarFullEvent(BaseEventBus event) {

        int code = event.getCode();

        switch (code) {
            // Code 769 carries a Bitmap that becomes the window background.
            case 769: {

                // Handled only when ActivityUtils.getTopActivity() returns an object whose simple class name equals this
                // activity's, ignoring case.
                String name = ActivityUtils.getTopActivity().getClass().getSimpleName();
                if (!name.equalsIgnoreCase(SimilarTikFullActivity.class.getSimpleName())) {
                    return;
                }
                Bitmap bitmap = (Bitmap) event.getObject();  // 获取Event传送过来的Bitmap
                // A recycled bitmap cannot be drawn, so it is ignored.
                if (bitmap.isRecycled()) {
                    return;
                }

                // 直接设置成背景图片
                Drawable drawable = new BitmapDrawable(bitmap);
                // The decor view background lies behind all content of this window.
                getWindow().getDecorView().setBackgroundDrawable(drawable);
                break;
            }
            // Code 1027 updates is_favourite only when the playing item's publish id matches the
            // event.
            case 1027: {
                if (event.getObject() instanceof FavouriteEvent) {
                    FavouriteEvent favouriteEvent = (FavouriteEvent) event.getObject();
                    BgerLogHelper.dq("Simiar Activity 收到修改收藏消息");
                    if (mVideoList.get(mPlayingPosition).public_id == favouriteEvent.public_id) {  // 修改当前页面的收藏数据
                        mVideoList.get(mPlayingPosition).is_favourite = favouriteEvent.is_favourite;
                    }
                }
                break;
            }
            // Code 1026 writes the new share count into tv_share, which initOtherEvent sets once a
            // template page has been started.
            case 1026: { // 收到分享成功的通知的话
                BgerLogHelper.dq("Similar 收到分享成功通知");
                if (event.getObject() instanceof ShareCountEvent) {
                    ShareCountEvent shareCountEvent = (ShareCountEvent) event.getObject();
                    if (mVideoList.get(mPlayingPosition).public_id == shareCountEvent.public_id) {
                        tv_share.setText("" + shareCountEvent.share_count);
                    }
                }

                break;
            }
        }
    }

    /**
     * 统计制作次数
     */
    private void statisticsToMake(FallSamTemplet fallSamTemplet) {
        // Reports one make action for the item's publish id, with the uid taken from getUser_2();
        // success and failure are only logged.
        BgerServiceHelper.getBgerService().statisticsToMake(new BaseRequestUserProjectModel(fallSamTemplet.public_id, getUser_2().getUid(), getToken())).enqueue(new BgerNetCallBack<String>() {
            @Override
            public Activity getCurrentActivity() {
                return SimilarTikFullActivity.this;
            }

            @Override
            public void OnCode200(String result) {
                BgerLogHelper.zhang("class TemplateFullScreenActivity, method onResponse, line 340, 统计成功");
            }

            @Override
            public String currentReqMsg() {
                return "请求statisticsToMake";
            }

            @Override
            public void OnRequestError(String msg, int code) {
                BgerLogHelper.zhang("class TemplateFullScreenActivity, method onResponse, line 340, 统计失败");
            }

            @Override
            public void OnRequestFailure(String msg) {
                BgerLogHelper.zhang("class TemplateFullScreenActivity, method onResponse, line 340, 统计失败");
            }

            @Override
            public void OnRequestFinish() {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the EventBus.getDefault().register(this) calls in onCreate, which run only when EventBus.getDefault().isRegistered(this) is false.
        EventBus.getDefault().unregister(this);
    }

}
