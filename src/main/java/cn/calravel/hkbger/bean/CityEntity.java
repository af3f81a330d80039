/*
 * City record that Gson fills from JSON keys spelled the same as the fields, and that can go
 * through Java serialization.
 */
package cn.calravel.hkbger.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityEntity implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("zh_cn")
    public String zh_cn;
    @SerializedName("en_us")
    public String en_us;
    @SerializedName("is_selected")
    public int is_selected;
    @SerializedName("has_next")
    public int has_next;

    @Override
    public String toString() {
        // Builds a brace-wrapped key=value dump that quotes only the two name strings, so a null
        // name prints as 'null'.
        return "{" +
                "id=" + id +
                ", zh_cn='" + zh_cn + '\'' +
                ", en_us='" + en_us + '\'' +
                ", is_selected=" + is_selected +
                ", has_next=" + has_next +
                '}';
    }
}
