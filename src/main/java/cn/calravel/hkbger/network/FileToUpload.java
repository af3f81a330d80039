/*
 * Holds a file's name, md5 and local path, all three set together by its only constructor.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

public class FileToUpload {
    public FileToUpload(String file_name,String md5,String full_path){
        this.file_name=file_name;
        this.md5=md5;
        this.full_path=full_path;
    }
    @SerializedName("file_name")
    public String file_name;
    @SerializedName("md5")
    public String md5;
    /**
     * Has no annotation, yet Gson still includes it under the key full_path when this object is
     * serialized.
     */
    public String full_path;

}
