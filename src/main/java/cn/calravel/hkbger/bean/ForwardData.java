/*
 * Gson maps the JSON key forward_count to the single int field. A missing key leaves it at 0.
 */
package cn.calravel.hkbger.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForwardData implements Serializable {

    @SerializedName("forward_count")
    public int forward_count;
}
