/*
 * Trims the gap between the font's metric bounds and the real glyph bounds of the text after
 * normal measuring. The top gap of the first line is applied as a padding change, and the bottom
 * gap of the last line is subtracted from the measured height. A text change sets refreshMeasure,
 * which triggers a single re-measure.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/***
 * 修正TextView以及其子类上下不对称显示的问题
 */
public class NoSpaceTextView extends AppCompatTextView {

    /**
     * Set by setText and cleared before the extra measure, so that measure does not trigger yet
     * another one.
     */
    public boolean refreshMeasure = false;

    /**
     * Last top adjustment added to the padding; it is subtracted on the next pass so repeated
     * measures do not accumulate.
     */
    private int appliedSpaceTop;

    public NoSpaceTextView(Context context) {
        super(context);
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void removeSpace(int widthMeasureSpec, int heightMeasureSpec) {

        String[] linesText = getLinesText();

        TextPaint paint = getPaint();
        Rect rect = new Rect();

        String firstLine = linesText[0];
        paint.getTextBounds(firstLine, 0, firstLine.length(), rect);
        Paint.FontMetricsInt fontInt = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(fontInt);
        // Example: with metrics top -30 and glyph top -22, spaceTop is -8, so the top padding
        // shrinks by 8 pixels.
        int spaceTop = fontInt.top - rect.top;
        setPadding(getPaddingLeft(), getPaddingTop() - appliedSpaceTop + spaceTop, getPaddingRight(), getPaddingBottom());
        appliedSpaceTop = spaceTop;

        String lastLine = linesText[linesText.length - 1];
        paint.getTextBounds(lastLine, 0, lastLine.length(), rect);
        // Example: with metrics bottom 8 and glyph bottom 2, the measured height loses 6 pixels.
        int spaceBottom = fontInt.bottom - rect.bottom;
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - spaceBottom);

        if (refreshMeasure) {
            refreshMeasure = false;
            measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        removeSpace(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        //当文本内容改变时，需要重新进行测量
        refreshMeasure = true;
    }

    private String[] getLinesText() {
        String[] linesText = new String[getLineCount()];
        String text = getText().toString();
        Layout layout = getLayout();

        int start = 0, end = 0;
        // Lines are cut at the layout's line end offsets, so each piece keeps any trailing
        // characters such as a newline.
        for (int i = 0; i < getLineCount(); i++) {
            end = layout.getLineEnd(i);
            linesText[i] = text.substring(start, end);
            start = end;
        }
        return linesText;
    }
}
