/*
 * Serializable tag entry carrying an id, a name and an area id bound by Gson, plus an isClicked
 * flag; either constructor builds it.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HorizontalType implements Serializable{
    @SerializedName("tag_id")
    public int tag_id;
    @SerializedName("tag_name")
    public String tag_name;
    @SerializedName("tag_area_id")
    public int tag_area_id;
    /**
     * Starts false and changes only through the four-argument constructor or direct assignment;
     * with no annotation, Gson still maps it under the key isClicked.
     */
    public boolean isClicked =false;

    /**
     * Leaves isClicked at its initial false.
     */
    public HorizontalType( int tag_id, String tag_name, int tag_area_id) {
        this.tag_id = tag_id;
        this.tag_name = tag_name;
        this.tag_area_id = tag_area_id;
    }

    public HorizontalType( int tag_id, String tag_name, int tag_area_id, boolean isClicked) {
        this.tag_id = tag_id;
        this.tag_name = tag_name;
        this.tag_area_id = tag_area_id;
        this.isClicked = isClicked;
    }

    @Override
    public String toString() {
        return "{" +
                "tag_id=" + tag_id +
                ", tag_name='" + tag_name + '\'' +
                ", tag_area_id=" + tag_area_id +
                ", isClicked=" + isClicked +
                '}';
    }
}
