/*
 * Marquee text view that starts scrolling as soon as initScrollTextView sets its text, drawn with
 * a fixed paint colour. When the text fits, it is drawn centred; when it is wider, onDraw moves it
 * back and forth by sudu per frame. isStarting is set only in initScrollTextView, so once started
 * the text keeps moving.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带有跑马灯效果的TextView
 */
public class MusicMarqueeView extends AppCompatTextView {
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
    public Paint paint = null;
    // 要显示的文字
    public String text = "";
    // 文字长度与视图宽度之差
    public float viewWidth_cut_textLength = 0f;
    public int greyColor = Color.GRAY;
    public int yellowColor = Color.YELLOW;

    public MusicMarqueeView(@NonNull Context context) {
        super(context);
    }

    public MusicMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化 TextView
     */
    public void initScrollTextView(String text, float sudu) {
        // 第一，获取画笔
        paint = this.getPaint();
        // The colour is set on the view's own paint, so it applies to every later drawText call in
        // this view.
        paint.setColor(Color.parseColor("#474747"));
        // 传入的文字
        this.text = text;
        // 移动的速度
        this.sudu = sudu;
        // 需要显示的文字的长度
        textLength = paint.measureText(text);
        // Starting here means scrolling begins on the first draw after layout, with no separate
        // start call.
        isStarting = true;
        requestLayout();
        invalidate();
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

        if (wMode <= 0 || wMode2 != MeasureSpec.EXACTLY) {
            viewWidth = (int) paint.measureText(text);
        } else {
            viewWidth = wMode;
        }
        // Uses >=, so text exactly as wide as the view is drawn still instead of scrolling.
        if (viewWidth >= textLength) {
            isNeedScroll = false;
        } else {
            isNeedScroll = true;
        }
        // 文字长度 - 视图长度
        viewWidth_cut_textLength = textLength - viewWidth;
        // 初始偏移量
        if (tx == 0) {
            // tx is seeded only while it is still 0, so the first scrolling frame draws the text
            // from the view's middle; e.g. width 200 gives tx 100 and x = 100.
            tx = viewWidth / 2f;
        }

        // 计算文字高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        int vh;
        if (hMode <= 0 || hMode2 != MeasureSpec.EXACTLY) {
            float v = (float) Math.ceil(fontHeight);
            vh = (int) (v);
        } else {
            vh = hMode;
        }
        float textBaseY = fontHeight / 2f - fontMetrics.bottom;
        ty = textBaseY + vh / 2;
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vh, MeasureSpec.EXACTLY));
    }

    public boolean isScrollToLeft;
    public float sudu;

    @Override
    public void onDraw(Canvas canvas) {
        // 根据偏移量绘出内容
        if (!isNeedScroll) {
            if (viewWidth != 0f) {
                // Text narrower than the view gives a negative difference, and half its absolute
                // value centres the text; e.g. view 300 and text 200 give x = 50.
                canvas.drawText(text, Math.abs(viewWidth_cut_textLength / 2), ty, paint);
            } else {
                canvas.drawText(text, 0, ty, paint);
            }
            super.onDraw(canvas);
            return;
        }
        if (isStarting && viewWidth != 0f) {
            // tx then swings between viewWidth and textLength, so the text's left edge moves
            // between 0 and the negative width difference.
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
            // Drawing again from onDraw keeps the movement going, one sudu step per frame.
            invalidate();
        } else if (viewWidth != 0f) {
            canvas.drawText(text, Math.abs(viewWidth_cut_textLength / 2), ty, paint);
        }
        super.onDraw(canvas);
    }


    public void setColor(int yellowColor, int greyColor) {
        this.yellowColor = yellowColor;
        this.greyColor = greyColor;
    }


    public boolean isNeedScroll = true;
}
