/*
 * Sets an activity's status-bar colour, optionally darkened, through SystemUtil.setStatusBarColor,
 * and holds the activity only weakly.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.graphics.Color;

import java.lang.ref.WeakReference;

/**
 * Status-bar colour of an activity.
 */
public class StatusbarUtils {

    public static void setColor(WeakReference<Activity> activity, int color) {
        setColor(activity, color, 0);
    }

    /**
     * alpha 0..255 darkens the colour (0 keeps it as it is).
     */
    public static void setColor(WeakReference<Activity> activity, int color, int alpha) {
        Activity a = activity.get();
        // Once the activity has been collected, nothing is changed.
        if (a == null) return;
        // keep scales every channel: alpha 0 keeps 1.0 and alpha 255 gives 0 (black); for example,
        // alpha 51 keeps 0.8, so a red of 200 becomes 160.
        float keep = 1 - alpha / 255f;
        // The colour's own alpha is dropped, and the result is always opaque.
        int c = Color.argb(255, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
        SystemUtil.setStatusBarColor(a.getWindow(), c);
    }
}
