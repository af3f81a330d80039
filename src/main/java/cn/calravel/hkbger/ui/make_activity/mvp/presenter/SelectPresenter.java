/*
 * Keeps the SelectView, in a field named albumView, and the HkTemplateDataUtils passed in; its
 * lifecycle callbacks come from the empty base.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.presenter;

import cn.calravel.hkbger.ui.make_activity.mvp.view.SelectView;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;

public class SelectPresenter extends BasePresenter {

    public SelectView albumView;
    public HkTemplateDataUtils mTemplateUtils;
    public SelectPresenter (SelectView albumView, HkTemplateDataUtils utils){
        this.albumView = albumView;
        this.mTemplateUtils = utils;
    }

}
