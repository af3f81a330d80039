/*
 * Draws outlined text by keeping a second, plain TextView built from the same attributes, with its
 * paint set to stroke style, and drawing it underneath this view's filled text. To keep both glyph
 * runs aligned, onMeasure copies this view's text into the outline view and measures it with the
 * same specs. onLayout gives it the same bounds, and setLayoutParams passes the same params to it.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.calravel.hkbger.R;

public class StrokeTextView extends AppCompatTextView {
    public TextView outlineTextView;

    public StrokeTextView(@NonNull Context context) {
        this(context, null);
    }

    public StrokeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlineTextView = new TextView(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray types = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Styleable index 0 is the outline colour and is applied only when the attribute is set;
        // otherwise the outline keeps the colour from the shared attributes.
        if (types.hasValue(0)) {
            outlineTextView.setTextColor(types.getColor(0, 0xFFFFFFFF));
        }
        // Index 1 is the stroke width in pixels, 2 when absent.
        float strokeWidth = types.getDimension(1, 2);
        types.recycle();
        TextPaint tp = outlineTextView.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.STROKE);
    }

    //重写分两步，首先调用外部轮廓的onDraw
    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn first so the fill is painted over the inner half of the stroke.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence outerText = outlineTextView.getText();
        // The text is copied only when it differs. postInvalidate then schedules a redraw so the
        // new outline is shown.
        if (outerText == null || !outerText.equals(this.getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }
}
