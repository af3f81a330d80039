// Stand-in for the dialog library's TipDialog (Kongzue DialogV3, com.kongzue.dialog.v3), shortened name used by the app; not served.
package g.l.a.c;

import android.os.Handler;
import android.os.Looper;

/** A short notice that closes by itself after its tip time. */
public class b extends g.l.a.b.a {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::dismissDialog;

    public enum h_2 {
        SUCCESS, WARNING, ERROR
    }

    public b a(boolean cancelable) {
        setCancelableState(cancelable);
        return this;
    }

    /** Closes the tip this many milliseconds from now. */
    public b b(int time) {
        handler.removeCallbacks(autoDismiss);
        handler.postDelayed(autoDismiss, time);
        return this;
    }
}
