/*
 * Level tag on the search template screen. A click posts a LevelTypeClickEvent with code 89, and
 * each registered instance compares the clicked item's name with its own to toggle between the
 * clicked and normal background and keep isClicked. Code 100 restores the isDefault_Choosed
 * selection, and code 87 unregisters views whose window is not visible. Only the four-argument
 * constructor attaches the click listener and registers. The one-argument constructor only creates
 * it. Codes 87 and 100 are shared with the sort rule views, so one post affects both.
 */
package cn.calravel.hkbger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.calravel.hkbger.bean.BgerSearchLevelItem;
import cn.calravel.hkbger.eventbus.BaseEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：搜索模板的分级标签
 */
@SuppressLint("AppCompatCustomView")
public class BgerSearchTemplateLevelView extends BgerBaseTypeTextView implements NoDoubleClickListener.OnDoubleClick {

    public BgerSearchLevelItem item;

    public NoDoubleClickListener doubleClickListener;
    public BgerSearchTemplateLevelView(Context context) {
        super(context);
        doubleClickListener = new NoDoubleClickListener(this);
    }

    public BgerSearchTemplateLevelView(Context context, String text, int textColor, int textSize)
    {
        super(context, text, textColor, textSize);
        //给本控件设置点击事件，使用包装类NoDoubleClickListener
        setOnClickListener(doubleClickListener = new NoDoubleClickListener(this));
        // Registered without a prior check, so a second register of the same object would throw.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CountEvent(BaseEventBus event)
    {
        switch (event.getCode())
        {
            case 87: //页面关闭，不可见时注销
                // Visible views keep their subscription when code 87 arrives.
                if (getWindowVisibility() == View.VISIBLE)
                    return;
                EventBus.getDefault().unregister(this);
                break;
            // The subclass event is delivered here through EventBus event inheritance.
            case 89: //分级标签被点击
                if (event.getObject() instanceof BgerSearchLevelItem)
                {
                    // Names are compared with ==, and the matching view selects while the rest
                    // reset.
                    if (item.name == ((BgerSearchLevelItem)event.getObject()).name)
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
            case 100: //恢复默认选中
                // Code 100 restores each item's default selection.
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
        // The sender receives its own post and highlights itself.
        EventBus.getDefault().post(new LevelTypeClickEvent(89, item));
    }

    /**
     * Redraws from the stored isClicked when a new item is bound.
     */
    public void setItem(BgerSearchLevelItem item) {
        this.item = item;
        if (item.isClicked)
            setClickBG();
        else
            setNormalBG();
  }

    /**
     * As an inner class, each event keeps a reference to the posting view.
     */
    public class LevelTypeClickEvent extends BaseEventBus
    {
        public LevelTypeClickEvent(int code, BgerSearchLevelItem item) {
            super(code, item);
        }
    }
}
