/*
 * Holds one slot of a template as parsed by Gson, with its material list, and answers queries over
 * that list. Entries of material_type 4 are the ones whose text_info the text methods read.
 * getMediaCount counts only type 1, while getMediSlots keeps every type other than 4. Most queries
 * stream material_list directly, so only getPathSelectCount, getTextActualCount, getTextCount and
 * getSquareCountInUI guard against an empty list. HkTemplateInfo sums and scans these per-slot
 * results across all slots.
 */
package cn.calravel.hkbger.bean.make.server_data;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.make.user_data.HkUserTextData;
import cn.calravel.hkbger.utils.ListHelper;

import com.google.gson.annotations.SerializedName;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 注    : 服务器 槽信息
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class HkSlotInfo implements Serializable {

    @SerializedName("slot_id")
    public int slot_id;
    @SerializedName("cover_path")
    public String cover_path;
    @SerializedName("frame")
    public String frame;

    @SerializedName("material_list")
    public List<HkMaterialInfo> material_list;


    //是否设置过背景图
    public boolean isSetBg = false;

    /**
     * 检查媒体 是否丢失
     *
     * @return
     */
    public boolean checkHaveMediaLost() {

        // Stops at the first material whose media reports itself lost and skips materials without
        // media_info, so an empty list yields false.
        for (HkMaterialInfo info : material_list) {
            //检查媒体
            if (info.media_info != null && info.media_info.isMediaLost()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取用户填充数据
     *
     * @param flag
     * @return
     */
    public HkMaterialInfo getFillDataMediaInfo(int flag) {
        // Looks up two entries for the same flag, one of type 1 and one of type 2. When both carry
        // user_data the type 1 entry wins, and null comes back when neither does.
        HkMaterialInfo multiInfo = this.getMaterialInfo(flag, 1);
        HkMaterialInfo singleInfo = this.getMaterialInfo(flag, 2);

        //根据 userdata 来判别需要提取的数据
        if (multiInfo != null
                && multiInfo.media_info != null
                && multiInfo.media_info.user_data != null) {
            return multiInfo;
        }
        if (singleInfo != null
                && singleInfo.media_info != null
                && singleInfo.media_info.user_data != null) {
            return singleInfo;
        }

        return null;
    }




    /**
     * 取当前槽中 最后一个文本标志
     *
     * @return
     */
    public int getLastTextFlagInSlot() {
        // Sorts the text entries (type 4) by flag in descending order and takes the first, which
        // is the largest flag. With flags 0, 2 and 1 this returns 2, and it returns -1 when the
        // slot has no text entry.
        Optional<HkMaterialInfo> first = material_list.stream().filter(info -> info.material_type == 4)
                .sorted(Comparator.comparing((HkMaterialInfo c) -> c.flag).reversed())
                .findFirst();
        return first.map(hkMaterialInfo -> hkMaterialInfo.flag).orElse(-1);
    }


    /**
     * Returns the first entry that matches both flag and material_type in list order, or null when
     * none matches.
     */
    public HkMaterialInfo getMaterialInfo(int flag, int media_type) {
        /* 取 媒体信息
         * flag : 0,1,2,3...
         * */
        return material_list.stream().filter(info -> info.flag == flag)
                .filter(info -> info.material_type == media_type)
                .findFirst()
                .orElse(null);
    }

    /**
     * 槽是否有修改过
     *
     * @return
     */
    public boolean isModifyed() {
        // True as soon as any material reports isModified; an empty list gives false.
        for (HkMaterialInfo info : material_list) {
            if (info.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取所有媒体槽
     *
     * @return
     */
    public List<HkMaterialInfo> getMediSlots() {
        // Keeps every material whose type is not 4, in list order, in a new list.
        return material_list.stream().filter(c -> c.material_type != 4).collect(Collectors.toList());
    }

    /**
     * 获取图片的个数
     *
     * @return
     */
    public int getMediaCount() {
        // Counts only type 1 entries, so type 2 entries are not included in this number.
        return (int) material_list.stream().filter(c -> c.material_type == 1).count();
    }

    /**
     * 某一相册的 选择了槽个数
     *
     * @param path
     * @return
     */
    public int getPathSelectCount(String path) {
        if (ListHelper.listIsEmpty(this.material_list)) {
            return 0;
        }
        // Counts media-modified materials whose selected album path equals path ignoring case, so
        // "DCIM" matches "dcim".
        return (int) material_list.stream().filter(c -> c.isMediaModify() && path
                .equalsIgnoreCase(c.getSelectAlbumPath())).count();

    }

    /**
     * 获取槽的组合文字 （替换掉 \n )
     *
     * @return
     */
    public String getSlotText() {
        // Keeps text entries that either have user_data or have non-empty server text. Because &&
        // binds before ||, an entry with user_data passes even if its text is empty. Each kept
        // entry maps to one string and the strings are joined with newlines. For example, a
        // server-only "a&#xA;b" followed by a muted entry gives "a\nb\n".
        List<String> slotStringList = material_list.stream().filter(c -> c.material_type == 4)
                .filter(c -> c.text_info.user_data == null && !StringUtils.isEmpty(c.text_info.text) || c.text_info.user_data != null
                ).map(c -> {
                    HkTextInfo textInfo = c.text_info;
                    HkUserTextData user_data = textInfo.user_data;
                    // Muting is checked before the line count, so a muted multi-line entry yields
                    // an empty string rather than its text.
                    if (user_data == null) {
                        // Server text stores line breaks as "&#xA;"; here they become real
                        // newlines.
                        return textInfo.text.replace("&#xA;", "\n");
                    } else if (user_data.is_mute == 1) return "";
                    else if (textInfo.text_line > 1) {
                        // For multi-line entries, user text loses both the "&#xA;" markers and all
                        // spaces. Without usable user text, the server text is used instead.
                        if (!StringUtils.isEmpty(user_data.text))
                            return c.text_info.user_data.text.replace("&#xA;", "")
                                    .replace(" ", "");
                        else
                            return c.text_info.text.replace("&#xA;", "\n");
                    } else return user_data.text;
                }).collect(Collectors.toList());

        return String.join("\n", slotStringList);
    }

    /**
     * 获取精确计数
     *
     * @return
     */
    public int getSquareCountInUI() {
        // Adds at most one to the type 1 count for text, however many text entries exist. Three
        // type 1 entries and two text entries give 3 + 1 = 4, and a null or empty list gives 0.
        if (material_list != null && material_list.size() > 0) {
            int mediaCount = getMediaCount();
            //文字只含一个槽
            int minValue = (int) Math.min(1, material_list.stream().filter(c -> c.material_type == 4).count());
            return mediaCount + minValue;
        } else {
            return 0;
        }
    }

    /**
     * 获取槽文本行数
     *
     * @return
     */
    public int getTextActualCount() {
        if (ListHelper.listIsEmpty(material_list)) {
            return 0;
        }
        // Sums text_line over the text entries, so entries of 1 and 3 lines give 4, where
        // getTextCount would give 2.
        return material_list.stream()
                .filter(c -> c.material_type == 4)
                .mapToInt(c -> c.text_info.text_line)
                .sum();
    }


    /**
     * 获取槽里的文本个数
     *
     * @return
     */
    public int getTextCount() {
        if (ListHelper.listIsEmpty(material_list)) {
            return 0;
        }
        return (int) material_list.stream()
                .filter(c -> c.material_type == 4)
                .count();
    }

    /**
     * 一个槽中应该只含一个文本
     *
     * @return
     */
    public HkMaterialInfo getTextInfo() {
        // Returns the first text entry in list order, or null; any further text entries are
        // ignored.
        return material_list.stream().filter(c -> c.material_type == 4)
                .findFirst()
                .orElse(null);
    }

    /**
     * 取槽中的文本位置
     *
     * @return
     */
    public List<String> getTextPrepos() {
        // Produces one preview_position per text entry, in list order, with null values kept.
        return material_list.stream().filter(c -> c.material_type == 4)
                .map(c -> c.preview_position)
                .collect(Collectors.toList());
    }

    /**
     * 判断槽中是否有超限文字
     *
     * @return
     */
    public boolean hasOutRange() {

        //是否有超限的字符个数
        HkMaterialInfo mFirst = material_list.stream().filter(c -> c.material_type == 4 && c.text_info.checkOutRange())
                .findAny()
                .orElse(null);

        // findAny only needs one match: the result is true when any text entry's
        // text_info.checkOutRange holds.
        return mFirst != null;
    }

    @Override
    public String toString() {
        return "{" +
                "slot_id=" + slot_id +
                ", cover_path='" + cover_path + '\'' +
                ", frame='" + frame + '\'' +
                ", material_list=" + material_list +
                '}';
    }
}
