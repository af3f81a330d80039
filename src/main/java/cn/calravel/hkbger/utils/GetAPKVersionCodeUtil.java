/*
 * Reads this app's own version code and version name from the package manager, and each getter
 * falls back to a neutral value when the lookup fails.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetAPKVersionCodeUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returned when the package name is not found, so callers get 0 instead of an
            // exception.
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
