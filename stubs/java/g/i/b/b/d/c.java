// Stand-in for Play services' GoogleApiAvailability (com.google.android.gms.common), shortened name used by the app; hands on to the served one.
package g.i.b.b.d;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

public class c {
    private static final c instance = new c();

    /** getInstance */
    public static c a() {
        return instance;
    }

    /** isGooglePlayServicesAvailable: 0 = SUCCESS, 1 = SERVICE_MISSING ... */
    public int b(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
