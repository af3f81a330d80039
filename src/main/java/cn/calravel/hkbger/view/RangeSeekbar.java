/*
 * A seek bar drawn by hand: a translucent track, a filled part up to the progress, an optional
 * highlighted span and a round thumb. Progress is stored as an integer from 0 to MAX. Touch
 * positions and the span are fractions from 0.0 to 1.0 of the track, and xOf maps both to x. While
 * a finger drags, isDragging makes setMaxProgress ignore outside updates, so playback does not
 * pull the thumb from under the finger. The listener hears the press, each move and the release.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 制作页视频进度条：播放进度用 0–100 表示，拖动进度块时把位置（0.0–1.0）交给监听者；
 * 可以在进度条上标出一段分隔区（某个 slot 的时间段）
 */
public class RangeSeekbar extends View {
    public static final int MAX = 100;

    public int mProgress;
    public boolean shoudDividerProgress;
    /**
     * Track fractions, drawn exactly as given with no clamping.
     */
    public double dividerLeft, dividerRight;
    public boolean isDragging;
    public ThumbListener mThumbListener;

    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF mRect = new RectF();
    public float thumbRadius;
    public float lineHeight;

    public RangeSeekbar(Context context) {
        this(context, null);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Thumb radius of 7dp and track thickness of 3dp, converted to px once here.
        thumbRadius = 7 * density;
        lineHeight = 3 * density;
    }

    /**
     * 设置播放位置（0–100）。拖动时不跟随播放进度。
     */
    public void setMaxProgress(int progress) {
        if (isDragging) return;
        // Clamped to the range: -5 becomes 0 and 130 becomes 100.
        mProgress = Math.max(0, Math.min(MAX, progress));
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setShoudDividerProgress(boolean show) {
        shoudDividerProgress = show;
        postInvalidate();
    }

    /**
     * 分隔区的起止位置，0.0–1.0
     */
    public void setmDividerProgresRect(double left, double right) {
        dividerLeft = left;
        dividerRight = right;
        // Setting a span also switches its drawing on.
        shoudDividerProgress = true;
        postInvalidate();
    }

    public void setThumbListener(ThumbListener listener) {
        mThumbListener = listener;
    }

    /**
     * Track length in px: the width minus padding and one thumb radius at each end, so the thumb
     * stays fully inside at 0 and at 1. It can be zero or negative on a view narrower than the
     * thumb.
     */
    private float lineWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    }

    /**
     * Example: with paddingLeft 10, thumbRadius 14 and lineWidth 200, fraction 0.5 maps to 10 + 14
     * + 100 = 124.
     */
    private float xOf(double fraction) {
        return (float) (getPaddingLeft() + thumbRadius + fraction * lineWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the thumb's diameter plus vertical padding; width follows the parent's spec.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the content area; the track and the thumb are both centred on it.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = cy - lineHeight / 2, bottom = cy + lineHeight / 2;
        mPaint.setColor(0x66ffffff);
        mRect.set(xOf(0), top, xOf(1), bottom);
        canvas.drawRoundRect(mRect, lineHeight, lineHeight, mPaint);
        // Example: mProgress 40 places the thumb at xOf(0.4).
        float thumbX = xOf(mProgress / (double) MAX);
        mPaint.setColor(isEnabled() ? Color.parseColor("#fee500") : Color.LTGRAY);
        mRect.set(xOf(0), top, thumbX, bottom);
        canvas.drawRoundRect(mRect, lineHeight, lineHeight, mPaint);
        if (shoudDividerProgress) {
            mPaint.setColor(Color.parseColor("#ff7f00"));
            // The span is drawn twice as tall as the track and with square corners, so it stands
            // out over the track.
            mRect.set(xOf(dividerLeft), top - lineHeight / 2, xOf(dividerRight), bottom + lineHeight / 2);
            canvas.drawRect(mRect, mPaint);
        }
        // The thumb is drawn last so it covers the track and the span.
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, cy, thumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = lineWidth();
        // Too narrow to map a touch to a fraction, so returning false declines the whole gesture.
        if (width <= 0) return false;
        // The inverse of xOf, clamped to 0..1. Example: with the values above, x 174 gives (174 -
        // 24) / 200 = 0.75.
        double fraction = Math.max(0, Math.min(1, (event.getX() - getPaddingLeft() - thumbRadius) / width));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                // Keeps a scrolling parent from taking the gesture over during the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A press alone does not move the thumb; progress changes only on a move or a
                // release.
                if (mThumbListener != null) mThumbListener.onClickMaxThumb();
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated, so fraction 0.759 gives 75, while the listener receives the unrounded
                // fraction with left always 0.
                mProgress = (int) (fraction * MAX);
                invalidate();
                if (mThumbListener != null) mThumbListener.onMaxMove(0, fraction);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is handled like a release: it clears isDragging and reports the last
                // touch position.
                isDragging = false;
                mProgress = (int) (fraction * MAX);
                invalidate();
                if (mThumbListener != null) mThumbListener.onUpMaxThumb(fraction);
                break;
        }
        return true;
    }

    public interface ThumbListener {
        void onMaxMove(double left, double right);

        void onUpMaxThumb(double right);

        void onClickMaxThumb();
    }
}
