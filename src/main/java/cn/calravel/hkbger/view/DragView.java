/*
 * Implements swipe-to-go-back: the content child can be dragged sideways, starting near the left
 * screen edge, while a black backdrop behind it fades and, when enabled, the child shrinks.
 * Construction adds the backdrop, reads the screen size and creates the ViewDragHelper;
 * onFinishInflate picks the content child and onLayout records its resting position as the return
 * target. Touches pass to the helper, and on lift onTouchEvent sets isFinish before handing the
 * event on. The release callback then either leaves the child for onBack or settles it home, and
 * computeScroll steps that settle each frame.
 */
package cn.calravel.hkbger.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.utils.BgerLogHelper;

/**
 * 通过ViewDragHelper封装滑动返回控件
 */
public class DragView extends RelativeLayout {

    public ViewDragHelper dragHelper;
    public View mdragView;   //拖到返回的View
    public boolean isScaleView; // 子view 是否缩放
    public static final String TAG = "PlayView";
    public String TagView = "opacityView";
    public View opacityView;  // 透明度变化的view
    /**
     * Recomputed on every move from the finger's screen x and shared with the drag callback, which
     * uses it to shift the child; it is also the backdrop's alpha.
     */
    public float mRangeZoom;  // 缩放的比例
    public TouchInterface touchInterface;
    /**
     * Set in each layout pass from the content child's position; the release callback settles the
     * child back to this point.
     */
    public int autoBackViewOriginLeft;
    public int autoBackViewOriginTop;

    public interface TouchInterface {
        public void onBack();
    }

    public void setTouchInterface(TouchInterface touchInterface) {
        this.touchInterface = touchInterface;
    }

    //屏幕宽高
    public float widthPixels;
    /**
     * Set only in initUI, from the default display's metrics.
     */
    public float heightPixels;

    public DragView (Context context) {
        super(context);
        initUI(context);
    }

