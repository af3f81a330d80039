/*
 * Serializable share bundle. Origin, share type, title, video URL, picture, description and user
 * name come through the constructor. templet_id, public_id and new_cover_img stay 0 or null until
 * their setters run.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

public class ThirdPartShareBean implements Serializable {
    /**
     * The single constructor always replaces this -1, so from holds the caller's value.
     */
    public int from = -1;
    public int share_type;
    public String title;
    public String videoPic;
    public String videoUrl;
    public String share_desc;
    public String user_name;

    /**
     * Argument order differs from field order: videoUrl comes before videoPic.
     */
    public ThirdPartShareBean( int from, int share_type, String title, String videoUrl, String videoPic, String share_desc, String user_name) {
        this.from = from;
        this.share_type = share_type;
        this.title = title;
        this.videoUrl = videoUrl;
        this.videoPic = videoPic;
        this.share_desc = share_desc;
        this.user_name = user_name;
    }

    public int templet_id;
    public int public_id;
    public String new_cover_img;

    public String getNew_cover_img() {
        return new_cover_img;
    }

    public int getPublic_id() {
        return public_id;
    }

    public int getTemplet_id() {
        return templet_id;
    }

    public String getTitle() {
        return title;
    }

    public void setNew_cover_img(String new_cover_img) {
        this.new_cover_img = new_cover_img;
    }

    public void setPublic_id(int public_id) {
        this.public_id = public_id;
    }

    public void setTemplet_id(int templet_id) {
        this.templet_id = templet_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
