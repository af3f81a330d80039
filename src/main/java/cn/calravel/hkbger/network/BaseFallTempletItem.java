/*
 * Holds a template entry from JSON that also serves as a list item: through MultiItemEntity, the
 * adapter library takes its view type from templet_type. Fields with @SerializedName map to JSON
 * keys of the same name, and two of them carry defaults that survive when the JSON omits them.
 */
package cn.calravel.hkbger.network;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseFallTempletItem implements Serializable, MultiItemEntity {

    /**
     * Four orientation codes, 0 to 3; nothing in this class compares templet_type with them.
     */
    public static final int DEFAULT = 0;
    public static final int HORIZONTAL = 1;  //横向
    public static final int VERTICAL = 2;  //纵向
    public static final int SQUARE = 3;   //方形

    /**
     * Fixed so Java serialization keeps reading stored or passed objects after compatible field
     * changes.
     */
    public static final long serialVersionUID = 4829584611003870237L;
    @SerializedName("templet_id")
    public int templet_id;
    @SerializedName("templet_name")
    public String templet_name;
    @SerializedName("video_path")
    public String video_path;
    @SerializedName("cover_path")
    public String cover_path;
    @SerializedName("model_price")
    public int model_price;
    @SerializedName("model_vip_level")
    public int model_vip_level;
    @SerializedName("frame")
    public int frame;
    @SerializedName("text_count")
    public int text_count;
    @SerializedName("media_count")
    public int media_count;
    @SerializedName("templet_type")
    public int templet_type;
    @SerializedName("templet_ad_address")
    public String templet_ad_address;
    @SerializedName("web_route")
    public int web_route;
    @SerializedName("is_favourite")
    public int is_favourite;
    @SerializedName("favourite_count")
    public int favourite_count;

    @SerializedName("is_try_vip_template")
    public int is_try_vip_template; // 试看标志
    // 最低版本号
    @SerializedName("min_app_version")
    public int min_app_version = 90;
    /**
     * Likewise, source_type stays 1 when the key is absent.
     */
    @SerializedName("source_type")
    public int source_type = 1;
    @SerializedName("h5_title")
    public String h5_title;
    public boolean isTemple = true;

    /**
     * Returns templet_type unchanged, so the server's value picks the item layout; for example,
     * templet_type 2 selects the layout registered for type 2.
     */
    @Override
    public int getItemType() {
        return templet_type;
    }

    /**
     * Leaves out the trial flag, min_app_version, source_type, h5_title and isTemple.
     */
    @Override
    public String toString() {
        return "{" +
                "templet_id=" + templet_id +
                ", templet_name='" + templet_name + '\'' +
                ", video_path='" + video_path + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", model_price=" + model_price +
                ", model_vip_level=" + model_vip_level +
                ", frame=" + frame +
                ", text_count=" + text_count +
                ", media_count=" + media_count +
                ", templet_type=" + templet_type +
                ", templet_ad_address='" + templet_ad_address + '\'' +
                ", web_route=" + web_route +
                ", is_favourite=" + is_favourite +
                ", favourite_count=" + favourite_count +
                '}';
    }

}
