/*
 * Shows one full-screen video page for either a template item or a search-result item, filling a
 * TemplateFullController's views from the item passed in the arguments bundle. A tap on the lottie
 * button only flips isClickFavoriteButton and refreshes the button locally. The network request is
 * sent once in onPause: favourite for source_type 1, praise for source_type 2. Its result comes
 * back as EventBus code 597 or 598, and every registered PlayFragment receives it but applies it
 * only when the id matches its own item. The same subscriber also trades screenshots with the VIP
 * page (768/769) and pauses or resumes playback (340/337). Registration starts in onViewCreated
 * and ends in onDestroy.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.playsame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.controller.BaseFullController;
import cn.calravel.hkbger.controller.TemplateFullController;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.PlayEvent;
import cn.calravel.hkbger.eventbus.PraiseEvent;
import cn.calravel.hkbger.eventbus.TemplateEvent;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.PraiseData;
import cn.calravel.hkbger.network.SearchFallTempletItem;
import cn.calravel.hkbger.network.SetFavourite;
import cn.calravel.hkbger.network.requestBean.BaseRequestUserProjectModel;
import cn.calravel.hkbger.network.requestBean.RequestSetFavouriteModel;
import cn.calravel.hkbger.preLoad.VideoViewManager;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.BaseTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.ui.main_activity.user.child.VIPActivity;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.GuideUtils;
import cn.calravel.hkbger.utils.JumpBuyGoodHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.UiUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.RequestBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 全屏播放同款的页面
 */
public class PlayFragment extends BasePlayFragment<TemplateFullController, BaseFallTempletItem> implements View.OnClickListener {
    /**
     * Obtained in onActivityCreated with the activity as owner, so every fragment in the same
     * activity shares this one instance; setOrResetFavorite writes the item into it.
     */
    public PlayItemViewModel mViewModel;
    public static final String TAG = PlayFragment.class.getSimpleName();

    /**
     * Page index read from the arguments in onCreate and handed back through getPosition.
     */
    public int position;
    /**
     * Deserialized from the arguments in onCreate; source_type 1 is handled as a template, and
     * source_type 2 is cast to SearchFallTempletItem wherever its praise fields are needed.
     */
    public BaseFallTempletItem item;
    /**
     * Pending-request flag: each lottie tap flips it, so an odd number of taps before onPause
     * sends one request and an even number sends none; a failed request flips it back.
     */
    public boolean isClickFavoriteButton;


