/*
 * Implemented by GuidePage's HighlightView and HighlightRectF; RelativeGuide calls getRectF with
 * the guide layer to place its hint.
 */
package cn.calravel.hkbger.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * 引导层上的一个高亮区域
 */
public interface HighLight {

    Shape getShape();

    /**
     * 高亮区域在 view（引导层）中的位置
     */
    RectF getRectF(View view);

    float getRadius();

    HighlightOptions getOptions();

    enum Shape {
        RECTANGLE, ROUND_RECTANGLE
    }
}
