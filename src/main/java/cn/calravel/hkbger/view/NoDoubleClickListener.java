/*
 * Wraps a click callback and forwards only clicks arriving at least 1000 ms after the last
 * forwarded one.
 */
package cn.calravel.hkbger.view;

import android.view.View;

import java.util.Calendar;

public class NoDoubleClickListener implements View.OnClickListener {
    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    public long lastClickTime = 0;

    public final OnDoubleClick onDoubleClick;

    public NoDoubleClickListener(OnDoubleClick click){
        this.onDoubleClick=click;
    }

    @Override
    public void onClick(View v) {

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Rejected clicks leave lastClickTime unchanged, so the window counts from the last
        // accepted click.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            if(onDoubleClick!=null)
                onDoubleClick.onDoubleClick(v);
        }
    }

    public interface OnDoubleClick{
        abstract void  onDoubleClick(View v);
    }
}
