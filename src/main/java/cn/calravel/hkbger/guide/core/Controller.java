/*
 * Shows guide pages over an activity, adding one GuideLayout at a time to the window's decor view.
 * show checks a per-label counter, then on a posted runnable displays page 0, calls onShowed and
 * raises the counter. showNextPage replaces the current layout with the next one, and past the
 * last page it calls remove, which calls onRemoved.
 */
package cn.calravel.hkbger.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.calravel.hkbger.guide.NewbieGuide;
import cn.calravel.hkbger.guide.listener.OnGuideChangedListener;
import cn.calravel.hkbger.guide.model.GuidePage;
import cn.calravel.hkbger.guide.model.HighLight;
import cn.calravel.hkbger.guide.model.HighlightOptions;

import java.util.List;

/**
 * 引导层的控制：把引导页一页一页盖在界面最上层，最后一页关闭后移除并通知监听者。
 * 同一 label 的引导已显示过时，除非 alwaysShow，否则不再显示
 */
public class Controller {
    public static final String SP_NAME = "NewbieGuide";

    public Activity activity;
    public String label;
    public boolean alwaysShow;
    public OnGuideChangedListener onGuideChangedListener;
    public List<GuidePage> guidePages;
    /**
     * Index of the page on screen; it stays -1 until the posted runnable in show sets it to 0.
     */
    public int current = -1;
    public FrameLayout mParentView;
    public GuideLayout currentLayout;

    public Controller(NewbieGuide.Builder builder) {
        activity = builder.activity;
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        onGuideChangedListener = builder.onGuideChangedListener;
        guidePages = builder.guidePages;
        // The cast requires the window's decor view to be a FrameLayout, so that pages added to it
        // can cover the whole window.
        mParentView = (FrameLayout) activity.getWindow().getDecorView();
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int showed = sp.getInt(label, 0);
        // The first show reads 0 and goes on; once the runnable has stored 1, later calls stop
        // here unless alwaysShow is set. An empty page list returns without touching the counter.
        // The counter is raised on forced displays too.
        if ((!alwaysShow && showed > 0) || guidePages.isEmpty()) {
            return;
        }
        // Posted, so the highlighted views have their final places.
        mParentView.post(() -> {
            current = 0;
            showGuidePage();
            if (onGuideChangedListener != null) {
                onGuideChangedListener.onShowed(this);
            }
            sp.edit().putInt(label, showed + 1).apply();
        });
    }

    private void showGuidePage() {
        currentLayout = new GuideLayout(activity, guidePages.get(current));
        mParentView.addView(currentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout.addGuideViews(mParentView);
    }

    /**
     * 进入下一页，已是最后一页则移除引导
     */
    public void showNextPage() {
        mParentView.removeView(currentLayout);
        // With two pages: from page 0, current becomes 1 and the second page is shown; from page 1
        // it becomes 2, equal to the size, so remove runs.
        current++;
        if (current < guidePages.size()) {
            showGuidePage();
        } else {
            remove();
        }
    }

    public void remove() {
        // Coming from showNextPage, the layout is already detached, so only the reference is
        // cleared and onRemoved fires. A listener holding this Controller can call remove directly
        // to end the guide early, and each call notifies again.
        if (currentLayout != null && currentLayout.getParent() != null) {
            mParentView.removeView(currentLayout);
        }
        currentLayout = null;
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }

    /**
     * One page: a dimmed layer with the highlights cut out, the page's layout and the tips placed
     * beside highlights.
     */
    @SuppressLint("ViewConstructor")
    public class GuideLayout extends FrameLayout {
        public static final int BACKGROUND = 0xb2000000;

        public GuidePage guidePage;
        public Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public GuideLayout(Context context, GuidePage guidePage) {
            super(context);
            this.guidePage = guidePage;
            // A ViewGroup skips onDraw by default; without this line, neither the dim layer nor
            // the holes would be drawn.
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Clicks on the dimmed area advance only when the page is everywhereCancelable;
            // otherwise the page's own views have to call showNextPage or remove.
            setOnClickListener(v -> {
                if (this.guidePage.everywhereCancelable) {
                    showNextPage();
                }
            });
        }

        /**
         * The tips are placed against the parent, which already has its size.
         */
        void addGuideViews(ViewGroup parent) {
            // A layoutResId of 0 means the page has no layout. The view is inflated against this
            // layout only for its layout params and then added before any tips, so the tips draw
            // above it. onLayoutInflated receives the Controller so that buttons in the layout can
            // drive the guide.
            if (guidePage.layoutResId != 0) {
                View view = LayoutInflater.from(getContext()).inflate(guidePage.layoutResId, this, false);
                addView(view);
                if (guidePage.onLayoutInflatedListener != null) {
                    guidePage.onLayoutInflatedListener.onLayoutInflated(view, Controller.this);
                }
            }
            for (HighLight highLight : guidePage.highLights) {
                HighlightOptions options = highLight.getOptions();
                if (options != null && options.relativeGuide != null) {
                    addView(options.relativeGuide.getGuideLayout(parent));
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The offscreen layer confines the CLEAR mode of clearPaint to the color drawn here.
            // restoreToCount then composites the layer, so the holes show the window content
            // beneath instead of erasing it.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(BACKGROUND);
            for (HighLight highLight : guidePage.highLights) {
                RectF rect = highLight.getRectF(this);
                // ROUND_RECTANGLE uses getRadius for both corner radii; every other shape is cut
                // as a plain rectangle.
                if (highLight.getShape() == HighLight.Shape.ROUND_RECTANGLE) {
                    canvas.drawRoundRect(rect, highLight.getRadius(), highLight.getRadius(), clearPaint);
                } else {
                    canvas.drawRect(rect, clearPaint);
                }
            }
            canvas.restoreToCount(layer);
            // This runs after the layer is restored, so anything drawn by onHighlightDrew lands on
            // the normal canvas and is not erased by the clear shapes.
            for (HighLight highLight : guidePage.highLights) {
                HighlightOptions options = highLight.getOptions();
                if (options != null && options.onHighlightDrewListener != null) {
                    options.onHighlightDrewListener.onHighlightDrew(canvas, highLight.getRectF(this));
                }
            }
        }
    }
}
