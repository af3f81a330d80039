// Stand-in for PhotoView 1.x's gestures.OnGestureListener (uk.co.senab.photoview), shortened name used by the app.
package g.n.a.c;

public interface GestureCallback {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
