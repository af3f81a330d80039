/*
 * A horizontal bar of BottomBarTab views with equal weights. addItem numbers each tab in the order
 * it is added and wires its click, which updates mCurrentPosition and calls the listener.
 * setCurrentItem selects a tab by simulating a click, so it goes through the same path.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面底部Tab栏：Tab平分宽度，点击切换并通知监听者
 */
public class BottomBar extends LinearLayout {
    public List<BottomBarTab> mTabs = new ArrayList<>();
    public OnTabSelectedListener mListener;
    public int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        tab.setOnClickListener(v -> {
            // With no listener set, clicks do nothing, not even the highlight change.
            if (mListener == null) return;
            int pos = tab.getTabPosition();
            if (mCurrentPosition == pos) {
                mListener.onTabReselected(pos);
            } else {
                // The listener hears the new and old positions, the new tab is highlighted, then
                // the old one is cleared; e.g. clicking tab 2 while on 0 calls onTabSelected(2,0),
                // then onTabUnselected(0).
                mListener.onTabSelected(pos, mCurrentPosition);
                tab.setSelected(true);
                mListener.onTabUnselected(mCurrentPosition);
                mTabs.get(mCurrentPosition).setSelected(false);
                mCurrentPosition = pos;
            }
        });
        // The position is set before the tab is stored, so the first tab gets 0, which also marks
        // it selected.
        tab.setTabPosition(mTabs.size());
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Posted, so it also works before the tabs are added in the same pass.
     */
    public void setCurrentItem(final int position) {
        post(() -> {
            if (position >= 0 && position < mTabs.size()) {
                mTabs.get(position).performClick();
            }
        });
    }

    public BottomBarTab getItem(int index) {
        if (index < 0 || index >= mTabs.size()) return null;
        return mTabs.get(index);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prevPosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
