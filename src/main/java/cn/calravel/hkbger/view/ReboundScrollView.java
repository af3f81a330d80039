/*
 * Adds a rubber-band effect to a ScrollView. When the content is dragged past the top or bottom,
 * its first child is moved by part of the drag and slid back on release. onFinishInflate captures
 * the child and onLayout records its resting rectangle. dispatchTouchEvent classifies each gesture
 * as vertical or horizontal and displaces the child, then animates it home on UP or CANCEL. After
 * the animation, the optional listener is told which end rebounded. State such as lastX/lastY,
 * slideFlag, slideLock and rebound persists across the events of one gesture and is reset at its
 * end.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ReboundScrollView extends ScrollView {

    /**
     * 是否打开顶部回弹 Whether to open the top resilience
     */
    public boolean mEnableTopRebound = true;
    /**
     * 是否打开尾部回弹 Whether to open the tail rebound
     */
    public boolean mEnableBottomRebound = true;

    /**
     * 第一个子view
     * The first subview of the ScrollView
     */
    public View mContentView;
    /**
     * 记录子View最开始的矩形区域
     * Record the rectangular area of the child view from the beginning
     */
    public Rect mRect = new Rect();
    /**
     * 记录Y坐标
     * Record the Y coordinate
     */
    public int lastY;
    /**
     * 记录X坐标
     * Record the X coordinate
     */
    public int lastX;
    public int slideFlag = 0;  //0 不动，1 垂直，2 水平

    /**
     * Once a gesture is classified, this lock keeps slideFlag fixed until UP or CANCEL.
     */
    public boolean slideLock;

    /**
     * True once the child has actually been displaced. UP and CANCEL use it to decide whether to
     * animate back.
     */
    public boolean rebound = false;

    public int reboundDirection = 0;  //大于0 顶部回弹，小于0 底部回弹

    public OnReboundEndListener mOnReboundEndListener;

    public ReboundScrollView setOnReboundEndListener(OnReboundEndListener onReboundEndListener) {
        mOnReboundEndListener = onReboundEndListener;
        return this;
    }

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the child present after inflation is captured. A child added later in code leaves
        // this null, and the view behaves as a plain ScrollView.
        mContentView = getChildAt(0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mContentView == null) return;

        // mRect is the resting position: the base for every drag offset and the target of the
        // return animation.
        mRect.set(mContentView.getLeft(), mContentView.getTop(), mContentView.getRight(), mContentView.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) ev.getY();
                lastX = (int) ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Vertical needs |dy| greater than |dx| and more than 10 px. For example, dy=30
                // with dx=20 is vertical, while dy=5 with dx=200 is horizontal (dx beyond 150).
                // Small or diagonal moves stay unclassified.
                if ((Math.abs(lastY - ev.getY()) > Math.abs((lastX-ev.getX()))) && Math.abs(lastY - ev.getY()) > 10&&!slideLock) {
                    slideFlag = 1;  //垂直
                    slideLock = true;
                } else if ((Math.abs(lastX - ev.getX())) > 150&&!slideLock) {
                    slideFlag = 2;  //水平
                    slideLock = true;
                }

                // Horizontal or unclassified gestures skip the rebound and are only passed on to
                // super.
                if (slideFlag == 1) {
                    //如果检测时如果没有滚动到任何一端则不进行回弹
                    if (isScrollToTop() || isScrollToBottom()) {
                        // deltaY counts from lastY, which is moved along while the view is not at
                        // an end. So the stretch starts from where the end was reached, not from
                        // the first touch.
                        final int deltaY = (int) (ev.getY() - lastY);

                        //检测到关闭顶部回弹时顶部回弹不执行
                        if (!mEnableTopRebound && deltaY > 0) {
                            break;
                        }

                        if (!mEnableBottomRebound && deltaY < 0) {
                            break;
                        }

                        // A drag toward an end that has not been reached, such as dragging up
                        // while at the top of long content, is left to normal scrolling.
                        if ((deltaY > 0 && !isScrollToTop()) || (deltaY < 0 && !isScrollToBottom())) {
                            break;
                        }

                        // The child moves about half the finger distance. A 100 px drag gives an
                        // offset of 48 px.
                        int offset = (int) (deltaY * 0.48);
                        mContentView.layout(mRect.left, mRect.top + offset, mRect.right, mRect.bottom + offset);
                        rebound = true;
                    } else {
                        lastY = (int) ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // With no displacement, only the gesture state is reset and no animation runs.
                if(!rebound){
                    slideFlag=0;
                    slideLock=false;
                    break;
                }
                if (slideFlag==1) {
                    // Positive when pulled down at the top and negative at the bottom. A top of 48
                    // against a rest of 0 gives 48, which later reports a top rebound.
                    reboundDirection = mContentView.getTop() - mRect.top;
                    // The start value is read from the displaced child before the layout call
                    // below moves it back. The animation draws the slide while the real layout is
                    // already at rest.
                    TranslateAnimation animation = new TranslateAnimation(
                            0, 0, mContentView.getTop(), mRect.top);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // reboundDirection is cleared only when a listener is set. Without
                            // one, it keeps the last value until the next release overwrites it.
                            if (mOnReboundEndListener != null) {
                            if (reboundDirection > 0) {
                                mOnReboundEndListener.onReboundTopComplete();
                            }

                                if (reboundDirection < 0) {
                                    mOnReboundEndListener.onReboundBottomComplete();
                                }

                                reboundDirection = 0;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mContentView.startAnimation(animation);
                    mContentView.layout(mRect.left, mRect.top, mRect.right, mRect.bottom);
                    rebound = false;
                }

                slideLock=false;
                slideFlag=0;
                break;
        }

        // Every event still reaches ScrollView, so normal scrolling and clicks work. The offset is
        // applied on top of them.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否滚动到了最底部
     *
     * @return 到达尾部时返回true
     */
    private boolean isScrollToBottom() {
        // Content shorter than the viewport always counts as at the bottom. For example, a child
        // of 1000 px, a view of 600 px and scrollY 400 gives true.
        return mContentView.getHeight() <= getHeight() + getScrollY();
    }

    /**
     * 是否滚动到了最顶部
     *
     * @return 到达顶部时返回true
     */
    private boolean isScrollToTop() {
        return getScrollY() == 0;
    }

    public interface OnReboundEndListener {
        void onReboundTopComplete();
        void onReboundBottomComplete();
    }


    /**
     * Returns this so the setters can be chained, for example with setOnReboundEndListener.
     */
    public ReboundScrollView setEnableTopRebound(boolean enableTopRebound) {
        mEnableTopRebound = enableTopRebound;
        return this;
    }

    public ReboundScrollView setEnableBottomRebound(boolean enableBottomRebound) {
        mEnableBottomRebound = enableBottomRebound;
        return this;
    }

    @Override
    public void setFillViewport(boolean fillViewport) {
        // The argument is ignored and fillViewport is always turned on, so short content still
        // fills the view.
        super.setFillViewport(true);
    }
}
