package cn.calravel.hkbger.utils;

import android.content.Context;

/**
 * The Google advertising id. Blocking: call it off the main thread. Throws when Play services
 * cannot give it.
 */
public class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws Exception {
        return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
