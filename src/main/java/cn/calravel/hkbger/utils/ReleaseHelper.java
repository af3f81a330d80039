/*
 * Stops, cancels, dismisses or clears a resource and returns null, so a caller can write field =
 * ReleaseHelper.x(field) and drop its reference in one statement. Each method ignores a null
 * argument.
 */
package cn.calravel.hkbger.utils;

import android.app.Dialog;
import android.widget.VideoView;

import cn.calravel.hkbger.dialog.BgerProgressDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * 释放对象工具类
 */
public class ReleaseHelper {

    public static Call<?> callCancel(final Call<?> call) {
        // Cancelling runs on a new thread, so the method returns before the cancel has taken
        // effect.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }).start();
        return null;
    }
    public static Thread closeThread(Thread thread) {
        if (thread != null) {
            if (thread.isAlive()) {
                try {
                    // Interrupting only sets the flag; the method does not wait for the thread to
                    // end.
                    thread.interrupt();
                } catch (Exception e) {
                    BgerLogHelper.e("++> ReleaseHelper: 59 <++ 中断线程失败："+ e.getMessage());
                }
            }
        }
        return null;
    }

    public static Dialog dialogRelease(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

        return null;
    }

    public static List<?> listRelease(List<?> models) {
        if (models != null) {
            // The list is emptied in place, so any other holder of the same list also sees it
            // empty.
            models.clear();
        }
        return null;
    }

    public static BgerProgressDialog progressDialogRelease(BgerProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        return null;
    }

    public static Timer timerCancel(Timer timer) {
        if (timer != null) {
            // purge drops cancelled tasks from the timer queue after cancel stops the timer.
            timer.cancel();
            timer.purge();
        }
        return null;
    }

    public static TimerTask timerTaskCancel(TimerTask timerTask) {
        if (timerTask != null) {
            timerTask.cancel();
        }
        return null;
    }

    public static VideoView videoViewRelease(VideoView videoView) {
        if (videoView != null) {
            videoView.stopPlayback();
        }

        return null;
    }
}
