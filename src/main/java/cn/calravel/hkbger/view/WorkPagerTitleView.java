/*
 * A tab title drawn by hand for the pager navigator. The text is drawn once in mTextColor, then
 * again in mClipColor clipped to a share of the width. The navigator's enter, leave, select and
 * deselect calls set that share, so the second colour sweeps across the title while the page
 * scrolls. The getContent methods report the text's box to indicators such as the bubble. A red
 * dot is drawn only when canShowRedDot is set and the listener answers true at draw time;
 * setCanShowRedDot and setmXoffset do not redraw by themselves.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Tab 标题：翻页时文字按进度被裁剪成选中颜色（气泡下的文字变色）；
 * 可以在文字右上角显示小红点，是否显示在绘制时询问监听者
 */
public class WorkPagerTitleView extends View implements IMeasurablePagerTitleView {
    public String mText = "";
    public int mTextColor = Color.WHITE;
    public int mClipColor = Color.BLACK;
    public boolean mLeftToRight;
    /**
     * Share, from 0 to 1, of the width drawn in the clip colour; mLeftToRight picks the edge it
     * grows from.
     */
    public float mClipPercent;
    public float mXoffset;
    public boolean canShowRedDot = false;
    public ShowRedDotLister lister;
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Rect mTextBounds = new Rect();
    public int mPadding;

    public WorkPagerTitleView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Text size is 16sp, so it follows the user's font scale; padding is 10dp.
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        mPadding = (int) (10 * density);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        // New text changes the measured size, so a relayout is requested and not just a redraw.
        requestLayout();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setClipColor(int color) {
        mClipColor = color;
        invalidate();
    }

    public void setlister(ShowRedDotLister lister) {
        this.lister = lister;
    }

    public void setmXoffset(float xoffset) {
        mXoffset = xoffset;
    }

    public void setCanShowRedDot(boolean canShowRedDot) {
        this.canShowRedDot = canShowRedDot;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Width is the text's ink width plus padding on both sides; height is the full font line
        // height plus one padding. Example: text 80px wide with padding 30 measures 140 wide.
        int width = mTextBounds.width() + 2 * mPadding;
        int height = (int) (fm.bottom - fm.top) + mPadding;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are refreshed here too, so getContentLeft and getContentRight use the text as
        // measured by the latest draw or measure.
        mPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = (getWidth() - mTextBounds.width()) / 2f;
        // Baseline that centres the font's top-to-bottom box. Example: height 100, top -40 and
        // bottom 10 give y = (100 - 10 + 40) / 2 = 65, so the box spans 25 to 75.
        float y = (getHeight() - fm.bottom - fm.top) / 2f;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);
        // The part of the title under the bubble is drawn again in the clip colour.
        canvas.save();
        // Example: width 140 and percent 0.25 clip to 0..35 from the left, or to 105..140 from the
        // right.
        if (mLeftToRight) {
            canvas.clipRect(0, 0, getWidth() * mClipPercent, getHeight());
        } else {
            canvas.clipRect(getWidth() * (1 - mClipPercent), 0, getWidth(), getHeight());
        }
        mPaint.setColor(mClipColor);
        canvas.drawText(mText, x, y, mPaint);
        canvas.restore();
        if (canShowRedDot && lister != null && lister.showRedDot()) {
            // The radius is a third of the padding. The dot sits past the text end by half of
            // mXoffset, with its top on the ascent line.
            float radius = mPadding / 3f;
            mPaint.setColor(Color.RED);
            canvas.drawCircle(x + mTextBounds.width() + mXoffset / 2, y + fm.ascent + radius, radius, mPaint);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Selected draws the whole title in the clip colour; deselected draws none of it.
        mClipPercent = 1;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mClipPercent = 0;
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving flips the direction. Example: leaving with leftToRight true and leavePercent 0.3
        // clips the rightmost 70% of the width.
        mLeftToRight = !leftToRight;
        mClipPercent = 1.0f - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        mLeftToRight = leftToRight;
        mClipPercent = enterPercent;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        // Left edge of the centred text in the parent's coordinates, computed from the last
        // measured bounds.
        return getLeft() + (getWidth() - mTextBounds.width()) / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Top and bottom use this view's own coordinates and describe the font box centred
        // vertically, not the ink bounds.
        return (int) (getHeight() / 2 - (fm.bottom - fm.top) / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + (getWidth() + mTextBounds.width()) / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return (int) (getHeight() / 2 + (fm.bottom - fm.top) / 2);
    }

    public interface ShowRedDotLister {
        boolean showRedDot();
    }
}
