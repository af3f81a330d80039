package cn.calravel.hkbger.ui.make_activity.mvp.presenter;

import cn.calravel.hkbger.ui.make_activity.mvp.lifecycle.BasePrestenerImpl;

/**
 * MVP中Presenter基类
 */

public abstract class BasePresenter extends BasePrestenerImpl {

}
