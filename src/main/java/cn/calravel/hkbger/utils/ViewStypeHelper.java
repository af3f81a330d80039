/*
 * Wraps one view; setRound gives it an outline provider and turns on outline clipping, so its
 * drawing is cut to a rounded rectangle.
 */
package cn.calravel.hkbger.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to rounded corners.
 */
public class ViewStypeHelper {

    private final View view;

    public ViewStypeHelper(View view) {
        this.view = view;
    }

    public void setRound(float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read from v on each outline query, so the corners follow later
                // resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
