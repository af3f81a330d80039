/*
 * A non-cancelable progress dialog whose bar advances one step each second and that closes with a
 * busy toast once the bar is full. onCreate builds the UI before starting the Timer, so the
 * handler always finds progressView already looked up. The timer thread only posts message 1, and
 * the Handler does the counting on the thread it was created on. Detaching from the window cancels
 * the timer and task and drops the handler, which also stops any later posts because the task
 * checks for null.
 */
package cn.calravel.hkbger.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.view.GradientProgressView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 不可取消的加载进度条，每秒前进一格，到 100 时提示服务器繁忙并关闭
 */
public class BgerPayDialog extends ProgressDialog {

    /**
     * Created in initData and cancelled in onDetachedFromWindow; the task only forwards ticks to
     * mHandler.
     */
    public TimerTask timerTask;
    public Timer timer;
    public GradientProgressView progressView;

    public BgerPayDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initData() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Read the field once into a local, because onDetachedFromWindow can null mHandler
                // between the check and the send.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        // Runs at once and then every 1000 ms, so if the view starts at 0 the check below sees 100
        // on the 101st tick, about 100 seconds after showing.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Both cancel paths are off, so the dialog leaves the screen only through the dismiss in the
     * handler or through code holding a reference.
     */
    private void initUi() {
        setContentView(R.layout.bger_pay_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // 宽度自适应内容
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // 高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        progressView = findViewById(R.id.pb_load);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        initData();
    }


    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The current progress is read back from the view, so the view itself is the
                // counter and no separate field is kept.
                int number = progressView.getProgress();
                if(number == 100){
                    BgerToastHelper.longShow(R.string.server_busy);
                    dismiss();
                }
                progressView.setProgress(number+1);
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ReleaseHelper.timerCancel(timer);
        ReleaseHelper.timerTaskCancel(timerTask);
        // Clearing the field makes any timer run that is still pending skip its send.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
