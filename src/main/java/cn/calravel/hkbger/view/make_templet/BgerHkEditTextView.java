/*
 * Edits one text slot of a template material, one input row per slot or per line of a multi-line
 * slot. setInfo loads the HkMaterialInfo, fills the input from saved user text or the default
 * text, and sets the shown or hidden state. Focus drives the cycle: gaining focus highlights the
 * row, attaches the text watcher and posts codes 104 and 1125. Losing focus greys the row,
 * detaches the watcher and writes the text back into info.text_info. Multi-line slots keep one
 * entry per line in text_info.multiTextArray, joined with "&#xA;" on save; the eye toggle and
 * EventBus codes 1, 2 and 41 keep the slot's mute state and the view in step.
 */
package cn.calravel.hkbger.view.make_templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTextInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserTextData;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.SoftKeyBoardListener;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.CharUtil;
import cn.calravel.hkbger.utils.GuideUtils;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.blankj.utilcode.util.KeyboardUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.Arrays;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class BgerHkEditTextView extends RelativeLayout implements NoDoubleClickListener.OnDoubleClick, TextWatcher, View.OnFocusChangeListener, View.OnClickListener {
    /**
     * The constructor casts its Context to Activity, so building this view from a non-Activity
     * context throws ClassCastException.
     */
    public final Activity mContext;
    public TextView tv_title, tv_length, tv_notice1, tv_notice2, tv_edit_state;
    public EditText et_input;
    public ImageView iv_clear, iv_eyes;
    /**
     * Wraps clicks and forwards them to onDoubleClick; it is attached only to the clear icon, in
     * setYellowType.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);
    public HkMaterialInfo info;
    public InputFilter filter;
    /**
     * Set true in initData when text_line > 1 and never set back to false in this class.
     */
    public boolean isMultLine;
    /**
     * 1-based index of the line this view edits in a multi-line slot; setInfo(info) leaves it at
     * 0, which only works for single-line slots because setInput and saveTextData index with
     * curInMutiLine - 1.
     */
    public int curInMutiLine;
    public LinearLayout eye_layout;

    public BgerHkEditTextView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bger_edit_text_view, this);
        mContext = (Activity) context;

        initView();
        initEvent();
        // Registration lasts until an event with code 41 arrives while the window is not visible.
        EventBus.getDefault().register(this);
    }

    /**
     * Stays 0 for single-line slots and becomes text_line for multi-line ones; calLength uses the
     * 0 to show the guide only on a single-line slot.
     */
    public int CURRENT_LINE = 0;

    @SuppressLint("StringFormatMatches")
    private void initData() {
        if (info.text_info.text_line > 1) {
            if (info.text_info.multiTextArray == null) {
                // Allocated only when null, so lines already stored by other views of the same
                // slot survive a re-init.
                info.text_info.multiTextArray = new String[info.text_info.text_line];
            }
            tv_title.setText(String.format(getContext().getString(R.string.mulit_text), info.flag, curInMutiLine));
            isMultLine = true;
            CURRENT_LINE = info.text_info.text_line;
        } else {
            String title = String.format(getContext().getString(R.string.title), info.flag);
            tv_title.setText(title);
        }
        // setInput must run before calLength because calLength measures the text that setInput
        // places in et_input.
        setInput();
        calLength();
        boolean isVis;

        if (isMultLine) {
            // A multi-line row follows the slot's mute flag rather than its own text, since one
            // empty line in a shown slot is allowed.
            isVis = !info.text_info.checkIsMute();
        } else {
            // A single-line row counts as shown only when its text is non-empty after trimming.
            isVis = !StringUtils.isEmpty(et_input.getText()) && !StringUtils.isEmpty(et_input.getText().toString().trim());
        }

        BgerLogHelper.dq("当前 title" + tv_title.getText().toString() + "isVisible");
        setVisState(isVis);
    }

    private void setInput() {
        String str = "";
        if (info.text_info.user_data == null) {
            // With no user data a multi-line row takes the hint string as text, which the check at
            // the end of this method turns back into a real hint.
            if (isMultLine) {
                str = (getContext().getString(R.string.new_edit_text_hint));
            } else {
                if (!StringUtils.isEmpty(info.text_info.text)) {
                    // "&#xA;" is the stored line separator and is shown as a real newline for
                    // single-line text.
                    str = info.text_info.text.replace("&#xA;", "\n");
                }
            }
        } else {
            if (isMultLine) {
                if (!StringUtils.isEmpty(info.text_info.user_data.text)) {
                    // Limit -1 keeps trailing empty pieces so line positions stay fixed.
                    // copyOfRange drops extra pieces and pads missing ones with null, e.g.
                    // "a&#xA;b" with text_line 3 gives ["a", "b", null].
                    info.text_info.multiTextArray = Arrays.copyOfRange(info.text_info.user_data.text.split("&#xA;", -1), 0, info.text_info.text_line);
                    // null2Length0 turns the null padding from copyOfRange into an empty string.
                    str = com.blankj.utilcode.util.StringUtils.null2Length0(info.text_info.multiTextArray[curInMutiLine - 1]);
                    str = str.replace("&#xA;", "");
                    // A lone space is the placeholder joinMultText writes for an empty line, so it
                    // is shown as empty again.
                    if (str.equalsIgnoreCase(" ")) {
                        str = "";
                    }
                }
            } else {
                // A muted single-line slot opens with an empty input even when user text exists.
                str = info.text_info.user_data.is_mute != 1 ? info.text_info.user_data.text : "";
            }
        }
        // Showing the default wording as a hint instead of text keeps it from being saved as user
        // text when focus is lost.
        if (!StringUtils.isEmpty(str) && str.equalsIgnoreCase(getContext().getString(R.string.new_edit_text_hint))) {//如果和默认text相同不显示
            et_input.setHint(getContext().getString(R.string.new_edit_text_hint));
            et_input.setText("");
        } else {
            et_input.setText(str);
        }
    }

    private void calLength() {
        // Remaining count is text_length minus the weighted length of the input, kept as a float;
        // with text_length 10 and a weighted length of 12, the label reads "-2.0/10" in the accent
        // colour.
        float num = info.text_info.text_length - CharUtil.getUserTextLengthWithNewRatio(et_input.getText().toString());
        tv_length.setText(num + "/" + info.text_info.text_length);
        if (num < 0)
            tv_length.setTextColor(getResources().getColor(R.color.colorAccent));
        else
            tv_length.setTextColor(getResources().getColor(R.color.colorMainYellow));

        //显示文字层编辑，引导
        if (info.flag == 1 && CURRENT_LINE == 0 && GuideUtils.getGuideConfig(Config.need_show_text_visible_guide)) {
            BgerLogHelper.dq("显示文字层引导当前flag = " + info.flag + "current_line = " + CURRENT_LINE);
            GuideUtils.changeGuideConfig(8);
            GuideUtils.getUserIdAndUpdateGuide(8, mContext);
            GuideUtils.showAnchorGuide(eye_layout, mContext, 10, -2, 7, 2, 0, 5);
        }
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_edit_text_title);
        tv_length = findViewById(R.id.tv_edit_text_last_text);
        tv_notice1 = findViewById(R.id.tv_edit_text_notice1);
        tv_notice2 = findViewById(R.id.tv_edit_text_notice2);

        iv_clear = findViewById(R.id.iv_edit_text_clear);
        iv_eyes = findViewById(R.id.iv_edit_text_visible);
        tv_edit_state = findViewById(R.id.tv_edit_state);
        eye_layout = findViewById(R.id.edit_vis_layout);

        et_input = findViewById(R.id.tv_edit_text_main_input);
        // Tapping a muted slot posts code 1, then forces focus and opens the keyboard. An unmuted
        // slot gets focus the normal way.
        et_input.setOnClickListener(v -> {
            BgerLogHelper.dq("文字槽被点击");
            if (info.text_info.checkIsMute()) {
                EventBus.getDefault().post(new InputEvent(1, info));
                et_input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_input, 0);
            }
        });
    }

    private void initEvent() {
        // Hiding the keyboard calls unfocusInput, whose clearFocus leads to onFocusChange(false)
        // and so to saveTextData.
        onKeyBoardListener();
        eye_layout.setOnClickListener(this);
        et_input.setOnFocusChangeListener(this);
    }

    private void onKeyBoardListener() {
        SoftKeyBoardListener.setListener(ActivityUtils.getTopActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {//关闭键盘
                BgerLogHelper.dq("需要失去焦点，标题：" + info.flag);
                unfocusInput();
            }
        });
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        BgerLogHelper.dq("onVisibilityChanged checkInputEmpty");
        checkIsInputEmpty();
    }

    /**
     * 检查输入框是否为空
     * 如果为空 设置为隐藏状态
     */
    private void checkIsInputEmpty() {
        //检查是否为空
        boolean isContentEmpty = isInputEqualZero();
        // Multi-line rows are never hidden here, because an empty line inside a shown slot is
        // valid.
        if (isContentEmpty && !isMultLine) {
            setVisState(false);
        }
    }

    /**
     * Only ASCII spaces are stripped before the check, so "  " counts as empty but "\n" does not.
     */
    private boolean isInputEqualZero() {
        String strChecked = com.blankj.utilcode.util.StringUtils.null2Length0(et_input.getText().toString());
        if (strChecked.length() == 0) {
            return true;
        } else {
            strChecked = strChecked.replace(" ", "");
            return strChecked.length() == 0;
        }
    }

    /**
     * The clear icon and empty check come first; clearFocus then fires onFocusChange(false), which
     * greys the row and saves the text.
     */
    private void unfocusInput() {
        iv_clear.setVisibility(INVISIBLE);
        //检查是否为空
        checkIsInputEmpty();
        et_input.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Handles slot-wide broadcasts: code 1 shows a slot, code 2 hides it, and code 41 unregisters;
     * rows of other materials only recheck emptiness on codes 1 and 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TextEyeEvent(BaseEventBus event) {
        switch (event.getCode()) {
            case 1:
                if (event.getObject() instanceof HkMaterialInfo) {
                    // Rows belong to the same material when their preview_position values are
                    // equal, compared null-safely with Objects.equals.
                    if (Objects.equals(info.preview_position, ((HkMaterialInfo) event.getObject()).preview_position)) {
                        setVisState(true);
                        // Clearing the stored user text does not clear et_input, so editChanged
                        // still counts whatever the input shows.
                        info.text_info.clearUserText();
                        setLengthInVisible();
                        editChanged();
                    } else {
                        BgerLogHelper.dq("EVENT_INPUT_TEXT_VISIBLE checkInputEmpty");
                        checkIsInputEmpty();
                    }
                }
                break;
            case 2:
                if (event.getObject() instanceof HkMaterialInfo) {
                    if (Objects.equals(info.preview_position, ((HkMaterialInfo) event.getObject()).preview_position)) {
                        setVisState(false);
                        // Marks the slot muted in the data model after the view is switched to its
                        // hidden look.
                        info.text_info.setSlotMute();
                    } else {//不是 则检查一下
                        BgerLogHelper.dq("EVENT_INPUT_TEXT_INVISIBLE checkInputEmpty");
                        checkIsInputEmpty();
                    }
                }
                break;
            case 41:
                // While the window is still visible the event is ignored, so only rows no longer
                // on screen unregister.
                if (getWindowVisibility() == VISIBLE) return;
                filter = null; //注销
                EventBus.getDefault().unregister(this);
                break;
        }
    }

    /**
     * Repeats the remaining-count update of calLength without the guide, and also shows the clear
     * icon when there is text.
     */
    private void editChanged() {
        String strResult = com.blankj.utilcode.util.StringUtils.null2Length0(et_input.getText().toString());
        if (strResult.length() > 0) {
            iv_clear.setVisibility(View.VISIBLE);
        }
        float num = info.text_info.text_length - CharUtil.getUserTextLengthWithNewRatio(strResult);
        if (num < 0) {
            tv_length.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            tv_length.setTextColor(getResources().getColor(R.color.colorMainYellow));
        }
        tv_length.setText(num + "/" + info.text_info.text_length);
    }

    /**
     * Keeps curInMutiLine as it was, so this overload fits single-line slots only.
     */
    public void setInfo(HkMaterialInfo info) {
        this.info = info;
        initData();
    }

    public void setInfo(HkMaterialInfo info, int curInMutiLine) {
        this.info = info;
        this.curInMutiLine = curInMutiLine;
        initData();
    }

    /**
     * Removing the watcher means text set by code while the row is unfocused does not trigger the
     * emoji check or the counter update.
     */
    private void setGrayType() {
        setTranslationY(0);
        et_input.removeTextChangedListener(this);
        et_input.setTextColor(getResources().getColor(R.color.input_font_color));
        iv_clear.setClickable(false);
        tv_title.setTextColor(getResources().getColor(R.color.make_type_id_color));
        et_input.setBackgroundResource(R.drawable.make_edit_text_normal);
        //如果不是超出范围
        if (!info.text_info.checkOutRange()) {
            tv_length.setVisibility(INVISIBLE);
            tv_notice1.setVisibility(INVISIBLE);
            tv_notice2.setVisibility(INVISIBLE);
        }
        iv_clear.setVisibility(INVISIBLE);
        //检查是否为空
        checkIsInputEmpty();
    }

    @Override
    public void onClick(View v) {
        // Because InputEvent extends BaseEventBus, greenrobot EventBus also delivers these posts
        // to this view's own TextEyeEvent, where the matching preview_position makes code 1 unmute
        // and code 2 mute this slot.
        if (v.getId() == R.id.edit_vis_layout) {
            if (info.text_info.checkIsMute()) {
                EventBus.getDefault().post(new InputEvent(1, info));
            } else {
                KeyboardUtils.hideSoftInput(this);
                clearUserData(false);
                setLengthInVisible();
                editChanged();
                EventBus.getDefault().post(new InputEvent(2, info));
            }
        }
    }

    @Override
    public void onDoubleClick(View v) {
        // The clear icon empties the text and leaves no hint.
        if (v.getId() == R.id.iv_edit_text_clear) {
            clearUserData(false);
        }
    }

    /**
     * 清除数据
     */
    private void clearUserData(boolean isClearText) {
        info.text_info.clearUserText();
        et_input.setText("");
        if (isClearText) {
            et_input.setHint(getContext().getString(R.string.new_edit_text_hint));
        } else {
            et_input.setHint("");
        }
    }

    /**
     * 设置文字槽 hint内容
     */
    private void setBgerEditTextHint(boolean isVisible) {
        if (isVisible) {
            if (isMultLine) {
                et_input.setHint(getContext().getString(R.string.new_edit_text_hint));
            } else {
                et_input.setHint("");
            }
        } else {
            et_input.setHint("");
        }
    }

    /**
     * 设置可视状态
     */
    private void setVisState(boolean isVis) {
        if (isVis) {
            if (et_input.getText().toString().length() > 0) {
                iv_clear.setVisibility(VISIBLE);
            } else {
                setBgerEditTextHint(true);
            }
            // The hidden branch does not undo this, so a row once shown stays focusable in touch
            // mode.
            et_input.setFocusableInTouchMode(true);
            tv_edit_state.setText(R.string.display);// 显示
            iv_eyes.setImageResource(R.drawable.make_text_visible_black);
            et_input.setBackgroundResource(R.drawable.make_edit_text_normal);
        } else {
            // Clearing focus first means a focused row saves its text through onFocusChange before
            // it is greyed out.
            et_input.clearFocus();
            setBgerEditTextHint(false);
            tv_edit_state.setText(R.string.hide);// 隐藏
            iv_eyes.setImageResource(R.drawable.make_text_invisible_grey_withouttext);
            iv_clear.setVisibility(INVISIBLE);
            setLengthInVisible();
            et_input.setBackgroundResource(R.drawable.make_edit_text_close);
        }
    }

    private void setLengthInVisible() {
        tv_length.setVisibility(View.INVISIBLE);
        tv_notice1.setVisibility(View.INVISIBLE);
        tv_notice2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        BgerLogHelper.dq("class BgerEditTextView, method afterTextChanged, line 247, ");
        boolean hasEmoji = CharUtil.containsEmoji(s);
        if (hasEmoji) {
            BgerToastHelper.longShow(R.string.forbidden_input_emoji);
            //清空含emoji的输入
            et_input.setText("");
            return;
        } else {//获取输入框字符串

            editChanged();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {//当获取焦点的时
        if (v.getId() == R.id.tv_edit_text_main_input) {
            if (hasFocus) {//获得焦点
                setYellowType();
            } else {//失去焦点
                // The row is greyed before saving, and greying includes the empty check that can
                // switch a single-line row to hidden.
                setGrayType();
                //更新用户数据
                saveTextData();
            }
        }
    }

    private void setYellowType() {
        //获取到焦点
        iv_eyes.setImageResource(R.drawable.make_text_visible_black);
        tv_edit_state.setText(R.string.display);// 显示
        et_input.addTextChangedListener(this);
        et_input.setTextColor(getResources().getColor(R.color.black));
        iv_clear.setOnClickListener(doubleClickListener);

        tv_title.setTextColor(getResources().getColor(R.color.colorMainYellow));
        et_input.setBackgroundResource(R.drawable.make_edit_text_inputing);
        tv_notice1.setVisibility(View.VISIBLE);
        tv_notice2.setVisibility(View.VISIBLE);
        tv_length.setVisibility(View.VISIBLE);
        // Neither code 104 nor 1125 has a case in TextEyeEvent, so this view ignores its own
        // posts.
        EventBus.getDefault().post(new InputEvent(104, info));
        EventBus.getDefault().post(new BaseEventBus(1125, info));

        if (et_input.getText().toString().length() > 0) {
            iv_clear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存文本数据
     */
    private void saveTextData() {
        if (info.text_info.user_data == null) {
            info.text_info.user_data = new HkUserTextData();
        }
        String userText = et_input.getText().toString();
        if (!isMultLine) {
            info.text_info.user_data.setData(userText);
        } else {
            //多行本行
            info.text_info.multiTextArray[curInMutiLine - 1] = userText;
            info.text_info.user_data.text = joinMultText(info.text_info.multiTextArray);
        }
        BgerLogHelper.dq("更新数据：" + info.text_info.user_data.toString());
    }

    /**
     * @param multiTextArray 多行文字数组
     * @return 用&#xA;连接后的文字
     */
    private String joinMultText(String[] multiTextArray) {
        StringBuilder sb = new StringBuilder();
        boolean isMultiOutRange = false;
        for (int i = 0; i < multiTextArray.length; i++) {
            String s = multiTextArray[i];
            // Each line may weigh up to twice text_length; with text_length 10 a line weighing 21
            // sets the out-of-range flag for the whole slot.
            if (info.text_info.text_length * 2 - CharUtil.getUserTextLengthWithNewRatio(s) < 0) {
                isMultiOutRange = true;
            }
            if (i != multiTextArray.length - 1) {
                if (s == null || s.equals(""))
                    s = " ";
                sb.append(s).append("&#xA;");
            } else {
                if (s == null || s.equals(""))
                    s = "";
                sb.append(s);
            }
        }
        info.text_info.isMultiOutRange = isMultiOutRange;
        return sb.toString();
    }

    /**
     * Adds no fields; its posts also reach every subscriber of BaseEventBus, including
     * TextEyeEvent in this class.
     */
    public class InputEvent extends BaseEventBus {
        public InputEvent(int code, HkMaterialInfo info) {
            super(code, info);
        }
    }
}
