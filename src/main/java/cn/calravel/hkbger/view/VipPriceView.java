/*
 * Shows one selectable price card for a VIP plan. setData fills the price, description and name
 * from a BasePayListData. A click passes the item to the listener and posts event code 1138 with
 * it, and every registered card, the clicked one included, compares that item's goods_id with its
 * own to switch between the selected and unselected look. The card registers with EventBus in the
 * constructor and again on re-attach, and unregisters on detach.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.databinding.VipPriceHorizontalItemBinding;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.BasePayListData;
import cn.calravel.hkbger.utils.BgerLogHelper;

import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class VipPriceView extends RelativeLayout {
    public VipPriceHorizontalItemBinding binding;
    /**
     * Set through setVipPriceListener; until then, clicks on the card do nothing.
     */
    public VipPriceListener mVipPriceListener;

    public interface VipPriceListener{
        void vipPriceItemClick(BasePayListData data);
    }

    public VipPriceView(Context context) {
        this(context,null);
    }

    public VipPriceView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VipPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = VipPriceHorizontalItemBinding.inflate(LayoutInflater.from(context), this, true);
        EventBus.getDefault().register(this);

        // The click is ignored until both the listener and the data are set, so no 1138 event is
        // posted for an empty card.
        setOnClickListener(v -> {
            if (mVipPriceListener!=null&&mBasePayListData!=null){
                mVipPriceListener.vipPriceItemClick(mBasePayListData);
                EventBus.getDefault().post(new BaseEventBus(1138, mBasePayListData));
            }
        });
    }

    public BasePayListData mBasePayListData;
    public void setData(BasePayListData data) {
        // A null argument leaves the previous data and text in place.
        if (data == null){
            return;
        }
        mBasePayListData = data;
        // A non-empty googlePrice replaces the "$ " + price text outright, with no "$ " prefix
        // added.
        String googlePrice = "$ "+data.price;
        if (!StringUtils.isEmpty(mBasePayListData.googlePrice)) {
            googlePrice = data.googlePrice;
        }
        BgerLogHelper.dq("当前设置的价格为"+googlePrice);
        binding.tvPrice.setText(googlePrice);

        // A null or empty description is shown as an empty string.
        String description = StringUtils.isEmpty(data.description) ? "" : String.valueOf(data.description);
        binding.tvDescription.setText(description);

        binding.priceName.setText(data.name+" :");
    }
    /**
     * Events with other codes, a null payload, or a card that has no data yet leave the look
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BgerSlotCoverViewEvent(BaseEventBus event) {
        switch (event.getCode()) {
            case 1138:
                BasePayListData object = (BasePayListData) event.getObject();
                if (object != null) {
                    if (mBasePayListData != null){
                        if (object.goods_id == mBasePayListData.goods_id){
                            //当前位置被选中
                            setSelectUI();
                        }else{
                            setUnSelectUI();
                        }
                    }

                }
                break;

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A card added again after a detach hears the 1138 selection events once more.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // From here the card ignores selection events until it is attached again.
        EventBus.getDefault().unregister(this);
    }

    public void setSelectUI(){
        binding.vipItemDot.setImageResource(R.drawable.vip_selected);
        binding.priceOutLayout.setBackgroundResource(R.drawable.vip_price_select_bg);
    }

    public void setUnSelectUI(){
        binding.vipItemDot.setImageResource(R.drawable.vip_unselected);
        // A resource id of 0 removes the background entirely.
        binding.priceOutLayout.setBackgroundResource(0);
    }

    public void setVipPriceListener(VipPriceListener vipPriceListener) {
        mVipPriceListener = vipPriceListener;
    }
}
