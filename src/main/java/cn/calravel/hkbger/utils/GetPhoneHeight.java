/*
 * Thin static wrappers: the two navigation-bar checks are passed straight on to NavigationHelper,
 * and the metrics come from the context's resources.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * Screen metrics and the navigation-bar checks of NavigationHelper.
 */
public class GetPhoneHeight {

    public static boolean checkDeviceHasNavigationBar(Context context) {
        return NavigationHelper.checkDeviceHasNavigationBar(context);
    }

    public static boolean checkNavigationBarShow(Context context, Window window) {
        return NavigationHelper.checkNavigationBarShow(context, window);
    }

    /**
     * Density and pixel sizes are read from the given context's resources, not from the window
     * manager.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
