/*
 * Holds two strings under the JSON keys zh_cn and en_us, both set by its only constructor.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

public class Area {
    @SerializedName("zh_cn")
    public String zh_cn;
    @SerializedName("en_us")
    public String en_us;

    public Area(String zh_cn, String en_us) {
        this.zh_cn = zh_cn;
        this.en_us = en_us;
    }
}
