/*
 * Holder pairing a thumbnail Bitmap with a long index; it keeps the Bitmap reference given to the
 * constructor.
 */
package cn.calravel.hkbger.eventbus;

import android.graphics.Bitmap;

public class UpdateVideoThumbEvent {

    public Bitmap thumbBitmap;

    public long index;

    public UpdateVideoThumbEvent(Bitmap thumbBitmap, long index) {
        this.thumbBitmap = thumbBitmap;
        this.index = index;
    }

}
