/*
 * SMS verification code view made of an input field and a request button. A button click goes to
 * the SmsListener the host has set, and the host calls stratCount to start a countdown on the
 * button. Focus changes reported by the input set the button text color: yellow only while the
 * input has focus and the button is enabled, white otherwise.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.utils.CountDownHelper;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * @Desc 短信验证码
 */

public class SmsView extends LinearLayout implements View.OnClickListener, BgerInputTextView.InputFocuStateListener {
    public Button smsBtn;
    public BgerInputTextView mInputTextView;

    /**
     * Null until setSmsListener is called; a click with no listener does nothing.
     */
    public SmsListener mSmsListener;

    public SmsView(Context context) {
        this(context, null);
    }

    public SmsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initView, whose findViewById calls look up the inflated
     * children.
     */
    public SmsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.sms_view_layout, this);
        initView();
    }

    private void initView() {
        smsBtn = findViewById(R.id.btn_sms);
        mInputTextView = findViewById(R.id.input_sms);
        mInputTextView.setListener(this);
        smsBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the SMS button registers this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_sms:
                smsClick();
                break;
        }
    }

    // 点击验证码
    private void smsClick() {
        if (mSmsListener != null) mSmsListener.reqSmsCode();
    }

    public void setSmsListener(SmsListener mSmsListener) {
        this.mSmsListener = mSmsListener;
    }


    // 开始倒计时
    public void stratCount() {
        // The result of ActivityUtils.getTopActivity() is cast to AppCompatActivity. Any other type throws
        // ClassCastException here.
        CountDownHelper countDownHelper = new CountDownHelper((AppCompatActivity) ActivityUtils.getTopActivity(), smsBtn, true);
        // Each call builds and starts a new helper; nothing here stops a helper started earlier.
        countDownHelper.start();
        // Counting sets the button white whatever the input's focus state is.
        setBtnWhite();
    }

    public String getSmsCode() {
        // Returns the raw input text, possibly empty; no trimming or length check happens here.
        return mInputTextView.getText().toString();
    }

    //SmsView是否获取焦点
    @Override
    public void focuStateChange(boolean focus) {
        // A focused input next to a disabled button still falls to white.
        if (focus && smsBtn.isEnabled()) {
            setBtnYellow();
        } else {
            setBtnWhite();
        }
    }

    // 设置短信验证码的颜色为白色
    public void setBtnWhite() {
        if (smsBtn != null) {
            smsBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    // 设置短信验证码的颜色为颜色系
    public void setBtnYellow() {
        if (smsBtn != null) {
            smsBtn.setTextColor(getResources().getColor(R.color.colorMainYellow));
        }
    }


    /**
     * Implemented by the host to send the actual code request when the button is tapped.
     */
    public interface SmsListener {
        void reqSmsCode();
    }
}
