/*
 * Wraps a Bitmap with an isUpdate flag. The one-argument constructor leaves the flag false, and
 * the two-argument one sets it explicitly.
 */
package cn.calravel.hkbger.bean;

import android.graphics.Bitmap;

public class ThumbBean {
    public Bitmap bitmap;
    public boolean isUpdate = false;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ThumbBean(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ThumbBean(Bitmap bitmap, boolean isUpdate) {
        this.bitmap = bitmap;
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Replacing the bitmap leaves isUpdate unchanged.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }


}
