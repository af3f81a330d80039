/*
 * Holds a template as parsed by Gson, plus two local draft fields, and aggregates the per-slot
 * queries of HkSlotInfo across slot_list. Counts are sums of the slot results. The modified, lost
 * and unrefined checks return true at the first slot or material that qualifies. getSelectPath
 * first asks isModifyed, so an untouched template returns an empty list without a scan. All
 * aggregate methods iterate slot_list directly and require it to be set.
 */
package cn.calravel.hkbger.bean.make.server_data;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.network.Preview_info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 注    : 模板数据信息（服务器信息与草稿信息）
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class HkTemplateInfo implements Serializable {

    /**
     * 本地模版草稿对应自增ID
     */
    public int localDraftID;

    /**
     * 本地模版创建草稿时间
     */
    public String creatDraftTime;


    @SerializedName("templet_id")
    public int templet_id;

    @SerializedName("video_path")
    public String video_path;

    @SerializedName("cover_path")
    public String cover_path;

    @SerializedName("total_frame")
    public int total_frame;

    @SerializedName("media_count")
    public int media_count;

    @SerializedName("text_count")
    public int text_count;

    @SerializedName("must_fill_all_media_material")
    public int must_fill_all_media_material;

    /**
     * 模版付费类型
     */
    @SerializedName("templet_price")
    public int templet_price;

    /**
     * MV模版的类型
     */
    @SerializedName("templet_type")
    public int templet_type;

    /**
     * MV模版的等级
     */
    @SerializedName("templet_level")
    public int templet_level;

    @SerializedName("audio_info")
    public HkAudioInfo audio_info;

    @SerializedName("slot_list")
    public ArrayList<HkSlotInfo> slot_list;


    /**
     * Gson keeps this initial 1 when the key is absent from the JSON, since the class has a
     * no-argument constructor.
     */
    @SerializedName("can_use_default_audio")
    public int can_use_default_audio = 1;


    @SerializedName("preview_info")
    public Preview_info mPreview_info;


    public HkAudioInfo getAudio_info() {
        return audio_info;
    }

    public void setAudio_info(HkAudioInfo audio_info) {
        this.audio_info = audio_info;
    }

    public HkSlotInfo getSlotInfo(int slotId) {


        // Returns the first slot with a matching slot_id in list order, or null when none matches.
        Optional<HkSlotInfo> first = slot_list.stream().filter(c -> c.slot_id == slotId).findFirst();

        return first.orElse(null);
    }

    /**
     * 获取模版所有图片的槽个数
     *
     * @return
     */
    public int getTotalMediaCount() {
        // Sums the type 1 counts of every slot; type 2 entries are not counted.
        int mediaCount = slot_list.stream().mapToInt(c -> c.getMediaCount()).sum();
        return mediaCount;
    }

    /**
     * 获取模版中所有文本槽个数
     *
     * @return
     */
    public int getTotalTextCount() {
        int textCount = slot_list.stream().mapToInt(c -> c.getTextCount()).sum();
        return textCount;
    }

    /**
     * 是否存在未精剪的媒体
     *
     * @return
     */
    public boolean hasUnRefineMedia() {
        // Skips null materials and returns true at the first media that reports isFastRefine.
        for (HkSlotInfo info : slot_list) {
            for (HkMaterialInfo materialInfo : info.material_list) {
                if (materialInfo == null) continue;
                if (materialInfo.media_info != null && materialInfo.media_info.isFastRefine()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断模板整体是否更新过
     *
     * @return
     */
    public boolean isModifyed() {
        for (HkSlotInfo info : slot_list) {
            if (info.isModifyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得当前所有媒体选择的路径（去掉默认填充）
     *
     * @return
     */
    public List<String> getSelectPath() {
        // A new list is returned on each call, including the empty list from the early return.
        List<String> mediaPaths = new ArrayList<>();
        if (!isModifyed()) {
            return mediaPaths;
        }

        for (HkSlotInfo slotInfo : slot_list) {
            for (HkMaterialInfo materialInfo : slotInfo.material_list) {
                if (materialInfo == null)
                    continue;
                // Paths follow slot order, then material order, and the same path appears once for
                // each material that selected it.
                if (materialInfo.isMediaModify()) {
                    mediaPaths.add(materialInfo.media_info.getSelectMediaPath());
                }
            }
        }

        return mediaPaths;
    }

    /**
     * 检测是否所有媒体都已经替换
     *
     * @return
     */
    public boolean isAllMediaModify() {

        // totalCount counts only type 1 entries, while filterCount counts any non-null material
        // for which isHaveMedia holds, and the two must come out equal. With two type 1 entries
        // that both have media the result is 2 == 2, true. A template with no type 1 entries and
        // no media also returns true.
        int totalCount = 0;
        int filterCount = 0;
        for (HkSlotInfo info : slot_list) {
            totalCount += info.getMediaCount();
            for (HkMaterialInfo material : info.material_list) {
                if (material == null)
                    continue;
                if (material.isHaveMedia()) {
                    filterCount++;
                }
            }
        }

        return filterCount == totalCount;
    }

    /**
     * 检测媒体是否丢失
     *
     * @return
     */
    public boolean isMediaLost() {
        // Delegates to each slot's checkHaveMediaLost and stops at the first slot that reports a
        // loss.
        for (HkSlotInfo hkSlotInfo : slot_list) {
            if (hkSlotInfo.checkHaveMediaLost()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public String toString() {
        return "{" +
                "templet_id=" + templet_id +
                ", video_path='" + video_path + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", total_frame=" + total_frame +
                ", templet_type=" + templet_type +
                ", templet_level=" + templet_level +
                ", audio_info=" + audio_info +
                ", slot_list=" + slot_list +
                '}';
    }
}
