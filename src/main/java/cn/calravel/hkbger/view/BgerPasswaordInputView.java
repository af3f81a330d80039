/*
 * Password EditText with a right-side eye icon that toggles between masked and plain display. The
 * icon is shown only while the field has focus and holds text. A tap released inside the icon's
 * area flips isHint, swaps the transformation method and reloads the matching drawable. The
 * drawable is scaled to a quarter of its intrinsic size. Focus changes also stash the hint and
 * restore it when needCursorCenter is set. mClearDrawable, hasFocus and isHint are the state
 * shared by the focus, text and touch handlers.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.utils.BgerLogHelper;

import com.blankj.utilcode.util.StringUtils;

/**
 * 类描述：密码输入框，点击右侧图标切换密码的显示与隐藏
 */
public class BgerPasswaordInputView extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher
{
    /**
     * 右侧图标的引用
     */
    public Drawable mClearDrawable;

    /**
     * 控制是否有焦点
     */
    public boolean hasFocus;
    /**
     * When true, the hint is cleared on focus and put back on blur.
     */
    public boolean needCursorCenter = true;
    /**
     * Holds the hint while the field is focused.
     */
    public String str_hint = "";
    /**
     * True means the text is masked, which matches the PasswordTransformationMethod set in init.
     */
    public boolean isHint = true;

    public BgerPasswaordInputView(Context context) {
        this(context, null);
    }

    public BgerPasswaordInputView(Context context, AttributeSet attrs)
    {
        // Falls back to the platform editTextStyle so the view keeps the standard EditText look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BgerPasswaordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // The drawable is built before the icon is hidden, so setClearIconVisible always has a
        // drawable to use later.
        setClearDrawable(isHint);
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    private void setClearDrawable(boolean isH)
    {
        // This value is overwritten immediately by one of the two resources below.
        mClearDrawable = getCompoundDrawables()[2];
        if (isH)
            mClearDrawable = getResources().getDrawable(R.drawable.input_password_invisible);
        else
            mClearDrawable = getResources().getDrawable(R.drawable.input_password_visible);


        // setCompoundDrawables uses these bounds, so a 96x96 drawable is drawn at 24x24.
        int width = (int) (mClearDrawable.getIntrinsicWidth() * 0.25f);
        int height = (int) (mClearDrawable.getIntrinsicHeight() * 0.25f);
        mClearDrawable.setBounds(0,0, width, height);
    }

    /**
     * 当控件被去除的时候，移除这个监听器
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the watcher here, and re-adding it after a remove in onAttachedToWindow, keeps
        // exactly one registration across detach/attach cycles.
        removeTextChangedListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The remove comes first so that re-attaching does not add the watcher a second time and
        // double its callbacks.
        removeTextChangedListener(this);
        addTextChangedListener(this);
    }



    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        this.hasFocus = hasFocus;
        BgerLogHelper.dq("当前焦点为" + hasFocus);
        if (hasFocus)
        {
            // On gaining focus, the icon appears only if text is already present.
            setClearIconVisible(getText().length() > 0);
            if (needCursorCenter)
            {
                // The current hint is saved and then cleared.
                str_hint = getHint() == null?"":getHint().toString();
                setHint("");
            }
        }
        else
        {
            //当控件失去焦点时移去右侧图标
            setClearIconVisible(false);
            if (needCursorCenter)
            {
                // An empty saved hint is not restored.
                if (! StringUtils.isEmpty(str_hint))
                {
                    setHint(str_hint);
                }
            }
        }
    }

    /**
     * 当内容变化的时候，显示和隐藏图标
     * @param text
     * @param start
     * @param lengthBefore
     * @param lengthAfter
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        // Text changes made while unfocused, such as a programmatic setText, leave the icon
        // hidden.
        if (hasFocus)
        {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 注册OnTouch事件，并且监听响应图标点击事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {

            // Taps are handled only while the icon is showing, so taps in the right padding do
            // nothing while it is hidden.
            if(getCompoundDrawables()[2] != null)
            {
                // The hit area runs from the left edge of the drawable zone to the right padding.
                // For example, with width 600, totalPaddingRight 80 and paddingRight 20, x must
                // lie between 520 and 580.
                boolean tocuhable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (tocuhable)
                {
                    if (isHint)
                    {
                        isHint = false;
                        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    else
                    {
                        isHint = true;
                        setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // The drawable is reloaded for the new state and then shown again.
                    setClearDrawable(isHint);
                    setClearIconVisible(true);
                }
            }
        }
        // The event still reaches super, so cursor placement and focus keep working.
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible)
    {
        Drawable right = visible ? mClearDrawable : null;
        // Only the right drawable is replaced, and the left, top and bottom drawables are kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setNeedCursorCenter(boolean needCursorCenter){
        this.needCursorCenter = needCursorCenter;
    }
}
