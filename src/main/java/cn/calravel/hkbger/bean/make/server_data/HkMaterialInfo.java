/*
 * Describes one template slot as returned by the server and edited locally. material_type decides
 * whether media_info (image or video) or text_info (text) applies. The query methods look at the
 * nested user_data to tell whether the user filled, changed or quick-refined the slot.
 */
package cn.calravel.hkbger.bean.make.server_data;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//本地+服务器
public class HkMaterialInfo implements Serializable {

    @SerializedName("material_type")
    public int material_type;//1 image, 2 video, 4 text
    @SerializedName("flag")
    public int flag;
    @SerializedName("preview_position")
    public String preview_position;
    @SerializedName("media_info")
    public HkMediaInfo media_info;//1或2时返回
    @SerializedName("text_info")
    public HkTextInfo text_info;//4时返回

    @Override
    public String toString() {
        return "HkMaterialInfo{" +
                "material_type=" + material_type +
                ", flag=" + flag +
                ", preview_position='" + preview_position + '\'' +
                ", media_info=" + media_info +
                ", text_info=" + text_info +
                '}';
    }

    //是否填了用户选择的素材
    public boolean checkIsFillUserData() {
        // Needs a non-blank input_path, which is stricter than isMediaModify, where any user_data
        // is enough.
        return media_info != null && media_info.user_data != null
                && !StringUtils.isTrimEmpty(media_info.user_data.input_path);
    }

    //用户从相册选择的路径，未修改时为空串
    public String getSelectAlbumPath() {
        // Returns "" rather than null when nothing was changed; when changed, returns input_path
        // as stored, without a blank check.
        if (!isMediaModify()) {
            return "";
        }
        return media_info.user_data.input_path;
    }

    //是否换过图片
    public boolean isMediaModify() {
        return media_info != null && media_info.user_data != null;
    }

    //是否有媒体素材
    public boolean isHaveMedia() {
        // A quick-refine item (is_not_truing 1) has media even when output_path fails the StringUtils.isTrimEmpty
        // check.
        return media_info != null && media_info.user_data != null
                && (!StringUtils.isTrimEmpty(media_info.user_data.output_path) || media_info.user_data.is_not_truing == 1);
    }

    //是否快速精修
    public boolean isNotTurning() {
        return (media_info != null && media_info.user_data != null
                && media_info.user_data.is_not_truing == 1);
    }

    //是否被修改过
    public boolean isModified() {
        // A null media_info is taken to mean a text slot, and a text slot without user_data is
        // unmodified.
        if (media_info == null) {
            //是文字
            if (text_info.user_data == null) {
                return false;
            }
            // If StringUtils.isTrimEmpty holds for either the user or the template text, the item counts as
            // modified.
            if (StringUtils.isTrimEmpty(text_info.user_data.text)
                    || StringUtils.isTrimEmpty(text_info.text)
                    || StringUtils.isTrimEmpty(text_info.user_data.text)) {
                return true;
            } else {
                // Case is ignored, so template "Hello" and user "hello" count as unchanged, while
                // "Hello" against "Hi" counts as modified.
                return !text_info.text.equalsIgnoreCase(text_info.user_data.text);
            }
        } else {
            // A slot that has both media_info and text_info is always reported unmodified; a
            // media-only slot is modified once user_data exists.
            if (text_info == null) {
                return media_info.user_data != null;
            }
            return false;
        }
    }
}
