/*
 * Scrolls a RecyclerView smoothly to an adapter position and stops with that item at the start
 * edge of the list. It uses a LinearSmoothScroller subclass whose snap preferences are fixed to
 * the start.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 创建一个 RecyclerView 滚动到指定位置辅助类
 * 创建一个 TopSmoothScroller，继承自 LinearSmoothScroller，实现 getVerticalSnapPreference() 方法并返回 SNAP_TO_START 或者 -1。
 * 1.创建静态 TopSmoothScroller。
 * 2.TopSmoothScroller.setTargetPosition(position)，指定（跳转）的位置
 * 3.layoutManager.startSmoothScroll(scroller)，在 LinearLayoutManager 中开始滚动
 */
public class RecyclerViewScrollHelper {
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers, or a missing one, make the call do nothing; GridLayoutManager
        // passes because it extends LinearLayoutManager.
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) manager;

            // setTargetPosition 方法，存放了要跳转位置的 position
            TopSmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            llm.startSmoothScroll(smoothScroller);
        }
    }

    public static class TopSmoothScroller extends LinearSmoothScroller {

        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getVerticalSnapPreference() {
            // 当 Item 到达屏幕顶部时即停止滚动
            return SNAP_TO_START;
        }

        @Override
        public int getHorizontalSnapPreference() {
            // -1 is the value of SNAP_TO_START, so horizontal lists also stop with the target item
            // at their left edge.
            return -1;
        }
    }
}
