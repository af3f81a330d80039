/*
 * Upload plan that Gson fills with a list of FileToUpload entries, a project_id, a uid and a
 * render_type flag; toString prints all four, and files print through their own toString.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UploadState implements Serializable {
    @SerializedName("files")
    public List<FileToUpload> files;
    @SerializedName("project_id")
    public int project_id;
    @SerializedName("uid")
    public int uid;
    @SerializedName("render_type")
    public int render_type; //0 : 效果模板     1 : 实物模板

    @Override
    public String toString() {
        return "{" +
                "files=" + files +
                ",project_id=" + project_id +
                ",uid=" + uid +
                ",render_type=" + render_type +
                '}';
    }
}