    /**
     * Only items with isTemple set get any extra UI. The buy-goods row is made INVISIBLE rather
     * than GONE when there is no ad address, so it keeps its layout space.
     */
    private void initUi() {
        BaseFullController tempFullController = controller;

        if (item.isTemple) {
            switchTemplateUI(item, (TemplateFullController) tempFullController);
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(item.templet_ad_address)) {
                BgerLogHelper.dq("当前Item id = " + item.templet_id + " 存在好货");
                ((TemplateFullController) tempFullController).ll_buy_goods.setVisibility(View.VISIBLE);
                ((TemplateFullController) tempFullController).ll_buy_goods.setOnClickListener(v -> {
                    // The lambda reads the item fields and the uid when the row is clicked, not
                    // when the listener is set.
                    JumpBuyGoodHelper.jump(
                            item.web_route,
                            item.h5_title,
                            item.templet_ad_address,
                            getActivity(),
                            item.templet_id,
                            getUid(),
                            2);
                });
            } else {
                ((TemplateFullController) tempFullController).ll_buy_goods.setVisibility(View.INVISIBLE);
            }
        }
    }



    /**
     * The keys are built by concatenation, so "PlayFragment" + "position" becomes
     * "PlayFragmentposition". That is the literal onCreate reads, and the two must stay in step.
     */
    public static <T extends BaseFallTempletItem> PlayFragment newInstance(
            T item, int position, int from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PlayFragment", item);
        bundle.putInt("PlayFragment" + "position", position);
        bundle.putInt("PlayFragment" + "from", from);

        PlayFragment fragment = new PlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * On success this posts code 598 with a PraiseEvent. Case 598 in PlayFullEvent handles it and
     * updates every page showing the same public_id. On error or failure the change is pending again.
     */
    private void praiseUserProject(final int public_id) {
        // The request carries the public_id plus the current uid and token, and it runs
        // asynchronously through enqueue.
        BgerServiceHelper.getBgerService().praiseUserProject(new BaseRequestUserProjectModel(public_id, getUid(), getToken())).enqueue(new BgerNetCallBack<PraiseData>() {
            @Override
            public void OnCode200(PraiseData data) {
                EventBus.getDefault().post(new BaseEventBus(598, new PraiseEvent(public_id, data.is_praise, data.praise_count)));
            }

            @Override
            public void OnRequestError(String message, int backcode) {
                isClickFavoriteButton = !isClickFavoriteButton;
            }

            @Override
            public void OnRequestFailure(String message) {
                isClickFavoriteButton = !isClickFavoriteButton;
            }

            @Override
            public void OnRequestFinish() {
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public String currentReqMsg() {
                return " 请求praiseUserProject";
            }
        });
    }

    /**
     * 更新Lottie动画状态及数量
     *
     * @param lottieType 收藏，点赞标识
     * @param lottieState Lottie动画播放状态
     * @param lottieCount Lottie动画绑定的数量
     *                    按钮状态:1 选中 0 取消
     *                    lottie类型: 0收藏  1点赞
     */
    private void changeLottie(int lottieType, int lottieState, int lottieCount) {
        // Called from the EventBus handler, which can run on a fragment whose controller is not
        // there yet; in that case the update is dropped.
        if (controller == null) {
            return;
        }

        // Type 0 is favourite and type 1 is praise. A state other than 0 or 1 keeps the animation
        // already loaded but still replays it, and both types end by writing the count text.
        if (lottieType == 0) {
            if (lottieState == 0) {
                ((TemplateFullController) controller).lottie.setAnimation("shoucang_cancel.json");
            } else if (lottieState == 1) {
                ((TemplateFullController) controller).lottie.setAnimation("shoucang.json");
            }
            ((TemplateFullController) controller).lottie.setProgress(1);
            ((TemplateFullController) controller).lottie.playAnimation();
        }

        // Unlike the favourite branch, progress is not set to 1 before playing, so the praise
        // animation starts from wherever it currently is.
        if (lottieType == 1) {
            if (lottieState == 0) {
                ((TemplateFullController) controller).lottie.setAnimation("dianzan_cancel.json");
            } else if (lottieState == 1) {
                ((TemplateFullController) controller).lottie.setAnimation("dianzan.json");
            }
            ((TemplateFullController) controller).lottie.playAnimation();
        }

        ((TemplateFullController) controller).lottie_count.setText(String.valueOf(lottieCount));
    }

    /**
     * <p>
     * 请求收藏或点赞
     */
    private void requestLottie() {
        // Source type 1 sends a favourite request for templet_id. Type 2 casts to
        // SearchFallTempletItem and sends a praise request for its public_id. Any other value
        // sends nothing.
        switch (item.source_type) {
            case 1:
                if (item == null) {
                    return;
                }
                requestSetFavourite(item.templet_id);
                break;
            case 2:
                praiseUserProject(((SearchFallTempletItem) item).public_id);
                break;
        }
    }


    private void requestSetFavourite(final int temple_id) {
        // On success this posts code 597 with the server's is_favourite and favourite_count.
        // PlayFullEvent case 597 applies it to every page showing the same templet_id.
        RequestSetFavouriteModel model = new RequestSetFavouriteModel(getUid(), getToken(), temple_id);
        BgerServiceHelper.getBgerService().setFavourite(model)
                .enqueue(new BgerNetCallBack<SetFavourite>() {
                    @Override
                    public void OnCode200(SetFavourite data) {
                        EventBus.getDefault().post(new BaseEventBus(597, new TemplateEvent(temple_id, data.is_favourite, data.favourite_count)));
                    }

                    @Override
                    public void OnRequestError(String message, int backcode) {
                        // Flipping the flag back marks the change as pending again, so the next
                        // onPause retries it.
                        isClickFavoriteButton = !isClickFavoriteButton;
                    }

                    @Override
                    public void OnRequestFailure(String message) {
                        isClickFavoriteButton = !isClickFavoriteButton;
                    }

                    @Override
                    public void OnRequestFinish() {
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求SetFavourite";
                    }

                    @Override
                    public Activity getCurrentActivity() {
                        return PlayFragment.this.getActivity();
                    }
                });
    }

    //点赞和收藏
    private void setOrResetFavorite() {
        // The button is refreshed from the item at once, before any request. Only templet_type 1
        // items are published to the shared ViewModel's LiveData for its observers.
        controller.setTemplFavUI(item);
        if(item.templet_type == 1){
            mViewModel.getFallTempleItem().setValue(item);
        }
    }

    private void switchTemplateUI(BaseFallTempletItem item, TemplateFullController controller) {
        // Returns without filling any views when the fragment is not attached to an activity.
        if (getActivity() == null) return;
        switch (item.source_type) {
            case 1:
                //模板
                controller.setOfficialFullTemUI(item);

                // The slide guide is shown only while the need_show_fullScreen_guide config is
                // set. Its first argument is true when model_vip_level is below 20, so level 10
                // gives true and level 20 gives false.
                if (GuideUtils.getGuideConfig(Config.need_show_fullScreen_guide)) {
                    GuideUtils.changeGuideConfig(2);
                    GuideUtils.getUserIdAndUpdateGuide(2, getActivity());
                    GuideUtils.showSlideGuide(item.model_vip_level < 20, item.media_count, item.text_count, getActivity(), controller.ivTempleLevel, controller.media_container, controller.player_tv_templet_time);
                }
                break;
            case 2:
                //搜索结果
                SearchFallTempletItem tempItem = (SearchFallTempletItem) item;
                controller.findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);//绑定评论布局
                ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(getActivity()).load(DownloadUtil.getNetAddress(tempItem.author_head_img_path)).error(R.mipmap.default_user_header)).placeholder(R.mipmap.default_user_header)).into(controller.img_user_header);//头像
                GlideHelper.loadUserLevel(getActivity(), controller.img_user_level, tempItem.author_vip_level);//用户等级

                // The praise count is shown on the same lottie_count view that template pages use
                // for the favourite count.
                controller.lottie_count.setText(String.valueOf(tempItem.praise_count));//赞的数量
                if (tempItem.is_praised == 1) {// is_praised 1点过赞 0没点过
                    controller.lottie.setAnimation("dianzan_cancel.json");
                } else {
                    controller.lottie.setAnimation("dianzan.json");
                }

                controller.tv_share.setText(tempItem.forward_count + "");//分享转发数
                controller.full_title.setText(R.string.fill_title_search_result);//搜索全屏这时显示 搜索结果...
                // null2Length0 turns a null author name into an empty string, so the label then
                // reads just "@".
                controller.tv_user_name.setText("@" + com.blankj.utilcode.util.StringUtils.null2Length0(tempItem.author_name));
                SpannableString spannableString = StringUtils.getSpannableString(tempItem.video_description, tempItem.topic_list);
                // The description text is hidden entirely when the spannable built from the
                // description and topics has length zero.
                if (spannableString.length() == 0) {
                    controller.tv_user_input.setVisibility(View.GONE);
                } else {
                    controller.tv_user_input.setVisibility(View.VISIBLE);
                    controller.tv_user_input.setText(spannableString);
                }

                break;
        }
    }

    //监听activity的eventbus信息 来执行同步动作
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PlayFullEvent(BaseEventBus event) {
        // Every registered PlayFragment receives each event, so each case filters on the item's
        // id, the video position or the top activity before changing anything.
        switch (event.getCode()) {
            case 597:
                // The instanceof check guards against other payloads posted under code 597. Only a
                // page whose templet_id equals the event's id updates itself.
                if (event.getObject() instanceof TemplateEvent) {//收藏
                    TemplateEvent tevent = (TemplateEvent) event.getObject();
                    BgerLogHelper.dq("全屏模板收到收藏消息    " + tevent.isFavorite + "收藏数为" + tevent.count);
                    if (item.templet_id == tevent.temple_id) {
                        // The chained assignment stores the server values in the item as well as
                        // in the locals, so later calls to setOrResetFavorite start from the
                        // server's state.
                        int isFavorite = item.is_favourite = tevent.isFavorite;
                        int favoriteCount = item.favourite_count = tevent.count;
                        changeLottie(0, isFavorite, favoriteCount);
                    }
                }
                break;
            case 598:
                PraiseEvent pevent = (PraiseEvent) event.getObject();//点赞
                if (item == null || controller == null) {
                    return;
                }
                BgerLogHelper.dq("TemplateTikFullActivity 收到点赞消息");
                // Template pages (source_type 1) ignore praise events; only search items compare
                // public_id.
                if (this.item.source_type == 1) {
                    return;
                } else {
                    SearchFallTempletItem temple = (SearchFallTempletItem) this.item;
                    if (pevent.public_id == temple.public_id) {
                        int praise_count = temple.praise_count = pevent.praiseCount;
                        int is_praise = temple.is_praised = pevent.isPraise;
                        //修改点赞状态
                        changeLottie(1, is_praise, praise_count);
                    }
                }
                break;

            case 769:
                // The screenshot background is applied only when the top activity's simple class
                // name matches TemplateTikFullActivity, compared ignoring case.
                if (!ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(TemplateTikFullActivity.class.getSimpleName())) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                Bitmap template_bitmap = (Bitmap) event.getObject();//获取截屏bitmap
                // A recycled bitmap is skipped, because drawing a recycled Bitmap throws.
                if (template_bitmap.isRecycled()) {
                    return;
                }
                getActivity().getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(template_bitmap));
                break;
            case 768:
                if (getActivity() == null) return;
                //如果当前顶层页面是会员页面,截取屏幕并发送
                if (ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(VIPActivity.class.getSimpleName())
                        ||
                        ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(VIPActivity.class.getSimpleName())) {
                    Bitmap bitmap = UiUtils.captureScreen(getActivity());
                    EventBus.getDefault().post(new BaseEventBus(769, bitmap));
                }
                break;

            case 340:
                // Code 340 toggles through the controller only while the video is playing, so it
                // can pause but never resume.
                if (videoView != null && videoView.isPlaying() && controller != null) {
                    controller.doPauseResume();
                }
                break;
            case 337:
                int position = ((PlayEvent) event.getObject()).position;
                // Code 337 starts only the page whose videoPosition equals the event's position
                // and that is not already playing.
                if (videoView != null && !videoView.isPlaying() && videoPosition == position) {
                    videoView.start();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check matters because onViewCreated can run again when the view is recreated, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUi();
    }

    @Override
    public void onClick(View v) {
        // A lottie tap changes only the local flag and UI. The request waits for onPause, so
        // repeated taps collapse into one call or none.
        switch (v.getId()) {
            case R.id.lottie:
                BgerLogHelper.dq("用户点击lottie");
                isClickFavoriteButton = !isClickFavoriteButton;
                setOrResetFavorite();//设置收藏状态
                break;
            case R.id.tv_share:
                // Playback is paused through the VideoViewManager singleton before sharing.
                VideoViewManager.instance().pause();
                SearchFallTempletItem tempItem = (SearchFallTempletItem) item;
                break;

        }
    }

    @Override
    public TemplateFullController getLayout() {
        return new TemplateFullController(getContext());
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // This fragment listens on both views, and onClick tells them apart by view id.
        if (controller != null) {
            ((TemplateFullController) controller).lottie.setOnClickListener(this);
            ((TemplateFullController) controller).tv_share.setOnClickListener(this);
        }
    }

    @Override
    public BaseFallTempletItem getFullData() {
        return item;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads depend on the arguments set by newInstance; a fragment built any other way
        // has no bundle here.
        item = (BaseFallTempletItem) getArguments().getSerializable("PlayFragment");
        position = getArguments().getInt("PlayFragmentposition");
        from = getArguments().getInt("PlayFragmentfrom");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化ViewModel
        mViewModel = ViewModelProviders.of(getActivity()).get(PlayItemViewModel.class);
    }


    @Override
    public void onResume() {
        super.onResume();
        BgerLogHelper.dq("当前的Fragment 是 PlayFragment");
        // The host is cast to BaseTikFullActivity, and swiping is turned back on each time this
        // page resumes.
        BaseTikFullActivity activity = (BaseTikFullActivity) getActivity();
        if(activity == null){
            return;
        }
        activity.setmUserInputEnabled(true);

        if (item != null) {
            // From value 3 writes false to a flag in the "user" SharedPreferences file, and 4
            // records the template id as watched for template items. Any other value does nothing.
            switch (from) {
                case 3:
                    com.blankj.utilcode.util.SPUtils.getInstance("user").put("sp_key_need_show_jump_to_search_dialog", false);
                    break;
                case 4:
                    //添加用户浏览ID
                    if(item.isTemple){
                        SystemUtil.addUserWatchID(item.templet_id);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is cleared first so a second pause does not resend; a failed request restores
        // it. Tapping twice before pausing leaves it false, so no request goes out.
        if (isClickFavoriteButton) {
            isClickFavoriteButton = false;
            requestLottie();//1收藏  2点赞
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy means paused, off-screen pages still receive events,
        // which is why the handlers filter on ids, position and top activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
