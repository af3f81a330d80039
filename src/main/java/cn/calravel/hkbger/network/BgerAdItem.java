/*
 * Holds an ad entry from JSON that also counts how often it has been shown. needShowThisAd both
 * answers and records a showing, so when a limit is set, each call must match one actual display.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BgerAdItem implements Serializable {
    /**
     * Fixed so serialized instances, show counter included, stay readable after compatible field
     * changes.
     */
    public static final long serialVersionUID = -788121898224477487L;
    @SerializedName("ad_id")
    public int ad_id;
    @SerializedName("content")
    public String content;
    @SerializedName("title")
    public String title;
    @SerializedName("target")
    public String target;
    @SerializedName("h5_title")
    public String h5_title;
    @SerializedName("show_never_option")
    public int show_never_option;
    @SerializedName("type")
    public int type;

    //广告设置展示多少次
    @SerializedName("show_times")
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
        // With show_times 2, the first call raises the counter from 0 to 1 and the second from 1
        // to 2, both returning true; every later call returns false.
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
