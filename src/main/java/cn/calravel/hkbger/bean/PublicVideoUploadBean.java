/*
 * Two int values, an upload type and a public id, set together by the constructor.
 */
package cn.calravel.hkbger.bean;

public class PublicVideoUploadBean {
    public int uploadType;
    public int publicId;

    public PublicVideoUploadBean(int uploadType, int publicId) {
        this.uploadType = uploadType;
        this.publicId = publicId;
    }
}
