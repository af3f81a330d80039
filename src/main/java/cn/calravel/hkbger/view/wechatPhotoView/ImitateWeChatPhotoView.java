/*
 * Zoomable image view: once enable() is called, touches go to a pinch detector and a gesture
 * detector that both change the shared mScale through zoomTo, and drags pan the view through
 * moveBy. zoomTo applies the scale as the view's own scaleX and scaleY, and moveBy keeps the
 * translation inside limits that depend on that scale. Before enable() the view handles touches as
 * a plain image view does. While zoomed in, it asks its parent not to intercept, so drags pan the
 * image instead of reaching the parent.
 */
package cn.calravel.hkbger.view.wechatPhotoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 仿微信的图片预览：enable() 之后可以双指缩放、双击放大/还原、放大后拖动查看
 */
public class ImitateWeChatPhotoView extends AppCompatImageView {
    public static final float MAX_SCALE = 3f;
    public static final float DOUBLE_TAP_SCALE = 2f;

    public boolean isEnable = false;
    public float mScale = 1f;
    public ScaleGestureDetector mScaleDetector;
    public GestureDetector mGestureDetector;

    public ImitateWeChatPhotoView(Context context) {
        this(context, null);
    }

    public ImitateWeChatPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous pinch event, so it is multiplied onto the
                // current scale: 1.5 × 1.2 gives 1.8.
                zoomTo(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The double tap toggles the zoom: any scale above 1 goes back to 1, and a scale
                // of 1 goes to 2.
                zoomTo(mScale > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll distances are the old position minus the new one, so they are negated
                // to make the view follow the finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    /**
     * 打开手势缩放
     */
    public void enable() {
        isEnable = true;
    }

    public void zoomTo(float scale) {
        // Clamps the scale to the range 1 to 3, so 4 becomes 3 and 0.5 becomes 1.
        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(mScale);
        setScaleY(mScale);
        // A zero move re-clamps the current translation to the new scale's limits, so zooming back
        // to 1 pulls the translation back to 0.
        moveBy(0, 0);
    }

    /**
     * The enlarged image may move only until its edge reaches the view's edge.
     */
    public void moveBy(float dx, float dy) {
        // With the scale taken about the centre, a view 1000 wide at scale 3 overhangs each side
        // by (3 − 1) × 1000 / 2 = 1000.
        float maxX = (mScale - 1f) * getWidth() / 2f;
        float maxY = (mScale - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        // Coordinates are taken in the parent's frame, so they do not shift while the view scales.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        // Mapping through the view's matrix and offsetting by its position gives parent
        // coordinates, which stay steady while the view scales and moves.
        parentEvent.transform(getMatrix());
        parentEvent.offsetLocation(getLeft(), getTop());
        mScaleDetector.onTouchEvent(parentEvent);
        // Skipping the gesture detector during a pinch keeps two-finger movement from also
        // counting as a scroll or a double tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(parentEvent);
        }
        parentEvent.recycle();
        if (mScale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming every event while enabled lets both detectors see the whole gesture from down
        // to up.
        return true;
    }
}
