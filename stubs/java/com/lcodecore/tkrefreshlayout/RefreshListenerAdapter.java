// Replacement for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore.tkrefreshlayout 1.0.7).
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    // pulled down past the header height, or startRefresh()
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    // pulled up past the bottom height at the end of the list
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
