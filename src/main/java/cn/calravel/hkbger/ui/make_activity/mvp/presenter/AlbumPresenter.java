/*
 * Holds an AlbumView and a HkTemplateDataUtils given at construction, with no behavior beyond the
 * empty lifecycle callbacks it inherits.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.presenter;

import cn.calravel.hkbger.ui.make_activity.mvp.view.AlbumView;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;

public class AlbumPresenter extends BasePresenter {

    public AlbumView albumView;
    public HkTemplateDataUtils mTemplateUtils;
    public AlbumPresenter(AlbumView albumView, HkTemplateDataUtils utils){
        this.albumView = albumView;
        this.mTemplateUtils = utils;
    }

}
