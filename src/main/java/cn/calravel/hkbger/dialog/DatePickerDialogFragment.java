/*
 * Sets BirthdayPicker's starting fields from the current Calendar, and wraps the caller's listener
 * so it reads the picker each time it runs.
 */
package cn.calravel.hkbger.dialog;

import java.util.Calendar;

/**
 * 选择日期的对话框：用生日选择器的界面，打开时停在今天；确定后把年、月（从1开始）、日交给监听者
 */
public class DatePickerDialogFragment extends BirthdayPicker {

    public DatePickerDialogFragment() {
        Calendar today = Calendar.getInstance();
        init_year = today.get(Calendar.YEAR);
        init_month = today.get(Calendar.MONTH);
        int_day = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setOnDateChooseListener(OnDateChooseListener listener) {
        // One is added to match the zero-based Calendar.MONTH used for init_month: a picker month
        // of 2 reaches the listener as 3.
        setListener(() -> listener.onDateChoose(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
    }

    public interface OnDateChooseListener {
        void onDateChoose(int year, int month, int day);
    }
}
