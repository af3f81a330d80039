/*
 * Delivers each scaled thumbnail with its slot index and the number of the strategy that produced
 * it.
 */
package cn.calravel.hkbger.thumb.callback;

import android.graphics.Bitmap;

public interface ThumbUpdateCallback {
    void updateExtractImage(Bitmap bitmap,int pos,int curStartegy);
}
