/*
 * Community feed item that adds public post data to BaseFallTempletItem: counters, description,
 * topics, footage sale fields, author profile, viewer state, share link and project ids, all
 * filled by Gson. As a MultiItemEntity of the com.chad adapter library, it reports the inherited
 * templet_type as its view type, so an adapter can choose a layout for each item. isFlash has no
 * SerializedName annotation and is never changed inside this class.
 */
package cn.calravel.hkbger.network;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PublicItemData extends BaseFallTempletItem implements Serializable, MultiItemEntity {
    @SerializedName("public_id")
    public int public_id;
    @SerializedName("view_count")
    public int view_count;
    @SerializedName("status")
    public int status;
    @SerializedName("is_public")
    public int is_public;
    @SerializedName("praise_count")
    public int praise_count;
    @SerializedName("comments_count")
    public int comments_count;
    @SerializedName("forward_count")
    public int forward_count;
    @SerializedName("video_description")
    public String video_description;
    /**
     * A single string, not a list; any splitting into topics happens outside this class.
     */
    @SerializedName("topic_list")
    public String topic_list;
    @SerializedName("footage_price")
    public int footage_price;
    @SerializedName("is_sale_footage")
    public int is_sale_footage;
    @SerializedName("author_id")
    public int author_id;
    @SerializedName("author_name")
    public String author_name;
    @SerializedName("author_vip_level")
    public int author_vip_level;
    @SerializedName("author_head_img_path")
    public String author_head_img_path;
    @SerializedName("i_focused")
    public int i_focused;
    @SerializedName("is_praised")
    public int is_praised;
    @SerializedName("render_type")
    public int render_type; //0 : 效果模板    1 : 实物模板
    @SerializedName("share_h5")
    public String share_h5;
    @SerializedName("can_upgrade")
    public int can_upgrade;
    @SerializedName("project_id")
    public int project_id;

    /**
     * Starts false when the object is constructed; no method here changes it.
     */
    public boolean isFlash = false;

    /**
     * Returns the inherited templet_type unchanged, so every item type the adapter registers must
     * match a templet_type value sent by the server.
     */
    @Override
    public int getItemType() {
        return templet_type;
    }

    /**
     * Prints cover_path and video_path from the base class but leaves out is_praised, render_type,
     * share_h5, can_upgrade, project_id and isFlash.
     */
    @Override
    public String toString() {
        return "PublicItemData{" +
                "public_id=" + public_id +
                ", view_count=" + view_count +
                ", status=" + status +
                ", is_public=" + is_public +
                ", praise_count=" + praise_count +
                ", comments_count=" + comments_count +
                ", forward_count=" + forward_count +
                ", video_description='" + video_description + '\'' +
                ", topic_list='" + topic_list + '\'' +
                ", footage_price=" + footage_price +
                ", is_sale_footage=" + is_sale_footage +
                ", author_id=" + author_id +
                ", author_name='" + author_name + '\'' +
                ", author_vip_level=" + author_vip_level +
                ", author_head_img_path='" + author_head_img_path + '\'' +
                ", i_focused=" + i_focused +
                ", cover_path=" + cover_path+
                ", video_path=" + video_path+
                '}';
    }
}
