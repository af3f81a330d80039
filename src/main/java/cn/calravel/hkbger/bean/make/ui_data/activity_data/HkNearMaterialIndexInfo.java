/*
 * Pairs the slot id, flag and material type handed to the HkMaterialEditBean superclass with the
 * HkMaterialInfo that the HkTemplateDataUtils singleton returns for those same three values.
 * toString prints only the three identifiers and not the resolved info.
 */
package cn.calravel.hkbger.bean.make.ui_data.activity_data;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;

@RequiresApi(api = Build.VERSION_CODES.O)
public class HkNearMaterialIndexInfo extends HkMaterialEditBean{


    public HkMaterialInfo mHkMaterialInfo;


    public HkNearMaterialIndexInfo(int slot_id, int flag, int material_type) {
        super(slot_id, flag, material_type);
        // Resolved once, after the superclass constructor has run; it is not looked up again if
        // the identifiers change later.
        mHkMaterialInfo= HkTemplateDataUtils.getInstance().getHkMaterInfo(slot_id,flag,material_type);

    }






    @Override
    public String toString() {
        return "{" +
                ", slot_id=" + slot_id +
                ", flag=" + flag +
                ", material_type=" + material_type+
                '}';
    }
}
