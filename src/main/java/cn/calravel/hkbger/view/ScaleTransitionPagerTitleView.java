/*
 * Pager title view that keeps its parent's color transition and adds a settable minimum scale,
 * 0.75 by default; its enter and leave callbacks pass every argument straight to the parent.
 */
package cn.calravel.hkbger.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Public and also reachable through the getter and setter; the setter applies no range check,
     * so any float is stored.
     */
    public float mMinScale = 0.75f;

    public float getMinScale() {
        return mMinScale;
    }
    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    public void setMinScale(float mMinScale) {
        this.mMinScale = mMinScale;
    }





}