    public DragView (Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public DragView (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public DragView (Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DragView);
        // Only this constructor reads the flag, from the DragView styled attribute at index 0; the
        // other constructors leave it false.
        isScaleView = typedArray.getBoolean(0, false);
        typedArray.recycle();
        initUI(context);
    }

    /**
     * Allows at most two children, the backdrop plus one. The loop runs from last to first and
     * keeps overwriting, so the lowest-index child whose tag is not the same object as TagView
     * wins. Returns null when no such child exists.
     */
    private View getDragView () throws Exception {
        View view = null;
        int childCount = this.getChildCount();  //xml布局只能有一个子view
        if (childCount > 2) {
            throw new Exception("只能有一个子view");
        }
        for (int i = childCount - 1; i >= 0; i--) {
            if (this.getChildAt(i).getTag() != TagView) {
                view = this.getChildAt(i);
            }
        }
        return view;
    }

    private void initUI (Context context) {
        opacityView = new View(context);
        opacityView.setTag(TagView);
        opacityView.setBackgroundColor(getResources().getColor(R.color.black));
        // Added in the constructor, before XML children are inflated, so it sits at index 0 and
        // draws behind the content.
        addView(opacityView);
        //获取屏幕的宽和高
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        widthPixels = outMetrics.widthPixels;
        heightPixels = outMetrics.heightPixels;
        // Sensitivity 1.0 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            //拖动开始的回调
            @Override
            public boolean tryCaptureView (@NonNull View child, int pointerId) {
                //如果当前拖动的child就是dragView则开始拖动
                return child == mdragView;
            }

            // Returns left unchanged, so the horizontal drag is unbounded. It also moves the
            // child's X left by half the screen width lost to scaling: with width 1080 and
            // mRangeZoom 0.722, 1080 × 0.278 / 2 ≈ 150, so left 540 puts X at about 390.
            @Override
            public int clampViewPositionHorizontal (@NonNull View child, int left, int dx) {
                Log.e(TAG, "clampViewPositionHorizontal: " + left);
                child.setX(left - widthPixels * (1.0f - mRangeZoom) / 2);
                return left;
            }

            //拖动垂直方向移动的时候回调
            @Override
            public int clampViewPositionVertical (@NonNull View child, int top, int dy) {
                // Always 0, so the child stays at the top and the drag is horizontal only.
                return 0;
            }

            //拖动结束后调用
            @Override
            public void onViewReleased (View releasedChild, float xvel, float yvel) {
                // isFinish was set by onTouchEvent's ACTION_UP just before it passed that same
                // event to the helper, and the helper is what calls this method.
                if (!isFinish) {
                    //mdragView动画的形式回到初始位置
                    dragHelper.settleCapturedViewAt(autoBackViewOriginLeft, autoBackViewOriginTop);
                    BgerLogHelper.zhang("class DragView, method onViewReleased, line " +
                            "238, autoBackViewOriginLeft: " + autoBackViewOriginLeft);
                    BgerLogHelper.zhang("class DragView, method onViewReleased, line " +
                            "238, autoBackViewOriginTop: " + autoBackViewOriginTop);
                    BgerLogHelper.zhang("class DragView, method onViewReleased, line 114, xvel: "
                            + xvel);
                    BgerLogHelper.zhang("class DragView, method onViewReleased, line 114, yvel: "
                            + yvel);
                }
                // Starts the redraw that makes computeScroll advance the settle.
                invalidate();
            }
        });
    }

    @Override
    public void computeScroll () {
        // Moves the captured child one step toward the settle target; invalidating again requests
        // another frame until the helper reports it is done.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void onFinishInflate () {
        super.onFinishInflate();
        // Runs after the XML children are added, so the content child exists here. A failure is
        // only logged and leaves mdragView null.
        try {
            //初始化子view
            mdragView = getDragView();
        } catch (Exception e) {
            Log.e(TAG, "onFinishInflate: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Lets the helper take the gesture from the children once it detects a drag on the content
     * child.
     */
    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev) {
        //分发给viewDragHelper
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent (MotionEvent event) {

        // Time of the gesture's initial ACTION_DOWN; at ACTION_UP it is used to measure how long
        // the gesture lasted.
        long downTime = event.getDownTime();
        switch (event.getAction()) {
            //按下
            case MotionEvent.ACTION_DOWN:
                int moveX = (int) event.getRawX();
                //只处理从屏幕左边缘附近开始的触摸
                dragHelper.processTouchEvent(event);
                // A down more than 100 px from the left screen edge returns false, so this view
                // gets no further events of that gesture; the helper has already seen the down.
                if (moveX > 100) {
                    return false;
                }
                break;
            //移动
            case MotionEvent.ACTION_MOVE:
                // 这个事件会不断触发
                float finalMoveX = (int) event.getRawX();
                //值的范围 （0 - widthPixels）
                finalMoveX = Math.max(0, finalMoveX);
                finalMoveX = Math.min(finalMoveX, widthPixels);
                // Maps finger x in 0..width to a factor from 1 down to about 0.444; with width
                // 1080 and x 540, 1 − 0.5/1.8 ≈ 0.722.
                mRangeZoom = 1.0f - (finalMoveX / widthPixels) / 1.8f;
                float finalMoveX1 = finalMoveX;
                // Applied on the next animation frame using mRangeZoom as it stands then, so the
                // latest move wins.
                opacityView.postOnAnimation(new Runnable() {
                    @Override
                    public void run () {
                        opacityView.setAlpha(mRangeZoom);
                    }
                });
                if (isScaleView) {
                    mdragView.postOnAnimation(new Runnable() {
                        @Override
                        public void run () {
                            mdragView.setScaleX(mRangeZoom);
                            mdragView.setScaleY(mRangeZoom);
                            Log.e(TAG, "postOnAnimation:moveX " + finalMoveX1);
                            Log.e(TAG, "postOnAnimation:getLeft " + mdragView.getLeft());
                        }
                    });
                }
                break;
            //抬起
            case MotionEvent.ACTION_UP:
                //手指抬起时长
                float x = event.getRawX();
                long upTime = event.getEventTime();
                float screenWith = widthPixels;
                float distance = 0;
                // Fraction of the screen right of the finger: with width 1080 and x 300, (1080 −
                // 300)/1080 ≈ 0.722 is the scale the return animation starts from.
                float wViewDistance = (screenWith - x + distance);
                float xxx = (wViewDistance / screenWith);
                // Finishes when the finger lifts past a third of the screen width (360 px at width
                // 1080) or when the whole gesture lasted under 200 ms; otherwise the child
                // returns.
                if (x > widthPixels / 3 || (upTime - downTime < 200)) {
                    isFinish = true;
                    if (touchInterface != null)
                        touchInterface.onBack();
                } else {
                    isFinish = false;
                    // 动画返回
                    if (isScaleView) {
                        // Scales the child from xxx back to full size over 300 ms, alongside the
                        // helper's position settle.
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(xxx, 1);
                        valueAnimator.setDuration(300);

                        //指定动画执行的值
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate (ValueAnimator animation) {
                                //动画中当前值
                                float value = (Float) animation.getAnimatedValue();
                                mdragView.postOnAnimation(new Runnable() {
                                    @Override
                                    public void run () {
                                        mdragView.setScaleX(value);
                                        mdragView.setScaleY(value);
                                    }
                                });
                            }
                        });
                        valueAnimator.start();
                    }
                }
                break;
            default:
                break;
        }
        // Reached for every action except rejected downs; for ACTION_UP this is what triggers
        // onViewReleased, after isFinish is already set.
        dragHelper.processTouchEvent(event);

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }


    public boolean isFinish;

    @Override
    public void onLayout (boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mdragView == null) {
            return;
        }
        // Recorded on every layout pass, so a later layout moves the return target.
        autoBackViewOriginLeft = mdragView.getLeft();
        autoBackViewOriginTop = mdragView.getTop();
        BgerLogHelper.zhang("class DragView, method onLayout, line 238, autoBackViewOriginLeft: "
                + autoBackViewOriginLeft);
        BgerLogHelper.zhang("class DragView, method onLayout, line 238, autoBackViewOriginTop: "
                + autoBackViewOriginTop);
    }
}
