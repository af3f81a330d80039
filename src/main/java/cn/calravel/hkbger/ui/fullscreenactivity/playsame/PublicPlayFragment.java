/*
 * Shows one published video page inside the full-screen player. It reads the item, pager position
 * and source code from its arguments, fills the controller's title, author, praise and share
 * views, and wires the praise, share, download and delete buttons. A praise tap changes the local
 * state and count at once, but the server call waits until onPause and is sent only when the taps
 * left the pending flag set. If that call fails, revertFavorite undoes the local change. Local
 * toggles post code 1049 with the position and item, server replies post 598, and the subscriber
 * applies 598 and 1026 events whose public_id matches this item.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.playsame;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.controller.PublicFullController;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.PraiseEvent;
import cn.calravel.hkbger.eventbus.RefreshPublicEvent;
import cn.calravel.hkbger.eventbus.ShareCountEvent;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.PraiseData;
import cn.calravel.hkbger.network.PublicItemData;
import cn.calravel.hkbger.network.requestBean.BaseRequestUserProjectModel;
import cn.calravel.hkbger.network.requestBean.RequestDeletePublicModel;
import cn.calravel.hkbger.preLoad.VideoViewManager;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.BaseTikFullActivity;
import cn.calravel.hkbger.utils.BgerDialogHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.utils.JumpBuyGoodHelper;
import cn.calravel.hkbger.utils.StringUtils;
import cn.calravel.hkbger.utils.WorksUtils;

import com.bumptech.glide.RequestBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Binds the generic base to PublicFullController views and PublicItemData items.
 */
public class PublicPlayFragment extends BasePlayFragment<PublicFullController, PublicItemData> implements View.OnClickListener {
    public static final String TAG = "PublicPlayFragment";
    /**
     * Deserialised from the arguments in onCreate; the praise handlers change it in place and pass
     * it along in RefreshPublicEvent.
     */
    public PublicItemData item = null;
    public int position = 0;
    //for 点赞
    public boolean isClickFavoriteButton = false;

