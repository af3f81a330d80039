// Stand-in for PhotoView 1.x's Compat (uk.co.senab.photoview), shortened name used by the app.
package g.n.a;

import android.view.View;

public class ViewUtils {

    /** Runs the runnable on the next animation frame. */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
