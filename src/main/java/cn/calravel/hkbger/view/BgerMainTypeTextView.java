/*
 * Home page type tag that highlights itself when its HorizontalType is the one selected. A click
 * posts a code 82 event that carries the item through the default EventBus. Every registered
 * instance then compares that item's tag_id with its own, setting either the clicked or the normal
 * background and keeping item.isClicked in step. Only the four-argument constructor attaches the
 * click listener and registers for events. setItem must run before any 73 or 82 event arrives,
 * because the handler reads item.tag_id.
 */
package cn.calravel.hkbger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.HorizontalType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：首页页面的类型View，继承基类BgerBaseTypeTextView
 */
@SuppressLint("AppCompatCustomView")
public class BgerMainTypeTextView extends BgerBaseTypeTextView implements NoDoubleClickListener.OnDoubleClick
{
    public HorizontalType item;
    public BgerMainTypeTextView(Context context) {
        super(context);
    }

    public BgerMainTypeTextView(Context context, String text, int textColor, int textSize)
    {
        super(context, text, textColor, textSize);
        //给本控件设置点击事件，使用包装类NoDoubleClickListener
        setOnClickListener(new NoDoubleClickListener(this));

        // The check matters because EventBus throws if the same object is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * 更改UI
     * @param event 根据点哪个更改UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TypeEvent(BaseEventBus event)
    {
        switch (event.getCode())
        {
            case 17: //页面关闭，不可见时注销
                // Views whose window is still visible ignore the close signal and keep listening.
                if (getWindowVisibility() == View.VISIBLE)
                    return;
                if (EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().unregister(this);
                break;
            // Code 73 has no break and falls through into the code 82 handling.
            case 73:
                //设置默认的点中TypeTextView
            case 82: //首页页面，正常点击之后
                if (event.getObject() instanceof  HorizontalType)
                {
                    if (item.tag_id == ((HorizontalType)event.getObject()).tag_id)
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

        }
    }




    @Override
    public void onDoubleClick(View v) {
        // The sender is itself registered, so it receives this event too and highlights itself
        // while every other tag resets.
        EventBus.getDefault().post(new BaseEventBus(82, item));
    }


    /**
     * The background is restored from the item's stored isClicked, so rebinding a view shows that
     * item's selection.
     */
    public void setItem(HorizontalType item) {
        this.item = item;
        if (item.isClicked)
            setClickBG();
        else
            setNormalBG();
    }
}
