// Stand-in for uCrop's UCropView (com.yalantis.ucrop.view), the app's fork; not served.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The crop image with the overlay on top, both inset by 16 dp; the overlay's frame is the
 * image's crop rect. Children from the layout (the background image) stay behind both.
 */
public class UCropView extends FrameLayout {
    private GestureCropImageView mGestureCropImageView;
    private final OverlayView mViewOverlay;
    private final int mPadding;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPadding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mGestureCropImageView = new GestureCropImageView(context);
        mViewOverlay = new OverlayView(context);
        mViewOverlay.setPadding(mPadding, mPadding, mPadding, mPadding);
        mGestureCropImageView.setPadding(mPadding, mPadding, mPadding, mPadding);
        addView(mGestureCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mViewOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setListenersToViews();
    }

    private void setListenersToViews() {
        mGestureCropImageView.mOverlayView = mViewOverlay;
        final GestureCropImageView imageView = mGestureCropImageView;
        mViewOverlay.setOverlayViewChangeListener(imageView::setCropRect);
        if (!mViewOverlay.getCropViewRect().isEmpty()) {
            imageView.setCropRect(mViewOverlay.getCropViewRect());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGestureCropImageView.bringToFront();
        mViewOverlay.bringToFront();
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public OverlayView getOverlayView() {
        return mViewOverlay;
    }

    /** A fresh image view in place of the old one, tied to the same overlay. */
    public void resetCropImageView() {
        int index = indexOfChild(mGestureCropImageView);
        removeView(mGestureCropImageView);
        mGestureCropImageView = new GestureCropImageView(getContext());
        mGestureCropImageView.setPadding(mPadding, mPadding, mPadding, mPadding);
        addView(mGestureCropImageView, index < 0 ? 0 : index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setListenersToViews();
    }
}
