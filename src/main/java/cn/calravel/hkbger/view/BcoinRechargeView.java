/*
 * Shows one purchasable coin package and keeps a single selected highlight across all instances
 * through EventBus. Each view registers itself when constructed. Tapping its layout posts code 147
 * carrying its goods, and every registered instance compares that goods_id with its own to choose
 * between the selected and normal backgrounds. Code 594 makes an instance unregister. setGoods
 * must be called before any tap or 147 event arrives, since both read goods.
 */
package cn.calravel.hkbger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.BasePayListData;

import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class BcoinRechargeView extends LinearLayout implements NoDoubleClickListener.OnDoubleClick {
    public TextView value, tv1, tv2, tvDiscount;
    public RelativeLayout bcoin_buy_layout1;
    public BasePayListData goods;

    public BcoinRechargeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bcoin_purchase_item, this);
        initView();
        initEvent();
        // The isRegistered check prevents a second register call when this instance is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        value = findViewById(R.id.bcoin_bcoin_value);
        tvDiscount = findViewById(R.id.tv_description);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        bcoin_buy_layout1 = findViewById(R.id.bcoin_buy_layout1);
    }

    private void initEvent() {
        bcoin_buy_layout1.setOnClickListener(doubleClickListener);
    }

    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * already exists when initEvent attaches it; it receives this view as its OnDoubleClick
     * callback.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);

    @Override
    public void onDoubleClick(View paramView) {
        int id = paramView.getId();
        if (id == R.id.bcoin_buy_layout1) {
            bcoinValueClicked();
        }
    }

    private void bcoinValueClicked() {
        // 整 点击界面背景的变化
        EventBus.getDefault().post(new BaseEventBus(147, goods));
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Concatenating with an empty string shows a null name as the text "null" instead of
        // throwing.
        value.setText(goods.name+"");
        String des = goods.description;
        if (!StringUtils.isTrimEmpty(des)) {
            tvDiscount.setText(des+"");
        } else {
            tvDiscount.setText("");
        }
        // A blank or whitespace-only googlePrice falls back to the plain price with tv1 shown;
        // otherwise tv1 is hidden and googlePrice is shown as is.
        boolean empty = StringUtils.isTrimEmpty(goods.googlePrice);
        if (empty) {
            tv2.setText(goods.price + "");
            tv1.setVisibility(VISIBLE);
        } else {
            tv1.setVisibility(GONE);
            tv2.setText(goods.googlePrice);
        }
    }

    public void setGoods(BasePayListData goods) {
        this.goods = goods;
        initData();
    }

    public void setNormalBg() {
        bcoin_buy_layout1.setBackgroundResource(R.drawable.coin_item_round_bg);
    }

    public void setClickBg() {
        bcoin_buy_layout1.setBackgroundResource(R.mipmap.choose_coin_price_selected_state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BaseEventBus paramEvent) {
        int Code = paramEvent.getCode();
        switch (Code) {
            case 147:
                if (paramEvent.getObject() instanceof BasePayListData) {
                    // This reads this.goods, so a 147 event that arrives before setGoods throws on
                    // the null goods.
                    if (this.goods.goods_id == ((BasePayListData) paramEvent.getObject()).goods_id) {
                        setClickBg();
                    } else {
                        setNormalBg();
                    }
                }
                break;
            case 594:
                // After unregistering, this instance receives no later events, including 147
                // highlight updates.
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
                break;
        }
    }
}
