/*
 * Holds one VIP level entry: a numeric level, a name, and an end time kept as a string.
 */
package cn.calravel.hkbger.bean;

public class User_level_detail_item {
    public int vip_level;
    public String vip_name;
    public String end_time;

    public User_level_detail_item(int vip_level, String vip_name, String end_time) {
        this.vip_level = vip_level;
        this.vip_name = vip_name;
        this.end_time = end_time;
    }

    /**
     * Quotes the strings, e.g. level 2, name "A", end "x" gives
     * User_level_detail_item{vip_level=2, vip_name='A', end_time='x'}.
     */
    @Override
    public String toString() {
        return "User_level_detail_item{" +
                "vip_level=" + vip_level +
                ", vip_name='" + vip_name + '\'' +
                ", end_time='" + end_time + '\'' +
                '}';
    }
}
