/*
 * A text tile for one size option in a search filter; the tiles act as a single-choice group over
 * EventBus. A tap posts code 96 with this tile's item, and every registered tile, including the
 * tapped one, checks the item's type_id and either highlights itself or clears. Code 100 returns
 * each tile to its item's default choice, and code 87 unregisters tiles whose window is not
 * visible. setItem must run before any event arrives, because the handler reads item without a
 * null check.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.calravel.hkbger.bean.BgerSearchSizeItem;
import cn.calravel.hkbger.eventbus.BaseEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class BgerSearchTemplateSizeView extends BgerBaseTypeTextView implements NoDoubleClickListener.OnDoubleClick {
    public BgerSearchSizeItem item;

    public BgerSearchTemplateSizeView(@NonNull Context context) {
        super(context);
        // The listener is created here but never attached with setOnClickListener, so taps on this
        // view do nothing.
        doubleClickListener = new NoDoubleClickListener(this);
    }

    /**
     * Only this constructor calls setOnClickListener and EventBus.getDefault().register(this). A view built with the
     * Context-only constructor never posts click events.
     */
    public BgerSearchTemplateSizeView(Context context, String type_name, int text_container_width,
                                      int text_container_height) {
        super(context, type_name, text_container_width, text_container_height);
        NoDoubleClickListener listener = new NoDoubleClickListener(this);
        this.setOnClickListener(doubleClickListener = listener);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDoubleClick(View view) {
        // The tapped tile does not highlight itself here; it picks up its own post in CountEvent,
        // the same way every other tile does.
        EventBus.getDefault().post(new SizeTypeClickEvent(96, item));
    }

    public NoDoubleClickListener doubleClickListener;

    public void setItem(BgerSearchSizeItem item) {
        this.item = item;
        // The background is rebuilt from the item's stored flag, so a recycled tile shows the
        // item's saved selection rather than its own past state.
        if (item.isClicked) {
            setClickBG();
        } else {
            setNormalBG();
        }
    }


    /**
     * A BaseEventBus subclass, so the CountEvent subscriber, which takes BaseEventBus, still
     * receives it through EventBus event inheritance.
     */
    public class SizeTypeClickEvent extends BaseEventBus {

        public SizeTypeClickEvent(int code, BgerSearchSizeItem object) {
            super(code, object);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CountEvent(BaseEventBus event) {
        switch (event.getCode()) {
            // a size item was clicked
            case 96:
                if (event.getObject() instanceof BgerSearchSizeItem) {
                    // For example, a tile with type_id 3 that receives an item with type_id 5 goes
                    // back to the normal background and sets isClicked to false.
                    if (item.type_id == ((BgerSearchSizeItem) event.getObject()).type_id) {
                        setClickBG();
                        item.isClicked = true;
                    } else {
                        setNormalBG();
                        item.isClicked = false;
                    }
                }
                break;
            // selection reset to the default choice
            case 100:
                if (item.isDefault_Choosed) {
                    setClickBG();
                    item.isClicked = true;
                } else {
                    setNormalBG();
                    item.isClicked = false;
                }
                break;
            // unsubscribe once the view is no longer visible
            case 87:
                // A tile still on screen returns here and stays subscribed; only a hidden tile
                // unregisters.
                if (getWindowVisibility() == VISIBLE) return;
                EventBus.getDefault().unregister(this);

                break;
        }
    }


}
