/*
 * Integer codes for image, video and text materials, matching HkMaterialInfo.material_type.
 */
package cn.calravel.hkbger.bean.make;

public class HkMaterialType {

    public final static int IMAGE = 1;
    public final static int VIDEO = 2;
    public final static int TEXT = 4;
}
