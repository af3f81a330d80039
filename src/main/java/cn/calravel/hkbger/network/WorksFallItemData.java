/*
 * Describes one work item read from JSON: project, template and draft ids, render settings, cover
 * and video paths, job status, share counts and public cover and id strings. min_app_version
 * starts at 90 and keeps that value when Gson builds the object through the default constructor
 * and the key is absent. As a MultiItemEntity it supplies its view type from templet_type.
 * localVideoPath() builds a cache file path from video_md5. Both of these methods can write back
 * to a field when called, so reading them is not free of side effects.
 */
package cn.calravel.hkbger.network;

import cn.calravel.hkbger.utils.BgerCacheHelper;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

public class WorksFallItemData implements Serializable , MultiItemEntity{


    /**
     * A templet_type of 0, the int default when the key is missing, is rewritten to 2 (VERTICAL).
     * After the first call the field itself, and toString, show 2 rather than 0.
     */
    @Override
    public int getItemType() {
        if(templet_type == 0){
            //类型为0时按竖屏处理
            templet_type = 2;
        }
        return templet_type;


    }

    @SerializedName("project_id")
    public int project_id;

    @SerializedName("templet_id")
    public int templet_id;

    @SerializedName("draft_id")
    public int draft_id;


    // 渲染的类型
      @SerializedName("render_type")
    public int render_type;

    // 模板等级
    @SerializedName("templet_level")
    public int templet_level;

    // 购买模板需要的 彩币数
    @SerializedName("price")
    public int price;

    // 帧数
    @SerializedName("frame")
    public int frame;

    // 更新的时间
    @SerializedName("update_time")
    public String update_time;
    // 过期时间
    @SerializedName("expire_time")
    public String expire_time;


    // 封面
    @SerializedName("cover_path")
    public String cover_path;
    // 视频的下载路径
    @SerializedName("video_path")
    public String video_path;

    //任务的状态
    @SerializedName("job_status")
    public int job_status;

    //视频的md5文件名 用来做缓存地址用
    @SerializedName("video_md5")
    public String video_md5;
    /**
     * Ad id with no explicit JSON key; nothing in this class reads it.
     */
    public int adId;

    /**
     * Plain stored path; the localVideoPath() method below neither reads nor writes this field and
     * computes its own path from video_md5.
     */
    public String localVideoPath;

    //模板的类型  1  横屏 2 竖屏
    @SerializedName("templet_type")
    public int templet_type;
    /**
     * 模板的类型
     */
    public static final int HORIZONTAL = 1; //横屏
    public static final int VERTICAL = 2; //竖屏
    public static final int SQUARE = 3;

    @SerializedName("render_time")
    public int render_time;

    //用来记录请求的类型
    public int request_draftData_type;

    // 分享的次数
    @SerializedName("share_count")
    public int share_count;
    // 公开分享的次数
    @SerializedName("publish_count")
    public int publish_count;
    // 最小关联的版本号
    @SerializedName("min_app_version")
    public int min_app_version = 90;

    @SerializedName("public_covers")
    public String public_covers;

    @SerializedName("public_ids")
    public String public_ids;



    public boolean isChangeCover = false;


    public String  localVideoPath(){
        // StringUtils.isEmpty is true for null or an empty string. In that case video_md5 is set
        // to the digits of System.currentTimeMillis(). Because the value is stored back, later
        // calls reuse the same file name instead of making a new one.
        if(StringUtils.isEmpty(video_md5)){
            video_md5 = System.currentTimeMillis()+"";
        }
        // With video_md5 "abc" the result is the absolute path of a file named abc inside the
        // directory from BgerCacheHelper.getBgerMediaPath(); building the File does not create
        // anything on disk.
        File file = new File(BgerCacheHelper.getBgerMediaPath(),video_md5);
        return file.getAbsolutePath();
    }


    /**
     * Labels differ from the JSON keys: templet_level prints as model_vip_level, price as
     * model_bcoin and frame as model_frame. Template and draft ids, render_time, share counts,
     * min_app_version and the public fields are not printed.
     */
    @Override
    public String toString() {
        return "{" +
                ", project_id=" + project_id +
                ", render_type=" + render_type +
                ", model_vip_level=" + templet_level +
                ", model_bcoin=" + price +
                ", model_frame=" + frame +
                ", update_time='" + update_time + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", video_path='" + video_path + '\'' +
                ", job_status=" + job_status +
                ", video_md5='" + video_md5 + '\'' +
                ", templet_type=" + templet_type +
                '}';
    }
}
