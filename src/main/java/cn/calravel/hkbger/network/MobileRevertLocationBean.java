/*
 * Three string fields that Gson fills from the JSON keys choose, fengefu and text.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

public class MobileRevertLocationBean {
    @SerializedName("choose")
    public String choose;
    @SerializedName("fengefu")
    public String fengefu;
    @SerializedName("text")
    public String text;
}
