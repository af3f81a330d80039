/*
 * ActiveAndroid row in table user holding an account's profile text, token, coin balance,
 * counters, notification flags and VIP data, with plain getters and setters over the public
 * columns. getSex is the only accessor that derives a value, turning the gender string into 1 or
 * 0. The accessors change only the in-memory object; nothing reaches the table until Model.save()
 * is called.
 */
package cn.calravel.hkbger.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import com.blankj.utilcode.util.StringUtils;

@Table(name = "user", id = "_id")
public class User extends Model {

    @Column(name = "avatar_path")
    public String avatar_path;
    /**
     * Starts at 0, so a User reads as having no coins until a value is set or loaded.
     */
    @Column(name = "b_coin")
    public int b_coin = 0;
    /**
     * Birthday and the other profile strings are kept as raw text; no format is checked here.
     */
    @Column(name = "birthday")
    public String birthday;
    @Column(name = "education")
    public String education;
    @Column(name = "email")
    public String email;
    @Column(name = "favourite_count")
    public int favourite_count;
    @Column(name = "gender")
    public String gender;
    /**
     * Defaults to 1 rather than 0, so a User built without this value reads as having a password.
     */
    @Column(name = "have_password")
    public int have_password = 1;
    @Column(name = "income")
    public String income;
    @Column(name = "industry")
    public String industry;
    @Column(name = "is_send_production_notice")
    public int is_send_production_notice;
    @Column(name = "is_send_template_notice")
    public int is_send_template_notice;
    @Column(name = "location")
    public String location;
    @Column(name = "praise_count")
    public int praise_count;
    @Column(name = "token")
    public String token;
    @Column(name = "uid")
    public int uid;
    /**
     * The Java name differs from the column: this string is stored under vip_detail.
     */
    @Column(name = "vip_detail")
    public String user_level_detail_items;
    @Column(name = "user_name")
    public String user_name;
    @Column(name = "vip_endTime")
    public String vip_endTime;
    @Column(name = "vip_level")
    public int vip_level;

    /**
     * No-argument constructor used by ActiveAndroid when loading rows; fields keep their defaults
     * until filled, including b_coin 0 and have_password 1.
     */
    public User() {
    }

    /**
     * Each getter returns the field as loaded or last set; String fields may be null for rows that
     * never had a value.
     */
    public String getAvatar_path() {
        return this.avatar_path;
    }

    public int getB_coin() {
        return this.b_coin;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getEducation() {
        return this.education;
    }

    public String getEmail() {
        return this.email;
    }

    public int getFavourite_count() {
        return this.favourite_count;
    }

    public String getGender() {
        return this.gender;
    }

    /**
     * Gives 1 unless a row or setter supplied another value, per the field initializer.
     */
    public int getHave_password() {
        return this.have_password;
    }

    public String getIncome() {
        return this.income;
    }

    public String getIndustry() {
        return this.industry;
    }

    public int getIs_send_production_notice() {
        return this.is_send_production_notice;
    }

    public int getIs_send_template_notice() {
        return this.is_send_template_notice;
    }

    public String getLocation() {
        return this.location;
    }

    public int getPraise_count() {
        return this.praise_count;
    }

    /**
     * Returns 1 only when gender passes the StringUtils.isEmpty check and equals "Male" ignoring case. For
     * example, "male" or "MALE" give 1, while "Female" or any other text gives 0.
     */
    public int getSex() {
        if (!StringUtils.isEmpty(this.gender) && this.gender.equalsIgnoreCase("Male")) {
            return 1;
        }
        return 0;
    }

    /**
     * The token comes only from setToken, the two-argument constructor or a loaded row.
     */
    public String getToken() {
        return this.token;
    }

    public int getUid() {
        return this.uid;
    }

    /**
     * Returns the vip_detail column's text as stored, without parsing it.
     */
    public String getUser_level_detail_items() {
        return this.user_level_detail_items;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public String getVip_endTime() {
        return this.vip_endTime;
    }

    public int getVip_level() {
        return this.vip_level;
    }

    /**
     * Setters only assign the field; save() must be called on the model for the change to be
     * stored.
     */
    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public void setB_coin(int b_coin) {
        this.b_coin = b_coin;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFavourite_count(int favourite_count) {
        this.favourite_count = favourite_count;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHave_password(int have_password) {
        this.have_password = have_password;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIs_send_production_notice(int is_send_production_notice) {
        this.is_send_production_notice = is_send_production_notice;
    }

    public void setIs_send_template_notice(int is_send_template_notice) {
        this.is_send_template_notice = is_send_template_notice;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Sets the value that save() writes to the vip_detail column.
     */
    public void setUser_level_detail_items(String user_level_detail_items) {
        this.user_level_detail_items = user_level_detail_items;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVip_endTime(String vip_endTime) {
        this.vip_endTime = vip_endTime;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Sets only uid and token; every other field keeps its default, so b_coin is 0 and
     * have_password is 1.
     */
    public User(int uid, String token) {
        this.uid = uid;
        this.token = token;
    }
}
