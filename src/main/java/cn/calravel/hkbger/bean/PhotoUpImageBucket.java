/*
 * Serializable folder grouping whose getters and setters wrap three public fields.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoUpImageBucket implements Serializable {

    /** 文件夹包含的图片 */
    public List<PhotoUpImageItem> imageList;
    /** 文件夹包含的图片的总数量*/
    public int count = 0;
    /** 名文件夹对应的名字 */
    public String bucketName;

    public String getBucketName() {
        return bucketName;
    }

    /**
     * Returns the list size, not the count field, so setCount never changes this result. For
     * example, count set to 5 with three items still returns 3. imageList must be set first.
     */
    public int getCount() {
        return imageList.size();
    }

    public List<PhotoUpImageItem> getImageList() {
        return imageList;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImageList(List<PhotoUpImageItem> imageList) {
        this.imageList = imageList;
    }
}
