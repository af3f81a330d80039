/*
 * Update notice that Gson fills: a version string, change text, a download URL and an is_forced
 * int flag. version_no stays a String, so no version comparison happens in this class.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionUpdate implements Serializable {
    @SerializedName("version_no")
    public String version_no;
    @SerializedName("update_content")
    public String update_content;
    @SerializedName("download_url")
    public String download_url;
    @SerializedName("is_forced")
    public int is_forced;

    /**
     * Quotes the three strings but not is_forced, such as {version_no='x', ..., is_forced=1}.
     */
    @Override
    public String toString() {
        return "{" +
                "version_no='" + version_no + '\'' +
                ", update_content='" + update_content + '\'' +
                ", download_url='" + download_url + '\'' +
                ", is_forced=" + is_forced +
                '}';
    }
}
