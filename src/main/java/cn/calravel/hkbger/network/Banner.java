/*
 * Serializable Gson model for one banner entry. sort is an int kept as received, nothing here
 * orders banners by it, and toString prints every field.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {
    @SerializedName("banner_id")
    public int banner_id;
    @SerializedName("preview_path")
    public String preview_path;
    /**
     * Kept as a string, not as a boolean or int flag.
     */
    @SerializedName("active")
    public String active;
    @SerializedName("active_uri")
    public String active_uri;
    @SerializedName("sort")
    public int sort;
    @SerializedName("title")
    public String title;

    @Override
    public String toString() {
        return "{" +
                "banner_id=" + banner_id +
                ", preview_path='" + preview_path + '\'' +
                ", active='" + active + '\'' +
                ", active_uri='" + active_uri + '\'' +
                ", sort=" + sort +
                ", title='" + title + '\'' +
                '}';
    }
}
