/*
 * Places a hint layout beside one highlight by turning the highlight's rect into gravity and
 * margins on FrameLayout parameters. getGuideLayout inflates the layout and lets subclasses edit
 * the view. It then computes the margins, lets subclasses shift them, and adds them onto whatever
 * margins the layout already declared. highLight must be set first, which GuidePage.add does.
 */
package cn.calravel.hkbger.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * 贴在高亮区域旁边的提示布局：gravity 指放在高亮区域的哪一侧，padding 为与高亮区域的间距
 */
public class RelativeGuide {
    public HighLight highLight;
    @LayoutRes
    public int layout;
    public int gravity;
    public int padding;

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /**
     * Inflates the layout into the guide layer and places it beside the highlight.
     */
    public final View getGuideLayout(ViewGroup viewGroup) {
        // Inflated without attaching so that the parent's layout params are still created; the
        // cast below needs the parent to produce FrameLayout params, as a FrameLayout does.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        onLayoutInflated(view);
        MarginInfo info = getMarginInfo(viewGroup);
        offsetMargin(info, viewGroup, view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = info.gravity;
        // Margins are added rather than replaced, so margins in the hint layout's XML act as an
        // extra offset.
        params.leftMargin += info.leftMargin;
        params.topMargin += info.topMargin;
        params.rightMargin += info.rightMargin;
        params.bottomMargin += info.bottomMargin;
        view.setLayoutParams(params);
        return view;
    }

    private MarginInfo getMarginInfo(ViewGroup viewGroup) {
        MarginInfo info = new MarginInfo();
        RectF rect = highLight.getRectF(viewGroup);
        // Each side anchors the hint from the opposite edge. For LEFT, a 1080-wide layer with
        // rect.left 300 and padding 20 gives gravity RIGHT and rightMargin 800, which puts the
        // hint's right edge at x 280, 20 left of the highlight.
        switch (gravity) {
            case Gravity.LEFT:
                info.gravity = Gravity.RIGHT;
                info.rightMargin = (int) (viewGroup.getWidth() - rect.left + padding);
                info.topMargin = (int) rect.top;
                break;
            case Gravity.TOP:
                info.gravity = Gravity.BOTTOM;
                info.bottomMargin = (int) (viewGroup.getHeight() - rect.top + padding);
                info.leftMargin = (int) rect.left;
                break;
            case Gravity.RIGHT:
                info.leftMargin = (int) (rect.right + padding);
                info.topMargin = (int) rect.top;
                break;
            // Any value not matched, including combined flags such as LEFT|TOP, falls back to
            // below the highlight; for example, rect.bottom 500 and padding 20 give topMargin 520.
            case Gravity.BOTTOM:
            default:
                info.topMargin = (int) (rect.bottom + padding);
                info.leftMargin = (int) rect.left;
                break;
        }
        return info;
    }

    /**
     * 提示布局加载完成，子类可修改布局
     */
    public void onLayoutInflated(View view) {
    }

    /**
     * 子类可在此调整提示布局的位置
     */
    public void offsetMargin(MarginInfo info, ViewGroup viewGroup, View view) {
    }

    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity = Gravity.LEFT | Gravity.TOP;
    }
}
