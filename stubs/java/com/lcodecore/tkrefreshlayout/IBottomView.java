// Replacement for TwinklingRefreshLayout's IBottomView (com.lcodecore.tkrefreshlayout 1.0.7).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    // fraction = pulled distance / bottom height
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    // loading more started
    void startAnim(float maxBottomHeight, float bottomHeight);

    // released before the bottom height was reached
    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    // loading more finished
    void onFinish();

    void reset();
}
