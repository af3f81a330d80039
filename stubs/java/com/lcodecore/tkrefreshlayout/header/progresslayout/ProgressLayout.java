// Replacement for TwinklingRefreshLayout's ProgressLayout (com.lcodecore.tkrefreshlayout.header.progresslayout).
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;

// Header with a spinner that turns while pulled and spins while refreshing.
public class ProgressLayout extends FrameLayout implements IHeaderView {
    private final ProgressBar progressBar;

    public ProgressLayout(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        // Being indeterminate, the spinner already turns while pulled; the library's header fills
        // its arc with the pull and starts spinning only in startAnim.
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setAlpha(Math.min(1f, fraction));
        progressBar.setRotation(fraction * 360f);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setAlpha(1f);
    }

    @Override
    public void onFinish() {
        reset();
    }

    @Override
    public void reset() {
        progressBar.setVisibility(INVISIBLE);
    }
}
