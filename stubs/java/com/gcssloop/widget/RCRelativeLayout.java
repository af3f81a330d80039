// Stand-in for RCLayout's RCRelativeLayout (com.gcssloop.widget), not served.
package com.gcssloop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout clipped to rounded corners: the radius is the layout's app:round_corner, or
 * half the shorter side with app:round_as_circle (attrs the app declares; none means square).
 */
public class RCRelativeLayout extends RelativeLayout {
    private final Path mClipPath = new Path();
    private float mRadius;
    private boolean mRoundAsCircle;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only round_corner and round_as_circle are read; the library's per-corner radii and
        // stroke attributes have no effect in this stub.
        int cornerAttr = context.getResources().getIdentifier("round_corner", "attr", context.getPackageName());
        int circleAttr = context.getResources().getIdentifier("round_as_circle", "attr", context.getPackageName());
        if (attrs != null && cornerAttr != 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{cornerAttr});
            mRadius = ta.getDimension(0, 0);
            ta.recycle();
        }
        if (attrs != null && circleAttr != 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{circleAttr});
            mRoundAsCircle = ta.getBoolean(0, false);
            ta.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = mRoundAsCircle ? Math.min(w, h) / 2f : mRadius;
        mClipPath.reset();
        mClipPath.addRoundRect(0, 0, w, h, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mClipPath.isEmpty()) {
            super.draw(canvas);
            return;
        }
        canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
