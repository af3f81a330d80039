/*
 * A float evaluator applying a back-out easing curve that overshoots past the end value and
 * settles on it at input 1.
 */
package cn.calravel.hkbger.view;

import android.animation.TypeEvaluator;

public class BottomShareAnimator implements TypeEvaluator<Float> {
    public float mDuration = 10f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    /**
     * mDuration multiplies then divides, cancelling out: input 0 gives startValue, input 1 gives
     * endValue.
     */
    public Float evaluate(float input, Float startValue, Float endValue) {
        return (calculate(input*mDuration, startValue, endValue - startValue, mDuration));
    }

    private Float calculate(float t, float startValue, float changeValue, float duration) {
        float s = 1.10158f;
        t = t / duration - 1;
        return changeValue * (t * t * ((s + 1) * t + s) + 1) + startValue;
    }
}
