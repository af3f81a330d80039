// Stand-in for PhotoView 1.x's scrollerproxy.ScrollerProxy (uk.co.senab.photoview), shortened name used by the app.
package g.n.a.d;

import android.content.Context;
import android.widget.OverScroller;

/** A fling on Android's OverScroller. */
public class FlingScroller {
    private final OverScroller scroller;

    private FlingScroller(Context context) {
        scroller = new OverScroller(context);
    }

    /**
     * Always an OverScroller here; the library chooses its scroller by Android version.
     */
    public static FlingScroller create(Context context) {
        return new FlingScroller(context);
    }

    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
                      int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public int getCurrX() {
        return scroller.getCurrX();
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }
}
