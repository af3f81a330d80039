/*
 * Provides a grid cell for a count-type filter that takes part in single-choice selection over the
 * default EventBus. onDoubleClick posts code 98 carrying this cell's item. Every registered cell,
 * including this one, compares type_id with the posted item and marks itself clicked or normal,
 * leaving only matching cells highlighted. Code 100 resets each cell to its item's default choice,
 * and code 87 unregisters cells whose window is not visible.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.view.View;

import cn.calravel.hkbger.bean.BgerSearchCountItem;
import cn.calravel.hkbger.eventbus.BaseEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class BgerCountTypeTextView extends BgerBaseTypeTextView implements NoDoubleClickListener.OnDoubleClick {
    /**
     * Must be set through setItem before code 100 or 98 arrives, because the handler reads it.
     */
    public BgerSearchCountItem item;
    public NoDoubleClickListener doubleClickListener;

    /**
     * This form neither registers for events nor installs the click listener.
     */
    public BgerCountTypeTextView(Context context) {
        super(context);
        doubleClickListener = new NoDoubleClickListener(this);
    }

    public BgerCountTypeTextView(Context context, String str, int In, int line) {
        super(context, str, In, line);
        doubleClickListener = new NoDoubleClickListener(this);
        setOnClickListener(doubleClickListener);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CountEvent(BaseEventBus event) {
        switch (event.getCode()) {
            case 87:
                // A cell in a visible window keeps its registration, and only hidden ones stop
                // listening.
                if (getWindowVisibility() == View.VISIBLE)
                    return;
                EventBus.getDefault().unregister(this);
                break;
            case 100:
                if (item.isDefault_Choosed) {
                    setClickBG();
                    item.isClicked = true;
                } else {
                    setNormalBG();
                    item.isClicked = false;
                }
                break;

            case 98:
                // Code 98 events with another payload type are ignored.
                if (!(event.getObject() instanceof BgerSearchCountItem))
                    return;
                if (item.type_id
                        == ((BgerSearchCountItem) event.getObject()).type_id) {
                    //选中

                    setClickBG();
                    item.isClicked = true;

                } else {
                    setNormalBG();
                    item.isClicked = false;
                }


                break;
        }
    }


    @Override
    public void onDoubleClick(View view) {

        // The event's code and item are what CountEvent checks, so this cell updates itself along
        // with the others.
        EventBus.getDefault().post(new CountTypeClickEvent(98, item));

    }

    public void setItem(BgerSearchCountItem item) {
        this.item = item;
        // The stored isClicked flag decides the initial look, so recycled items keep their
        // selection.
        if (item.isClicked) {
            setClickBG();
        } else {
            setNormalBG();
        }
    }

    public class CountTypeClickEvent extends BaseEventBus {

        public CountTypeClickEvent(int code, BgerSearchCountItem object) {
            super(code, object);
        }

    }
}
