// Stand-in for Mobile Ads' MobileAds (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

public class m_2 {
    /** initialize: no ad network adapters, so the status map is empty. */
    public static void a(Context context, a listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections.emptyMap()));
    }

    /** OnInitializationCompleteListener */
    public interface a {
        void onInitializationComplete(Map<String, Object> adapterStatusMap);
    }
}
