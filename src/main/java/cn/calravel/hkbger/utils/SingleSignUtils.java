package cn.calravel.hkbger.utils;

import android.os.Build;

/**
 * The device description sent with sign-in and token refresh.
 */
public class SingleSignUtils {

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
