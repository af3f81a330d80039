/*
 * Serializable holder for the two share strings read from JSON; toString prints both, with a null
 * value shown as the text null.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorksShareInfo implements Serializable {

    @SerializedName("share_h5")
    public String share_h5; // 分享页面的地址

    @SerializedName("share_graph_path")
    public String share_graph_path; // 分享图片的地址

    @Override
    public String toString() {
        return "WorksShareInfo{" +
                "share_h5='" + share_h5 + '\'' +
                ", share_graph_path='" + share_graph_path + '\'' +
                '}';
    }
}
