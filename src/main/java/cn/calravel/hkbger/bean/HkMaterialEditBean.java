/*
 * Three ints fixed by the constructor in slot, flag, type order. It is Serializable, and toString
 * prints them brace-wrapped.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

/**
 * 更换某一个素材
 */
public class HkMaterialEditBean implements Serializable {

    //需要更换素材的slotiD
    public int slot_id;

    //替换素材还是添加素材
    public int flag;

    //当前更换素材的类型
    public int material_type;


    /**
     * All three parameters are ints, so a call with swapped arguments still compiles.
     */
    public HkMaterialEditBean(int slot_id, int flag,int material_type) {
        this.slot_id = slot_id;
        this.flag = flag;
        this.material_type=material_type;
    }

    @Override
    public String toString() {
        return "{" +
                "slot_id=" + slot_id +
                ", flag=" + flag +
                ", material_type=" + material_type +
                '}';
    }
}
