/*
 * Shows a full-screen dialog with one text field for naming a work, or a new username when built
 * with `inputName` true. An input filter rejects emoji and caps the text at 20 units as measured
 * by `AddTextHelper.getUserTextLength`. Both buttons go through a `NoDoubleClickListener` into
 * `onDoubleClick`. There, OK hands the text to `okClickListener` and cancel dismisses. A
 * layout-change listener shifts the input panel up when the visible frame shrinks, so it stays
 * above the keyboard. When hosted by `MakeTempletActivity`, the translucent-navigation flag is
 * cleared in `onCreate` and restored in `onDestroy`.
 */
package cn.calravel.hkbger.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.utils.AddTextHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.CharUtil;
import cn.calravel.hkbger.utils.NavigationHelper;
import cn.calravel.hkbger.utils.NoQuickClick;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.blankj.utilcode.util.KeyboardUtils;

import com.blankj.utilcode.util.StringUtils;

public class SaveDialog extends DialogFragment implements NoDoubleClickListener.OnDoubleClick, View.OnLayoutChangeListener {

    public String TAG = "SAVE_DIALOG";
    public RelativeLayout relativeLayout;

    public TextView btn_ok;
    public TextView btn_cancel;
    public EditText work_name;
    public String title_string;
    /**
     * Read in `initUI`, so it must be set before the view is created; the same holds for
     * `primaryProjectName` and `inputName`.
     */
    public SpannableString input_hint_string;
    public boolean isHide;

    /**
     * Built with this dialog as its `OnDoubleClick` callback, so clicks on either button arrive in
     * `onDoubleClick`.
     */
    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);
    public OnSaveOkClickListener okClickListener;
    public View view;
    public String primaryProjectName;
    // 修改用户名
    public boolean inputName;
    public SaveDialog(boolean inputName) {
        this.inputName = inputName;
    }

    /**
     * Leaves `inputName` false, giving the work-naming texts from the layout.
     */
    public SaveDialog() {
    }

    private void initEvent() {

        btn_cancel.setOnClickListener(doubleClickListener);
        btn_ok.setOnClickListener(doubleClickListener);
        //表情过滤
        work_name.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // `size` is the existing text's length minus the range being replaced, and
                // `number` is what remains of 20. For example, existing text measuring 18 with
                // nothing selected gives a `size` of 18 and a `number` of 2, so a paste measuring
                // 3 is refused and one measuring 2 is accepted.
                int size = AddTextHelper.getUserTextLength(String.valueOf(dest)) - (dend - dstart);
                int number = 20 - size;
                // Emoji are checked first; returning "" discards the whole insertion with a toast.
                if (CharUtil.containsEmoji(source)) {

                    BgerToastHelper.longShow(R.string.forbidden_input_emoji, Toast.LENGTH_LONG);
                    return "";
                }

                if (number <= 0 || AddTextHelper.getUserTextLength(String.valueOf(source.subSequence(start, end))) > number) {
                    BgerToastHelper.longShow(R.string.text_length_longer, Toast.LENGTH_LONG);
                    return "";
                }

                // A null return accepts the input unchanged.
                return null;
            }
        }});
    }

    private void initUI(View view) {
        relativeLayout = view.findViewById(R.id.save_dialog_layout);
        btn_ok = view.findViewById(R.id.save_ok);
        btn_cancel = view.findViewById(R.id.save_cancel);
        work_name = view.findViewById(R.id.save_input_text_1);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        work_name.setHint(input_hint_string);
        // `null2Length0` turns a null name into an empty field.
        work_name.setText(com.blankj.utilcode.util.StringUtils.null2Length0(primaryProjectName));
        // Username mode overrides the layout's title and OK label.
        if (inputName){
            tvTitle.setText("请输入新的用户名");
            btn_ok.setText("确定");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StringUtils.equals("MakeTempletActivity", getActivity().getClass().getSimpleName())
        ) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Full-screen Holo theme, so the dialog window can cover the whole display.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        SystemUtil.setStatusBarLight(getActivity().getWindow());

        // Black at alpha 128 of 255 dims the screen behind the panel.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        view = inflater.inflate(R.layout.dialog_save, container, false);
        initUI(view);
        initEvent();
        NavigationHelper.checkDeviceHasNavigationBar(getActivity().getApplicationContext());
        // The listener is detached in `onDestroy` only when a navigation bar is detected.
        view.addOnLayoutChangeListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏软键盘
                KeyboardUtils.hideSoftInput(view);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initAnim();
        // Sizes the dialog window to the display's full pixel width and height.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    private void initAnim() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (StringUtils.equals("MakeTempletActivity", getActivity().getClass().getSimpleName())
        ) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (NavigationHelper.checkDeviceHasNavigationBar(getActivity().getApplicationContext())) {
            view.removeOnLayoutChangeListener(this);
        }
    }

    public void setOkClickListener(OnSaveOkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    @Override
    public void onDoubleClick(View view) {
        int i = view.getId();
        // OK does not dismiss; closing after a save is left to the listener, which must be set
        // before the first OK tap.
        if (i == R.id.save_ok) {
            // 隐藏软键盘
            KeyboardUtils.hideSoftInput(view);
            // 点击“保存”
            okClickListener.onOkClick(work_name.getText().toString());
        } else if (i == R.id.save_cancel) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);


    }

    public void setTitle_string(String title_string) {
        this.title_string = title_string;

    }


    public void setInput_hint_string(SpannableString input_hint_string) {
        this.input_hint_string = input_hint_string;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int i5, int i6, int i7, int i8) {
        // Recomputes the window height from the display metrics and navigation-bar state only when
        // `NoQuickClick.isTooPaly` returns true.
        if (NoQuickClick.isTooPaly()) {
            boolean deviceHasNavigationBar = NavigationHelper.checkNavigationBarShow(getActivity().getApplicationContext(), getDialog().getWindow());
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Window window = getDialog().getWindow();
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
            UiUtils.setDialogHeight(getActivity().getApplicationContext(), deviceHasNavigationBar, displayMetrics, window);
            BgerLogHelper.zhang("class SaveDialog, method onLayoutChange, line 209, ");
        }

        // A gap over 200 px between the root's height and the visible frame's bottom is taken as
        // the keyboard being open. For example, with a root of 2000 and a visible bottom of 1200,
        // the gap is 800. A panel bottom of 1500 then moves by -1500 + 1200 - 50 = -350, ending 50
        // px above the visible edge. With a smaller gap the offset resets to 0.
        Rect rect = new Rect();
        relativeLayout.getWindowVisibleDisplayFrame(rect);
        int rootInvisibleHeight = relativeLayout.getRootView().getHeight() - rect.bottom;
        if (rootInvisibleHeight > 200) {
            if (relativeLayout.getBottom() > rect.bottom) {
                //发生遮挡，重新定位
                relativeLayout.setTranslationY(-relativeLayout.getBottom() + rect.bottom - 50);
            }
        } else {
            //防遮挡排除，归位
            if (relativeLayout.getTranslationY() != 0) {
                relativeLayout.setTranslationY(0);
            }
        }
    }

    public void setPrimaryProjectName(String primaryProjectName) {
        this.primaryProjectName = primaryProjectName;
    }

    /**
     * Receives the current field text when OK is tapped.
     */
    public interface OnSaveOkClickListener {
        public void onOkClick(String work_name);
    }
}
