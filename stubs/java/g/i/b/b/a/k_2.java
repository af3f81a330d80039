// Stand-in for Mobile Ads' LoadAdError (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class k_2 extends a {
    public static final int ERROR_CODE_NO_FILL = 3;

    public k_2(int code, String message) {
        super(code, message);
    }

    /** The ad units asked for so far, oldest first (what a test looks at). */
    public static final List<String> asked = new ArrayList<>();

    /** Ads never fill here: each load of a unit reports this failure later on the main thread. */
    public static void postNoFill(String adUnitId, Consumer<k_2> callback) {
        asked.add(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new k_2(ERROR_CODE_NO_FILL, "No fill.")));
    }
}
