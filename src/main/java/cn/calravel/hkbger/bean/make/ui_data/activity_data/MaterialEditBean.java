/*
 * Serializable holder for a material's slot id, flag and material type, all set by the constructor
 * and publicly writable afterwards.
 */
package cn.calravel.hkbger.bean.make.ui_data.activity_data;

import java.io.Serializable;

public class MaterialEditBean implements Serializable {

    public int slot_id;
    public int flag;
    public int material_type;


    public MaterialEditBean(int slot_id,int flag,int material_type){
        this.slot_id=slot_id;
        this.flag=flag;
        this.material_type=material_type;
    }

}
