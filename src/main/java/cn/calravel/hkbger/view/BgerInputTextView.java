/*
 * An edit text that listens to its own focus changes. When needCursorCenter is set, it stores and
 * clears the hint on focus and puts it back on blur. Every focus change is then passed to the
 * optional listener.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 类描述：普通输入框，获得焦点时可隐藏提示文字让光标居中，并把焦点变化告诉监听者
 */
public class BgerInputTextView extends AppCompatEditText implements View.OnFocusChangeListener {
    public boolean needCursorCenter = false;
    public String str_hint = "";
    public InputFocuStateListener mListener;

    public BgerInputTextView(Context context) {
        this(context, null);
    }

    public BgerInputTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BgerInputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view registers itself as its own focus listener. Calling setOnFocusChangeListener
        // elsewhere would replace it and stop both the hint handling and the listener callbacks.
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (needCursorCenter) {
            if (hasFocus) {
                // The hint is kept aside while focused, so the cursor sits alone in the middle.
                str_hint = getHint() == null ? "" : getHint().toString();
                setHint("");
            } else if (!TextUtils.isEmpty(str_hint)) {
                setHint(str_hint);
            }
        }
        if (mListener != null) {
            mListener.focuStateChange(hasFocus);
        }
    }

    public void setNeedCursorCenter(boolean needCursorCenter) {
        this.needCursorCenter = needCursorCenter;
    }

    public void setListener(InputFocuStateListener listener) {
        mListener = listener;
    }

    public interface InputFocuStateListener {
        void focuStateChange(boolean focus);
    }
}
