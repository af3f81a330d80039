/*
 * Binds template rows and, in favourites mode, lets a row's star cancel that favourite. convert
 * loads the cover, the VIP level badge and the talent marker, then acts on type. Type 0 shows the
 * favourite count; type 1 shows an animated star whose click calls requestSetFavourite. On success
 * that request updates the item's fields in place and posts an event with the template id, new
 * state and count for other screens. Rows with templet_id 0 are left blank.
 */
package cn.calravel.hkbger.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.TemplateEvent;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.SetFavourite;
import cn.calravel.hkbger.network.requestBean.RequestSetFavouriteModel;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.GlideHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;

import com.blankj.utilcode.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BgerTemplateAdatper extends BaseRecyAdapter<BaseFallTempletItem> {

    /**
     * 0 shows the favourite count and 1 shows the animated star; any other value changes neither
     * view.
     */
    public int type;
    public String from;


    public BgerTemplateAdatper(Context mContext, List<BaseFallTempletItem> totalData, int type) {
        super(mContext, totalData, R.layout.recy_template);
        this.mContext = mContext;
        this.totalData = totalData;
        this.type = type;
    }

    /**
     * Reads token and uid from the "user" preferences on every call. Request errors show the
     * server's message; failures show a busy notice.
     */
    private void requestSetFavourite(final BaseFallTempletItem item, int type) {
        String token = SPUtils.getInstance("user").getString("token");
        int uid = SPUtils.getInstance("user").getInt("uid");
        BgerServiceHelper.getBgerService().setFavourite(
                new RequestSetFavouriteModel(uid, token, item.templet_id)).enqueue(new BgerNetCallBack<SetFavourite>() {
            @Override
            public void OnRequestError(String msg, int mCode) {
                BgerLogHelper.e("++> BgerTempletView: 196 <++ " + "请求SetFavourite错误：" + msg);
                BgerToastHelper.longShow(msg);
            }

            @Override
            public void OnRequestFailure(String location) {
                BgerToastHelper.longShow(R.string.server_busy);
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnCode200(SetFavourite setFavourite) {
                // Copies the server's state into the bound item, so a rebind shows it without
                // reloading.
                item.is_favourite = setFavourite.is_favourite;
                item.favourite_count = setFavourite.favourite_count;
                BgerLogHelper.dq("requestSetFavourite 调用EVNET_SET_FAVOURITE");
                // Event code 597 carries the template id, new state and the server's count to
                // subscribers.
                EventBus.getDefault().post(new BaseEventBus(597, new TemplateEvent(item.templet_id,
                        item.is_favourite, setFavourite.favourite_count)));
            }

            @Override
            public String currentReqMsg() {
                return "请求SetFavourite";
            }

            @Override
            public Activity getCurrentActivity() {
                // Returning null gives the callback no Activity to use.
                return null;
            }
        });
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseFallTempletItem item) {
        super.convert(helper, item);

        // Items with templet_id 0 get only the base binding; the cover, badge and count of the
        // recycled row are cleared.
        if (item.templet_id == 0) {
            ((ImageView) helper.getView(R.id.id)).setImageDrawable(null);
            ((ImageView) helper.getView(R.id.main_temple_type_icon)).setImageDrawable(null);
            helper.setText(R.id.temple_like_num, "");
            return;
        }

        int vipLevel = item.model_vip_level;

        String itemCover = DownloadUtil.getNetAddress(item.cover_path);

        GlideHelper.loadFallTemplateCover(helper.getItemViewType(), mContext, itemCover, (ImageView) helper.getView(R.id.id));

        GlideHelper.loadTempleLevel(mContext, helper.getView(R.id.main_temple_type_icon), vipLevel);

        if (type == 0) {
            helper.getView(R.id.iv_start).setVisibility(View.GONE);
            helper.setText(R.id.temple_like_num, String.valueOf(item.favourite_count));
        } else if (type == 1) {
            helper.getView(R.id.iv_like).setVisibility(View.GONE);
            helper.getView(R.id.temple_like_num).setVisibility(View.GONE);
            // The star is reset to the favourite animation at frame 16 on every bind, so a
            // recycled row that played the cancel animation shows that frame again.
            LottieAnimationView lottieAnimationView = helper.getView(R.id.iv_start);
            lottieAnimationView.setAnimation("shoucang.json");
            lottieAnimationView.setFrame(16);
            // Each bind replaces the listener, so a click always acts on the item bound last.
            lottieAnimationView.setOnClickListener(v -> {
                lottieAnimationView.setAnimation("shoucang_cancel.json");
                lottieAnimationView.playAnimation();
                //取消收藏
                requestSetFavourite(item, type);
            });
        }

        ImageView talentImg = helper.getView(R.id.talent_work_icon);
        // Hidden first so a recycled row does not keep the marker; only source_type 2 shows it.
        talentImg.setVisibility(View.GONE);
        if (item.source_type == 2) {
            com.bumptech.glide.Glide.with(mContext).load(R.mipmap.talent_work).into(talentImg);
            talentImg.setVisibility(View.VISIBLE);
        }

    }
}
