/*
 * Adds spacing around the items of a two-column staggered grid, based on Config.TEMPLE_DIVIDER.
 * Every item gets half a divider above and below. The left column gets a full divider on its outer
 * side and half on its inner side, and the right column the reverse, so the two columns end up one
 * full divider apart. The first item gets special handling: full side spacing when bannerFlag is
 * set, and no spacing at all when from is "find_brother_header".
 */
package cn.calravel.hkbger.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calravel.hkbger.base.Config;


public class BgerRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    public boolean bannerFlag = false;
    public String from = "";


    public BgerRecyclerViewItemDecoration(boolean flag) {
        super();
        this.bannerFlag = flag;
    }

    public void setBannerFlag(boolean bannerFlag) {
        this.bannerFlag = bannerFlag;
    }

    public BgerRecyclerViewItemDecoration(String from) {
        super();
        this.from = from;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The cast assumes a StaggeredGridLayoutManager; with any other layout manager it throws
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        int itemPosition = parent.getChildAdapterPosition(view);
        if (bannerFlag && itemPosition == 0) {
            outRect.left = Config.TEMPLE_DIVIDER;
            outRect.right = Config.TEMPLE_DIVIDER;
            outRect.top = Config.TEMPLE_DIVIDER / 2;
            outRect.bottom = Config.TEMPLE_DIVIDER / 2;
            return;
        }
        outRect.top = Config.TEMPLE_DIVIDER / 2;
        outRect.bottom = Config.TEMPLE_DIVIDER / 2;
        int spanSize = 2;
        // Example with a divider of 20: left-column items get left 20 and right 10, right-column
        // items get left 10 and right 20, so the gap between the columns is 10 + 10 = 20.
        int spanIndex = layoutParams.getSpanIndex() % spanSize;
        // 左列外侧留整间距、内侧留半间距，右列相反

        if (spanIndex == 0) {
            outRect.left = Config.TEMPLE_DIVIDER;
            outRect.right = Config.TEMPLE_DIVIDER / 2;
        } else {
            outRect.left = Config.TEMPLE_DIVIDER / 2;
            outRect.right = Config.TEMPLE_DIVIDER;
        }

        // This check runs last so it overrides the span offsets above. equalsIgnoreCase makes the
        // match case-insensitive.
        if (com.blankj.utilcode.util.StringUtils.equalsIgnoreCase(from, "find_brother_header") && itemPosition == 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
