/*
 * Template summary that Gson fills with an author's head image and name, a template id, a total
 * count, a favourite flag and a model VIP level; it has no toString.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SameTemplet implements Serializable {
    @SerializedName("head_img_path")
    public String head_img_path;
    @SerializedName("user_name")
    public String user_name;
    @SerializedName("templet_id")
    public int templet_id;
    @SerializedName("total_count")
    public int total_count;
    @SerializedName("is_favourite")
    public int is_favourite;
    @SerializedName("model_vip_level")
    public int model_vip_level;


}
