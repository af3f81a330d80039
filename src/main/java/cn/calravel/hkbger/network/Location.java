/*
 * Holds three Area values, set by its constructor and bound by Gson to the keys country, province
 * and city.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

public class Location {
    @SerializedName("country")
    public Area country;
    @SerializedName("province")
    public Area province;
    @SerializedName("city")
    public Area city;

    public Location(Area country, Area province, Area city) {
        this.country = country;
        this.province = province;
        this.city = city;
    }
}
