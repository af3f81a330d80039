// Stand-in for PhotoView 1.x's gestures.VersionedGestureDetector (uk.co.senab.photoview), shortened name used by the app.
package g.n.a.c;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ScaleDetectorFactory {

    public static DragScaleDetector create(Context context, GestureCallback listener) {
        // The library picks a detector by platform version, and only its newest one can scale.
        // This stub always returns the one scale-capable detector, whatever the SDK.
        return new Detector(context, listener);
    }

    /**
     * One finger drags (past the touch slop) and flings; two fingers scale. The drag follows the
     * finger that is down last, so lifting one of two fingers makes no jump.
     */
    private static class Detector implements DragScaleDetector {
        private final GestureCallback listener;
        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private final float minimumVelocity;
        private VelocityTracker velocityTracker;
        private boolean dragging;
        private float lastTouchX;
        private float lastTouchY;
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;
        private int activePointerIndex;

        Detector(Context context, GestureCallback listener) {
            this.listener = listener;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scaleFactor = detector.getScaleFactor();
                    if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                        return false;
                    }
                    Detector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            scaleDetector.onTouchEvent(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int pointerIndex = ev.getActionIndex();
                    if (ev.getPointerId(pointerIndex) == activePointerId) {
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastTouchX = ev.getX(newPointerIndex);
                        lastTouchY = ev.getY(newPointerIndex);
                    }
                    break;
                default:
                    break;
            }
            activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
            if (activePointerIndex < 0) {
                activePointerIndex = 0;
            }
            return onDragEvent(ev);
        }

        private boolean onDragEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastTouchX = ev.getX(activePointerIndex);
                    lastTouchY = ev.getY(activePointerIndex);
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = ev.getX(activePointerIndex);
                    float y = ev.getY(activePointerIndex);
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    if (!dragging) {
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        listener.onDrag(dx, dy);
                        lastTouchX = x;
                        lastTouchY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging && velocityTracker != null) {
                        lastTouchX = ev.getX(activePointerIndex);
                        lastTouchY = ev.getY(activePointerIndex);
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        float vX = velocityTracker.getXVelocity();
                        float vY = velocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
