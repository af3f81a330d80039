/*
 * Sets each ViewPager page's alpha from its position: opaque from -1 to 0, fading linearly from 0
 * to 1, and invisible farther out.
 */
package cn.calravel.hkbger.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        if(position < -1)
        {
            view.setAlpha(0);
        }
        else if(position <= 0)
            view.setAlpha(1);
        else if(position <= 1)
            view.setAlpha(1-position);
        else
            view.setAlpha(0);
    }
}
