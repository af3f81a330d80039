/*
 * A horizontally scrolling adapter view that keeps only the children needed to cover its width.
 * Each layout pass clamps the target offset mNextX to 0..mMaxX; drags, flings and scrollTo all set
 * that target. The pass then moves off-screen children into a reuse queue, asks the adapter for
 * new ones at either edge, and places every child from mDisplayOffset. mLeftViewIndex and
 * mRightViewIndex name the adapter items just outside the shown range, and mMaxX is known only
 * once the last item has been laid out. Each change between idle, touch scroll and fling is posted
 * on the event bus with the offset and passed to the listener.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.VideoFrameThumbHelper;
import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向列表（音乐波形、视频缩略图）：只创建可见的子 View 并复用移出屏幕的子 View，
 * 支持拖动、惯性滑动，并把滚动状态告诉监听者
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter mAdapter;
    /**
     * Index of the item just left of the first child, and of the item just right of the last.
     */
    public int mLeftViewIndex = -1;
    public int mRightViewIndex = 0;
    /**
     * mCurrentX is the offset of the last layout; mNextX is the offset the next layout moves to.
     */
    public int mCurrentX;
    public int mNextX;
    /**
     * Scroll offset in px, the same as getCurrentX after each layout pass.
     */
    public int posX;
    /**
     * Unbounded until the last adapter item has been laid out, so scrolling right is not clamped
     * before that.
     */
    public int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child in view coordinates; zero or negative.
     */
    public int mDisplayOffset = 0;
    public Scroller mScroller;
    public GestureDetector mGesture;
    /**
     * Views dropped at either edge wait here and are passed back to the adapter as convertView.
     */
    public Queue<View> mRemovedViewQueue = new LinkedList<>();
    public boolean mDataChanged = false;
    public boolean needInitViewIDLE = false;
    public OnScrollStateChangedListener.ScrollState mCurrentScrollState;
    public OnScrollStateChangedListener mOnScrollStateChangedListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Resets the scroll bookkeeping and recreates the scroller and the gesture detector; children
     * are left to callers.
     */
    private synchronized void initView() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        posX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller = new Scroller(getContext());
        mGesture = new GestureDetector(getContext(), mOnGesture);
        if (needInitViewIDLE) {
            mCurrentScrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
        }
    }

    public DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                // onChanged only flags the change, and the next onLayout rebuilds the children
                // while keeping the offset. onInvalidated instead resets to offset zero.
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregisters from the old adapter so its changes no longer trigger a relayout here.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    private synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    public void setNeedInitViewIDLE(boolean needInitViewIDLE) {
        this.needInitViewIDLE = needInitViewIDLE;
        // Sets idle only when the state is still null; an existing state is kept.
        if (needInitViewIDLE && mCurrentScrollState == null) {
            mCurrentScrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
        }
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        mOnScrollStateChangedListener = listener;
    }

    public OnScrollStateChangedListener.ScrollState getCurrentScrollState() {
        return mCurrentScrollState;
    }

    private void setCurrentScrollState(OnScrollStateChangedListener.ScrollState state) {
        // A repeated state posts nothing, so the bus and the listener see only transitions.
        if (mCurrentScrollState == state) return;
        mCurrentScrollState = state;
        // The cutting screens listen for a drag starting (279) and the list coming to rest (56).
        if (state == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
            EventBus.getDefault().post(new BaseEventBus(BaseEventBus.EVENT_SCROLL_AUDIO_WAVE_VIEW, posX));
        } else if (state == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
            EventBus.getDefault().post(new BaseEventBus(BaseEventBus.EVENT_SCROLL_WAVE_IDLE, posX));
        }
        if (mOnScrollStateChangedListener != null) {
            mOnScrollStateChangedListener.onScrollStateChanged(state);
        }
    }

    public int getCurrentX() {
        return mCurrentX;
    }

    public int getLeftViewIndex() {
        return mLeftViewIndex;
    }

    public int getRightViewIndex() {
        return mRightViewIndex;
    }

    /**
     * Start time of the scroll offset in ms. Each thumbnail is getPxPerImage() wide and stands for
     * one second, the same division VideoFrameView uses to find the thumbnail under posX.
     */
    public float scroll2StartMillSecond() {
        // Example: posX 300 with 100 px per image gives 3000 ms.
        return posX * 1000f / VideoFrameThumbHelper.getPxPerImage();
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children without params get wrap width and match height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // The final true keeps the add from requesting another layout while this one runs.
        addViewInLayout(child, viewPos, params, true);
        // AT_MOST the list's own size, so no child is measured wider or taller than the list.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // A data change rebuilds every child but keeps the scroll offset.
        if (mDataChanged) {
            // The old offset is saved because initView zeroes mCurrentX. Example: old offset 500
            // and width 400 give dx -500, so items from index 0 are added until their widths pass
            // 900, then all are shifted 500 px left.
            int oldCurrentX = mCurrentX;
            initView();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        // While a fling or scrollTo is running, the scroller supplies this frame's offset.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Reaching either end stops any running fling or scroll animation.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // dx is how far children move on this pass: scrolling 30 px further gives dx -30.
        int dx = mCurrentX - mNextX;
        // Order matters. Leaving children are recycled first so fillList can reuse them, and
        // positionItems applies dx only after every child is present.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;
        posX = mCurrentX;

        // A layout runs every frame until the scroller finishes; once it has, a fling reports
        // idle.
        if (!mScroller.isFinished()) {
            post(this::requestLayout);
        } else if (mCurrentScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // Adds items while the right edge, after this pass's shift, is still inside the width.
        // Example: width 400, edge 350 and dx -100 give 250 < 400, so another child is added.
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // The last item fixes how far the list can scroll.
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // mMaxX is the offset at which the last item's right edge meets the view's right
                // edge, or 0 when everything fits. Example: mCurrentX 200, rightEdge 900 and width
                // 400 give 700.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // Prepended children move mDisplayOffset left by their width, so positionItems starts at
        // the new first child.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // A child whose right edge, after the shift, is at or past the left edge is fully hidden.
        // Adding its width to mDisplayOffset keeps the next child in place.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Hidden children on the right give back their index, so they are fetched again when
        // scrolled back into view.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // Children are placed edge to edge from the shifted offset, in adapter order, each at
            // the top with its measured height.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    /**
     * 滚动到 x 像素处
     */
    public synchronized void scrollTo(int x) {
        // Starts from the pending offset, so back-to-back calls continue from the latest target.
        // onLayout clamps targets beyond either end, and this call does not change the scroll
        // state itself.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first; the gesture detector then sees every event, so dragging
        // also works when it starts over a clickable child.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        int action = ev.getAction();
        // A release that started no fling ends the scroll here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mCurrentScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        return handled;
    }

    public GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops a running fling, so the list halts under the finger.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            synchronized (HorizontalListView.this) {
                // The velocity is negated so a leftward swipe raises the offset; the fling is
                // bounded to 0..mMaxX.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            }
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Claims the gesture so a scrolling parent does not intercept it.
            getParent().requestDisallowInterceptTouchEvent(true);
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left. Example: a 20 px leftward move
                // adds 20 to mNextX and brings later items into view.
                mNextX += (int) distanceX;
            }
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            requestLayout();
            return true;
        }
    };

    public interface OnScrollStateChangedListener {
        void onScrollStateChanged(ScrollState scrollState);

        enum ScrollState {
            SCROLL_STATE_IDLE,
            SCROLL_STATE_TOUCH_SCROLL,
            SCROLL_STATE_FLING
        }
    }
}
