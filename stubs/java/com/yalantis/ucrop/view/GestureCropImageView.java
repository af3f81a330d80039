// Stand-in for uCrop's GestureCropImageView (com.yalantis.ucrop.view), the app's fork; not served.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

/**
 * The image under the crop frame: one finger moves it, two fingers scale it, and on release it
 * is put back to the frame. By default (allowSmaller) it may be smaller than the frame and then
 * only has to stay inside it; otherwise it always covers the frame. Matrices and the crop rect
 * are in the view's content frame (inside the padding).
 */
public class GestureCropImageView extends TransformImageView {
    private static final float MAX_SCALE_MULTIPLIER = 10f;

    private final RectF mCropRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    OverlayView mOverlayView;
    private float mMinScale;
    private float mMaxScale;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private boolean mAllowSmaller = true;
    private boolean mFirstNeedWrapRect;
    private boolean mMirror;
    private boolean mImageReady;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float deltaScale = detector.getScaleFactor();
                float scale = getScale();
                // Only within the scale bounds.
                if ((deltaScale > 1 && scale * deltaScale <= mMaxScale) || (deltaScale < 1 && scale * deltaScale >= mMinScale)) {
                    postScale(deltaScale, detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mImageReady) {
            return super.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds(true);
        }
        return true;
    }

    /** Two-finger rotation is not rebuilt: every caller turns it off and turns by postRotate. */
    public void setRotateEnabled(boolean rotateEnabled) {
    }

    public void setAllowSmaller(boolean allowSmaller) {
        mAllowSmaller = allowSmaller;
    }

    /** Set when a saved matrix is coming: it is fitted to this frame once it is restored. */
    public void setFirstNeedWrapRect(boolean firstNeedWrapRect) {
        mFirstNeedWrapRect = firstNeedWrapRect;
    }

    /** The frame's aspect ratio is the overlay's: it is handed on to it. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        if (mOverlayView != null) {
            mOverlayView.setTargetAspectRatio(targetAspectRatio);
        }
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public int getMaxResultImageSizeX() {
        return mMaxResultImageSizeX;
    }

    public int getMaxResultImageSizeY() {
        return mMaxResultImageSizeY;
    }

    public boolean getMirror() {
        return mMirror;
    }

    /** Only records the state: a saved matrix already carries the flip. */
    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    /** Flips the image left to right about its centre. */
    public void postMirror() {
        mCurrentImageMatrix.postScale(-1, 1, mCurrentImageCenter[0], mCurrentImageCenter[1]);
        setImageMatrix(mCurrentImageMatrix);
        mMirror = !mMirror;
    }

