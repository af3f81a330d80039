/*
 * Serializable tag filter; Gson maps tag_id by its explicit name, and toString prints only tag_id,
 * e.g. {tag_id=7}.
 */
package cn.calravel.hkbger.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchTagRequest implements Serializable {
    @SerializedName(value ="tag_id")
    public int tag_id;
    public String tag_name;

    public SearchTagRequest() {
    }

    @Override
    public String toString() {
        return "{" +
                "tag_id=" + tag_id +
                '}';
    }
}
