/*
 * Sort option tag on the search screen. A click posts an OrderRuleClickEvent with code 105, and
 * every registered instance compares type_id to decide between the clicked and normal background.
 * Code 100 resets each view to its item's isDefault_Choosed, and code 87 unregisters views whose
 * window is not visible. Only the four-argument constructor attaches the listener and registers.
 * The one-argument constructor only creates the listener. Codes 87 and 100 are also handled by the
 * search level views, so a single post reaches both kinds.
 */
package cn.calravel.hkbger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.calravel.hkbger.bean.BgerSearchOrderRuleItem;
import cn.calravel.hkbger.eventbus.BaseEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：搜索界面的排序类型View
 */
@SuppressLint("AppCompatCustomView")
public class BgerSearchOrderRuleTextView extends BgerBaseTypeTextView implements NoDoubleClickListener.OnDoubleClick {

    public BgerSearchOrderRuleItem item;

    /**
     * The field gives outside code access to the same listener instance.
     */
    public NoDoubleClickListener doubleClickListener;
    public BgerSearchOrderRuleTextView(Context context) {
        super(context);
        doubleClickListener = new NoDoubleClickListener(this);
    }

    public BgerSearchOrderRuleTextView(Context context, String text, int textColor, int textSize)
    {
        super(context, text, textColor, textSize);
        //给本控件设置点击事件，使用包装类NoDoubleClickListener
        setOnClickListener(doubleClickListener = new NoDoubleClickListener(this));
        // There is no isRegistered check, so this relies on the constructor running once per
        // object.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CountEvent(BaseEventBus event)
    {
        switch (event.getCode())
        {
            case 87: //页面关闭，不可见时注销
                if (getWindowVisibility() == View.VISIBLE)
                    return;
                EventBus.getDefault().unregister(this);
                break;
            // The event arrives here because OrderRuleClickEvent extends BaseEventBus and EventBus
            // delivers subclass events to superclass subscribers by default.
            case 105: //排序规则被点击
                if (event.getObject() instanceof BgerSearchOrderRuleItem)
                {
                    // Only the view whose type_id matches stays selected, and all the others
                    // reset.
                    if (item.type_id == ((BgerSearchOrderRuleItem)event.getObject()).type_id)
                    {
                        setClickBG();
                        item.isClicked = true;
                    }
                    else
                    {
                        setNormalBG();
                        item.isClicked = false;
                    }
                }
                break;
            // Every registered view returns to its default choice, whatever was clicked before.
            case 100: //恢复默认选中
                if (item.isDefault_Choosed)
                {
                    setClickBG();
                    item.isClicked = true;
                }
                else
                {
                    setNormalBG();
                    item.isClicked = false;
                }
                break;
        }
    }




    @Override
    public void onDoubleClick(View v)
    {
        // The sender also receives this post and marks itself clicked.
        EventBus.getDefault().post(new OrderRuleClickEvent(105, item));
    }

    /**
     * Redraws from the stored isClicked so a rebound view keeps its selection.
     */
    public void setItem(BgerSearchOrderRuleItem item) {
        this.item = item;
        if (item.isClicked)
            setClickBG();
        else
            setNormalBG();
    }

    /**
     * Being an inner class, each event holds a reference to the view that created it.
     */
    public class OrderRuleClickEvent extends BaseEventBus
    {
        public OrderRuleClickEvent(int code, BgerSearchOrderRuleItem item) {
            super(code, item);
        }
    }
}
