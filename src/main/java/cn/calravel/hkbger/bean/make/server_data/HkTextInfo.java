/*
 * Holds one text entry from the server, with the user's edits in user_data, and answers state
 * questions by comparing the two. Methods treat a null user_data as unmodified and is_mute 1 as
 * hidden, and text comparisons ignore case. The single-line length limit is computed from
 * text_length, while the multi-line result is read from isMultiOutRange, which no method here
 * assigns. The clear and mute methods create user_data on demand, so later checks see a non-null
 * value.
 */
package cn.calravel.hkbger.bean.make.server_data;

import cn.calravel.hkbger.bean.make.user_data.HkUserTextData;
import cn.calravel.hkbger.utils.CharUtil;

import com.google.gson.annotations.SerializedName;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

/**
 * 注    : 服务器 文本信息
 */
public class HkTextInfo implements Serializable {

    /**
     * text_line : 1
     * text : 相遇
     */

    @SerializedName("text_line")
    public int text_line;
    @SerializedName("text")
    public String text;

    @SerializedName("text_length")
    public int text_length;

    /**
     * 用户文字数据
     */
    @SerializedName("user_data")
    public HkUserTextData user_data;

    /**
     * 用户多行文字数组
     */
    public String[] multiTextArray;


    public boolean isMultiOutRange = false;

    /**
     * 检查文本内容是否修改过
     *
     * @return
     */
    public boolean allIsNotModify() {

        // Texts that are equal ignoring case, such as "Hello" and "hello", count as unmodified;
        // otherwise the answer is whether user_data is absent.
        if (user_data != null && text.equalsIgnoreCase(user_data.text)) {
            return true;
        }

        return user_data == null;

    }

    /**
     * 文本都是不可见的
     *
     * @return
     */
    public boolean allInVisible() {
        return user_data != null && user_data.is_mute == 1;
    }

    /**
     * 是否输入了文本
     *
     * @return
     */
    public boolean isInputText() {
        if (user_data == null) {
            return false;
        }
        // Needs both non-empty user text and is_mute 0, so a muted entry that has text gives
        // false.
        return !StringUtils.isEmpty(user_data.text) && user_data.is_mute == 0;
    }


    /***
     * 是否超出范围
     * @return
     */
    public boolean checkOutRange() {

        // Without user data nothing has been typed, so the limit cannot be exceeded.
        if (user_data == null) return false;

        if (text_line > 1) {
            return isMultiOutRange;
        }

        // The budget is twice text_length, measured against CharUtil's weighted length. With
        // text_length 4 the budget is 8, and a weighted length of 9 gives 8 - 9 = -1, which is out
        // of range.
        float userTextLengthWithNewRatio = CharUtil.getUserTextLengthWithNewRatio(user_data.text);
        float i = text_length * 2 - userTextLengthWithNewRatio;

        return i < 0;
    }

    /**
     * 清空多行文字数组
     */
    public void clearMutiArray() {

        // Single-line entries and a missing array are left alone; otherwise each element is
        // blanked in place and the array keeps its length.
        if (text_line == 1 || multiTextArray == null) {
            return;
        }

        for (int i = 0; i < multiTextArray.length; i++) {
            multiTextArray[i] = "";
        }

    }

    /**
     * 清空用户文字
     */
    public void clearUserText() {

        // Afterwards user_data always exists and is unmuted, whether it was newly created or
        // cleared.
        if (user_data == null) {
            user_data = new HkUserTextData();
        } else {
            user_data.clearData();
        }
        user_data.is_mute = 0;

    }

    /**
     * 检测多行文本状态
     *
     * @return
     */
    public boolean checkMutiTextState() {

        // A multi-line entry counts as changed when its user text is non-empty and differs from
        // the server text ignoring case, or when it is muted.
        if (user_data != null && !StringUtils.isEmpty(user_data.text)
                && !text.equalsIgnoreCase(user_data.text)) {
            return true;
        }

        if (user_data != null && user_data.is_mute == 1) {
            return true;
        }

        return false;

    }

    /**
     * 一行字检查文本状态
     *
     * @return
     */
    public boolean checkOneTextState() {

        // Returns true when the entry is muted, unchanged, or has no user data. Only unmuted user
        // text that differs from the server text, or is null, gives false.
        if (user_data != null && user_data.is_mute == 1) {
            return true;
        }

        if (user_data != null && text.equalsIgnoreCase(user_data.text)) {
            return true;
        }

        return user_data == null;

    }


    /**
     * 判断输入是否为空
     *
     * @return
     */
    public boolean checkIsInputEmpty() {

        if (user_data == null) {
            return false;
        }

        // Null text becomes empty and all spaces are removed, so "   " counts as empty. A muted
        // entry also counts as empty, while missing user_data does not.
        String trim = com.blankj.utilcode.util.StringUtils.null2Length0(user_data.text).replace(" ", "");
        //输入内容是否空格

        return user_data.is_mute == 1 || StringUtils.isEmpty(trim);

    }


    /**
     * 清除输入内容
     */
    public void setSlotMute() {
        // Creates user_data when it is absent; otherwise the multi-line array is blanked first,
        // before setData(null) is applied.
        if (user_data == null) {
            user_data = new HkUserTextData();
        } else {
            clearMutiArray();
        }
        user_data.setData(null);
    }


    /**
     * 检测文本是否静音
     */
    public boolean checkIsMute() {
        if (user_data == null) {
            return false;
        }
        return user_data.is_mute == 1;
    }


    @Override
    public String toString() {
        return "HkTextInfo{" +
                "text='" + text + '\'' +
                ", text_length=" + text_length +
                ", text_line=" + text_line +
                ", user_data=" + user_data +
                '}';
    }
}
