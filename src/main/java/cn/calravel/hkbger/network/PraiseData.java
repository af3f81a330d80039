/*
 * Reply that Gson fills with an is_praise flag and the current praise_count, both as ints.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PraiseData implements Serializable {
    @SerializedName("is_praise")
    public int is_praise;
    @SerializedName("praise_count")
    public int praise_count;
}
