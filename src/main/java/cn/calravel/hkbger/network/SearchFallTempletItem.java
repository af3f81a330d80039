/*
 * Search result item that adds public post fields, filled by Gson, to BaseFallTempletItem:
 * counters, description, topics, a sale flag, author profile, viewer flags and a share link. It
 * reuses part of PublicItemData's keys but lacks fields such as view_count, status, footage_price,
 * render_type and project_id, and it defines no toString or item type.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

public class SearchFallTempletItem extends BaseFallTempletItem {
    @SerializedName("public_id")
    public int public_id;
    @SerializedName("praise_count")
    public int praise_count;
    @SerializedName("comments_count")
    public int comments_count;
    @SerializedName("forward_count")
    public int forward_count;
    @SerializedName("video_description")
    public String video_description;
    /**
     * Kept as one raw string; this class does not split it.
     */
    @SerializedName("topic_list")
    public String topic_list;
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
    @SerializedName("share_h5")
    public String share_h5;
}
