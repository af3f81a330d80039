package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

public class WorksPreviewItemData implements Serializable {


    // 草稿的id
    @c("draft_id")
    public int draft_id;


    /**
     * project_id and draft_id are separate keys, and one item holds both.
     */
    @c("project_id")
    public int project_id;

    // 模板的id
    @c("templet_id")
    public int templet_id;

    // 名称
    @c("project_name")
    public String project_name;

    // 模板等级
    @c("templet_level")
    public int templet_level;

    //模板的 类型
    @c("templet_type")
    public int templet_type;

    //封面
    @c("cover_path")
    public String cover_path;

    //视频生成的路径
    @c("video_path")
    public String video_path;

    // 渲染视频的帧数
    @c("video_frame")
    public int video_frame;

    // 渲染的类型
    @c("render_type")
    public int render_type;

    //是否过期
    @c("is_expire")
    public int is_expire;

    // 过期时间
    @c("expire_time")
    public String expire_time;

    // 申请时间
    @c("submit_time")
    public String submit_time;

    //视频的md5
    @c("video_md5")
    public String video_md5;


    //是否选中
    @c("is_selected")
    public int is_selected;




    @c("price")
    public int price;

    @Override
    public String toString() {
        return "WorksPreviewItemData{" +
                "draft_id=" + draft_id +
                ", project_id=" + project_id +
                ", templet_id=" + templet_id +
                ", project_name='" + project_name + '\'' +
                ", templet_level=" + templet_level +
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
                ", price=" + price +
                '}';
    }
}
