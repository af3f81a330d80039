/*
 * A single-line, centred TextView used as a MagicIndicator tab title for one HorizontalType.
 * Selection only swaps between mNormalColor and mSelectedColor, which start at 0 until the setters
 * are called. The getContent methods report the text's box so an indicator can fit it. A click
 * posts an EventBus event carrying the type, with code 73 when isOfficial is true and 121
 * otherwise.
 */
package cn.calravel.hkbger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.HorizontalType;
import cn.calravel.hkbger.utils.BgerLogHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 横向滑动的TabTitle样式，点击时发送对应分类的事件
 */
@SuppressLint("AppCompatCustomView")
public class HorizontalSortTitleView extends TextView implements IMeasurablePagerTitleView, View.OnClickListener {

    public int mSelectedColor;
    public int mNormalColor;
    public final HorizontalType horizontalType;
    public boolean isOfficial;
    public float padding;

    public HorizontalSortTitleView(Context context, HorizontalType horizontalType, boolean isOfficial, float padding) {
        super(context, null);
        this.horizontalType = horizontalType;
        this.isOfficial = isOfficial;
        this.padding = padding;
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        BgerLogHelper.dq("当前设定的padding = " + padding);
        // The given padding applies to the left and right only, truncated to whole pixels.
        setPadding((int) padding, 0, (int) padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    /**
     * Enter and leave fractions are ignored, so the colour changes in one step on selection
     * instead of blending during a swipe.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public int getContentLeft() {
        // The measured text width is centred on the view's horizontal midpoint. For example, left
        // 100, width 80 and text 40 give 120 here and 160 from getContentRight.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int width = bound.width();
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentTop() {
        // Uses the font's full top-to-bottom height rather than the drawn glyphs, centred in the
        // view. A height of 60 with a 30 px font span gives 15 here and 45 from getContentBottom.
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


    @Override
    public void onClick(View view) {
        // isOfficial picks the event code, and horizontalType travels with it so subscribers know
        // which category was clicked.
        if (isOfficial) {
            EventBus.getDefault().post(new BaseEventBus(73, horizontalType));
        } else {
            EventBus.getDefault().post(new BaseEventBus(121, horizontalType));
        }
    }
}
