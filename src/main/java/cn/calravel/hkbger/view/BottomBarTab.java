/*
 * Builds its layout in code: a centred column with a 24 dp icon above a 10 sp white title, plus a
 * 7 dp red oval dot laid over it near the top. setSelected swaps the icon and the title colour.
 * setTabPosition selects tab 0 when BottomBar numbers it.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 主界面底部的一个Tab：图标加文字，选中时换成选中图标和黄色文字，右上角可显示小红点
 */
public class BottomBarTab extends FrameLayout {
    public ImageView mIcon;
    public TextView mTvTitle;
    public View mRedDot;
    public int mIconNormal;
    public int mIconSelected;
    public int mTabPosition = -1;

    public BottomBarTab(Context context, int iconNormal, int iconSelected, String title) {
        super(context);
        mIconNormal = iconNormal;
        mIconSelected = iconSelected;
        // density turns dp into px; e.g. at density 3 the icon is 72 px and the dot is 21 px.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mIcon.setImageResource(iconNormal);
        int size = (int) (24 * density);
        content.addView(mIcon, new LinearLayout.LayoutParams(size, size));
        mTvTitle = new TextView(context);
        mTvTitle.setText(title);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTvTitle.setTextColor(Color.WHITE);
        content.addView(mTvTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRedDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mRedDot.setBackground(dot);
        mRedDot.setVisibility(GONE);
        int dotSize = (int) (7 * density);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The dot is centred horizontally, then pushed right by this margin; e.g. 72/2 + 21 = 57
        // px, which puts it past the icon's right edge.
        dotParams.leftMargin = size / 2 + dotSize;
        dotParams.topMargin = (int) (4 * density);
        addView(mRedDot, dotParams);
    }

    @Override
    public void setSelected(boolean selected) {
        // The icon and colour follow the view's own selected state. Selecting never touches the
        // red dot.
        super.setSelected(selected);
        mIcon.setImageResource(selected ? mIconSelected : mIconNormal);
        mTvTitle.setTextColor(selected ? Color.parseColor("#fee500") : Color.WHITE);
    }

    public void setTabPosition(int position) {
        mTabPosition = position;
        // Only position 0 selects itself here. Other tabs keep the normal look they were built
        // with.
        if (position == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return mTabPosition;
    }

    /**
     * 显示或隐藏小红点
     */
    public void setRedCount(boolean show) {
        mRedDot.setVisibility(show ? VISIBLE : GONE);
    }
}
