/*
 * One material inside a slot. HkUploadProjectInfo.saveUploadTask turns only media_info into an
 * upload task and does not read text_info.
 */
package cn.calravel.hkbger.bean.make.upload_data;

public class HkUploadMaterialInfo {
    public int flag;
    public int material_type;
    public HkUploadMediaInfo media_info;
    public HkUploadMediaInfo text_info;

    @Override
    public String toString() {
        return "HkUploadMaterialInfo{" +
                "flag=" + flag +
                ", material_type=" + material_type +
                ", media_info=" + media_info +
                ", text_info=" + text_info +
                '}';
    }
}
