/*
 * Converts dp to px and reads the screen's density and pixel size.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDensityDpi() {
        // Reads the system-wide display metrics, not a context's.
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /**
     * {width, height} of the screen in px.
     */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
