package cn.calravel.hkbger.bean.make.user_data;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HkUserTextData implements Serializable {
    @SerializedName("text")
    public String text;   //文字
    @SerializedName("is_mute")
    public int is_mute;  //是否被静音0否 1是

    /**
     * Only the text is emptied; is_mute keeps its current value.
     */
    public void clearData() {
        text = "";
    }

    /**
     * When StringUtils.isEmpty returns true for the argument, only is_mute becomes 1 and the previous text
     * stays.
     */
    public void setData(String text) {
        if (StringUtils.isEmpty(text)) {
            is_mute = 1;
        } else {
            is_mute = 0;
            this.text = text;
        }
    }

    @Override
    public String toString() {
        return "HkUserTextData{" +
                "text='" + text + '\'' +
                ", is_mute=" + is_mute +
                '}';
    }
}
