/*
 * Serializable base holding the input and output file paths, which Gson maps to the input_path and
 * output_path keys.
 */
package cn.calravel.hkbger.bean.make.user_data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HkUserBaseMediaData implements Serializable {
    @SerializedName("input_path")
    public String input_path;  //输入文件的路径
    @SerializedName("output_path")
    public String output_path; //输出文件的路径

}
