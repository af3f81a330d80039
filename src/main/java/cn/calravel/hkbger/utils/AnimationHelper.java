package cn.calravel.hkbger.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * View animations of the dialogs and the play-state icons.
 */
public class AnimationHelper {

    /**
     * Slides the view vertically from fromY to toY (of yType, e.g. Animation.ABSOLUTE) while its
     * alpha goes from fromAlpha to toAlpha.
     */
    public static void transform(View view, int yType, float fromAlpha, float fromY, float toAlpha, float toY, long duration) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, yType, fromY, yType, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(duration);
        view.startAnimation(set);
    }

    public static void alpha(View view, int startOffset, float from, float to, long duration) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setStartOffset(startOffset);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Grows the view from (fromX, fromY) to its full size around the given pivot.
     */
    public static void scale(View view, float fromX, float fromY, int pivotXType, float pivotX, int pivotYType, float pivotY, long duration) {
        ScaleAnimation animation = new ScaleAnimation(fromX, 1f, fromY, 1f, pivotXType, pivotX, pivotYType, pivotY);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Turns the view about a pivot relative to itself and keeps the end angle.
     */
    public static void rotate(View view, float from, float to, float pivotX, float pivotY, long duration) {
        RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Fades the view out, then hides it (GONE when gone is true, else INVISIBLE).
     */
    public static void setHideAnimation(View view, int duration, boolean gone) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(gone ? View.GONE : View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
