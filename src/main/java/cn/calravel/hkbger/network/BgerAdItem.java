package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

public class BgerAdItem implements Serializable {
    /**
     * A fixed id keeps stored items readable. already_show_time is serialized too, so it survives
     * with the item.
     */
    public static final long serialVersionUID = -788121898224477487L;
    @c("ad_id")
    public int ad_id;
    @c("content")
    public String content;
    @c("title")
    public String title;
    @c("target")
    public String target;
    @c("h5_title")
    public String h5_title;
    @c("show_never_option")
    public int show_never_option;
    @c("type")
    public int type;

    //广告设置展示多少次
    @c("show_times")
    public int show_times;

    //已经展示过的次数
    public int already_show_time;

    /**
     * A show_times of zero or less means no limit, and the counter is left untouched. Otherwise
     * each true result raises already_show_time until it reaches show_times.
     */
    public boolean needShowThisAd() {
        if (show_times <= 0) {
            return true;
        }
        if (show_times > already_show_time) {
            already_show_time++;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "BgerAdItem{" +
                "ad_id=" + ad_id +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", target='" + target + '\'' +
                ", h5_title='" + h5_title + '\'' +
                ", show_never_option=" + show_never_option +
                ", type=" + type +
                ", show_times=" + show_times +
                ", already_show_time=" + already_show_time +
                '}';
    }
}
