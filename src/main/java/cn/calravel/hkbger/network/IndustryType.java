/*
 * Serializable industry entry with an id, a name and an order_by_id value, each bound by Gson to
 * the key of the same name; toString prints them in braces.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndustryType implements Serializable {
    @SerializedName("industry_id")
    public int industry_id;
    @SerializedName("industry_name")
    public String industry_name;
    @SerializedName("order_by_id")
    public int order_by_id;

    @Override
    public String toString() {
        return "{" +
                "industry_id=" + industry_id +
                ", industry_name='" + industry_name + '\'' +
                ", order_by_id=" + order_by_id +
                '}';
    }
}
