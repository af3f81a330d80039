/*
 * Shows a TextView's text framed by a left and a right string, optionally inside parentheses, and
 * colours only those two outer strings with spans. Every setText call rebuilds the whole string
 * from the current fields, so the setters and have_bracket take effect only on the next setText.
 * init, run from each constructor, reapplies the existing text once.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

// TextView 显示 左中右 不同的颜色等样式字符串
public class DiffStyleTextView extends androidx.appcompat.widget.AppCompatTextView {
    public String leftText = "";
    public String rightText = "";
    public int left_color = Color.BLACK;
    public int right_color = Color.BLACK;
    public int color;
    public boolean have_bracket = false;

    public DiffStyleTextView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Returns true at the first argument that is null, empty or the literal text "null", and false
     * if there is none.
     */
    public static boolean isNull(String... vararg) {
        for(int i=0;i<vararg.length;i++) {
            if (vararg[i]==null) return true;
            if (vararg[i].length()==0) return true;
            if (vararg[i].equals("null")) return true;
        }
        return false;
    }


    public void init(Context context, @Nullable AttributeSet attrs) {
        CharSequence text = getText();
        setText(text);
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLeft_color(int left_color) {
        this.left_color = left_color;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setRight_color(int right_color) {
        this.right_color = right_color;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Normalises the fields in place. If setText runs inside the superclass constructor, these
        // fields are still null there, and this turns them into empty strings.
        leftText = (isNull(leftText)?"":leftText);
        rightText = (isNull(rightText)?"":rightText);

        // Left "A", text "5" and right "B" give "A5B", or "A(5)B" with brackets.
        CharSequence _text = leftText+text+rightText;
        if (have_bracket) {
            _text = leftText+"("+text+")"+rightText;
        }

        SpannableString spannableString = new SpannableString(_text);
        // A non-black left_color selects a separate colour for each end, and the right end then
        // uses right_color even if that is black.
        if (left_color!= Color.BLACK) {
            if (!isNull(leftText)) spannableString.setSpan(new ForegroundColorSpan(left_color),0,leftText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The suffix span runs from the total length minus the suffix length to the end, e.g.
            // index 4 to 5 in "A(5)B".
            if (!isNull(rightText)) spannableString.setSpan(new ForegroundColorSpan(right_color),_text.length()-rightText.length(),_text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(spannableString, type);
        } else if (color !=Color.BLACK) {
            if (!isNull(leftText)) spannableString.setSpan(new ForegroundColorSpan(color),0,leftText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!isNull(rightText)) spannableString.setSpan(new ForegroundColorSpan(color),_text.length()-rightText.length(),_text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(spannableString, type);
        } else {
            super.setText(_text, type);
        }

    }

    public DiffStyleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DiffStyleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
