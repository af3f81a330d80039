/*
 * Shows one template item inside the full-screen player, handing the item to
 * TemplateFullController for its push layout and handling taps on the favourite animation. Each
 * tap toggles isClickFavoriteButton and passes the item to the controller's setTemplFavUI. The
 * server call waits until onPause and goes out only when the taps left the flag set. A successful
 * reply posts code 597 with a TemplateEvent carrying the server's favourite state and count, while
 * a failure toggles the flag again so the next pause retries.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.playsame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.controller.TemplateFullController;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.TemplateEvent;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.SetFavourite;
import cn.calravel.hkbger.network.requestBean.RequestSetFavouriteModel;
import cn.calravel.hkbger.utils.BgerLogHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 播放器的Fragment
 */
public class PushFullPlayFragment extends BasePlayFragment<TemplateFullController, BaseFallTempletItem> implements View.OnClickListener {
    public static final String TAG = "PushFullPlayFragment";
    public BaseFallTempletItem item = null;
    public int position = 0;
    //for 点赞
    public boolean isClickFavoriteButton = false;


    /**
     * Generic over subtypes, so any BaseFallTempletItem subclass can be passed in. It is stored
     * under TAG, with position and source under suffixed keys that onCreate reads back.
     */
    public static <T extends BaseFallTempletItem> PushFullPlayFragment newInstance(T item, int oritPosition, int from) {
        BgerLogHelper.dq("PushFullPlayFragmentnewInstance");
        Bundle args = new Bundle();
        args.putSerializable(TAG, item);
        args.putInt(TAG + "position", oritPosition);
        args.putInt(TAG + "from", from);
        PushFullPlayFragment fragment = new PushFullPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those written in newInstance; the cast returns the base type whatever
        // subclass was stored.
        item = (BaseFallTempletItem) getArguments().getSerializable(TAG);
        position = getArguments().getInt(TAG + "position");
        from = getArguments().getInt(TAG + "from");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPushUI();
    }

    private void initPushUI() {
        TemplateFullController controller = this.controller;
        // Returns before touching views when the controller is not built, so the lottie gets no
        // listener in that case.
        if (controller == null) return;
        controller.showPushUI(item);
        controller.lottie.setOnClickListener(this);
    }

    @Override
    public TemplateFullController getLayout() {
        return new TemplateFullController(getContext());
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lottie:
                BgerLogHelper.dq("用户点击lottie");
                // Each tap flips the pending flag, so an even number of taps before a pause sends
                // nothing.
                isClickFavoriteButton = !isClickFavoriteButton;
                controller.setTemplFavUI(item);
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // 当前只有点赞才发请求
        if (isClickFavoriteButton) {
            // Cleared before sending so repeated pauses do not resend; a failed request restores it.
            isClickFavoriteButton = false;
            // Sends only the template id, with no target state; the broadcast after success uses
            // the reply's is_favourite and favourite_count.
            requestSetFavourite(item.templet_id);
        }
    }

    /**
     * 请求 喜欢模板
     */
    private void requestSetFavourite(int temple_id) {
        BgerLogHelper.dq("获取收藏");
        RequestSetFavouriteModel requestSetFavouriteModel = new RequestSetFavouriteModel(getUid(), getToken(), temple_id);
        BgerServiceHelper.getBgerService().setFavourite(requestSetFavouriteModel)
                .enqueue(new BgerNetCallBack<SetFavourite>() {

                    @Override
                    public Activity getCurrentActivity() {
                        return getActivity();
                    }

                    @Override
                    public void OnCode200(SetFavourite setFavourite) {
                        EventBus.getDefault().post(new BaseEventBus(597, new TemplateEvent(temple_id, setFavourite.is_favourite, setFavourite.favourite_count)));
                    }

                    @Override
                    public void OnRequestFailure(String message) {
                        // The server state did not change, so the pending change is pending again.
                        isClickFavoriteButton = !isClickFavoriteButton;
                    }

                    @Override
                    public void OnRequestError(String error, int code) {
                        // Same toggle as the failure branch. Toggling instead of assigning true
                        // means a tap made while the request was in flight cancels against the
                        // re-armed flag. Example: cleared to false at pause, a tap makes it true,
                        // and the failure turns it back to false.
                        isClickFavoriteButton = !isClickFavoriteButton;
                    }

                    @Override
                    public String currentReqMsg() {
                        return "请求SetFavourite";
                    }

                    @Override
                    public void OnRequestFinish() {

                    }
                });

    }
}
