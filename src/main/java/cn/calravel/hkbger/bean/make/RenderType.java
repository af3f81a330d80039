/*
 * Render output codes: values in the 10s mean 1080, values in the 20s mean 960, and a units digit
 * of 1 there means watermarked; PRE (31) is a preview.
 */
package cn.calravel.hkbger.bean.make;

public class RenderType {

    //1080无水印
    public static final int HD_1080 = 10;
    //1080有水印
    public static final int HD_1080_WM = 11;
    //960无水印
    public static final int LOW_960 = 20;
    //960有水印
    public static final int LOW_960_WM = 21;
    //预览
    public static final int PRE = 31;
}