    /** Turns the image about the centre of the crop frame. */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
    }

    public Matrix getSaveStateMatrix() {
        return new Matrix(mCurrentImageMatrix);
    }

    public void setLastMatrixValue(float[] values) {
        if (values == null || values.length < 9) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        setImageMatrix(matrix);
        if (mFirstNeedWrapRect) {
            mFirstNeedWrapRect = false;
            setImageToWrapCropBounds(false);
        }
    }

    /** Back to the first placement, unmirrored. */
    public void resetImage() {
        mMirror = false;
        setupInitialImagePosition();
    }

    public float getmCurrentImageCornerX() {
        return mCurrentImageCorners[0];
    }

    public float getmCurrentImageCornerY() {
        return mCurrentImageCorners[1];
    }

    /** The crop frame, given in the overlay's coordinates. */
    void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        mCropRect.offset(-getPaddingLeft(), -getPaddingTop());
        if (mImageReady) {
            calculateImageScaleBounds();
            setImageToWrapCropBounds(false);
        } else {
            onImageMaybeReady();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        onImageMaybeReady();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mImageReady = false;
        super.setImageBitmap(bitmap);
    }

    /** Once bitmap, size and crop frame are all known: first placement, then onLoadComplete. */
    private void onImageMaybeReady() {
        if (mImageReady || !mBitmapDecoded || getWidth() == 0 || mCropRect.isEmpty() || getDrawable() == null) {
            return;
        }
        mImageReady = true;
        calculateImageScaleBounds();
        setupInitialImagePosition();
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete();
        }
    }

    private void calculateImageScaleBounds() {
        Drawable drawable = getDrawable();
        float widthScale = mCropRect.width() / drawable.getIntrinsicWidth();
        float heightScale = mCropRect.height() / drawable.getIntrinsicHeight();
        float coverScale = Math.max(widthScale, heightScale);
        mMinScale = mAllowSmaller ? Math.min(widthScale, heightScale) : coverScale;
        mMaxScale = coverScale * MAX_SCALE_MULTIPLIER;
    }

    /** Covers the crop frame, centred in it. */
    private void setupInitialImagePosition() {
        Drawable drawable = getDrawable();
        if (drawable == null || mCropRect.isEmpty()) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float scale = Math.max(mCropRect.width() / width, mCropRect.height() / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(mCropRect.centerX() - width * scale / 2, mCropRect.centerY() - height * scale / 2);
        setImageMatrix(matrix);
    }

    /**
     * Puts the image back to the frame at once (there is no animation): it is scaled up to cover
     * the frame unless smaller is allowed, and moved so that along each side it either covers the
     * frame or, where it is smaller, lies inside it.
     */
    public void setImageToWrapCropBounds(boolean animate) {
        if (!mImageReady) {
            return;
        }
        RectF bounds = getCurrentImageBounds();
        if (!mAllowSmaller && bounds.width() > 0 && bounds.height() > 0) {
            float deltaScale = Math.max(mCropRect.width() / bounds.width(), mCropRect.height() / bounds.height());
            if (deltaScale > 1) {
                postScale(deltaScale, bounds.centerX(), bounds.centerY());
                bounds = getCurrentImageBounds();
            }
        }
        postTranslate(shift(bounds.left, bounds.right, mCropRect.left, mCropRect.right),
                shift(bounds.top, bounds.bottom, mCropRect.top, mCropRect.bottom));
    }

    private static float shift(float from, float to, float cropFrom, float cropTo) {
        if (to - from >= cropTo - cropFrom) {
            if (from > cropFrom) return cropFrom - from;
            if (to < cropTo) return cropTo - to;
        } else {
            if (from < cropFrom) return cropFrom - from;
            if (to > cropTo) return cropTo - to;
        }
        return 0;
    }

    /** True when part of the crop frame is not covered by the image. */
    public boolean isImageSmallerThanCropBounds() {
        return !getCurrentImageBounds().contains(mCropRect);
    }

    /**
     * Draws what lies in the crop frame at the bitmap's own resolution (no larger than the max
     * result size), writes it to the output Uri and reports to the callback.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback cropCallback) {
        Bitmap viewBitmap = getViewBitmap();
        if (viewBitmap == null || mCropRect.isEmpty() || getImageOutputUri() == null) {
            cropCallback.onCropFailure(new IllegalStateException("No image to crop"));
            return;
        }
        try {
            float resize = 1 / getScale();
            float width = mCropRect.width() * resize;
            float height = mCropRect.height() * resize;
            if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0
                    && (width > mMaxResultImageSizeX || height > mMaxResultImageSizeY)) {
                float factor = Math.min(mMaxResultImageSizeX / width, mMaxResultImageSizeY / height);
                resize *= factor;
                width *= factor;
                height *= factor;
            }
            Bitmap cropped = Bitmap.createBitmap(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropped);
            canvas.scale(resize, resize);
            canvas.translate(-mCropRect.left, -mCropRect.top);
            canvas.concat(mCurrentImageMatrix);
            canvas.drawBitmap(viewBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            Uri outputUri = getImageOutputUri();
            try (OutputStream stream = getContext().getContentResolver().openOutputStream(outputUri)) {
                cropped.compress(compressFormat, compressQuality, stream);
            }
            // Where the crop starts in the bitmap.
            Matrix inverse = new Matrix();
            mCurrentImageMatrix.invert(inverse);
            RectF inImage = new RectF(mCropRect);
            inverse.mapRect(inImage);
            cropCallback.onBitmapCropped(outputUri, Math.round(inImage.left), Math.round(inImage.top),
                    cropped.getWidth(), cropped.getHeight());
            cropped.recycle();
        } catch (Exception e) {
            cropCallback.onCropFailure(e);
        }
    }
}
