package cn.calravel.hkbger.utils;

import android.content.Context;

public class APKVersionCodeUtil {

    /**
     * versionName of the installed app ("" when it cannot be read).
     */
    public static String getVerName(Context context) {
        return GetAPKVersionCodeUtil.getVerName(context);
    }
}
