/*
 * Holds one finished work as read from JSON by Gson through the @SerializedName keys: project and
 * template ids, name, level, price, type, cover and video paths, frame count, render type, expiry
 * and submit times, video md5 and a selection flag. As a MultiItemEntity its templet_type doubles
 * as the list view type. The HORIZONTAL, VERTICAL and SQUARE constants are therefore the values a
 * multi-type adapter would register layouts for.
 */
package cn.calravel.hkbger.network;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorksCompleteItemData implements Serializable, MultiItemEntity {


    public String localVideoPath;

    @SerializedName("project_id")
    public int project_id;

    // 模板的id
    @SerializedName("templet_id")
    public int templet_id;

    // 名称
    @SerializedName("project_name")
    public String project_name;

    // 模板等级
    @SerializedName("templet_level")
    public int templet_level;

    //购买模板需要的 b币
    @SerializedName("price")
    public int price;

    //模板的 类型
    @SerializedName("templet_type")
    public int templet_type;

    //封面
    @SerializedName("cover_path")
    public String cover_path;

    //视频生成的路径
    @SerializedName("video_path")
    public String video_path;

    // 渲染视频的帧数
    @SerializedName("video_frame")
    public int video_frame;

    // 渲染的类型
    @SerializedName("render_type")
    public int render_type;

    //是否过期
    @SerializedName("is_expire")
    public int is_expire;

    // 过期时间
    @SerializedName("expire_time")
    public String expire_time;

    // 申请时间
    @SerializedName("submit_time")
    public String submit_time;

    //视频的md5
    @SerializedName("video_md5")
    public String video_md5;


    //是否选中
    @SerializedName("is_selected")
    public int is_selected;




    /**
     * 模板的类型
     */
    public static final int HORIZONTAL = 1; //横屏
    public static final int VERTICAL = 2; //竖屏
    public static final int SQUARE = 3;



    /**
     * Returns templet_type unchanged. Any value other than 1, 2 or 3 is handed back as its own
     * view type, including 0 when Gson leaves the int unset because the key was missing.
     */
    @Override
    public int getItemType() {
        return templet_type;
    }

    /**
     * Prints the JSON-keyed fields in declaration order; localVideoPath is left out.
     */
    @Override
    public String toString() {
        return "WorksCompleteItemData{" +
                "project_id=" + project_id +
                ", templet_id=" + templet_id +
                ", project_name='" + project_name + '\'' +
                ", templet_level=" + templet_level +
                ", price=" + price +
                ", templet_type=" + templet_type +
                ", cover_path='" + cover_path + '\'' +
                ", video_path='" + video_path + '\'' +
                ", video_frame=" + video_frame +
                ", render_type=" + render_type +

                ", is_expire=" + is_expire +
                ", expire_time='" + expire_time + '\'' +
                ", submit_time='" + submit_time + '\'' +
                ", video_md5='" + video_md5 + '\'' +
                ", is_selected=" + is_selected +


                '}';
    }
}
