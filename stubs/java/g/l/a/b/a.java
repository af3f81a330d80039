// Stand-in for the dialog library's BaseDialog (Kongzue DialogV3, com.kongzue.dialog.util), shortened name used by the app; not served.
package g.l.a.b;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** A dialog window around one content view; every shown one is known, so the wait and tip ones can be closed at once (the app's shutDownWaitDialog). */
public abstract class a {
    private static final List<a> SHOWING = new ArrayList<>();
    protected Dialog dialog;
    protected boolean cancelable = true;
    // As with the library's dialog fragment, a dialog shown in this turn of the main loop is not
    // attached yet: closing leaves it up (but forgets it).
    private boolean attached;

    /** Closes the wait and tip dialogs that are showing. */
    public static void f() {
        for (a shown : new ArrayList<>(SHOWING)) {
            if (!(shown instanceof g.l.a.c.b)) continue;
            if (shown.attached) {
                shown.dismissDialog();
            } else {
                SHOWING.remove(shown);
            }
        }
    }

    protected void showDialog(AppCompatActivity activity, View content) {
        // callers may be on a worker thread (a polling timer); the window is made on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> showDialog(activity, content));
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> SHOWING.remove(this));
        SHOWING.add(this);
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> attached = true);
    }

    protected void setCancelableState(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    protected void dismissDialog() {
        SHOWING.remove(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected static void applyContentText(TextView textView) {
        if (b.e != null) {
            b.e.applyTo(textView);
        }
    }
}
