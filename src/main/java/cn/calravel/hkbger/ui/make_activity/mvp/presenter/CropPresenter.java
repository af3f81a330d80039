/*
 * Stores the CropView and HkTemplateDataUtils passed to its constructor in public fields; its
 * lifecycle callbacks are the inherited empty ones.
 */
package cn.calravel.hkbger.ui.make_activity.mvp.presenter;

import cn.calravel.hkbger.ui.make_activity.mvp.view.CropView;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;

public class CropPresenter extends BasePresenter {

    public CropView cropView;
    public HkTemplateDataUtils mTemplateUtils;
    public CropPresenter(CropView singleCropView, HkTemplateDataUtils utils){
        this.cropView = singleCropView;
        this.mTemplateUtils = utils;
    }

}
