/*
 * Builds one page step by step. Every addHighLight overload wraps its target in a HighLight and
 * passes it through add. add links any attached RelativeGuide back to that highlight before
 * appending it, so the hint can later find the rect it sits beside. A highlight around a view is
 * measured each time getRectF is called, relative to the guide layer, while a rect highlight stays
 * where it was given. The layout id, listener and cancel flag are only stored here, in public
 * fields.
 */
package cn.calravel.hkbger.guide.model;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.LayoutRes;

import cn.calravel.hkbger.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导的一页：若干高亮区域加一个提示布局；默认点任意处进入下一页
 */
public class GuidePage {
    /**
     * Kept in the order added; add appends without checking for duplicates.
     */
    public List<HighLight> highLights = new ArrayList<>();
    public boolean everywhereCancelable = true;
    @LayoutRes
    public int layoutResId;
    public OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * Shorthand for a plain rectangle around the view with zero corner radius and zero padding.
     */
    public GuidePage addHighLight(View view, RelativeGuide relativeGuide) {
        return addHighLight(view, HighLight.Shape.RECTANGLE, 0, 0, relativeGuide);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        // A null relativeGuide is allowed: the options then carry no hint, and add skips the back
        // link.
        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(relativeGuide).build();
        return addHighLightWithOptions(view, shape, round, padding, options);
    }

    /**
     * round is returned as the corner radius by getRadius; options may be null, which add
     * tolerates.
     */
    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        return add(new HighlightView(view, shape, round, padding, options));
    }

    /**
     * A rect highlight is always RECTANGLE with radius 0, whatever the options hold.
     */
    public GuidePage addHighLightWithOptions(RectF rectF, HighlightOptions options) {
        return add(new HighlightRectF(rectF, options));
    }

    private GuidePage add(HighLight highLight) {
        HighlightOptions options = highLight.getOptions();
        // RelativeGuide.getMarginInfo relies on this back link; a RelativeGuide added twice keeps
        // only the last highlight.
        if (options != null && options.relativeGuide != null) {
            options.relativeGuide.highLight = highLight;
        }
        highLights.add(highLight);
        return this;
    }

    public GuidePage setLayoutRes(@LayoutRes int resId) {
        layoutResId = resId;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    /**
     * A highlight around a view, widened by padding on every side.
     */
    static class HighlightView implements HighLight {
        final View view;
        final Shape shape;
        final int round;
        final int padding;
        final HighlightOptions options;

        HighlightView(View view, Shape shape, int round, int padding, HighlightOptions options) {
            this.view = view;
            this.shape = shape;
            this.round = round;
            this.padding = padding;
            this.options = options;
        }

        @Override
        public Shape getShape() {
            return shape;
        }

        @Override
        public RectF getRectF(View target) {
            // Both window positions are subtracted so the rect is in the target's coordinates, not
            // the window's. For example, a view at (100, 300) sized 200x80, a target at (0, 50)
            // and padding 10 give RectF(90, 240, 310, 340). The view is measured on every call, so
            // the rect follows it if it moves.
            int[] location = new int[2];
            int[] targetLocation = new int[2];
            view.getLocationInWindow(location);
            target.getLocationInWindow(targetLocation);
            float left = location[0] - targetLocation[0];
            float top = location[1] - targetLocation[1];
            return new RectF(left - padding, top - padding,
                    left + view.getWidth() + padding, top + view.getHeight() + padding);
        }

        @Override
        public float getRadius() {
            return round;
        }

        @Override
        public HighlightOptions getOptions() {
            return options;
        }
    }

    /**
     * A highlight at a fixed place on the screen.
     */
    static class HighlightRectF implements HighLight {
        final RectF rectF;
        final HighlightOptions options;

        HighlightRectF(RectF rectF, HighlightOptions options) {
            this.rectF = rectF;
            this.options = options;
        }

        @Override
        public Shape getShape() {
            return Shape.RECTANGLE;
        }

        /**
         * A copy, since draw listeners may change the rect they are given.
         */
        @Override
        public RectF getRectF(View target) {
            return new RectF(rectF);
        }

        @Override
        public float getRadius() {
            return 0;
        }

        @Override
        public HighlightOptions getOptions() {
            return options;
        }
    }
}
