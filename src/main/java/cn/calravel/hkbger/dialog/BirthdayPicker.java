/*
 * A DialogFragment that covers the screen with a dimmed backdrop and a DatePicker capped at today,
 * and animates the title and date panel in on each start. The chosen date is read on demand
 * through getBirthday. The OK and cancel buttons go through NoDoubleClickListener into
 * onDoubleClick, and touching the root view dismisses. On devices reporting a navigation bar,
 * every layout change of the root view resizes the dialog window through UiUtils.
 */
package cn.calravel.hkbger.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.utils.AnimationHelper;
import cn.calravel.hkbger.utils.GetPhoneHeight;
import cn.calravel.hkbger.utils.NotchUtils;
import cn.calravel.hkbger.utils.SystemUtil;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;

/**
 * Full-screen date picker. Set the listener before OK can be tapped; without one, OK only dismisses
 * the dialog.
 */
public class BirthdayPicker extends DialogFragment implements NoDoubleClickListener.OnDoubleClick, View.OnLayoutChangeListener {

    public View view;

    public DatePicker picker;

    public String TAG = "BirthdayPicker";

    /**
     * Starting date handed to DatePicker.init; the month is zero-based there, as DatePicker
     * expects.
     */
    public int init_year;
    public int init_month;
    public int int_day;

    public OnOKClickListener listener;

    public void setListener(OnOKClickListener listener) {
        this.listener = listener;
    }

    public NoDoubleClickListener doubleClickListener = new NoDoubleClickListener(this);

    public BirthdayPicker() {
    }

    /**
     * The framework recreates fragments through the no-argument constructor, which leaves the
     * three date fields at 0.
     */
    @SuppressLint("ValidFragment")
    public BirthdayPicker(int init_year, int init_month, int int_day) {
        this.init_year = init_year;
        this.init_month = init_month;
        this.int_day = int_day;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Black at alpha 128 of 255 dims the screen behind the picker to about half.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        SystemUtil.setStatusBarColor(getDialog().getWindow(), Color.TRANSPARENT);
        view = inflater.inflate(R.layout.dialog_birthday, container, false);

        initUI(view);

        // The same check runs in onDestroyView, so the listener is removed only where it was
        // added.
        if(GetPhoneHeight.checkDeviceHasNavigationBar(getContext())){
            view.addOnLayoutChangeListener(this);
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // dismiss commits a fragment transaction, which throws once state is saved, so the
                // touch is consumed without dismissing.
                if (isStateSaved()) {
                    return true;
                }
                BirthdayPicker.this.dismiss();
                return false;
            }
        });

        return view;
    }

    public String getBirthday() {
        int year = picker.getYear();
        // getMonth is zero-based, so March comes back as 2; a picker on 5 March 2001 gives
        // "2001-03-05".
        int month = picker.getMonth() + 1;
        int day = picker.getDayOfMonth();
        return String.format("%d-%02d-%02d", year, month, day);
    }

    private void initUI(View content) {
        View padding = content.findViewById(R.id.paddingView);

        // The spacer takes its height from NotchUtils but is hidden on notch screens, where the
        // bottom margin below takes that height instead.
        padding.getLayoutParams().height = NotchUtils.getTopPaddingHeight((AppCompatActivity) getActivity());

        if(NotchUtils.hasNotchScreen(((AppCompatActivity)getActivity()))){
            padding.setVisibility(View.GONE);
        }

        RelativeLayout date_layout = content.findViewById(R.id.date_layout);

        // A 250 dp panel pinned to the bottom; the 80 side margins are raw pixels, not dp.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(250));

        if(NotchUtils.hasNotchScreen(((AppCompatActivity)getActivity()))){
            layoutParams.setMargins(80, 0, 80, NotchUtils.getTopPaddingHeight((AppCompatActivity) getActivity()) + SizeUtils.dp2px(5));
        }else{
            layoutParams.setMargins(80, 0, 80, 0);
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        date_layout.setLayoutParams(layoutParams);

        picker = content.findViewById(R.id.birthday_date);
        // The change callback is empty; the date is only read when getBirthday is called.
        picker.init(init_year, init_month, int_day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });

        // setMaxDate takes epoch milliseconds, so TimeUtils.getNowMills() must return a value in that unit.
        picker.setMaxDate(TimeUtils.getNowMills());

        TextView ok_btn = content.findViewById(R.id.ok_btn);
        TextView cancel_btn = content.findViewById(R.id.cancle_btn);

        ok_btn.setOnClickListener(doubleClickListener);
        cancel_btn.setOnClickListener(doubleClickListener);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        initAnim();

        DisplayMetrics dm = new DisplayMetrics();

        // Sizing happens here rather than in onCreateView because the dialog window is sized after
        // it is shown.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private void initAnim(){
        // Runs from onStart, so both entry animations replay each time the fragment starts again.
        AnimationHelper.transform(getView().findViewById(R.id.title_text_birthday), 0, 1, SizeUtils.dp2px(-43), 1, 0, 300);
        AnimationHelper.transform(getView().findViewById(R.id.date_layout), 0, 1, 300, 1, 0, 300);
    }

    @Override
    public void onDoubleClick(View v) {
        switch (v.getId()){
            case R.id.ok_btn:
                if (listener != null) {
                    listener.onOkClicked();
                }
                // OK always dismisses, whether or not a listener is set, and the listener is
                // called first so it can still read getBirthday.
                dismiss();
                break;
            case R.id.cancle_btn:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(GetPhoneHeight.checkDeviceHasNavigationBar(getContext())){
            view.removeOnLayoutChangeListener(this);
        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Recomputed on each layout change, so showing or hiding the navigation bar resizes the
        // window.
        boolean isShow = GetPhoneHeight.checkNavigationBarShow(getContext(), getDialog().getWindow());
        DisplayMetrics dm = new DisplayMetrics();
        Window window = getDialog().getWindow();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        UiUtils.setDialogHeight(getContext(), isShow, dm, window);
    }

    public interface OnOKClickListener{
        void onOkClicked();
    }
}
