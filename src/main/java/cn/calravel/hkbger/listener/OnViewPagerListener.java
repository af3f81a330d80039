/*
 * Paging callbacks for initialisation, page selection with a bottom flag, and page release.
 */
package cn.calravel.hkbger.listener;

public interface OnViewPagerListener {
    //页面初始化完成
    void onInitComplete();
    void onPageSelected(int position, boolean isBottom);
    void onPageRelease(boolean isNext, int position);
}
