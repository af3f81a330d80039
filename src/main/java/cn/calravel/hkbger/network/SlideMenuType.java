/*
 * Tag area record that Gson fills with an id, a name and a list of HorizontalType tags; toString
 * prints the list through each element's own toString.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SlideMenuType implements Serializable {
    @SerializedName("tag_area_id")
    public int tag_area_id;
    @SerializedName("tag_area_name")
    public String tag_area_name;
    @SerializedName("tag_list")
    public List<HorizontalType> tag_list;

    @Override
    public String toString() {
        return "SlideMenuType{" +
                "tag_area_id=" + tag_area_id +
                ", tag_area_name='" + tag_area_name + '\'' +
                ", tag_list=" + tag_list +
                '}';
    }
}
