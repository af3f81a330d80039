/*
 * Both callbacks receive the guide layer's Controller, once the layer is shown or removed.
 */
package cn.calravel.hkbger.guide.listener;

import cn.calravel.hkbger.guide.core.Controller;

/**
 * 引导层显示和移除的回调
 */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
