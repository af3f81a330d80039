package cn.calravel.hkbger.network;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Extends BaseFallTempletItem, which supplies templet_type, cover_path and video_path used below.
 */
public class PublicItemData extends BaseFallTempletItem implements Serializable, MultiItemEntity {
    @c("public_id")
    public int public_id;
    @c("view_count")
    public int view_count;
    @c("status")
    public int status;
    @c("is_public")
    public int is_public;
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
    @c("footage_price")
    public int footage_price;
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
    @c("render_type")
    public int render_type; //0 : 效果模板    1 : 实物模板
    @c("share_h5")
    public String share_h5;
    @c("can_upgrade")
    public int can_upgrade;
    @c("project_id")
    public int project_id;

    /**
     * Local-only flag with no key annotation; starts false on each new instance.
     */
    public boolean isFlash = false;

    /**
     * Returns templet_type as the multi-item view type, so each value used must be registered with
     * the adapter.
     */
    @Override
    public int getItemType() {
        return templet_type;
    }

    /**
     * Omits render_type, share_h5, can_upgrade, project_id, is_praised and isFlash.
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
