/*
 * GuidePage keeps one per page; the callback gets the inflated hint view and the layer's
 * Controller.
 */
package cn.calravel.hkbger.guide.listener;

import android.view.View;

import cn.calravel.hkbger.guide.core.Controller;

/**
 * 引导页的提示布局加载完成后的回调，可在此修改布局
 */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
