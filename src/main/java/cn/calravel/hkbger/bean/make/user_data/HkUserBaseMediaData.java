package cn.calravel.hkbger.bean.make.user_data;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Base for user media. Subclasses inherit Serializable, so their non-transient fields must be
 * serializable too.
 */
public class HkUserBaseMediaData implements Serializable {
    @c("input_path")
    public String input_path;  //输入文件的路径
    @c("output_path")
    public String output_path; //输出文件的路径

}
