// Stand-in for PhotoView 1.x's gestures.GestureDetector (uk.co.senab.photoview), shortened name used by the app.
package g.n.a.c;

import android.view.MotionEvent;

public interface DragScaleDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();
}
