/*
 * A price card that shows one pay option and keeps exactly one card highlighted through the
 * default EventBus. A click tells the listener and posts code 1138 with this card's data. Each
 * registered card, the clicked one included, gets that event on the main thread and highlights
 * itself if goods_id matches, or clears its highlight if not. Clicks do nothing until both setData
 * and setSplashPriceListener have been called. Cards register in the constructor, register again
 * on attach if needed, and unregister on detach.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.databinding.SplashPriceLayoutBinding;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.BasePayListData;

import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SplashPriceView extends RelativeLayout {
    public SplashPriceLayoutBinding mBinding;
    public BasePayListData mBasePayListData;
    public SplashPriceListener mSplashPriceListener;

    public SplashPriceView(Context context) {
        this(context, null);
    }

    public SplashPriceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SplashPriceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mBinding = SplashPriceLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        // Registering here lets a card hear selection events before it is attached.
        // onAttachedToWindow checks isRegistered first, because EventBus throws when the same
        // subscriber registers twice.
        EventBus.getDefault().register(SplashPriceView.this);
        setOnClickListener(view -> {
            // A card without data or without a listener ignores the click and posts nothing.
            if (mSplashPriceListener != null && mBasePayListData != null) {
                mSplashPriceListener.splashPriceClick(mBasePayListData);
                // This card also receives the event, so it selects itself through the same handler
                // that makes the other cards deselect.
                EventBus.getDefault().post(new BaseEventBus(1138, mBasePayListData));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BgerSlotCoverViewEvent(BaseEventBus event) {
        // BaseEventBus events with any other code are ignored.
        if (event.getCode() == 1138) {
            BasePayListData data = (BasePayListData) event.getObject();
            if (data != null && mBasePayListData != null) {
                // Example: cards with goods_id 3 and 5; clicking card 5 posts 5, so card 5 runs
                // setSelectUI and card 3 runs setUnSelectUI.
                if (data.goods_id == mBasePayListData.goods_id) {
                    setSelectUI();
                } else {
                    setUnSelectUI();
                }
            }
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
        EventBus.getDefault().unregister(this);
    }

    public void setSplashPriceListener(SplashPriceListener splashPriceListener) {
        mSplashPriceListener = splashPriceListener;
    }

    public void setData(BasePayListData data) {
        if (data == null) {
            return;
        }
        mBasePayListData = data;
        // When StringUtils.isTrimEmpty(googlePrice) holds, the label is built from price, e.g. price 4.99, name
        // "month" gives "$ 4.99/month". Otherwise googlePrice is shown as given.
        if (StringUtils.isTrimEmpty(data.googlePrice)) {
            mBinding.tvTop.setText(
                    "$ " + data.price + "/" + data.name);
        } else {
            mBinding.tvTop.setText(data.googlePrice + "/" + data.name);
        }

        if (StringUtils.isTrimEmpty(data.description))
        {
            // With no description, the bottom line is hidden and the top text is reset and centred
            // so it fills the card on its own.
            mBinding.tvBottom.setVisibility(GONE);
            mBinding.tvTop.setTranslationY(0f);
            mBinding.tvTop.setGravity(Gravity.CENTER);
        } else {
            mBinding.tvBottom.setText(data.description + "");
        }

        if (data.is_discount == 1) {
            // is_discount must be exactly 1 to show the badge. INVISIBLE rather than GONE keeps
            // the badge's space, so the layout does not shift between cards.
            mBinding.imgDiscount.setVisibility(VISIBLE);
        } else {
            mBinding.imgDiscount.setVisibility(INVISIBLE);
        }
    }

    public interface SplashPriceListener {
        void splashPriceClick(BasePayListData data);
    }

    public void setUnSelectUI() {
        // Resource id 0 removes the highlight background.
        mBinding.priceOutLayout.setBackgroundResource(0);
        mBinding.tvTop.setTextColor(getResources().getColor(R.color.splash_price_unselect_color));
        mBinding.tvBottom.setTextColor(getResources().getColor(R.color.splash_price_unselect_color));
    }

    public void setSelectUI() {
        mBinding.priceOutLayout.setBackgroundResource(R.drawable.splah_price_select_bg);
        mBinding.tvTop.setTextColor(getResources().getColor(R.color.splash_price_select_color));
        mBinding.tvBottom.setTextColor(getResources().getColor(R.color.splash_price_select_color));
    }

}
