/*
 * A tag tile in a search type row that works as a toggle inside a single-choice group, coordinated
 * over EventBus code 82. A tap on an unselected tile posts its HorizontalType; each registered
 * tile compares tag_id, highlights the match and clears the rest. A tap on the highlighted tile
 * clears only that tile and posts code 82 with null, which every handler ignores. Code 100 clears
 * all tiles, and code 87 unregisters hidden ones. setItem must run before events arrive, because
 * the handler reads item without a null check.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.HorizontalType;
import cn.calravel.hkbger.utils.BgerLogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class BgerSearchTypeTextView extends BgerBaseTypeTextView implements NoDoubleClickListener.OnDoubleClick {
    public boolean isSetYellow;
    public HorizontalType item;

    public BgerSearchTypeTextView(@NonNull Context context) {
        super(context);
        // The listener is created but not attached, so a tile built with only a Context does not
        // respond to taps.
        noDoubleClickListener = new NoDoubleClickListener(this);
    }

    public BgerSearchTypeTextView(Context context, String type_name, int text_container_width,
                                  int text_container_height) {
        super(context, type_name, text_container_width, text_container_height);
        NoDoubleClickListener listener = new NoDoubleClickListener(this);
        this.setOnClickListener(noDoubleClickListener = listener);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void setItem(HorizontalType item) {
        this.item = item;
        if(item.isClicked){
            setClickBG();
        }else{
            setNormalBG();
        }
    }

    @Override
    public void onDoubleClick(View view) {
        // isSetYellow is set only by the code 82 handler, so it is true exactly when this tile is
        // the current match.
        if (isSetYellow) {
            isSetYellow = false;
            setNormalBG();
            // A null payload fails the instanceof test in TypeEvent, so deselecting changes only
            // this tile and leaves the others as they are.
            EventBus.getDefault().post(new BaseEventBus(82, null));
        } else {
            EventBus.getDefault().post(new BaseEventBus(82, item));
        }
        BgerLogHelper.dq("被点击");
    }

    public NoDoubleClickListener noDoubleClickListener;

    // 添加搜索的eventBus 后，还需要取消订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TypeEvent(BaseEventBus event) {
        switch (event.getCode()) {
            // Unlike the size tiles, a reset clears every tag tile and selects no default.
            case 100:
                setNormalBG();
                item.isClicked = false;
                isSetYellow = false;
                break;
            case 82:
                if (!(event.getObject() instanceof HorizontalType)) return;
                if(event.getObject()==null)return;
                // Matching is by tag_id alone; a tile whose tag_id equals the posted one turns
                // yellow and remembers it through isSetYellow, so the next tap deselects it.
                if (item.tag_id == ((HorizontalType) event.getObject()).tag_id) {
                    setClickBG();
                    isSetYellow = true;
                    item.isClicked = true;
                } else {
                    setNormalBG();
                    item.isClicked = false;
                    isSetYellow = false;
                }
                break;
            case 87:
                if (getWindowVisibility() == VISIBLE)
                    return;
                EventBus.getDefault().unregister(this);
                break;
        }
    }
}
