/*
 * Holds a single cover_path string that Gson reads; it has no other members.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadCoverFile implements Serializable {
    @SerializedName("cover_path")
    public String cover_path;
}
