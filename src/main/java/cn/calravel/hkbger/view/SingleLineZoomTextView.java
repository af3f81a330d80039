/*
 * Text view that, on each draw, shrinks its text size one pixel at a time until the text fits the
 * view width left after padding, compound drawables and drawable padding. refitText rebuilds
 * mPaint and mTextSize on each call and applies the final size in pixels through setTextSize.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class SingleLineZoomTextView extends AppCompatTextView {
    public Paint mPaint;
    public float mTextSize;

    public SingleLineZoomTextView(Context context) {
        super(context);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Changes mPaint's text size as a side effect; refitText has to create mPaint before calling
     * this.
     */
    private float getTextLength(float size, String text) {
        mPaint.setTextSize(size);
        return mPaint.measureText(text);
    }

    private void refitText(String text, int textWidth) {
        if (textWidth <= 0)
            return;
        mTextSize = getTextSize();
        mPaint = new Paint();
        // Measuring on a copy lets trial sizes be tried without changing the paint the view draws
        // with.
        mPaint.set(this.getPaint());

        //获取drawableleft、right等的宽度
        Drawable[] drawables = getCompoundDrawables();
        int drawableWidth = 0;
        for (int index = 0; index < drawables.length; index ++){
            if (drawables[index] != null) {
                drawableWidth += drawables[index].getBounds().width();
            }
        }

        // Example: width 300, padding 10 left and 10 right, drawable padding 8 and one drawable 24
        // wide leave 300-10-10-8-24 = 248 px for text.
        int targetTextWidth = textWidth - getPaddingLeft()
                - getPaddingRight() - getCompoundDrawablePadding() -drawableWidth;
        if (targetTextWidth < 0)
            return;
        float currentTextLen = getTextLength(mTextSize, text);
        // The size only goes down here; because setTextSize updates the view, the next draw starts
        // from the reduced size and never grows it back.
        while (currentTextLen > targetTextWidth) {
            mTextSize = (mTextSize - 1);
            mPaint.setTextSize(mTextSize);
            currentTextLen = getTextLength(mTextSize, text);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // getWidth is 0 before layout, and refitText returns without change for that.
        refitText(this.getText().toString(), this.getWidth());
    }
}