    /**
     * Stores the item under TAG and the position and source under TAG plus a suffix. onCreate
     * reads back the same three keys, so any key change here must be mirrored there.
     * putSerializable requires the item to be Serializable.
     */
    public static PublicPlayFragment newInstance(PublicItemData item, int position, int from) {
        Bundle args = new Bundle();
        args.putSerializable(TAG, item);
        args.putInt(TAG + "position", position);
        args.putInt(TAG + "from", from);
        BgerLogHelper.dq("当前的Fragment 是 " + "PublicPlayFragment from =" + from);
        PublicPlayFragment fragment = new PublicPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Nothing is wired while the controller has not been built; otherwise all four buttons
        // route to onClick below.
        if (controller != null) {
            controller.lottie.setOnClickListener(this);
            controller.tv_share.setOnClickListener(this);
            controller.player_download.setOnClickListener(this);
            controller.player_delete.setOnClickListener(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; without them getArguments() returns null.
        item = (PublicItemData) getArguments().getSerializable(TAG);
        position = getArguments().getInt(TAG + "position");
        from = getArguments().getInt(TAG + "from");
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard is needed because onViewCreated can run again for the same instance when its
        // view is recreated, while unregistering happens only in onDestroy. EventBus throws if a
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initUi();
    }

    /**
     * Only hides the delete button, and only while the fragment is attached and the controller
     * exists.
     */
    private void changeEditBtn() {
        if (controller == null) return;
        if (getActivity() == null) return;
        controller.player_delete.setVisibility(View.GONE);
    }

    private void initUi() {
        PublicFullController controller = this.controller;
        // Everything below runs only for items flagged isTemple; other items leave the layout's
        // default views as they are.
        if (item.isTemple) {
            // The buy-goods strip appears only when templet_ad_address has non-whitespace text.
            // Otherwise it uses INVISIBLE rather than GONE, so the strip keeps its space in the
            // layout.
            if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(item.templet_ad_address)) {
                BgerLogHelper.dq("当前Item id = " + item.templet_id + " 存在好货");
                controller.ll_buy_goods.setVisibility(View.VISIBLE);
                controller.ll_buy_goods.setOnClickListener(view -> {
                    JumpBuyGoodHelper.jump(item.web_route, item.h5_title, item.templet_ad_address, getActivity(),
                            item.templet_id, getUid(), 2);
                });
            } else {
                controller.ll_buy_goods.setVisibility(View.INVISIBLE);
            }
            controller.full_title.setText(setTitle(from));
            // Source 2 is the user's own published list: edit is hidden and download shown. Any
            // other source hides delete instead.
            if (from != 2) {
                changeEditBtn();
            } else {//自己发布
                controller.player_edit.setVisibility(View.GONE);//屏蔽编辑
                controller.player_download.setVisibility(View.VISIBLE);
            }
            inputUserUI();
        }
    }

    /**
     * True only with a loaded user whose vip_level is 90 or more; for such users setTitle appends
     * the public_id.
     */
    private boolean isPrivateUser() {
        return getUser() != null && getUser().getVip_level() >= 90;
    }

    /**
     * Maps the source code to a title. Sources 2 and 6 get their own title plus, for
     * isPrivateUser, a second line with the public_id ("0" when item is null). Source 5 gets its
     * title alone, and any other value yields an empty string. Example: from 6, vip_level 95 and
     * public_id 123 give the main title, a newline and the label followed by 123.
     */
    private String setTitle(int from) {
        String str = "";
        switch (from) {
            case 2://自己发布
                str = getString(R.string.full_title_my_public);
                if (isPrivateUser())
                    str += "\n 发布ID = " + (item != null ? item.public_id + "" : "0");
                break;
            case 5://收藏的达人
                str = getString(R.string.full_title_favorite_daren);
                break;
            case 6://代表达人
                str = getString(R.string.full_title_main_daren);
                if (isPrivateUser())
                    str += "\n 发布ID = " + (item != null ? item.public_id + "" : "0");
                break;
        }
        return str;
    }

    private void inputUserUI() {
        // Bails out when detached, because the Glide call below is built on the activity.
        if (getActivity() == null) return;
        controller.findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
        // Loads the author avatar from the address DownloadUtil builds, showing the default header
        // while loading and when the load fails.
        RequestBuilder
                request = (RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide
                .with(getActivity())
                .load(DownloadUtil.getNetAddress(item.author_head_img_path))
                .error(R.mipmap.default_user_header))
                .placeholder(R.mipmap.default_user_header);
        request.into(controller.img_user_header);
        GlideHelper.loadUserLevel(getActivity(), controller.img_user_level, item.author_vip_level);
        controller.lottie_count.setText(String.valueOf(item.praise_count));
        // An is_praised of 1 selects the cancel animation and any other value the plain one; later
        // state changes swap it through setOrResetFavorite, revertFavorite or the 598 subscriber.
        if (item.is_praised == 1) {
            controller.lottie.setAnimation("dianzan_cancel.json");
        } else {
            controller.lottie.setAnimation("dianzan.json");
        }
        controller.tv_share.setText(String.valueOf(item.forward_count));
        // null2Length0 turns a null author_name into an empty string, so the label shows just "@"
        // instead of "@null".
        controller.tv_user_name.setText("@" + com.blankj.utilcode.util.StringUtils.null2Length0(item.author_name));
        SpannableString spannableString = StringUtils.getSpannableString(item.video_description, item.topic_list);
        // When getSpannableString yields no characters, the description view is hidden instead of
        // leaving an empty row.
        if (spannableString.length() == 0) {
            controller.tv_user_input.setVisibility(View.GONE);
        } else {
            controller.tv_user_input.setVisibility(View.VISIBLE);
            controller.tv_user_input.setText(spannableString);
        }
    }

    @Override
    public PublicFullController getLayout() {
        return new PublicFullController(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onViewCreated.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        BgerLogHelper.zhang("PublicPlayFragment,method: onDestroy," + position);
    }


    @Override
    public PublicItemData getFullData() {
        return item;
    }

    @Override
    public int getPosition() {
        return position;
    }


    /**
     * Toggles the praise immediately, before any request. It flips is_praised, moves praise_count
     * by one, updates the count label and animation, then posts 1049 with this position and item.
     * Example: is_praised 1 with count 10 becomes 0 with count 9. The server hears of it only in
     * onPause. The method does nothing while the item, activity or controller is missing.
     */
    private void setOrResetFavorite() {
        if (item == null) return;
        if (getActivity() == null) return;
        if (controller == null) return;
        if (item.is_praised == 1) {//取消点赞
            item.praise_count = item.praise_count - 1;
            controller.lottie_count.setText(String.valueOf(item.praise_count));
            controller.lottie.setAnimation("dianzan_cancel.json");
            item.is_praised = 0;
            item.praise_count = item.praise_count;
        } else {
            item.praise_count = item.praise_count + 1;
            controller.lottie_count.setText(String.valueOf(item.praise_count));
            controller.lottie.setAnimation("dianzan.json");
            item.is_praised = 1;
            item.praise_count = item.praise_count;
        }
        EventBus.getDefault().post(new BaseEventBus(1049, new RefreshPublicEvent(position, item)));//刷新列表
        controller.lottie.playAnimation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lottie:
                // The flag is toggled rather than set, so two taps between pauses cancel out. The
                // local state is then back where it started, and onPause sends nothing.
                isClickFavoriteButton = !isClickFavoriteButton;
                setOrResetFavorite();
                break;
            case R.id.tv_share:
            // Share and download take the same path: the shared player is paused first, then the
            // item goes to WorksUtils.getVideoRecord.
            case R.id.player_download:
                VideoViewManager.instance().pause();
                share();
                break;
            case R.id.player_delete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Only oneClick is overridden, so only the confirm choice starts the delete.
     */
    private void showDeleteDialog() {
        CustomDialogBean dialogBean = new CustomDialogBean()
                .withStyle(2)
                .withCancelContent(getResources().getString(R.string.cancel))
                .withOneContent(getResources().getString(R.string.works_delete))
                .withContent(getString(R.string.need_delete_draft))
                .withCancelDismiss(true).withOneDismiss(true);
        DialogUtils.showCustomDialog(getActivity(), dialogBean, new CustomDialogCallback() {
            @Override
            public void oneClick(String text) {
                deletePulic();
            }
        });
    }


    private void deletePulic() {
        // The cast requires the host to be an AppCompatActivity; the wait dialog shown here is
        // hidden in OnRequestFinish.
        DialogUtils.waitDialog((AppCompatActivity) getActivity(), "删除中", false);
        RequestDeletePublicModel requestDeletePublicModel = new RequestDeletePublicModel(getUid(), getToken(), item.public_id);
        BgerServiceHelper.getBgerService().deletePublic(requestDeletePublicModel).enqueue(new BgerNetCallBack<String>() {

            @Override
            public Activity getCurrentActivity() {
                return getActivity();
            }

            @Override
            public void OnCode200(String o) {
                // On success posts code 593 with this page's position as a string; removing the
                // page is left to whoever subscribes to 593.
                EventBus.getDefault().post(new BaseEventBus(593, position + ""));
            }

            @Override
            public void OnRequestFailure(String message) {
                BgerToastHelper.shortShow(R.string.delete_fail);
            }

            @Override
            public void OnRequestError(String error, int code) {
            }

            @Override
            public String currentReqMsg() {
                return "请求deletePublic";
            }

            @Override
            public void OnRequestFinish() {
                BgerDialogHelper.hideLoadingDialog();
            }
        });
    }

    private void share() {
        WorksUtils.getVideoRecord(item);

    }

    @Override
    public void onPause() {
        super.onPause();
        // 当前只有点赞才发请求
        if (isClickFavoriteButton) {
            // Cleared before sending, so a later pause without new taps does not resend. A failure
            // here reverts the UI through revertFavorite instead of re-arming the flag.
            isClickFavoriteButton = false;
            praiseUserProject(item.public_id);
        }
    }

    /**
     * 请求 点赞 喜欢某个视频
     */
    private void praiseUserProject(int public_id) {
        // Snapshot of the state being sent. revertFavorite undoes the change only if is_praised
        // still equals it, so a tap made while the request was in flight is not overwritten.
        final int sentPraised = item.is_praised;
        BaseRequestUserProjectModel baseRequestUserProjectModel
                = new BaseRequestUserProjectModel(public_id, getUid(), getToken());
        BgerServiceHelper.getBgerService().praiseUserProject(baseRequestUserProjectModel)
                .enqueue(new BgerNetCallBack<PraiseData>() {

                    @Override
                    public Activity getCurrentActivity() {
                        return null;
                    }

                    @Override
                    public void OnCode200(PraiseData praiseData) {
                        // The server's is_praise and praise_count are broadcast under 598 and
                        // replace the local values in every registered page showing this
                        // public_id, this one included.
                        EventBus.getDefault().post(new BaseEventBus(598, new PraiseEvent(item.public_id, praiseData.is_praise, praiseData.praise_count)));
                    }

                    @Override
                    public void OnRequestFailure(String message) {
                        revertFavorite(sentPraised);
                    }

                    @Override
                    public void OnRequestError(String error, int code) {
                        revertFavorite(sentPraised);
                    }

                    @Override
                    public String currentReqMsg() {
                        return " 请求praiseUserProject";
                    }

                    @Override
                    public void OnRequestFinish() {

                    }
                });

    }

    /**
     * Undoes the local toggle after a failed request by flipping is_praised back and moving
     * praise_count one step the other way. Example: sent with is_praised 1 and count 11, a failure
     * restores 0 and 10. The list is told through 1049, and the views are touched only while
     * attached.
     */
    private void revertFavorite(int sentPraised) {
        if (item == null || item.is_praised != sentPraised) return;
        item.is_praised = sentPraised == 1 ? 0 : 1;
        item.praise_count = item.praise_count + (item.is_praised == 1 ? 1 : -1);
        EventBus.getDefault().post(new BaseEventBus(1049, new RefreshPublicEvent(position, item)));//刷新列表
        if (controller != null && getActivity() != null) changeLottie(item.is_praised);
    }

    /**
     * Applies is_praised to the button: 0 and 1 each choose an animation, and any other value
     * keeps the current one. It then plays the animation and refreshes the count label from
     * item.praise_count, so callers must set the count first.
     */
    private void changeLottie(int is_praised) {
        if (is_praised == 0) {
            controller.lottie.setAnimation("dianzan_cancel.json");
        } else if (is_praised == 1) {
            controller.lottie.setAnimation("dianzan.json");
        }
        controller.lottie.playAnimation();
        controller.lottie_count.setText(String.valueOf(item.praise_count));
    }

    @Override
    public void onResume() {
        super.onResume();
        BgerLogHelper.dq("当前的Fragment 是 " + "PublicPlayFragment");
        // The cast assumes the host activity is a BaseTikFullActivity; the flag is set back to
        // true every time this page resumes.
        BaseTikFullActivity baseTikFullActivity = (BaseTikFullActivity) getActivity();
        if (baseTikFullActivity == null) return;
        baseTikFullActivity.setmUserInputEnabled(true);
    }

    /**
     * 动态设置下面点赞按钮状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PublicPlayEvnet(BaseEventBus event) {
        // Runs on the main thread, so views can be changed directly; each registered page gets
        // every event and filters it by public_id.
        switch (event.getCode()) {
            case 598:
                // Events with the right code but another payload type are ignored.
                if (!(event.getObject() instanceof PraiseEvent)) return;
                BgerLogHelper.dq("PublicActivity 收到点赞消息");
                PraiseEvent praiseEvent = (PraiseEvent) event.getObject();
                if (item == null) return;
                if (item.public_id == praiseEvent.public_id) {
                    // Server values overwrite the local state, including changes started from
                    // another page with the same public_id.
                    item.is_praised = praiseEvent.isPraise;
                    item.praise_count = praiseEvent.praiseCount;
                    changeLottie(item.is_praised);
                }
                break;
            case 1026:
                if (!(event.getObject() instanceof ShareCountEvent)) return;
                ShareCountEvent shareCountEvent = (ShareCountEvent) event.getObject();
                //更新分享数
                if (item.public_id == shareCountEvent.public_id) {
                    // Only the share label changes for the matching public_id.
                    controller.tv_share.setText("" + shareCountEvent.share_count);
                }
                break;
        }
    }


}
