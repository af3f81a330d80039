package cn.calravel.hkbger.network;

import cn.calravel.hkbger.bean.User_level_detail_item;

import g.i.e.u.c;

import java.io.Serializable;
import java.util.List;

/**
 * Flags such as bind_google and have_password are ints, not booleans, matching their annotated
 * keys.
 */
public class MyInfo implements Serializable {
    @c("user_id")
    public int user_id;
    @c("user_name")
    public String user_name;

    @c("praise_count")
    public int praise_count;
    @c("favourite_count")
    public int favourite_count;
    @c("vip_level")
    public int vip_level;
    @c("bcoin")
    public int bcoin;
    @c("vip_end_time")
    public String vip_end_time;
    @c("gender")
    public String gender;
    @c("location")
    public String location;
    @c("email")
    public String email;
    @c("birthday")
    public String birthday;
    @c("industry")
    public String industry;
    @c("bind_google")
    public int bind_google;
    @c("bind_facebook")
    public int bind_facebook;
    @c("bind_twitter")
    public int bind_twitter;
    /**
     * Holds null until assigned, since nothing here initialises it; check before iterating.
     */
    @c("vip_detail")
    public List<User_level_detail_item> vip_detail;
    @c("have_password")
    public int have_password;
    @c("avatar_path")
    public String avatar_path;

    /**
     * Leaves out vip_end_time, vip_detail, have_password and avatar_path, so its output never
     * shows them.
     */
    @Override
    public String toString() {
        return "{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", priase_count=" + praise_count +
                ", favourite_count=" + favourite_count +
                ", vip_level=" + vip_level +
                ", bcoin=" + bcoin +
                ", gender='" + gender + '\'' +
                ", location='" + location + '\'' +
                ", email='" + email + '\'' +
                ", birthday='" + birthday + '\'' +
                ", industry='" + industry + '\'' +
                ", bind_google=" + bind_google +
                ", bind_facebook=" + bind_facebook +
                ", bind_twitter=" + bind_twitter +
                '}';
    }
}
