/*
 * File reference for an upload: the name sent to the server, its MD5, a mute flag and the local
 * path. toString leaves out filePath.
 */
package cn.calravel.hkbger.bean.make.upload_data;

public class HkUploadMediaInfo{
    public String data;  //上传服务器需要
    public String media_md5; //媒体文件的md5值
    public int is_mute; //是否静音
    public String filePath; //文件的地址

    @Override
    public String toString() {
        return "HkUploadMediaInfo{" +
                "data='" + data + '\'' +
                ", media_md5='" + media_md5 + '\'' +
                ", is_mute=" + is_mute +
                '}';
    }
}
