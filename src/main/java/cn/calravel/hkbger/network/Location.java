package cn.calravel.hkbger.network;

import g.i.e.u.c;

/**
 * The constructor stores all three parts as given; any of them may be null.
 */
public class Location {
    @c("country")
    public Area country;
    @c("province")
    public Area province;
    @c("city")
    public Area city;

    public Location(Area country, Area province, Area city) {
        this.country = country;
        this.province = province;
        this.city = city;
    }
}
