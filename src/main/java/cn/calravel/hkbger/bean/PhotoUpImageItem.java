/*
 * Holds an image id and a path as two strings. Each stays null until its setter runs, and only the
 * path has a getter.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

/**
 * One image of a gallery folder (PhotoUpImageBucket).
 */
public class PhotoUpImageItem implements Serializable {

    private String imageId;
    private String imagePath;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
