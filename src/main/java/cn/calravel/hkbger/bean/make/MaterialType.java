/*
 * The same codes as HkMaterialType, plus EMPTY (5) for a slot with no material.
 */
package cn.calravel.hkbger.bean.make;

public class MaterialType {

    public final static int IMAGE = 1;
    public final static int VIDEO = 2;
    public final static int TEXT = 4;
    public final static int EMPTY = 5;
}
