/*
 * Draws a single filled rounded rectangle behind the tab titles and slides it between them as the
 * pager scrolls. The navigator supplies the title positions through onPositionDataProvide.
 * onPageScrolled uses bubble to turn the current and next positions into rectangles, then blends
 * them by the scroll offset into mRect. It blends the paint colour from mColors the same way and
 * invalidates, so onDraw paints mRect. Scroll events do nothing until position data has arrived,
 * and with no colours set the paint keeps whatever colour it already had.
 */
package cn.calravel.hkbger.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 指示器：在选中标题的文字后面画一个圆角气泡，翻页时气泡随之滑动
 */
public class BubbleIndicator extends View implements IPagerIndicator {
    /**
     * Corner radius used for both the x and the y rounding in onDraw.
     */
    public float mRoundRadius;
    public float mYOffset;
    public List<Integer> mColors = new ArrayList<>();
    public List<PositionData> mPositionDataList;
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF mRect = new RectF();
    public ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public BubbleIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    /**
     * Replaces the whole list. Called with no arguments it empties the list, and onPageScrolled
     * then stops changing the paint colour.
     */
    public void setColors(int... colors) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    /**
     * The bubble spans the title's height less mYOffset at top and bottom, and its text plus half
     * that height on each side.
     */
    private void bubble(PositionData data, RectF out) {
        // Example: a title spanning 0 to 60 with mYOffset 10 gives a bubble from 10 to 50, which
        // is 40 tall, padded by 20 on each side of the text.
        float top = data.mTop + mYOffset;
        float bottom = data.mBottom - mYOffset;
        float padding = (bottom - top) / 2;
        out.set(data.mContentLeft - padding, top, data.mContentRight + padding, bottom);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        // Both indices are clamped to the last entry. On the final page, current and next are
        // therefore the same rectangle, and positionOffset has no visible effect.
        int last = mPositionDataList.size() - 1;
        RectF current = new RectF();
        RectF next = new RectF();
        bubble(mPositionDataList.get(Math.min(position, last)), current);
        bubble(mPositionDataList.get(Math.min(position + 1, last)), next);
        // Linear blend of each edge: with current.left 100, next.left 200 and positionOffset 0.25,
        // the left edge becomes 125.
        mRect.set(current.left + (next.left - current.left) * positionOffset,
                current.top + (next.top - current.top) * positionOffset,
                current.right + (next.right - current.right) * positionOffset,
                current.bottom + (next.bottom - current.bottom) * positionOffset);
        if (!mColors.isEmpty()) {
            // Colours cycle by page index. With three colours, page 4 starts at index 1 and blends
            // towards index 2.
            int from = mColors.get(Math.abs(position) % mColors.size());
            int to = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mEvaluator.evaluate(positionOffset, from, to));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list reference is kept as given and read again on every scroll event.
        mPositionDataList = dataList;
    }
}
