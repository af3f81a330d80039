// Stand-in for uCrop's OverlayView (com.yalantis.ucrop.view), not served.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame: the largest rect of the target aspect ratio inside the padding, centred, with
 * the outside dimmed (or everything outside its inscribed circle), a frame line and a 3x3 grid.
 */
public class OverlayView extends View {
    private final RectF mCropViewRect = new RectF();
    private final Path mDimmedPath = new Path();
    private final Paint mDimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTargetAspectRatio;
    private boolean mShowCropGrid = true;
    private boolean mCircleDimmedLayer;
    private OverlayViewChangeListener mCallback;

    interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDimmedPaint.setColor(0x8c000000);
        mDimmedPaint.setStyle(Paint.Style.FILL);
        mFramePaint.setColor(0xffffffff);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
        mGridPaint.setColor(0x80ffffff);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(density);
    }

    void setOverlayViewChangeListener(OverlayViewChangeListener callback) {
        mCallback = callback;
    }

    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            setupCropBounds();
        }
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        mCircleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setDimmedColor(int dimmedColor) {
        mDimmedPaint.setColor(dimmedColor);
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mFramePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || mCropViewRect.isEmpty()) {
            setupCropBounds();
        }
    }

    private void setupCropBounds() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (mTargetAspectRatio > 0) {
            float frameHeight = width / mTargetAspectRatio;
            if (frameHeight > height) {
                float frameWidth = height * mTargetAspectRatio;
                left += (width - frameWidth) / 2;
                width = frameWidth;
            } else {
                top += (height - frameHeight) / 2;
                height = frameHeight;
            }
        }
        mCropViewRect.set(left, top, left + width, top + height);
        if (mCallback != null) {
            mCallback.onCropRectUpdated(mCropViewRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDimmedPath.reset();
        mDimmedPath.setFillType(Path.FillType.EVEN_ODD);
        mDimmedPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCircleDimmedLayer) {
            mDimmedPath.addCircle(mCropViewRect.centerX(), mCropViewRect.centerY(),
                    Math.min(mCropViewRect.width(), mCropViewRect.height()) / 2, Path.Direction.CW);
        } else {
            mDimmedPath.addRect(mCropViewRect, Path.Direction.CW);
        }
        canvas.drawPath(mDimmedPath, mDimmedPaint);
        if (mShowCropGrid) {
            // The grid is fixed at two lines each way here, where uCrop's OverlayView takes its
            // row and column counts from setCropGridRowCount and setCropGridColumnCount, two of
            // each by default.
            for (int i = 1; i < 3; i++) {
                float x = mCropViewRect.left + mCropViewRect.width() * i / 3;
                float y = mCropViewRect.top + mCropViewRect.height() * i / 3;
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mGridPaint);
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mGridPaint);
            }
        }
        // The frame is drawn on every pass here, while uCrop's OverlayView leaves it out after
        // setShowCropFrame(false).
        canvas.drawRect(mCropViewRect, mFramePaint);
    }
}
