package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Six annotated fields and no toString, so printing shows only the class name and hash.
 */
public class SameTemplet implements Serializable {
    @c("head_img_path")
    public String head_img_path;
    @c("user_name")
    public String user_name;
    @c("templet_id")
    public int templet_id;
    @c("total_count")
    public int total_count;
    @c("is_favourite")
    public int is_favourite;
    @c("model_vip_level")
    public int model_vip_level;


}
