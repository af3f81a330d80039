// Stand-in for uCrop's ExifInfo (com.yalantis.ucrop.model), not served.
package com.yalantis.ucrop.model;

/** The EXIF orientation of a loaded image, as degrees to rotate and a mirror sign (-1 or 1). */
public class ExifInfo {
    private final int mExifOrientation;
    private final int mExifDegrees;
    private final int mExifTranslation;

    public ExifInfo(int exifOrientation, int exifDegrees, int exifTranslation) {
        mExifOrientation = exifOrientation;
        mExifDegrees = exifDegrees;
        mExifTranslation = exifTranslation;
    }

    public int getExifOrientation() {
        return mExifOrientation;
    }

    public int getExifDegrees() {
        return mExifDegrees;
    }

    public int getExifTranslation() {
        return mExifTranslation;
    }
}
