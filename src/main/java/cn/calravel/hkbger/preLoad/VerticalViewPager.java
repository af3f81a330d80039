/*
 * Paging itself stays horizontal inside ViewPager; the page transformer and the swapped touch
 * coordinates together make it look and feel vertical. mUserInputEnabled blocks both interception
 * and touch handling, so children still get events while it is off.
 */
package cn.calravel.hkbger.preLoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 上下翻页的 ViewPager：页面按纵向排列，触摸的 x、y 互换后交给 ViewPager 处理；
 * 可以关闭用户滑动
 */
public class VerticalViewPager extends ViewPager {
    public boolean mUserInputEnabled = true;

    public VerticalViewPager(@NonNull Context context) {
        this(context, null);
    }

    public VerticalViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each page is moved back horizontally and forward vertically by its scroll position.
        setPageTransformer(true, (View page, float position) -> {
            // ViewPager places a page one width to the side per unit of position; this cancels
            // that offset and moves the page one height down instead, so position 1 sits directly
            // below.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        });
    }

    public void setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Each coordinate is scaled to the other axis: in a 1080x1920 view, (0, 960) becomes (540,
        // 0), so a downward drag reads as a horizontal one. Applying the swap twice restores the
        // event.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mUserInputEnabled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The children get the event with their own coordinates back.
        swapXY(ev);
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mUserInputEnabled) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
