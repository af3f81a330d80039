// Replacement for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout 1.0.7), not served by any registry.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling child (from the layout file). Pulling the child down at its top past the
 * header height refreshes, pulling it up at its end past the bottom height loads more; the
 * listener is told, and the header or bottom stays shown until finishRefreshing/finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private View mChildView;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter mListener;

    private float mHeadHeight;
    private float mMaxHeadHeight;
    private float mBottomHeight;
    private float mMaxBottomHeight;
    private boolean enableLoadmore = true;
    // bounce on fling past the ends: not drawn here, kept as set
    private boolean enableOverScroll = true;

    private boolean isRefreshing;
    private boolean isLoadingMore;
    private final int mTouchSlop;
    private float mDownY;
    // 1 pulling down, -1 pulling up, 0 none
    private int mPulling;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These heights are fixed and the attrs are never read; the library reads its tr_
        // attributes, such as the head height and the load-more switch, from the layout.
        float density = context.getResources().getDisplayMetrics().density;
        mHeadHeight = 80 * density;
        mMaxHeadHeight = 120 * density;
        mBottomHeight = 60 * density;
        mMaxBottomHeight = 120 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChildView = getChildAt(0);
    }

    public void setHeaderView(IHeaderView headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView.getView());
        }
        mHeaderView = headerView;
        View view = headerView.getView();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mHeadHeight, Gravity.TOP));
        view.setTranslationY(-mHeadHeight);
    }

    public void setBottomView(IBottomView bottomView) {
        if (mBottomView != null) {
            removeView(mBottomView.getView());
        }
        mBottomView = bottomView;
        View view = bottomView.getView();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mBottomHeight, Gravity.BOTTOM));
        view.setTranslationY(mBottomHeight);
    }

    // in dp
    public void setMaxHeadHeight(float maxHeightDp) {
        mMaxHeadHeight = maxHeightDp * getResources().getDisplayMetrics().density;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mListener = refreshListener;
    }

    // as in the library, the refresh starts from the view's queue, so a listener set right after still hears it
    public void startRefresh() {
        post(this::refreshNow);
    }

    private void refreshNow() {
        if (isRefreshing || isLoadingMore) {
            return;
        }
        isRefreshing = true;
        // The header appears at full height at once, where the library animates it in.
        offset(mHeadHeight);
        if (mHeaderView != null) {
            mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
        }
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (isRefreshing || isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        offset(-mBottomHeight);
        if (mBottomView != null) {
            mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
        }
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (!isRefreshing) {
            return;
        }
        isRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.onFinish();
        }
        // The child and header jump back at once, where the library animates them back.
        offset(0);
    }

    public void finishLoadmore() {
        if (!isLoadingMore) {
            return;
        }
        isLoadingMore = false;
        if (mBottomView != null) {
            mBottomView.onFinish();
        }
        // The bottom view also jumps away at once, where the library animates it back.
        offset(0);
    }

    // moves the child by y (down > 0), with the header or bottom view following its edge
    private void offset(float y) {
        if (mChildView != null) {
            mChildView.setTranslationY(y);
        }
        if (mHeaderView != null) {
            mHeaderView.getView().setTranslationY(Math.max(y, 0) - mHeadHeight);
        }
        if (mBottomView != null) {
            mBottomView.getView().setTranslationY(mBottomHeight + Math.min(y, 0));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mChildView == null || isRefreshing || isLoadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && !mChildView.canScrollVertically(-1)) {
                    mPulling = 1;
                    return true;
                }
                if (dy < -mTouchSlop && enableLoadmore && !mChildView.canScrollVertically(1)) {
                    mPulling = -1;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == 0 || isRefreshing || isLoadingMore) {
            return super.onTouchEvent(ev);
        }
        boolean down = mPulling > 0;
        float height = down ? mHeadHeight : mBottomHeight;
        float max = down ? mMaxHeadHeight : mMaxBottomHeight;
        float pulled = Math.min(Math.abs(ev.getY() - mDownY) / 2, max);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            offset(down ? pulled : -pulled);
            if (down && mHeaderView != null) {
                mHeaderView.onPullingDown(pulled / height, max, height);
            } else if (!down && mBottomView != null) {
                mBottomView.onPullingUp(pulled / height, max, height);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPulling = 0;
            if (action == MotionEvent.ACTION_UP && pulled >= height) {
                if (down) {
                    refreshNow();
                } else {
                    startLoadMore();
                }
                return true;
            }
            offset(0);
            if (down && mHeaderView != null) {
                mHeaderView.reset();
            } else if (!down && mBottomView != null) {
                mBottomView.onPullReleasing(pulled / height, max, height);
                mBottomView.reset();
            }
        }
        return true;
    }
}
