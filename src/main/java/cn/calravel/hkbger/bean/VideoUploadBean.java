/*
 * Pairs the hasSave1080 and hasRemoveWM flags, both set through the constructor.
 */
package cn.calravel.hkbger.bean;

public class VideoUploadBean {
    public boolean hasSave1080;
    public boolean hasRemoveWM;

    public VideoUploadBean(boolean hasSave1080, boolean hasRemoveWM) {
        this.hasSave1080 = hasSave1080;
        this.hasRemoveWM = hasRemoveWM;
    }
}
