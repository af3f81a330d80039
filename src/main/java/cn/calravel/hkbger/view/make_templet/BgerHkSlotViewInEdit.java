/*
 * Reuses the slot view's rendering for the editing screen, changing only the navigation: selection
 * posts code 130 and crop posts 129, both with the id and position they are given, and selection
 * stores no edit bean of its own. The empty media placeholder also hides the notice text, and
 * setSize applies a smaller dp-based size.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.os.Build;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.eventbus.HkSlotClickEvent;
import cn.calravel.hkbger.utils.DensityUtil;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerHkSlotViewInEdit extends BgerHkSlotView {
    /**
     * Kept so that setSize can convert dp to pixels.
     */
    public Context mContext;

    public BgerHkSlotViewInEdit(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public void jumpToSelect(int id, int position) {
        HkSlotClickEvent hkSlotClickEvent = new HkSlotClickEvent(130, id, position, 1);
        EventBus.getDefault().post(hkSlotClickEvent);

    }

    @Override
    public void jumpToCrop(HkMaterialInfo mediaInfo, int id, int position) {
        HkSlotClickEvent hkSlotClickEvent = new HkSlotClickEvent(129,
                id, position, mediaInfo.material_type);
        EventBus.getDefault().post(hkSlotClickEvent);
    }

    @Override
    public void mediaEmptyUI() {
        super.mediaEmptyUI();
        tv_notice.setVisibility(GONE);

    }
    /**
     * Sets the layout params to 89 by 50 dp converted to pixels, changing the existing params
     * object in place.
     */
    public void setSize(){
        RelativeLayout.LayoutParams params  = (RelativeLayout.LayoutParams) base_layout.getLayoutParams();
        params.width = DensityUtil.dip2px(mContext,89.0f);
        params.height = DensityUtil.dip2px(mContext,50.0f);
    }

}
