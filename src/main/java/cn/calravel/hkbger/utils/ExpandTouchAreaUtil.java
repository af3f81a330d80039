package cn.calravel.hkbger.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ExpandTouchAreaUtil {

    // 上下各扩大的触摸范围 (dp)
    private static final int EXPAND_DP = 20;

    /**
     * Lets the parent pass touches a little above and below the view on to it.
     */
    public static void expandViewTouchDelegate(final View view) {
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            int expand = DensityUtil.dip2px(view.getContext(), EXPAND_DP);
            bounds.top -= expand;
            bounds.bottom += expand;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
