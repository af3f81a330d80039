// Stand-in for uCrop's BitmapCropCallback (com.yalantis.ucrop.callback), the app's fork with five arguments; not served.
package com.yalantis.ucrop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface BitmapCropCallback {

    /** offsetX/offsetY: where the crop starts in the image; imageWidth/imageHeight: the file's size. */
    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);
}
