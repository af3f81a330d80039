package cn.calravel.hkbger.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;

/**
 * The 60 s wait on a "get verification code" button: disabled and counting down, then enabled
 * with its label back.
 */
public class CountDownHelper {

    private static final long COUNT_TIME = 60 * 1000L;

    private final AppCompatActivity activity;
    private final TextView button;

    public CountDownHelper(AppCompatActivity activity, TextView button) {
        this.activity = activity;
        this.button = button;
    }

    /**
     * smsStyle: the SmsView button, whose colours SmsView sets itself.
     */
    public CountDownHelper(AppCompatActivity activity, TextView button, boolean smsStyle) {
        this(activity, button);
    }

    public void start() {
        button.setEnabled(false);
        new CountDownTimer(COUNT_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(activity.getString(R.string.get_verification_code));
            }
        }.start();
    }
}
