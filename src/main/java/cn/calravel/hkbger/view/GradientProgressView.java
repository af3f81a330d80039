/*
 * Draws a circular progress ring. It paints a filled dark disc, then a full ring in bgColor, then
 * optional centred text, then a coloured arc that starts at startAngle and grows with progress.
 * The constructor reads the styled attributes and sets up both stroke paints. onMeasure sizes
 * pRectF, which every draw step uses, so drawing needs a measure pass first. With needGradient the
 * arc is built from one-degree slices coloured by getGradient; otherwise it is one solid arc.
 */
package cn.calravel.hkbger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;

import com.blankj.utilcode.util.SizeUtils;

public class GradientProgressView extends View {
    public RectF pRectF;
    public int progressStartColor, progressEndColor, bgColor;//起始，结束，背景
    public int progress;//当前进度数值
    public Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);//背景paint
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);//进度paint

    public Paint progressNumPaint = new Paint();//文字paint

    public int curProgress = 0;
    //圆环参数
    public float progressWidth;//圆环宽度
    public int startAngle;//起始角度
    /**
     * Degrees of arc per progress unit. The default 240-degree sweep gives 2.4, so progress 50
     * covers 120 degrees and progress 100 fills the whole sweep.
     */
    public float unitAngle;//单位进度角度
    public boolean showAnim, isDrawText = true, needGradient = true, textBold = false, showLoadingText = false;

    public int textColor;
    public int textSize;
    public int mPosition;

    @SuppressLint("ResourceAsColor")
    public GradientProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //获取自定义属性
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ProgressRing);
        progress = t.getInt(3, 0);
        progressStartColor = t.getColor(5, Color.RED);//默认渐变色
        progressEndColor = t.getColor(4, progressStartColor);
        bgColor = Color.parseColor("#808080");//背景色
        progressWidth = t.getDimension(6, 8);//默认
        startAngle = t.getInt(9, 150);//默认
        int sweepAngle = t.getInt(10, 240);
        showAnim = t.getBoolean(7, true);
        textColor = t.getColor(12, getResources().getColor(R.color.colorMainYellow));
        textSize = t.getInt(13, 14);
        textBold = t.getBoolean(11, false);
        showLoadingText = t.getBoolean(8, false);
        t.recycle();
        unitAngle = (float) (sweepAngle / 100.0 );//计算最大角度下单位进度角度

        bgPaint.setAntiAlias(true);//抗锯齿
        progressPaint.setAntiAlias(true);//抗锯齿
        progressNumPaint.setAntiAlias(true);//抗锯齿

        //背景圈paint
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);//圆角！！！
        bgPaint.setStrokeWidth(progressWidth);
        bgPaint.setAntiAlias(true);


        //进度paint
        progressPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the progress arc rounded tips that reach half a stroke width past the
        // swept angle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);//圆角！！！
        progressPaint.setStrokeWidth(progressWidth);
        bgPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showAnim) {
            curProgress = progress;
        }
        drawBg(canvas);
        if (isDrawText) {
            drawProgressText(canvas);
        }
        drawProgress(canvas);
    }

    // 背景绘制
    private void drawBg(Canvas canvas) {
        bgPaint.setAntiAlias(true);
        bgPaint.setFilterBitmap(true);
        // One paint serves two passes, so its colour and style are set again on every draw: first
        // a filled disc, then a stroked ring in bgColor.
        bgPaint.setColor(Color.parseColor("#1e1e1e"));
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawArc(pRectF, 0, 360, false, bgPaint); // 绘制背景圆形
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(pRectF, 0, 360, false, bgPaint); // 绘制背景圆环
    }

    //绘制进度
    private void drawProgress(Canvas canvas) {
        progressPaint.setAntiAlias(true);
        progressPaint.setFilterBitmap(true);
        // This filter adds anti-aliasing and bitmap filtering to every later draw on this canvas,
        // not only to the progress arc.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (needGradient) {
            // Number of one-degree slices. Progress 50 with unitAngle 2.4 gives 120 slices, each
            // drawn at startAngle plus its index.
            int chunk_count = (int) (progress * unitAngle);
            int chunk_position;
            for (chunk_position = 0; chunk_position < chunk_count; chunk_position++) {
                // Fraction along the arc. For example, slice 60 of 120 gets 0.5, halfway between
                // the start and end colours.
                float c = (float) chunk_position / (float) chunk_count;
                if (c > 1) c = 1;
                int color = getGradient(c, progressStartColor, progressEndColor);
                progressPaint.setColor(color);
                canvas.drawArc(pRectF, startAngle + chunk_position, 1.0f, false, progressPaint);
            }
        } else {
            progressPaint.setColor(progressStartColor);
            canvas.drawArc(pRectF, startAngle, progress * unitAngle, false, progressPaint);
        }
    }

    // 画中心文字
    @SuppressLint("DefaultLocale")
    private void drawProgressText(Canvas canvas) {
        String progressStr = progress + "%";
        if (showLoadingText) {
            progressStr = "Loading";
        }
        progressNumPaint.setTextSize(SizeUtils.dp2px(textSize));//改变文字大小
        if (textBold) {
            progressNumPaint.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        }
        Rect bounds = new Rect();
        progressNumPaint.getTextBounds(progressStr, 0, progressStr.length(), bounds); //获取文字范围
        progressNumPaint.setColor(textColor);
        // The x offset centres the measured text bounds. The baseline sits half the bounds height
        // below the view centre, so the text is roughly centred vertically.
        canvas.drawText(progressStr, getWidth() / 2 - bounds.width() / 2, getHeight() / 2 + bounds.height() / 2, progressNumPaint);
    }

    //颜色过渡
    public int getGradient(float ratio, int l, int r) {
        // Blends each ARGB channel linearly from l to r by ratio, capped at 1. For example, opaque
        // red to opaque blue at 0.5 gives red 127 and blue 127, because the int cast truncates
        // 127.5.
        int red_L = 0, green_L = 0, blue_L = 0;
        int red_R = 0, green_R = 0, blue_R = 0;
        int red = 0, green = 0, blue = 0;//这些是三种颜色值的临时变量
        int a, b;
        if (ratio > 1) {
            ratio = 1;
        }
        a = Color.alpha(l);
        red_L = Color.red(l);
        blue_L = Color.blue(l);
        green_L = Color.green(l);

        b = Color.alpha(r);
        red_R = Color.red(r);
        blue_R = Color.blue(r);
        green_R = Color.green(r);

        a = (int) (a + (b - a) * ratio);
        red = (int) (red_L + (red_R - red_L) * ratio);
        green = (int) (green_L + (green_R - green_L) * ratio);
        blue = (int) (blue_L + (blue_R - blue_L) * ratio);
        return Color.argb(a, red, green, blue);
    }

    /**
     * 圆环大小发生变化
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heights = getMeasuredHeight();
        int widths = getMeasuredWidth();
        //预留进度条宽度
        if (null == pRectF)
            this.pRectF = new RectF();
        // The rectangle is inset by half the stroke width plus padding so the stroked ring stays
        // inside the view. For example, width 200, stroke 8 and no padding give left 4 and right
        // 196.
        this.pRectF.set(progressWidth / 2 + getPaddingLeft(), progressWidth / 2 + getPaddingTop(), widths - progressWidth / 2 - getPaddingRight(), heights - progressWidth / 2 - getPaddingBottom());
    }

    /**
     * 是否使用渐变色绘制进度
     *
     * @param needGradient 是否使用渐变色
     */
    public void setNeedGradient(boolean needGradient) {
        this.needGradient = needGradient;
    }

    /**
     * 设置进度值
     *
     * @param progress 进度
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        // Only this setter calls invalidate. Changes made through setNeedGradient or
        // drawProgressText(boolean) show at the next redraw.
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 是否显示百分比数字
     *
     * @param drawProgressText 是否显示百分比数字
     */
    public void drawProgressText(boolean drawProgressText) {
        isDrawText = drawProgressText;
    }
}
