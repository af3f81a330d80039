/*
 * A bold, left-aligned, single-line tab title for a MagicIndicator navigator that shows selection
 * by both colour and size. onSelected applies the selected colour and the larger size;
 * onDeselected applies the normal colour and the smaller size. The getContent methods give the
 * indicator a box around the text.
 */
package cn.calravel.hkbger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * 分类Tab标题样式，选中与未选中时使用不同的颜色和字号
 */
@SuppressLint("AppCompatCustomView")
public class MainSimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    public int mSelectedColor;
    public int mNormalColor;
    public int selectTextSize;
    public int unSelectedTextSize;

    public MainSimplePagerTitleView(Context context) {
        super(context, null);
        init(context);
    }

    /**
     * Starts at the selected text size and colour until the first select or deselect call.
     * The sizes are stored in pixels and applied to setTextSize in px.
     */
    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Only the left side is padded, by 10 dp, so the text starts a little inside the view's
        // left edge.
        setPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 10.0), 0, 0, 0);
        setSingleLine();
        setTypeface(Typeface.DEFAULT_BOLD);
        setEllipsize(TextUtils.TruncateAt.END);
        // Both sizes are converted once here. At a density of 2 they come to about 14 px selected
        // and 11 px unselected.
        selectTextSize = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 7.0);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
        unSelectedTextSize = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 5.5);
        setNormalColor(Color.parseColor("#c0c0c0"));
        setSelectedColor(Color.parseColor("#ffffff"));
    }

    /**
     * Enter and leave do nothing, so size and colour jump at selection rather than scaling during
     * a swipe.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {    // 进入，由normal——>selected的过程
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {    // 退出，由selected——>normal的过程
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // The unit is pixels because selectTextSize already holds a converted value; passing it as
        // sp would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectedTextSize);
    }

    @Override
    public int getContentLeft() {
        // The box is centred on the view's horizontal midpoint using the text's measured width.
        // For example, left 0, width 100 and text 40 give 30 here and 70 from getContentRight.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int width = bound.width();
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentTop() {
        // Height comes from the font's top-to-bottom metrics, so the box is the same for any text
        // at a given size and shrinks when the size switches to unselected.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int width = bound.width();
        return getLeft() + getWidth() / 2 + width / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

}
