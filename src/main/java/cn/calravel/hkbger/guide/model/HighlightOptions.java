/*
 * Both fields stay null unless set through Builder, and GuidePage.add points relativeGuide back at
 * the highlight these options belong to.
 */
package cn.calravel.hkbger.guide.model;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 高亮区域的附加设置：挖出高亮后可再画上自定义的装饰（如描边），以及在其旁边放置的提示
 */
public class HighlightOptions {
    public OnHighlightDrewListener onHighlightDrewListener;
    public RelativeGuide relativeGuide;

    /**
     * Builder fills a single instance created up front, and build() returns that same instance, so
     * a setter called after build() still changes it.
     */
    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnHighlightDrawListener(OnHighlightDrewListener listener) {
            options.onHighlightDrewListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }

    public interface OnHighlightDrewListener {
        void onHighlightDrew(Canvas canvas, RectF rectF);
    }
}
