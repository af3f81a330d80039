/*
 * Account profile that Gson fills from snake_case JSON keys. It holds praise and favourite counts,
 * VIP level and balance, profile strings, social binding flags, a password flag, an avatar path
 * and a list of User_level_detail_item entries. Nothing here converts or checks the values; they
 * stay exactly as the JSON gave them.
 */
package cn.calravel.hkbger.network;

import cn.calravel.hkbger.bean.User_level_detail_item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyInfo implements Serializable {
    @SerializedName("user_id")
    public int user_id;
    @SerializedName("user_name")
    public String user_name;

    @SerializedName("praise_count")
    public int praise_count;
    @SerializedName("favourite_count")
    public int favourite_count;
    @SerializedName("vip_level")
    public int vip_level;
    @SerializedName("bcoin")
    public int bcoin;
    /**
     * Kept as the raw string from the response; nothing in this class parses it into a date.
     */
    @SerializedName("vip_end_time")
    public String vip_end_time;
    @SerializedName("gender")
    public String gender;
    @SerializedName("location")
    public String location;
    @SerializedName("email")
    public String email;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("industry")
    public String industry;
    /**
     * The binding flags are ints, not booleans, so Gson would reject a JSON true or false for
     * these keys.
     */
    @SerializedName("bind_google")
    public int bind_google;
    @SerializedName("bind_facebook")
    public int bind_facebook;
    @SerializedName("bind_twitter")
    public int bind_twitter;
    /**
     * Gson leaves this list null when the key is missing from the response, so readers should
     * check for null before iterating.
     */
    @SerializedName("vip_detail")
    public List<User_level_detail_item> vip_detail;
    @SerializedName("have_password")
    public int have_password;
    @SerializedName("avatar_path")
    public String avatar_path;

    /**
     * The output covers only part of the fields: vip_end_time, vip_detail, have_password and
     * avatar_path are left out, so logs do not show them.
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
