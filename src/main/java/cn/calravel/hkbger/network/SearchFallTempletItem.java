package cn.calravel.hkbger.network;

import g.i.e.u.c;

/**
 * Shares many keys with PublicItemData but omits view_count, status, render_type, project_id and
 * the multi-item view type.
 */
public class SearchFallTempletItem extends BaseFallTempletItem {
    @c("public_id")
    public int public_id;
    @c("praise_count")
    public int praise_count;
    @c("comments_count")
    public int comments_count;
    @c("forward_count")
    public int forward_count;
    @c("video_description")
    public String video_description;
    @c("topic_list")
    public String topic_list;
    @c("is_sale_footage")
    public int is_sale_footage;
    @c("author_id")
    public int author_id;
    @c("author_name")
    public String author_name;
    @c("author_vip_level")
    public int author_vip_level;
    @c("author_head_img_path")
    public String author_head_img_path;
    @c("i_focused")
    public int i_focused;
    @c("is_praised")
    public int is_praised;
    @c("share_h5")
    public String share_h5;
}
