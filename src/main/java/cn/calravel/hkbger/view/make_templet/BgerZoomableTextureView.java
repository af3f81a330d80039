/*
 * Shows a video frame through a TextureView inside a crop window, and lets the user pan,
 * pinch-zoom, fling, rotate in 90° steps and mirror it. The shown transform is mBaseMatrix (cover
 * fit, rotation, mirror) followed by mSuppMatrix (user pan and zoom). getDrawMatrix joins the two,
 * and setTransform applies the result. Gesture callbacks edit mSuppMatrix, then
 * checkMatrixAndDisplay shifts it so the frame's edges do not leave a gap inside the crop
 * rectangle. Crop size, video size and map scale must be set through the with* methods before
 * initialize, because resizeVideoSource and getDisplayRect compute from them.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.VideoRecoveryInfo;
import cn.calravel.hkbger.utils.CharUtil;

import g.n.a.ViewUtils;
import g.n.a.c.DragScaleDetector;
import g.n.a.c.GestureCallback;
import g.n.a.c.ScaleDetectorFactory;
import g.n.a.d.FlingScroller;

public class BgerZoomableTextureView extends TextureView implements GestureCallback,
        ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Default zoom bounds. They apply to the scale of mSuppMatrix only, so 1 means the base fit;
     * initView can override both from XML attributes.
     */
    public static final float MIN_SCALE = 1.f;
    public static final float MAX_SCALE = 6.f;
    /**
     * Length of one AnimatedZoomRunnable animation, in milliseconds.
     */
    public static final long ZOOM_DURATION = 200;


    public float mMinScale = MIN_SCALE;
    public float mMaxScale = MAX_SCALE;
    public long mZoomDuration = ZOOM_DURATION;

    /**
     * Cover fit plus rotation and mirror; rebuilt by updateMatrix or overwritten from saved values
     * in lastMatrix.
     */
    public final Matrix mBaseMatrix = new Matrix();
    /**
     * Accumulated user pan and zoom applied after the base matrix; cleared whenever rotation or
     * mirror changes.
     */
    public final Matrix mSuppMatrix = new Matrix();
    /**
     * Shared result of getDrawMatrix, overwritten on every call, so callers must copy it if they
     * keep it.
     */
    public final Matrix mDrawMatrix = new Matrix();
    public final RectF mDisplayRect = new RectF();
    public final RectF mCropRect = new RectF();
    /**
     * Scratch buffer for getValue; each call overwrites it, so a value must be read before the
     * next getValue.
     */
    public final float[] mMatrixValues = new float[9];

    public DragScaleDetector mDragScaleDetector;
    public GestureDetector mGestureDetector;
    public FlingRunnable mCurrentFlingRunnable;

    public int mVideoWidth, mVideoHeight;
    public int mCropWidth, mCropHeight;
    /**
     * Kept as one of 0, 90, 180 or 270 by rotateMatrix90; isRotate is true exactly when it is
     * non-zero after rotating.
     */
    public int rotateDegree = 0;
    public boolean isMirror = false;
    public boolean isRotate = false;
    /**
     * Last state restored by lastMatrix, replayed by resetMatrix.
     */
    public VideoRecoveryInfo lastRecoveryInfo;

    /**
     * Multiplied with the gesture scale in getCurrentScale; getDisplayRect uses it for 0° and 180°
     * frame sizes.
     */
    public float mMapScale;
    /**
     * Cover scale from the last resizeVideoSource; getRotateScale builds the 90°/270° frame size
     * from it.
     */
    public float scaleFac90;
    public Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
    public Context mContext;

    public BgerZoomableTextureView(Context context) {
        super(context);
        mContext = context;
        initView(null);
    }

    public BgerZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    public BgerZoomableTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(attrs);
    }

    /**
     * 清空监听
     */
    @Override
    public void onDetachedFromWindow() {
        // Stops any running fling and detaches the layout listener before the view leaves the
        // window.
        cleanUp();
        super.onDetachedFromWindow();
    }

    @Override
    public Bitmap getBitmap() {
        // Grabs the current frame, then copies a region of crop size, clamped to the bitmap's
        // size, through the draw matrix. Example: crop 1080x1920 on a 720x1280 bitmap copies
        // 720x1280.
        Bitmap bitmap = super.getBitmap();
        return Bitmap.createBitmap(bitmap
                , 0
                , 0
                , mCropWidth >= bitmap.getWidth() ? bitmap.getWidth() : mCropWidth
                , mCropHeight >= bitmap.getHeight() ? bitmap.getHeight() : mCropHeight
                , getDrawMatrix()
                , true);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Prevents a two-finger pinch from also panning the frame.
        if (mDragScaleDetector.isScaling()) {
            return; // Ignore any drag while scaling
        }
        mSuppMatrix.postTranslate(dx, dy);
        checkMatrixAndDisplay();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A fresh runnable per fling; the previous one is stopped only by the next ACTION_DOWN or
        // cleanUp.
        mCurrentFlingRunnable = new FlingRunnable(mContext);
        mCurrentFlingRunnable.fling((int) velocityX, (int) velocityY);
        post(mCurrentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Clamps the step so that the new gesture scale stays within [mMinScale, mMaxScale].
        // Example: scale 5, max 6, factor 1.5 gives limit 1.2, so the factor becomes 1.2 and the
        // result is exactly 6.
        float scale = getScale();

        // Clamp the scale factor
        if (scaleFactor > 1f) {
            float supportMaxScale = mMaxScale / scale;
            scaleFactor = scaleFactor < supportMaxScale ? scaleFactor : supportMaxScale;
        } else if (scaleFactor < 1f) {
            float supportMinScale = mMinScale / scale;
            scaleFactor = scaleFactor > supportMinScale ? scaleFactor : supportMinScale;
        }

        mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        checkMatrixAndDisplay();
    }

    @Override
    public void onGlobalLayout() {
        int top = getTop();
        int bottom = getBottom();
        int left = getLeft();
        int right = getRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true if either detector consumed the event. ACTION_DOWN first cancels a running
        // fling, so a touch stops the motion.
        boolean handler = false;
        if (mCropRect != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                cancelFling();
            }

            if (null != mDragScaleDetector) {
                handler = mDragScaleDetector.onTouchEvent(event);
            }

            if (null != mGestureDetector && mGestureDetector.onTouchEvent(event)) {
                handler = true;
            }
        }
        return handler;
    }
    
    /**
     * The with* setters return this so they can be chained before initialize.
     */
    public BgerZoomableTextureView withMapScale(float scale) {
        this.mMapScale = scale;
        return this;
    }

    /**
     * Crop rectangle starts at the view origin; checkVideoMatrix and fling bounds measure against
     * it.
     */
    public BgerZoomableTextureView withCropSize(int width, int height) {
        mCropWidth = width;
        mCropHeight = height;
        mCropRect.top = 0;
        mCropRect.left = 0;
        mCropRect.right = width;
        mCropRect.bottom = height;
        return this;
    }

    public BgerZoomableTextureView withVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        return this;
    }


    /**
     * Cycles 0→90→180→270→0. updateMatrix then rebuilds the base matrix and discards the user's
     * pan and zoom.
     */
    public void rotateMatrix90() {
        rotateDegree += 90;
        if (rotateDegree == 360) {
            rotateDegree = 0;
        }
        isRotate = (360 - rotateDegree) % 360 != 0;
        updateMatrix();
    }

    /**
     * Toggles mirroring; like rotation, it resets the user's pan and zoom.
     */
    public void mirrorMatrix() {
        isMirror = !isMirror;
        updateMatrix();
    }

    /**
     * Replays the last restored state; with none saved, initialize(null) falls back to the plain
     * fit.
     */
    public void resetMatrix() {
        initialize(lastRecoveryInfo);
    }

    /**
     * Order matters: cover fit first, then rotation, then mirror, each pivoting at (mVideoWidth/2,
     * mVideoHeight/2) after the fit. mSuppMatrix is cleared, then clamped and displayed.
     */
    private void updateMatrix() {
        mBaseMatrix.reset();
        resizeVideoSource();
        mBaseMatrix.postConcat(getRotateMatrix());
        mBaseMatrix.postConcat(getMirrorMatrix());

        mSuppMatrix.reset();
        checkMatrixAndDisplay();
    }


    /**
     * Null resets to unrotated, unmirrored fit; otherwise the saved matrices are restored.
     */
    public void initialize(VideoRecoveryInfo info) {
        if (info == null) {
            rotateDegree = 0;
            isRotate = false;
            isMirror = false;
            updateMatrix();
            return;
        }
        lastMatrix(info);
    }

    /**
     * Restores flags and matrices without clamping. rotateDegree keeps lastRotate modulo 360, so
     * 450 becomes 90.
     */
    public void lastMatrix(VideoRecoveryInfo info) {
        if (info.lastRotate != 0 && info.lastRotate != 360) {
            isRotate = true;
        } else {
            isRotate = false;
        }
        rotateDegree = info.lastRotate % 360;
        isMirror = info.isMirror;

        // Its effect on mBaseMatrix is overwritten by setValues below; it is called to recompute
        // scaleFac90 for the restored rotation. Matrix.setValues needs at least nine values.
        resizeVideoSource();
        float[] baseValues = CharUtil.convertFloatArrayStringToFloat(info.lastBaseMatrix);
        mBaseMatrix.setValues(baseValues);
        float[] suppValues = CharUtil.convertFloatArrayStringToFloat(info.lastSuppMatrix);
        mSuppMatrix.setValues(suppValues);

        setTransform(getDrawMatrix());
        invalidate();
        lastRecoveryInfo = info;
    }


    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }


    /**
     * Builds the frame's on-screen bounds from the draw matrix translation plus frame size times
     * scale. Mirroring and rotation move the translated corner, so each case recomputes edges.
     * Example, mirrored at 0°: video width 100, scale 2, tx 300 gives left 100, right 300. At 90°
     * and 270° width and height swap and getRotateScale sizes them.
     */
    private RectF getDisplayRect() {
        float left = getValue(getDrawMatrix(), Matrix.MTRANS_X);
        float top = getValue(getDrawMatrix(), Matrix.MTRANS_Y);
        float right;
        float bottom;
        if (isMirror) {
            left = left - (mVideoWidth * getCurrentScale());
        }
        right = left + mVideoWidth * getCurrentScale();
        bottom = top + mVideoHeight * getCurrentScale();
        if (isRotate) {
            switch (rotateDegree) {
                case 90:
                    left = getValue(getDrawMatrix(), Matrix.MTRANS_X);
                    top = getValue(getDrawMatrix(), Matrix.MTRANS_Y);
                    right = left + mVideoHeight * getRotateScale();
                    bottom = top + mVideoWidth * getRotateScale();


                    if (!isMirror) {
                        right = left;
                        left = left - (mVideoHeight * getRotateScale());
                    }
                    break;
                case 180:
                    left = getValue(getDrawMatrix(), Matrix.MTRANS_X);
                    top = getValue(getDrawMatrix(), Matrix.MTRANS_Y);
                    top = top - (mVideoHeight * getCurrentScale());
                    if (!isMirror) {
                        left = left - (mVideoWidth * getCurrentScale());
                    }
                    right = left + mVideoWidth * getCurrentScale();
                    bottom = top + mVideoHeight * getCurrentScale();
                    break;
                case 270:
                    left = getValue(getDrawMatrix(), Matrix.MTRANS_X);
                    bottom = getValue(getDrawMatrix(), Matrix.MTRANS_Y);
                    top = bottom - mVideoWidth * getRotateScale();
                    right = left + mVideoHeight * getRotateScale();
                    if (isMirror) {
                        left = getValue(getDrawMatrix(), Matrix.MTRANS_X) - (mVideoHeight * getRotateScale());
                        right = left + mVideoHeight * getRotateScale();
                        bottom = top + mVideoWidth * getRotateScale();
                    }
                    break;
                default:
                    break;
            }
        }
        mDisplayRect.set(left, top, right, bottom);
        return mDisplayRect;
    }


    /**
     * Gesture scale times the rotated cover scale; both branches give the same product. Example:
     * supp 1.5, scaleFac90 0.6 gives 0.9.
     */
    public float getRotateScale() {
        float scale = getValue(mSuppMatrix, Matrix.MSCALE_X);
        if (scale == 1) {
            scale = scaleFac90;
        } else {
            scale = scale * scaleFac90;
        }
        return scale;
    }


    /**
     * Length of the matrix's first column, which equals its uniform scale even when rotated; only
     * mSuppMatrix is measured.
     */
    private float getScale() {
        return (float) Math.sqrt(
                (float) Math.pow(getValue(mSuppMatrix, Matrix.MSCALE_X), 2) +
                        (float) Math.pow(getValue(mSuppMatrix, Matrix.MSKEW_Y), 2));
    }

    public float getCurrentScale() {
        return getScale() * mMapScale;
    }

    /**
     * Return the live instances, so a caller's changes show on the next setTransform.
     */
    public Matrix getmBaseMatrix() {
        return mBaseMatrix;
    }

    public Matrix getmSuppMatrix() {
        return mSuppMatrix;
    }

    /**
     * 转90后,左上角点位置
     */
    public PointF getRotateCornerPoint() {
        // Turns the frame's offset from the crop edges into unrotated video coordinates by
        // dividing by getRotateScale. Example at 90°: top -120, rotate scale 0.6 gives x 200. At
        // 0° it stays (0,0), and at 180° it stays zero until the user has zoomed.
        PointF cornerPointF = new PointF();
        RectF displayRect = getDisplayRect();
        float suppScale = getValue(mSuppMatrix, Matrix.MSCALE_X);
        if (null != displayRect) {
            switch (getRotateDegree()) {
                case 90:
                    cornerPointF.x = Math.abs(displayRect.top / getRotateScale());
                    cornerPointF.y = (displayRect.right - mCropWidth) / getRotateScale();
                    if (isMirror) {
                        cornerPointF.y = Math.abs(displayRect.left) / getRotateScale();
                    }
                    break;
                case 180:
                    if (suppScale != 1) {
                        cornerPointF.x = (displayRect.right - mCropWidth) / getRotateScale();
                        cornerPointF.y = (displayRect.bottom - mCropHeight) / getRotateScale();
                    }
                    if (isMirror&&suppScale != 1) {
                        cornerPointF.x = Math.abs(displayRect.left) / getRotateScale();
                    }
                    break;
                case 270:
                    cornerPointF.x = Math.abs((displayRect.bottom - mCropHeight) / getRotateScale());
                    cornerPointF.y = Math.abs(displayRect.left / getRotateScale());
                    if (isMirror) {
                        cornerPointF.y = Math.abs((displayRect.right - mCropWidth) / getRotateScale());
                    }
                    break;
            }
        }
        return cornerPointF;
    }

    /**
     * 旋转前左上角点
     */
    public PointF getCornerPoint() {
        // View-space top-left of the displayed frame, read from getDisplayRect.
        PointF cornerPointF = new PointF();
        RectF displayRect = getDisplayRect();
        if (null != displayRect) {
            cornerPointF.x = displayRect.left;
            cornerPointF.y = displayRect.top;
        }
        return cornerPointF;
    }

    /**
     * Base first, then user changes; the result is the shared mDrawMatrix.
     */
    public Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }

    public boolean isMirror() {
        return isMirror;
    }

    /**
     * Clearing the reference makes a later ACTION_DOWN or cleanUp do nothing.
     */
    private void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable.cancelFling();
            mCurrentFlingRunnable = null;
        }
    }

    /**
     * Identity unless rotated, so postConcat leaves the base unchanged.
     */
    private Matrix getRotateMatrix() {//得到旋转的matrix
        Matrix mRota = new Matrix();
        if (isRotate && rotateDegree != 0) {
            mRota.postRotate(rotateDegree, mVideoWidth / 2, mVideoHeight / 2);
        }
        return mRota;
    }

    private Matrix getMirrorMatrix() {//得到镜像的matrix
        Matrix mirrorMatrix = new Matrix();
        if (isMirror) {
            mirrorMatrix.postScale(-1, 1, mVideoWidth / 2, mVideoHeight / 2);
        }
        return mirrorMatrix;
    }

    /**
     * TextureView stretches content to the view. preScale(1/sx, 1/sy) undoes that stretch,
     * restoring the video's own size centered on the crop. Scaling by max(sx, sy) then makes it
     * cover the crop. Example: crop 1080x1080, video 1920x1080 gives sx 0.5625, sy 1, so scale 1,
     * overflowing horizontally. At 90°/270° the swapped sizes let the rotated frame cover instead.
     */
    private void resizeVideoSource() {
        mBaseMatrix.preTranslate(0, 0);
        mBaseMatrix.postTranslate(mCropWidth / 2 - mVideoWidth / 2, mCropHeight / 2 - mVideoHeight / 2);
        float sx = mCropWidth / ((float) mVideoWidth);
        float sy = mCropHeight / ((float) mVideoHeight);
        mBaseMatrix.preScale(1 / sx, 1 / sy);
        if (isRotate) {
            switch (getRotateDegree()) {
                case 90:
                case 270:
                    sx = mCropWidth / ((float) mVideoHeight);
                    sy = mCropHeight / ((float) mVideoWidth);
                    break;
            }
        }
        float scale = Math.max(sx, sy);
        scaleFac90 = scale;
        mBaseMatrix.postScale(scale, scale, mCropWidth / 2, mCropHeight / 2);
    }

    /**
     * Clamps mSuppMatrix first, so the shown transform never has the unclamped position.
     */
    private void checkMatrixAndDisplay() {
        if (checkVideoMatrix()) {
            setTransform(getDrawMatrix());
            invalidate();
        }
    }

    /**
     * Pulls a gap back: if the frame's top is inside the crop it moves up, else if its bottom is
     * inside it moves down; left and right likewise. Example: crop left 0, frame left 50 gives
     * deltaX -50. When the frame is smaller than the crop, top and left win.
     */
    private boolean checkVideoMatrix() {
        RectF rect = getDisplayRect();
        if (null == rect) {
            return false;
        }

        float deltaX = 0, deltaY = 0;

        float top = rect.top;
        if (top >= mCropRect.top) {
            deltaY = mCropRect.top - top;
        } else {
            float bottom = rect.bottom;
            if (bottom <= mCropRect.bottom) {
                deltaY = mCropRect.bottom - bottom;
            }
        }
        float left = rect.left;
        if (left >= mCropRect.left) {
            deltaX = mCropRect.left - left;
        } else {
            float right = rect.right;
            if (right <= mCropRect.right) {
                deltaX = mCropRect.right - right;
            }
        }

        mSuppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * setTransform(null) returns the view to the identity transform.
     */
    private void cleanUp() {
        cancelFling();
        if (mGestureDetector != null) {
            mGestureDetector.setOnDoubleTapListener(null);
        }

        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null && vto.isAlive()) {
            vto.removeOnGlobalLayoutListener(this);
        }
        setTransform(null);
        System.gc();
    }


    /**
     * Targets outside the bounds are ignored; others are animated from the current gesture scale.
     */
    private void setScale(float scale, float focalX, float focalY) {
        if (scale < mMinScale || scale > mMaxScale) {
            return;
        }
        post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
    }

    /**
     * Reads scale bounds from the ZoomableTextureView styleable, then wires this view as the
     * drag/scale callback and registers for layout events.
     */
    private void initView(AttributeSet attrs) {

        final TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(attrs
                , R.styleable.ZoomableTextureView
                , 0
                , 0);
        try {
            // index 1: min scale, index 0: max scale
            mMinScale = typedArray.getFloat(1, mMinScale);
            mMaxScale = typedArray.getFloat(0, mMaxScale);
        } finally {
            typedArray.recycle();
        }

        mDragScaleDetector = ScaleDetectorFactory.create(mContext, this);
        // The listener is the empty default, so this detector consumes events only where that
        // default returns true.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener());

        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Each frame computes the interpolated target scale and applies its ratio to the current scale
     * through onScale, so clamping and edge correction still apply. It reposts until t reaches 1.
     * Example: 1→3 at t 0.5 targets 2; at current 1.6 the step is 1.25.
     */
    public class AnimatedZoomRunnable implements Runnable {
        public final float mFocalX, mFocalY;
        public final long mStartTime;
        public final float mZoomStart, mZoomEnd;

        public AnimatedZoomRunnable(final float currentZoom, final float targetZoom,
                                    final float focalX, final float focalY) {
            mFocalX = focalX;
            mFocalY = focalY;
            mStartTime = System.currentTimeMillis();
            mZoomStart = currentZoom;
            mZoomEnd = targetZoom;
        }

        @Override
        public void run() {
            float t = interpolate();
            float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
            float deltaScale = scale / getScale();

            onScale(deltaScale, mFocalX, mFocalY);

            // We haven't hit our target scale yet, so post ourselves again
            if (t < 1f) {
                ViewUtils.postOnAnimation(BgerZoomableTextureView.this, this);
            }
        }

        private float interpolate() {
            // Elapsed fraction of mZoomDuration, capped at 1 so the last frame lands on the
            // target.
            float t = 1f * (System.currentTimeMillis() - mStartTime) / mZoomDuration;
            t = Math.min(1f, t);
            t = sInterpolator.getInterpolation(t);
            return t;
        }
    }

    /**
     * Tracks, with a FlingScroller, how far the crop sits inside the frame and moves mSuppMatrix
     * by each frame's change. Bounds come from the scroller limits, not checkVideoMatrix.
     */
    public class FlingRunnable implements Runnable {
        public final FlingScroller mScroller;
        public int mCurrentX, mCurrentY;

        public FlingRunnable(Context context) {
            mScroller = FlingScroller.create(context);
        }

        public void cancelFling() {
            mScroller.forceFinished(true);
        }

        public void fling(int velocityX, int velocityY) {
            final RectF rect = getDisplayRect();
            if (null == rect) {
                return;
            }

            // Offset of the crop inside the frame, within 0..(frame size - crop size). Example:
            // frame left -200, width 1500, crop 1080 gives start 200, max 420.
            final int startX = Math.round(mCropRect.left - rect.left);
            final int minX, maxX, minY, maxY;

            final int startY = Math.round(mCropRect.top - rect.top);

            maxX = Math.round(rect.width() - mCropRect.width());
            minX = 0;
            maxY = Math.round(rect.height() - mCropRect.height());
            minY = 0;

            mCurrentX = startX;
            mCurrentY = startY;

            mScroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY, 0, 0);
        }

        @Override
        public void run() {
            // A cancelled or finished scroller stops the repost chain.
            if (mScroller.isFinished()) {
                return; // remaining post that should not be handled
            }

            if (mScroller.computeScrollOffset()) {
                final int newX = mScroller.getCurrX();
                final int newY = mScroller.getCurrY();

                // The offset and the frame move in opposite directions, hence previous minus new.
                mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
                setTransform(getDrawMatrix());
                invalidate();

                mCurrentX = newX;
                mCurrentY = newY;

                // Post On animation
                ViewUtils.postOnAnimation(BgerZoomableTextureView.this,
                        this);
            }
        }
    }
}
