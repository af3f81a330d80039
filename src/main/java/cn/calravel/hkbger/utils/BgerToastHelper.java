package cn.calravel.hkbger.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The app's toasts. The context is the application's (re-set after a language change, so the
 * texts of resource ids come in the current language). The second int of the two-argument forms
 * is the caller's style hint (0, 1, 2); the text is shown the same way for each.
 */
public final class BgerToastHelper {

    private static Context context;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BgerToastHelper() {
    }

    public static void initContext(Context ctx) {
        context = ctx;
    }

    public static void shortShow(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void shortShow(int strRes) {
        shortShow(strRes, 0);
    }

    public static void shortShow(String msg, int type) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void shortShow(int strRes, int type) {
        if (context != null) show(context.getString(strRes), Toast.LENGTH_SHORT);
    }

    public static void longShow(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void longShow(int strRes) {
        longShow(strRes, 0);
    }

    public static void longShow(String msg, int type) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void longShow(int strRes, int type) {
        if (context != null) show(context.getString(strRes), Toast.LENGTH_LONG);
    }

    /**
     * The message the server sent with a code-400 (business error) reply.
     */
    public static void showCode400(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (context == null || msg == null || msg.isEmpty()) return;
        // Network and worker callbacks call in from other threads; a toast needs the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            mainHandler.post(() -> Toast.makeText(context, msg, duration).show());
        }
    }
}
