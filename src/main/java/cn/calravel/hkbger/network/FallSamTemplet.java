/*
 * Gson model that adds author, engagement, sale and sharing fields to the inherited
 * BaseFallTempletItem, each annotated field bound to the JSON key of the same name.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

public class FallSamTemplet extends BaseFallTempletItem {

    @SerializedName("author_id")
    public int author_id;
    @SerializedName("author_name")
    public String author_name;
    @SerializedName("author_vip_level")
    public int author_vip_level;
    @SerializedName("praise_count")
    public int praise_count;
    @SerializedName("comments_count")
    public int comments_count;
    @SerializedName("forward_count")
    public int forward_count;

    @SerializedName("video_description")
    public String video_description;

    /**
     * topic_list is typed as a plain string, so Gson expects a JSON string here and fails on an
     * array.
     */
    @SerializedName("topic_list")
    public String topic_list;
    @SerializedName("footage_price")
    public int footage_price;
    @SerializedName("share_h5")
    public String share_h5;
    @SerializedName("is_praised")
    public int is_praised;
    @SerializedName("is_sale_footage")
    public int is_sale_footage;
    @SerializedName("author_head_img_path")
    public String author_head_img_path;
    @SerializedName("public_id")
    public int public_id;

    @SerializedName("i_focused")
    public int i_focused;

    /**
     * Has no annotation, but Gson still binds it by its field name: it is read from a from key
     * when one is present and left null otherwise.
     */
    public String from;

    /**
     * Leaves out share_h5, is_praised, public_id, from and every inherited field, and prints
     * video_description and topic_list without quotes, unlike the other strings.
     */
    @Override
    public String toString() {
        return "{" +
                "praise_count=" + praise_count +
                ", comments_count=" + comments_count +
                ", forward_count=" + forward_count +
                ", video_description=" + video_description +
                ", topic_list=" + topic_list +
                ", footage_price=" + footage_price +
                ", is_sale_footage=" + is_sale_footage +
                ", author_id=" + author_id +
                ", author_name='" + author_name + '\'' +
                ", author_vip_level=" + author_vip_level +
                ", author_head_img_path='" + author_head_img_path + '\'' +
                ", i_focused=" + i_focused +
                '}';
    }
}
