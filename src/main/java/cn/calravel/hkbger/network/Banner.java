package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * sort is kept exactly as received. Nothing in this class orders banners by it.
 */
public class Banner implements Serializable {
    @c("banner_id")
    public int banner_id;
    @c("preview_path")
    public String preview_path;
    @c("active")
    public String active;
    @c("active_uri")
    public String active_uri;
    @c("sort")
    public int sort;
    @c("title")
    public String title;

    @Override
    public String toString() {
        return "{" +
                "banner_id=" + banner_id +
                ", preview_path='" + preview_path + '\'' +
                ", active='" + active + '\'' +
                ", active_uri='" + active_uri + '\'' +
                ", sort=" + sort +
                ", title='" + title + '\'' +
                '}';
    }
}
