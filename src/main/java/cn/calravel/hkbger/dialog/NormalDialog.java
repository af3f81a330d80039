/*
 * A full-screen DialogFragment that shows a warning line, up to three BgerInputTextView inputs and
 * three buttons, set up from string fields and a mode chosen before it is shown. Callers fill
 * hints, button texts, mode and listener through the setters, then onCreateView inflates
 * normal_dialog and initUI copies those fields into the views, so most setters only take effect if
 * called before the view exists. Button taps go through onClick to an OnDialogButtonClickListener,
 * and any edit in an input clears and hides the warning. When a navigation bar is detected,
 * onLayoutChange resizes the window and lifts the dialog body above the soft keyboard.
 * onDestroyView detaches the listeners it registered and drops the view, button and listener
 * references.
 */
package cn.calravel.hkbger.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.utils.AddTextHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.CharUtil;
import cn.calravel.hkbger.utils.GetPhoneHeight;
import cn.calravel.hkbger.utils.NoQuickClick;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.view.BgerInputTextView;

import com.blankj.utilcode.util.KeyboardUtils;

import java.lang.ref.WeakReference;

public class NormalDialog extends DialogFragment
        implements View.OnLayoutChangeListener, View.OnClickListener, TextWatcher {
    /**
     * Root of the inflated layout, assigned in onCreateView and set to null in onDestroyView.
     */
    public View view;
    /**
     * Needed by every setter that takes a resource id; the no-argument constructor leaves it null
     * until setContext is called.
     */
    public Context context;
    public RelativeLayout main_dialog_layout, input_layout2, input_layout3;
    public TextView warning_tv;
    public Button normal_btn,
                   ok_btn,
                   cancel_btn;
    public BgerInputTextView input1,
                              input2,
                              input3;
    /**
     * Read once by initUI when the view is built; changing them afterwards does not update the
     * views.
     */
    public String title_string = "",
                   warning_string = "",
                   input1_hint_string = "",
                   input2_hint_string = "",
                   input3_hint_string = "",
                   normal_btn_string = "",
                   ok_btn_string = "",
                   cancel_btn_string = "";

    /**
     * initUI only reacts to 3 and 6; the default 5 and any other value leave the inflated layout
     * as it is.
     */
    public int mode = 5;

    public OnDialogButtonClickListener listener;

    public final String TAG = "NormalDialog";
    /**
     * Only consulted in mode 3, where true switches input1 to plain text input.
     */
    public boolean isFirstVisible = false;

    @SuppressLint("ValidFragment")
    public NormalDialog(Context context){
        this.context = context;
    }

    @SuppressLint("ValidFragment")
    public NormalDialog(Context context, boolean isFirstVisible){
        this.context = context;
        this.isFirstVisible = isFirstVisible;
    }

    public NormalDialog(){

    }

    // 初始化事件
    private void initEvent(){
        // Must run after initUI, because the buttons and inputs are looked up there.
        ok_btn.setOnClickListener(this);
        normal_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        input1.addTextChangedListener(this);
        input2.addTextChangedListener(this);
        input3.addTextChangedListener(this);
    }

    private void initUI(View view){
        warning_tv = view.findViewById(R.id.dialog_warning_tv);
        input1 = view.findViewById(R.id.dialog_input_text_1);
        input2 = view.findViewById(R.id.dialog_input_text_2);
        input3 = view.findViewById(R.id.dialog_input_text_3);
        normal_btn = view.findViewById(R.id.dialog_normal_button);
        ok_btn = view.findViewById(R.id.dialog_ok);
        cancel_btn = view.findViewById(R.id.dialog_cancel);
        input_layout2 = view.findViewById(R.id.dialog_input_layout_2);
        input_layout3 = view.findViewById(R.id.dialog_input_layout_3);
        main_dialog_layout = view.findViewById(R.id.main_dialog_layout);

        warning_tv.setText(warning_string);

        input1.setHint(input1_hint_string);
        // input1 gets a phone keypad only when its hint equals R.string.binding_mobile_number; any
        // other hint gets email-style text input.
        if (input1_hint_string.equals(view.getContext().getString(R.string.binding_mobile_number))){
            input1.setInputType(InputType.TYPE_CLASS_PHONE);
        }else{
            input1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        input2.setHint(input2_hint_string);
        input3.setHint(input3_hint_string);

        normal_btn.setText(normal_btn_string);
        cancel_btn.setText(cancel_btn_string);
        ok_btn.setText(ok_btn_string);

        // Mode 3 hides the second input and the normal button, and with isFirstVisible overrides
        // input1's type again. Mode 6 shows the third input layout and hides the normal button.
        if (mode == 3){
            input_layout2.setVisibility(View.GONE);
            normal_btn.setVisibility(View.GONE);
            if (isFirstVisible == true){
                input1.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }else if (mode == 6){
            input_layout3.setVisibility(View.VISIBLE);
            normal_btn.setVisibility(View.GONE);
        }
        // Only input1 receives the length and emoji filter.
        inputFilter(new WeakReference<>(input1));

    }
    // 限制输入长度，并禁止输入表情
    public static void inputFilter(WeakReference<BgerInputTextView> wSendEditText) {
        // If the view behind the weak reference is already gone, no filter is installed.
        // setFilters replaces any filters the view already had.
        BgerInputTextView sendEditText = wSendEditText.get();
        if (sendEditText == null)
            return;
        sendEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Budget left for the insert: 32 minus the measured length of dest, plus back the
                // count of chars being replaced. With dest measuring 30 and nothing selected, len
                // = 2.
                int len = 32 - (AddTextHelper.getUserTextLength(String.valueOf(dest)) - (dend - dstart));
                // A source whose measured length exceeds the budget is rejected whole: returning
                // "" inserts nothing. With len 2, a source measuring 3 is dropped.
                if (len < AddTextHelper.getUserTextLength(String.valueOf(source))) {
                    BgerToastHelper.longShow(R.string.text_length_longer);
                    return "";
                }
                if (CharUtil.containsEmoji(source)) {
                    BgerToastHelper.longShow(R.string.forbidden_input_emoji);
                    return "";
                }
                // 没有超长时返回null，让系统处理
                if (len >= end - start)
                    return null;
                // Reached when the source's raw char count exceeds len although its measured
                // length fits; the first len chars are kept. With len 4 and a 6-char source,
                // selEnd = start + 4.
                int selEnd = start + len;
                // With len 2 and a Chinese last kept char, selEnd falls back to start and the
                // whole insert is dropped.
                if (CharUtil.isChineseChar(source.charAt(selEnd - 1))) { // 如果以汉字结尾，往前减两位
                    selEnd -= 2;
                    if (selEnd == start)
                        return "";
                }
                return source.subSequence(start, selEnd);
            }
        }});
    }
    /**
     * input1 is assigned in initUI, so call this only after the view has been created.
     */
    public String getInput1String(){
        return input1.getText().toString();
    }

    // 按钮点击交给监听者处理
    @Override
    public void onClick(View v) {
        // Only cancel dismisses, and it does so before the callback, even with no listener; OK and
        // normal leave the dialog open for the listener to handle.
        switch (v.getId()){
            case R.id.dialog_cancel:
                dismissAllowingStateLoss();
                if (listener != null)
                    listener.cancelClick();
                break;
            case R.id.dialog_normal_button:
                if (listener != null)
                    listener.onNormalClick();
                break;
            case R.id.dialog_ok:
                if (listener != null)
                    listener.onOkClick();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen theme with no action bar, which together with onStart's setLayout makes
        // the dialog cover the display.
        setStyle(STYLE_NORMAL,android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    // 设置完成  View 显示出来
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Black at alpha 128 of 255 gives a half-transparent backdrop behind the dialog body.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        SystemUtil.setStatusBarColor(getDialog().getWindow(),0);
        view = inflater.inflate(R.layout.normal_dialog, container, false);
        initUI(view);
        initEvent();
        // The layout listener is only registered on devices with a navigation bar; onDestroyView
        // checks the same condition before removing it.
        if (GetPhoneHeight.checkDeviceHasNavigationBar(getContext()))
            view.addOnLayoutChangeListener(this);
        // A tap anywhere on the root view hides the soft keyboard.
        view.setOnClickListener(v -> KeyboardUtils.hideSoftInput(v));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are detached and the button, listener and view references cleared, so this
        // fragment no longer holds the destroyed views or the caller's listener.
        if (GetPhoneHeight.checkDeviceHasNavigationBar(getContext()))
            view.removeOnLayoutChangeListener(this);
        input1.removeTextChangedListener(this);
        input2.removeTextChangedListener(this);
        input3.removeTextChangedListener(this);
        view.setOnClickListener(null);
        ok_btn.setOnClickListener(null);
        normal_btn.setOnClickListener(null);
        cancel_btn.setOnClickListener(null);
        ok_btn = null;
        normal_btn = null;
        cancel_btn = null;
        listener = null;
        view = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the warning's space, so the layout does not jump while
        // typing.
        warning_tv.setText("");
        warning_tv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Window resizing is gated by NoQuickClick.isTooPaly; UiUtils.setDialogHeight gets the
        // navigation bar state and current display metrics.
        if (NoQuickClick.isTooPaly()){
            boolean showNav = GetPhoneHeight.checkNavigationBarShow(getContext(), getDialog().getWindow());
            DisplayMetrics densityDpi = new DisplayMetrics();
            Window window = getDialog().getWindow();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(densityDpi);
            UiUtils.setDialogHeight(getContext(), showNav, densityDpi, window);
        }

        // 键盘弹出时把对话框上移到可见区域内
        Rect rect = new Rect();
        // keyHeight is root height minus the body's bottom. Example: root 2000, bottom 1700 gives
        // 300 > 200; if the visible frame ends at 1400, translation is -1700 + 1400 - 50 = -350,
        // lifting the body 50px above the frame. At 200 or less the shift is reset to 0.
        main_dialog_layout.getWindowVisibleDisplayFrame(rect);
        int screenHeight = main_dialog_layout.getRootView().getHeight();
        int keyHeight = screenHeight - main_dialog_layout.getBottom();
        if(keyHeight > 200){
            if(main_dialog_layout.getBottom() > rect.bottom){
                main_dialog_layout.setTranslationY(-main_dialog_layout.getBottom()+rect.bottom - 50);
            }
        }else {
            if(main_dialog_layout.getTranslationY() != 0) {
                main_dialog_layout.setTranslationY(0);
            }
        }
    }

    // 对话框铺满整个屏幕
    @Override
    public void onStart() {
        super.onStart();
        initAnim();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Runs on every start, so the window is resized to the display's current width and height
        // each time it becomes visible.
        getDialog().getWindow().setLayout(widthPixels, heightPixels);

    }

    private void initAnim(){
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 接口
    public interface OnDialogButtonClickListener{
        /**
         * Called for dialog_normal_button; onOkClick is for dialog_ok, and cancelClick comes after
         * the cancel button has already dismissed.
         */
        void onNormalClick();
        void onOkClick();
        void cancelClick();
    }
    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener){
        // onDestroyView sets this to null, so the listener must be set again if the view is
        // created anew.
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added after the activity saved its state
        // without throwing, though the add can then be lost on restore.
        FragmentTransaction ts = manager.beginTransaction();
        ts.add(this, tag);
        ts.commitAllowingStateLoss();
    }

    public void setInput1_hint_string(String input1_hint_string) {
        this.input1_hint_string = input1_hint_string;
    }

    public void setInput2_hint_string(int id) {
        // Resource-id setters resolve through context, so context must be set first.
        this.input2_hint_string = context.getResources().getString(id);
    }

    public void setInput3_hint_string(int id) {
        this.input3_hint_string = context.getResources().getString(id);
    }

    public void setWarning_string(int id) {
        // Unlike the String overload, this writes to warning_tv at once and makes it visible, so
        // it needs the view to exist.
        this.warning_string = context.getResources().getString(id);
        warning_tv.setText(id);
        warning_tv.setVisibility(View.VISIBLE);
    }

    public void setNormal_btn_string(String normal_btn_string) {
        this.normal_btn_string = normal_btn_string;
    }

    public void setOk_btn_string(String ok_btn_string) {
        this.ok_btn_string = ok_btn_string;
    }

    public void setCancel_btn_string(String cancel_btn_string) {
        this.cancel_btn_string = cancel_btn_string;
    }

    public void setTitle_string(String title_string) {
        this.title_string = title_string;
    }

    public void setWarning_string(String warning_string) {
        this.warning_string = warning_string;
    }

    public void setInput1_hint_string(int id) {
        this.input1_hint_string = context.getResources().getString(id);
    }

    public void setOk_btn_string(int id) {
        this.ok_btn_string = context.getResources().getString(id);
    }

    public void setCancel_btn_string() {
        // Always uses R.string.cancel; there is no argument to choose another text.
        this.cancel_btn_string = context.getResources().getString(R.string.cancel);
    }

    public void setTitle_string(int id) {
        this.title_string = context.getResources().getString(id);
    }

    public void setInputPassword(int[] id) {
        // Values 1 to 3 pick input1 to input3 and any other value is ignored. This acts on the
        // views directly, so call it after the view exists; it replaces the input type set in
        // initUI.
        for (int n : id){
            switch (n){
                case 1:
                    input1.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case 2:
                    input2.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case 3:
                    input3.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        // Read by initUI, so set it before the dialog is shown.
        this.mode = mode;
    }

}
