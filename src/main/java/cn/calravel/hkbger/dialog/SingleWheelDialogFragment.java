/*
 * Shows a NumberPicker above two buttons, all built in code. onCreateView takes the wheel entries
 * and the button labels from the arguments. Every wheel change or button click calls the listener
 * with this fragment and the selected entry's text, which getCurrentSelect finds by using the
 * wheel's value as an index into mWheelData.
 */
package cn.calravel.hkbger.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 单列滚轮选择：滚轮内容和左右按钮文字来自参数，选择和点击都交给监听者
 */
public class SingleWheelDialogFragment extends BaseDialogFragment {
    public static final String DIALOG_LEFT = "dialog_left";
    public static final String DIALOG_RIGHT = "dialog_right";
    public static final String DIALOG_WHEEL = "dialog_wheel";

    /**
     * mWheel and mWheelData are set in onCreateView; before that, mWheel is null.
     */
    public NumberPicker mWheel;
    public String[] mWheelData;
    public OnWheelDialogListener mListener;

    public void setWheelDialogListener(OnWheelDialogListener listener) {
        mListener = listener;
    }

    public String getCurrentSelect() {
        // With no entries, the wheel's value is never used and "" is returned. Otherwise the value
        // is an index: for entries {"A", "B", "C"} the range is 0 to 2, and value 1 returns "B".
        if (mWheelData == null || mWheelData.length == 0) return "";
        return mWheelData[mWheel.getValue()];
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing Bundle is replaced by an empty one, so the reads below give null instead of
        // failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mWheelData = args.getStringArray(DIALOG_WHEEL);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        mWheel = new NumberPicker(getContext());
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // entries are chosen by scrolling rather than by typing.
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without entries, the wheel keeps its own default range and shows no custom labels.
        if (mWheelData != null && mWheelData.length > 0) {
            mWheel.setMinValue(0);
            mWheel.setMaxValue(mWheelData.length - 1);
            mWheel.setDisplayedValues(mWheelData);
        }
        // mListener is read when each event happens, so it may be set before or after the view
        // exists; while it is null, events do nothing.
        mWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mListener != null) mListener.onValueChanged(this, getCurrentSelect());
        });
        root.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.CENTER);
        Button left = new Button(getContext());
        left.setText(args.getString(DIALOG_LEFT));
        left.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickLeft(this, getCurrentSelect());
        });
        Button right = new Button(getContext());
        right.setText(args.getString(DIALOG_RIGHT));
        right.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickRight(this, getCurrentSelect());
        });
        // Zero width with weight 1 on both buttons splits the row into equal halves.
        buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    public interface OnWheelDialogListener {
        void onClickLeft(DialogFragment dialog, String currentSelect);

        void onClickRight(DialogFragment dialog, String currentSelect);

        void onValueChanged(DialogFragment dialog, String currentSelect);
    }
}
