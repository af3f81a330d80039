// Replacement for TwinklingRefreshLayout's IHeaderView (com.lcodecore.tkrefreshlayout 1.0.7).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    // fraction = pulled distance / header height
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    // refreshing started
    void startAnim(float maxHeadHeight, float headHeight);

    // refreshing finished
    void onFinish();

    void reset();
}
