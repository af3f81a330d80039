/*
 * Two ints, render_time and project_id, that Gson fills from their snake_case keys.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadProject implements Serializable {
    @SerializedName("render_time")
    public int render_time;
    @SerializedName("project_id")
    public int project_id;
}
