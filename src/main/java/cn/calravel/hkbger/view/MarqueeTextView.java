/*
 * Draws its own string with the view's paint and scrolls it back and forth when it is wider than
 * the view. initScrollTextView must be called first: until then text is empty and measuring falls
 * back to the normal TextView path. onMeasure fixes the width, the baseline and whether scrolling
 * is needed. onDraw moves the offset tx by sudu each frame and re-invalidates while scrolling.
 * starScroll, stopScroll and cancelScroll switch between moving, frozen and reset drawing.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带有跑马灯效果的TextView
 */
public class MarqueeTextView extends AppCompatTextView {
    // 文字宽度/长
    public float textLength = 0f;
    // 视图的宽
    public float viewWidth = 0f;
    // 文字的横坐标
    public float tx = 0.0f;
    // 文字的纵坐标
    public float ty = 0.0f;
    // true表示滚动中，false表示停止
    public boolean isStarting = false;
    /**
     * Set only by cancelScroll; while scrolling is stopped it makes onDraw draw the text at x = 0
     * instead of at the frozen offset.
     */
    public boolean isCancel = false;
    public Paint paint = null;
    // 要显示的文字
    public String text = "";
    // 文字长度与视图宽度之差
    public float viewWidth_cut_textLength = 0f;
    public int greyColor = Color.GRAY;
    public int yellowColor = Color.YELLOW;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化 TextView
     */
    public void initScrollTextView(String text, float sudu) {
        // 第一，获取画笔
        paint = this.getPaint();
        // 传入的文字
        this.text = text;
        // 移动的速度
        this.sudu = sudu;
        // 需要显示的文字的长度
        textLength = paint.measureText(text);
        requestLayout();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (TextUtils.isEmpty(text)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int wMode = MeasureSpec.getSize(widthMeasureSpec);
        int wMode2 = MeasureSpec.getMode(widthMeasureSpec);

        int hMode = MeasureSpec.getSize(heightMeasureSpec);
        int hMode2 = MeasureSpec.getMode(heightMeasureSpec);

        // 第一，获取画笔
        paint = this.getPaint();

        int vw;
        // Without an exact, positive width the view shrinks to the text's measured width,
        // truncated to whole pixels.
        if (wMode <= 0 || wMode2 != MeasureSpec.EXACTLY) {
            vw = (int) paint.measureText(text);
        } else {
            vw = wMode;
        }
        viewWidth = vw;
        // Example: an exact width of 200 and a text length of 260 give isNeedScroll true and a
        // difference of 60.
        if (viewWidth > textLength) {
            isNeedScroll = false;
        } else {
            isNeedScroll = true;
        }
        // 文字长度 - 视图长度
        viewWidth_cut_textLength = textLength - viewWidth;

        // 计算文字高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        float textBaseY = fontHeight/2f - fontMetrics.bottom;
        int vh;
        if (hMode <= 0 || hMode2 != MeasureSpec.EXACTLY) {
            float v = (float) Math.ceil(fontHeight);
            vh = (int) (v);
        } else {
            vh = hMode;
        }
        // Centres the text line vertically; e.g. top -30 and bottom 8 give fontHeight 38 and
        // textBaseY 11, and with vh 38 the baseline sits at 11 + 19 = 30.
        ty = textBaseY + vh/2;
        super.onMeasure(MeasureSpec.makeMeasureSpec(vw, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vh, MeasureSpec.EXACTLY));
    }

    public boolean isScrollToLeft;
    public float sudu;

    @Override
    public void onDraw(Canvas canvas) {
        // 根据偏移量绘出内容
        if (!isNeedScroll) {
            canvas.drawText(text,0, ty, paint);
            super.onDraw(canvas);
            return;
        }
        if (isStarting && viewWidth != 0f) {
            // The text's left edge is at viewWidth - tx, and tx swings between viewWidth and
            // textLength, so with width 200 and text 260 the text slides between x = 0 and x =
            // -60. Since tx starts at 0, the first frame draws it just off the right edge, and the
            // direction flips to leftward at once.
            canvas.drawText(text, viewWidth - tx, ty, paint);
            if (this.isScrollToLeft) {
                if ((tx += sudu) > viewWidth + viewWidth_cut_textLength) {
                    this.isScrollToLeft = false;
                }
            } else {
                if ((tx -= sudu) <= viewWidth) {
                    this.isScrollToLeft = true;
                }
            }
            // Requesting another draw from inside onDraw keeps the animation running, one sudu
            // step per frame.
            invalidate();
        } else if (viewWidth != 0f) {
            if (isCancel) {
                canvas.drawText(text, 0, ty, paint);
            } else {
                canvas.drawText(text, viewWidth - tx, ty, paint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 暂停滚动
     */
    public void stopScroll() {
        isStarting = false;
        isCancel = false;
        invalidate();
    }

    /**
     * 开始滚动
     */
    public void starScroll() {
        isStarting = true;
        isCancel = false;
        invalidate();
    }

    public void cancelScroll() {
        isStarting = false;
        isCancel = true;
        // Puts the offset back so that a later starScroll begins with the text at x = 0.
        tx = viewWidth;
        invalidate();
    }

    public void setColor(int yellowColor, int greyColor) {
        this.yellowColor = yellowColor;
        this.greyColor = greyColor;
    }

    public void setSelected() {
        if (paint!=null){
            setTextColor(yellowColor);
            paint.setColor(yellowColor);
        }
        invalidate();
    }

    public void setUnSelected() {
        if (paint!=null) {
            setTextColor(greyColor);
            paint.setColor(greyColor);
        }
        invalidate();
    }

    public boolean isNeedScroll = true;
}
