// Replacement for Fragmentation's SwipeBackLayout (me.yokeyword.fragmentation, fragmentation_swipeback), not served by any registry.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content or a fragment's view. Dragged from the tracked edge past 40% of
 * its width (or flung) it slides out, and the activity finishes or the fragment goes back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT;

    /**
     * Fixed here; the library's threshold defaults to the same 0.4 but can be changed by callers.
     */
    private static final float SCROLL_THRESHOLD = 0.4f;

    private final ViewDragHelper mHelper;
    private final List<OnSwipeListener> mListeners = new ArrayList<>();
    private View mContentView;
    private Activity mActivity;
    private SupportFragment mFragment;
    private boolean mEnable = true;
    private int mEdgeOrientation;
    private int mCurrentEdge;
    private float mScrollPercent;
    private boolean mFinished;

    public SwipeBackLayout(Context context) {
        super(context);
        mHelper = ViewDragHelper.create(this, new DragCallback());
        setEdgeOrientation(EDGE_LEFT);
    }

    public void setEdgeOrientation(int orientation) {
        mEdgeOrientation = orientation;
        mHelper.setEdgeTrackingEnabled(orientation);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void addSwipeListener(OnSwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeSwipeListener(OnSwipeListener listener) {
        mListeners.remove(listener);
    }

    // Moves the activity's content under this layout.
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The library also gives the moved content the theme's window background; here it moves
        // unchanged.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void attachToFragment(SupportFragment fragment, View view) {
        mFragment = fragment;
        addView(view);
        mContentView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        return mHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Only the settle runs; the library also draws an edge shadow and a fading scrim beside the
     * dragged content.
     */
    @Override
    public void computeScroll() {
        if (mHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void swipedOut() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        if (mFragment != null && mFragment.isAdded() && mFragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
            // The library pops quietly here, without animation; this is an ordinary back-stack
            // pop.
            TransactionDelegate.pop(mFragment.getParentFragmentManager());
        } else {
            Activity activity = mActivity != null ? mActivity : mFragment != null ? mFragment.getActivity() : null;
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // On an edge touch the library also makes the fragment beneath visible so it shows
            // during the drag; nothing is revealed here.
            boolean edge = mHelper.isEdgeTouched(mEdgeOrientation, pointerId);
            if (edge) {
                mCurrentEdge = mHelper.isEdgeTouched(EDGE_LEFT, pointerId) ? EDGE_LEFT : EDGE_RIGHT;
                for (OnSwipeListener listener : mListeners) {
                    listener.onEdgeTouch(mCurrentEdge);
                }
            }
            return edge && child == mContentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mEnable ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (mCurrentEdge == EDGE_LEFT) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            }
            return Math.min(0, Math.max(left, -child.getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mScrollPercent = Math.abs((float) left / mContentView.getWidth());
            for (OnSwipeListener listener : mListeners) {
                listener.onDragScrolled(mScrollPercent);
            }
            invalidate();
            if (mScrollPercent >= 1) {
                swipedOut();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int left = 0;
            if (mCurrentEdge == EDGE_LEFT && (xvel > 0 || xvel == 0 && mScrollPercent > SCROLL_THRESHOLD)) {
                left = width;
            } else if (mCurrentEdge == EDGE_RIGHT && (xvel < 0 || xvel == 0 && mScrollPercent > SCROLL_THRESHOLD)) {
                left = -width;
            }
            mHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (OnSwipeListener listener : mListeners) {
                listener.onDragStateChange(state);
            }
        }
    }

    public interface OnSwipeListener {
        // state of ViewDragHelper: idle, dragging, settling
        void onDragStateChange(int state);

        void onEdgeTouch(int edgeFlag);

        // 0 (in place) .. 1 (slid out)
        void onDragScrolled(float scrollPercent);
    }
}
