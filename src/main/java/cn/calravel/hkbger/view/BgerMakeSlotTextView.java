/*
 * TextView whose text size in dp depends on the length of the text it holds. Exactly three
 * characters use thirdSize and any other length uses normalSize. Both sizes can come from XML
 * attributes and default to 15 and 10.
 */
package cn.calravel.hkbger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import cn.calravel.hkbger.R;

/**
 * 类描述：细分模板字体大小，用来控制控件，text长度为3的时候使用thirdSize，否则使用normalSize（单位dp）
 */
public class BgerMakeSlotTextView extends AppCompatTextView
{
    //控制长度不为3的字体大小
    public int normalSize = 15;

    /**
     * text == 3控制长度为3的字体大小
     */
    public int thirdSize = 10;

    /**
     * Every constructor funnels into the three-argument one with defStyleAttr 0.
     */
    public BgerMakeSlotTextView(Context context) {
        this(context, null);
    }

    public BgerMakeSlotTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The length is read back after super.setText, so it counts the text as stored. For
        // example, "abc" becomes 10dp and "ab" becomes 15dp.
        if (getText().length() == 3)
        {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, thirdSize);
        }
        else
        {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalSize);
        }
    }

    public BgerMakeSlotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes read here are applied to the current text below and on every later setText
        // call.
        @SuppressLint("Recycle") TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.BgerMakeSlotTextView);
        if (type != null)
        {
            // getInteger takes whole dp values, and its defaults match the field initialisers.
            normalSize = type.getInteger(R.styleable.BgerMakeSlotTextView_normalSize, 15);
            thirdSize = type.getInteger(R.styleable.BgerMakeSlotTextView_thridChar, 10);
            type.recycle();
        }
        // Any text set while the superclass constructor ran was sized before these attributes were
        // read, so the size is reapplied here.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, getText().length() == 3 ? thirdSize : normalSize);

    }
}
