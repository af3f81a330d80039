package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.calravel.hkbger.base.Config;

public class UiUtils {

    private static long lastClickTime;

    /**
     * False for the second of two clicks within 500 ms (a double click), true otherwise.
     */
    public static boolean noDoubleClick() {
        long now = System.currentTimeMillis();
        boolean ok = now - lastClickTime >= Config.REJECT_DOUBLE_CLICK_TIME_500;
        lastClickTime = now;
        return ok;
    }

    /**
     * The activity's window content as a bitmap.
     */
    public static Bitmap captureScreen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Full-screen dialogs: the whole display, less the navigation bar while it shows.
     */
    public static void setDialogHeight(Context context, boolean hasNavigationBar, DisplayMetrics metrics, Window window) {
        int height = metrics.heightPixels;
        if (!hasNavigationBar) {
            DisplayMetrics real = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(real);
            height = real.heightPixels;
        }
        window.setLayout(metrics.widthPixels, height);
    }

    /**
     * Width of one of count items side by side across the screen.
     */
    public static int getShareWidth(int count) {
        return Resources.getSystem().getDisplayMetrics().widthPixels / count;
    }

    /**
     * Opens the full-screen player with its bundle and the name of the screen it comes from.
     */
    public static void showVideoPlayer(Class<?> target, Bundle bundle, Activity from, String fromName) {
        Intent intent = new Intent(from, target);
        intent.putExtras(bundle);
        intent.putExtra(Config.BUNDLE_KEY_FROM_WHICH_ACTIVITY, fromName);
        from.startActivity(intent);
    }
}
