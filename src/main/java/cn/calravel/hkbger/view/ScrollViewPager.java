/*
 * ViewPager whose canScroll override returns true for every child and position, so when a drag
 * starts over a child, the pager treats that child as able to scroll in the drag direction and
 * leaves the gesture to it.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

// 禁止viewPager的滑动事件,使之不与子fragment产生冲突
public class ScrollViewPager extends ViewPager {

    public ScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewPager(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean canScroll(@NonNull View v, boolean checkV, int dx, int x, int y) {
        return true;
    }
}
