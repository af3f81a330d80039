package cn.calravel.hkbger.view;

import android.content.Context;
import android.view.View;

import cn.calravel.hkbger.bean.BgerSearchDurationItem;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.DurationTypeClickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Provides a grid cell for a duration filter with single-choice selection over the default
 * EventBus. onDoubleClick posts a DurationTypeClickEvent with code 97 and this cell's item. Every
 * registered cell then marks itself clicked when its type_id matches, and normal otherwise. Code
 * 100 resets cells to their item's default choice, and code 87 unregisters cells whose window is
 * not visible.
 */
public class BgerDurationTypeTextView extends BgerBaseTypeTextView implements NoDoubleClickListener.OnDoubleClick {
    /**
     * setItem must run before codes 100 or 97 arrive, since the handler reads item.
     */
    public BgerSearchDurationItem item;
    public NoDoubleClickListener doubleClickListener;

    /**
     * This form does not register for events or install the click listener.
     */
    public BgerDurationTypeTextView(Context context) {
        super(context);
        doubleClickListener = new NoDoubleClickListener(this);
    }

    public BgerDurationTypeTextView(Context context, String str, int In, int line) {
        super(context, str, In, line);
        doubleClickListener = new NoDoubleClickListener(this);
        setOnClickListener(doubleClickListener);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TimeEvent(BaseEventBus event) {
        switch (event.getCode()) {
            case 87:
                // Only cells whose window is not visible unregister; visible ones keep listening.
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
            case 97:
                // Code 97 events whose payload is not a BgerSearchDurationItem are ignored.
                if (!(event.getObject() instanceof BgerSearchDurationItem))
                    return;
                if (item.type_id
                        == ((BgerSearchDurationItem) event.getObject()).type_id) {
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
        EventBus.getDefault().post(new DurationTypeClickEvent(97, item));

    }

    public void setItem(BgerSearchDurationItem item) {
        this.item = item;
        // The initial look follows the stored isClicked flag rather than isDefault_Choosed.
        if (item.isClicked) {
            setClickBG();
        } else {
            setNormalBG();
        }
    }


}
