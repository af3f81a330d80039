/*
 * Holds one shared, eagerly created instance that keeps the state of the template being edited.
 * That state covers the template data, a pending draft, the material under edit, the audio choice,
 * scroll history and the user identity. Callers must pass a pending draft to setDraftDataItem
 * before setTemplateInfo, which merges the draft's slots and audio into the template. Many later
 * methods read mTemplateInfo without a null check, so setTemplateInfo must run before them. Slot
 * lookups by slot_id support navigation between materials and the audio and text checks. The same
 * template then feeds draft rows saved through ActiveAndroid and the upload object built by
 * convertToUploadData.
 */
package cn.calravel.hkbger.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BgerDraftDataItem;
import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.server_data.HkMediaInfo;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.bean.make.ui_data.activity_data.HkNearMaterialIndexInfo;
import cn.calravel.hkbger.bean.make.upload_data.HkUploadAudioInfo;
import cn.calravel.hkbger.bean.make.upload_data.HkUploadMaterialInfo;
import cn.calravel.hkbger.bean.make.upload_data.HkUploadMediaInfo;
import cn.calravel.hkbger.bean.make.upload_data.HkUploadProjectInfo;
import cn.calravel.hkbger.bean.make.upload_data.HkUploadSlotInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserAudioData;
import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;
import cn.calravel.hkbger.db.HkDraftInfo;
import cn.calravel.hkbger.network.requestBean.RequestTempletInfoModel;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 保存与模板相关的信息提供全局读取和设置
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class HkTemplateDataUtils {
    /*选择制作任务模式*/
    public static final int TARGET_MAKE = 0;
    /*选择音乐任务模式*/
    public static final int TARGET_MUSIC = 1;

    /*模板信息保存全局变量*/
    public HkTemplateInfo mTemplateInfo;
    /**
     * The material being edited: its slot_id picks the slot for getSlotInfo() and
     * getCurMaterialInfo, and its flag is passed as that material's first selector.
     */
    public HkMaterialEditBean mActivityBean;
    /*音频开始位置播放*/
    public int audioStartPos;
    /*从相册返回上一页信息 */
    public int albumRange = 0;
    /**
     * Draft waiting to be merged by the next setTemplateInfo call, which always clears it
     * afterwards.
     */
    public HkDraftInfo mHkDraftInfo;
    public int selectMode;
    /**
     * Local id of the draft merged in setTemplateInfo; changeDraftStateAndUpdate moves the saved
     * draft onto this id, and clearAllData resets it to -1, which that method treats as none.
     */
    public int preLocalId;
    /**
     * Id of the draft row this session writes; changeDraftStateAndUpdate keeps this row and treats
     * other auto-saved rows as stale.
     */
    public int local_id = -1;
    public String searchWord;
    /*工程id*/
    public static int project_id;
    public static int temple_id;
    /*当前滚动的位置*/
    public int last_scroll_pos_make = -1;
    /*滚动距离顶部距离*/
    public int last_scroll_top_make = -1;

    /**
     * uid and token are copied into every upload object and request model built here.
     */
    public String token = "";
    public int uid;
    public int net_draft_id;

    public int getTagrt_back() {
        return tagrt_back;
    }

    public void setTagrt_back(int tagrt_back) {
        this.tagrt_back = tagrt_back;
    }

    public int tagrt_back;

    /**记录草稿是否为游客状态**/
    public int isVistorID = 0;

    public static int getAdId() {
        return adId;
    }

    public static void setAdId(int adId) {
        HkTemplateDataUtils.adId = adId;
    }

    public static int adId;
    /**
     * Created when the class loads; getInstance returns this same object on every call.
     */
    public static final HkTemplateDataUtils ourInstance = new HkTemplateDataUtils();

    public static HkTemplateDataUtils getInstance() {
        return ourInstance;
    }

    /**
     * isVistorID becomes 1 when SystemUtil.needLogin(0) is true and 0 otherwise; autoSave stores
     * it in each draft row.
     */
    public void setUserData(int uid, String token) {
        this.uid = uid;
        this.token = token;
        if (SystemUtil.needLogin(0)) {
            isVistorID = 1;
        }else {
            isVistorID = 0;
        }
    }

    /*清除所有数据*/
    public void clearAllData() {
        mTemplateInfo = null;
        mActivityBean = null;
        mHkDraftInfo = null;
        audioStartPos = 0;
        albumRange = 0;
        // Resets to 1, not to the field's initial value of 0.
        selectMode = 1;
        local_id = -1;
        preLocalId = -1;
        project_id = 0;
        adId = 0;
        temple_id = 0;
        last_scroll_top_make = -1;
        last_scroll_pos_make = -1;
        uid = -1;
        searchWord = "";
        token = "";
        net_draft_id = 0;
        tagrt_back = 0;
    }

    public void setNet_draft_id(int net_draft_id) {
        this.net_draft_id = net_draft_id;
    }

    public int getNet_draft_id() {
        return net_draft_id;
    }


    /**
     * 获取当前选择的音频
     */
    public HkAudioInfo getAudioInfo() {
        // The inner null test changes nothing, because a null audio_info is returned either way;
        // only the null template needs the guard.
        return  (mTemplateInfo == null || mTemplateInfo.getAudio_info() == null) ? null : mTemplateInfo.getAudio_info();
    }

    public void setmActivityBean(HkMaterialEditBean mActivityBean) {
        if (this.mActivityBean != null) {
            this.mActivityBean = null;
        }
        this.mActivityBean = mActivityBean;
    }

    public HkMaterialEditBean getmActivityBean() {
        return mActivityBean;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    public int getLocal_id() {
        return local_id;
    }

    public int getTemple_id() {
        return temple_id;
    }

    public void setTemple_id(int temple_id) {
        HkTemplateDataUtils.temple_id = temple_id;
    }

    public void setProject_id(int project_id) {
        HkTemplateDataUtils.project_id = project_id;
    }

    public int getProject_id() {
        return project_id;
    }

    /**
     * Returns a 1-based position in the slot list, not a slot_id; when ListHelper reports the list
     * empty, or no start frame lies below the frame, the result is 1.
     */
    public int getCurrntSlotID(int pos) {
        // pos is scaled to frames as pos / 10000 * 25 and truncated, e.g. pos 20000 gives 2.0 * 25
        // = 50.
        int frame = (int) (pos / (10000F) * 25);
        ArrayList<HkSlotInfo> slotInfos = getSlotData();
        if (!ListHelper.listIsEmpty(slotInfos)) {
            // Walks from the last slot down to index 1, so index 0 is never tested. With start
            // frames 0, 40, 90 and frame 50: i = 2 fails (50 > 90 is false), i = 1 passes (50 >
            // 40), so the result is 2.
            for (int i = slotInfos.size() - 1; i > 0; -- i) {
                // The start frame is the text before the first "_" in the slot's frame string; a
                // non-numeric value throws NumberFormatException.
                int startFrame = Integer.parseInt(slotInfos.get(i).frame.split("_")[0]);
                // The test is strict, so a frame equal to a slot's start frame counts toward the
                // slot before it.
                if (frame > startFrame) {
                    return i + 1;
                }
            }
        }
        return 1;
    }

    public void setSearchWord(String value) {
        this.searchWord = value;
    }

    /*搜索关键字*/
    public String getSearchWord() {
        return searchWord;
    }

    public void setMaterPos(int materPos) {
        this.materPos = materPos;
    }

    /**
     * Set and read only through setMaterPos and getMaterPos in this class.
     */
    public int materPos;//选择素材页面进入到最后一个预览的索引项

    public int getMaterPos() {
        return materPos;
    }

    public void audioStopTrack(int position) {
        // The seek bar position is converted to a balance before the null check; position 0 also
        // sets mute to 1, and any other position sets it to 0.
        float balance = NumberUtils.seekBar2VolumeBalance(position);
        if (getAudioInfo() == null) return;
        getAudioInfo().setBalance(balance);
        if (position == 0) {
            getAudioInfo().setMute(1);
        } else {
            getAudioInfo().setMute(0);
        }
    }


    public int getPlayStartTime() {
        return audioStartPos;
    }

    public HkUserAudioData getAudioUserData() {
        var audioInfo = getAudioInfo();
        if (audioInfo == null) return null;
        var userData = audioInfo.user_data;
        if (userData == null) return null;
        return userData;
    }

    /**
     * 设置模板信息 如果有草稿 则用草稿中的组和音频数据覆盖
     */
    public void setTemplateInfo(HkTemplateInfo templateInfo) {
        // templateInfo must not be null, because its templet_id is read right away.
        mTemplateInfo = templateInfo;
        temple_id = templateInfo.templet_id;
        if (mHkDraftInfo != null) {
            var draft = mHkDraftInfo.decodeDraft();
            preLocalId = mHkDraftInfo.local_id;
            // The draft's slot list and audio replace the ones from the server, so the user's
            // earlier edits win over the template defaults.
            mTemplateInfo.slot_list = draft.slot_list;
            mTemplateInfo.audio_info = draft.audio_info;
        }
        // Cleared even when no draft was present, so a later call never merges the same draft
        // twice.
        mHkDraftInfo = null;
    }

    public HkTemplateInfo getTemplateInfo() {
        return mTemplateInfo;
    }

    public HkDraftInfo getHkDraftInfo() {
        return mHkDraftInfo;
    }

    public void setAlbumRange(int range) {
        this.albumRange = range;
    }

    public int getAlbumRange() {
        return albumRange;
    }

    /**
     * 是否有有效的滚动记录
     */
    public boolean isValidScrollHis() {
        // Both the position and the top offset must be set; clearAllData resets each to -1.
        return last_scroll_pos_make != -1 && last_scroll_top_make != -1;
    }

    /**
     * 是否可以使用默认音乐 没有模板信息时返回1
     */
    public int getCanUseDefaultMusic() {
        return mTemplateInfo == null ? 1 : mTemplateInfo.can_use_default_audio;
    }

    /**
     * 音频是否正常
     */
    public boolean isAudioInvalid() {
        // Returns true only when the user picked audio other than the template default and its
        // file is missing. Custom audio (audio_type -1) is looked up at input_path, and any other
        // type in the top activity's cache directory. Without user data, template or top activity,
        // the result is false.
        var user_data = getAudioUserData();
        Activity context = ActivityUtils.getTopActivity();
        //如果用户用了音乐
        if (user_data != null && mTemplateInfo != null && context != null) {
            //如果用户当前使用的音频不是模板默认的
            if (user_data.audio_id != mTemplateInfo.audio_info.audio_id) {
                File audio;
                //自定义音频取输入路径 否则取缓存目录中的音频
                if (user_data.audio_type == -1) {
                    audio = new File(user_data.input_path);
                } else {
                    audio = new File(context.getCacheDir(), FileHelper.getCacheAudioName(user_data.audio_id, user_data.audio_name));
                }
                if (!audio.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否使用默认的音频或者是取消静音了
     */
    public boolean isUserUseDefaultOrNotSilent() {
        // False with no template, when background music is muted, or when volume_balance is -1 or
        // lower. True with no user audio data; otherwise true only if the user's audio id equals
        // the template's.
        if (mTemplateInfo != null) {
            var user_data = getAudioUserData();
            if (user_data != null) {
                //如果用户静音了
                if (user_data.is_mute_bgm == 1) {
                    return false;
                }
                //如果用户的音频直接设置为无
                if (user_data.volume_balance <= -1f) {
                    return false;
                }
                return mTemplateInfo.audio_info.audio_id == user_data.audio_id;
            } else {//使用的默认
                return true;
            }
        }
        return false;
    }

    /**
     * Calls getCurMaterialInfo twice, doing the slot search twice.
     */
    public HkMediaInfo getCurSlotMediaInfo(int fileIndex) {
        if (getCurMaterialInfo(fileIndex) != null) {
            return getCurMaterialInfo(fileIndex).media_info;
        }
        return null;
    }


    /**
     * The parameter is a file index passed as the second selector. The slot for
     * mActivityBean.slot_id must exist, because its result is used without a null check.
     */
    public HkMaterialInfo getCurMaterialInfo(int flag) {
        if (mActivityBean != null) {
            HkSlotInfo currentSlot = getSlotInfo(mActivityBean.slot_id);
            return currentSlot.getMaterialInfo(mActivityBean.flag, flag);
        }
        return null;
    }

    public HkMaterialInfo getHkMaterInfo(int slotId, int flag, int fileIndex) {
        var slotInfo = getSlotInfo(slotId);
        if (slotInfo != null) {
            return slotInfo.getMaterialInfo(flag, fileIndex);
        }
        return null;
    }

    /*获取第一个有素材的时隙 没有就为空*/
    public HkSlotInfo getFirstSlotInfo() {
        // Picks the lowest slot_id among slots whose media count is above 0; returns null when
        // none has media. Throws if no template is set.
        return mTemplateInfo.slot_list.stream().filter(slot -> slot.getMediaCount() > 0).min(Comparator.comparing(slot -> slot.slot_id)).orElse(null);
    }
    public HkMaterialInfo getFirstMaterialInfo(int materialType) {
        var slot = mTemplateInfo.slot_list.stream().filter(slotInfo -> slotInfo.getMediaCount() > 0).min(Comparator.comparing(slotInfo->slotInfo.slot_id)).orElse(null);
        if (slot == null) return null;
        // Within the first slot that has media, returns the material of the given type with the
        // lowest flag, or null.
        return slot.material_list.stream().filter(m->m.material_type == materialType).min(Comparator.comparing(m->m.flag)).orElse(null);
    }
    /*一键填补的时候获取下一个填补的位置材质信息*/
    public HkNearMaterialIndexInfo getNextMaterialInfo(int slotId, int index, int type) {
        var slot = getSlotInfo(slotId);
        if (slot == null) return null;
        // Both sort keys are material_type, and a stable sort keeps list order inside one type.
        // The match is therefore the first material in list order whose type equals type and whose
        // flag is above index. With flags 3 then 2 of that type and index 1, flag 3 is returned.
        var material = slot.material_list.stream().sorted(Comparator.comparing((HkMaterialInfo m)->m.material_type).thenComparing(m->m.material_type)).filter(m->m.material_type == type && m.flag > index).findFirst().orElse(null);
        if (material != null) {
            return new HkNearMaterialIndexInfo(slot.slot_id, material.flag, material.material_type);
        } else {
            //下一个有素材的时隙
            var slotNext = getNextMediaSlot(slotId);
            if (slotNext == null) return null;
            // min keeps the first of tied elements, and the sort puts lower types first, so on
            // equal flags the lowest material_type wins; e.g. flag 0 of types 1 and 4 gives type
            // 1.
            var firstMaterial = slotNext.material_list
                    .stream()
                    .sorted(Comparator.comparing(m->m.material_type))
                    .min(Comparator.comparing(m->m.flag))
                    .orElse(null);
            if (firstMaterial == null) return null;
            return new HkNearMaterialIndexInfo(slotNext.slot_id, firstMaterial.flag, firstMaterial.material_type);
        }
    }

    /**
     * 获取相邻的素材位置
     *
     * @param isNext 为真取下一个 否则取上一个
     */
    public HkNearMaterialIndexInfo getNearMaterialInfo(int slotId, int flag, int type, boolean isNext) {
        var slot = getSlotInfo(slotId);
        if (slot == null) return null;
        if (isNext) {
            // Sorted by type, so lower types come first. When the current type is 4 (text), the
            // filter rejects everything and the search moves to the next slot. Otherwise a text
            // material qualifies whatever its flag, while other materials need a flag above the
            // current one.
            var material = slot.material_list.stream()
                    .sorted(Comparator.comparing((HkMaterialInfo m) -> m.material_type).thenComparing(m -> m.material_type))
                    .filter(m -> type != 4 && (m.flag > flag || m.material_type == 4))
                    .findFirst()
                    .orElse(null);
            if (material != null) {
                if (material.material_type != 4) {
                    HkMaterialInfo fillInfo = slot.getFillDataMediaInfo(material.flag);
                    if (fillInfo != null) {
                        return new HkNearMaterialIndexInfo(slot.slot_id, material.flag, fillInfo.material_type);
                    }
                    return new HkNearMaterialIndexInfo(slot.slot_id, material.flag, material.material_type);
                }
                return new HkNearMaterialIndexInfo(slot.slot_id, material.flag, material.material_type);
            }
            //当前组没有 取下一个组的第一个素材
            var slotNext = getSlotInfo(slotId + 1);
            if (slotNext == null) return null;
            var firstMaterial = slotNext.material_list
                    .stream()
                    .sorted(Comparator.comparing(m -> m.material_type))
                    .min(Comparator.comparing(m -> m.flag))
                    .orElse(null);
            if (firstMaterial == null) return null;
            if (firstMaterial.material_type != 4) {
                HkMaterialInfo fillInfo = slotNext.getFillDataMediaInfo(firstMaterial.flag);
                if (fillInfo != null) {
                    firstMaterial = fillInfo;
                }
            }
            return new HkNearMaterialIndexInfo(slotNext.slot_id, firstMaterial.flag, firstMaterial.material_type);
        }
        // Going back only non-text materials count, and the highest qualifying flag wins. From a
        // text material the limit is getSquareCountInUI instead of the flag, so any media in the
        // slot below that count can be chosen.
        var material = slot.material_list.stream()
                .sorted(Comparator.comparing((HkMaterialInfo m) -> m.material_type).reversed())
                .filter(m -> m.material_type != 4 && m.flag < (type == 4 ? slot.getSquareCountInUI() : flag))
                .max(Comparator.comparing(m -> m.flag))
                .orElse(null);
        if (material != null) {
            HkMaterialInfo fillInfo = slot.getFillDataMediaInfo(material.flag);
            if (fillInfo != null) {
                return new HkNearMaterialIndexInfo(slot.slot_id, material.flag, fillInfo.material_type);
            }
            return new HkNearMaterialIndexInfo(slot.slot_id, material.flag, material.material_type);
        }
        //当前组没有 取上一个组的最后一个素材
        var slotPrev = getSlotInfo(slotId - 1);
        if (slotPrev == null) return null;
        // In the previous slot no filter applies, so a text material can be the last one; on an
        // equal flag it wins over lower types.
        var lastMaterial = slotPrev.material_list
                .stream()
                .sorted(Comparator.comparing((HkMaterialInfo m) -> m.material_type).reversed())
                .max(Comparator.comparing(m -> m.flag))
                .orElse(null);
        if (lastMaterial == null) return null;
        if (lastMaterial.material_type != 4) {
            HkMaterialInfo fillInfo = slotPrev.getFillDataMediaInfo(lastMaterial.flag);
            if (fillInfo != null) {
                lastMaterial = fillInfo;
            }
        }
        return new HkNearMaterialIndexInfo(slotPrev.slot_id, lastMaterial.flag, lastMaterial.material_type);
    }

    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public HkMaterialInfo getEditMediaMaterial(int slotId, int index) {
        if (mTemplateInfo == null) return null;
        var s = getSlotInfo(slotId);
        if (s == null) return null;
        return s.material_list.stream()
                .sorted(Comparator.comparing(m->m.flag))
                .sorted(Comparator.comparing(m->m.material_type))
                .filter(m->m.material_type != 4 && m.flag == index && m.media_info.user_data != null)
                .findFirst()
                .orElse(null);
    }

    //获取下一个有素材的时隙
    private HkSlotInfo getNextMediaSlot(int currentId) {
        return mTemplateInfo.slot_list.stream()
                .filter(slot -> slot.getMediaCount() > 0 && slot.slot_id > currentId)
                .min(Comparator.comparing(slot->slot.slot_id)).orElse(null);

    }

    /**
     * 获取当前模板指定slotId的SLOT_INFO
     *
     * @return 如果找不到会返回null
     */
    public HkSlotInfo getSlotInfo(int slot_id) {
        if (mTemplateInfo == null) {
            return null;
        }
        ArrayList<HkSlotInfo> slotInfos = mTemplateInfo.slot_list;
        return slotInfos
                .stream()
                .filter(slotInfo -> slotInfo.slot_id == slot_id)
                .findFirst()
                .orElse(null);
    }

    /**
     * 获取当前编辑素材所在的SLOT_INFO
     *
     * @return 如果找不到会返回null
     */
    public HkSlotInfo getSlotInfo() {
        if (mActivityBean == null) {
            return null;
        }

        return getSlotInfo(mActivityBean.slot_id);
    }

    /**
     * 获取当前模板组数量
     */
    public int getSlotSize() {
        // Throws if no template has been set.
        return mTemplateInfo.slot_list.size();
    }

    /**
     * 获取模板中所有组的素材数量之和
     */
    public int getTotalMediaCountInTemplate() {
        return mTemplateInfo.slot_list.stream().mapToInt(HkSlotInfo::getMediaCount).sum();
    }

    /**
     * 获取所有组
     */
    public ArrayList<HkSlotInfo> getSlotData() {
        // Returns the template's own list, not a copy, so changes by callers change the template.
        return mTemplateInfo == null ? null : mTemplateInfo.slot_list;
    }

    /**
     * 得到CUT_IMAGE_USER_DATA
     *
     * @param flag 指定对应的数据
     * @return 可能为null
     */
    public HkUserImageData getCurUserData(int flag) {
        HkMaterialInfo info = getCurMaterialInfo(flag);
        return (info == null || info.media_info == null) ? null : info.media_info.user_data;
    }

    /**
     * 获取所有视频模板的长度
     */
    public ArrayList<Float> getAllMediaDuraion() {
        ArrayList<Float> durationList = new ArrayList<>();
        for (int i = 0; i < mTemplateInfo.slot_list.size(); i++) {
            HkSlotInfo slot = mTemplateInfo.slot_list.get(i);
            List<HkMaterialInfo> materialInfoList = slot.material_list;
            for (int j = 0; j < materialInfoList.size(); j++) {
                HkMaterialInfo info = materialInfoList.get(j);
                if (info.material_type == 1) {
                    durationList.add(info.media_info.media_duration);
                }
            }
        }
        return durationList;
    }

    /**
     * 判断该路径是否被两个及以上的组选中
     */
    public boolean haveOtherSlotChoose(String path_) {
        // Counts slots, not selections: a path used twice inside one slot counts once. Used once
        // in each of two slots, it returns true. An empty path gives false.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(path_)) return false;
        int time = 0;
        for (HkSlotInfo info : mTemplateInfo.slot_list) {
            int count = info.getPathSelectCount(path_);
            if (count > 0) {
                time++;
                if (time >= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 选择的组是否有未翻转的情况
     */
    public boolean have_is_not_truing_data() {
        for (int i = 0; i < mTemplateInfo.slot_list.size(); i++) {
            List<HkMaterialInfo> material_info = mTemplateInfo.slot_list.get(i).material_list;
            for (int j = 0; j < material_info.size(); j++) {
                if (material_info.get(j).isNotTurning()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前的组是否有素材以及用户是否编辑过
     */
    public boolean haveEditMedia() {
        for (int i = 0; i < mTemplateInfo.slot_list.size(); i++) {
            List<HkMaterialInfo> material_info = mTemplateInfo.slot_list.get(i).material_list;
            for (int j = 0; j < material_info.size(); j++) {
                HkMaterialInfo info = material_info.get(j);
                if (info.checkIsFillUserData()) return true;
            }
        }

        return false;
    }


    /**
     * Only merged if set before setTemplateInfo is called.
     */
    public void setDraftDataItem(HkDraftInfo item) {
        mHkDraftInfo = item;
    }

    /**
     * Formats the current time with the device's default time zone and locale.
     */
    private String setCreate_time() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 保存草稿
     *
     * @params status 0 自动保存 1手动保存
     */
    public void autoSave(int status) {
        if (com.blankj.utilcode.util.StringUtils.isEmpty(mTemplateInfo.creatDraftTime)) {
            mTemplateInfo.creatDraftTime = setCreate_time();
        }
        BgerLogHelper.dq("当前草稿时间为" + mTemplateInfo.creatDraftTime);
        BgerDraftDataItem item = new BgerDraftDataItem();
        HkDraftInfo draftDBData = item.createHkDraftInfo(
                uid,
                local_id,
                mTemplateInfo.templet_id,
                mTemplateInfo.templet_type,
                mTemplateInfo.templet_level,
                mTemplateInfo.cover_path,
                status,
                isVistorID,
                mTemplateInfo.creatDraftTime
        );
        mTemplateInfo.localDraftID = draftDBData.local_id;

        // Only a manual save promotes the row and clears other auto-saved rows.
        if (status == 1) changeDraftStateAndUpdate();
    }

    /**
     * 跟新完成保存的草稿的 state 如果有其他未完成保存的 直接删除掉
     */

    public void changeDraftStateAndUpdate() {
        List<HkDraftInfo> infos = new Select().from(HkDraftInfo.class).orderBy("local_id DESC").execute();
        HkDraftInfo currentDraft = null;
        for (int i = 0; i < infos.size(); i++) {
            HkDraftInfo temod = infos.get(i);
            if (temod.local_id != local_id) {
                if (temod.status == 0) {
                    temod.delete();
                    BgerLogHelper.dq(Config.DRAFT_TAG + "更改草稿状态 原有的" + temod.local_id + "状态为自动保存 则被删除掉");
                }
            } else {
                if (temod.status == 0) {
                    temod.status = 1;
                    temod.save();
                    BgerLogHelper.dq(Config.DRAFT_TAG + "更改草稿状态 将现有的状态为" + local_id + "状态设置为不是自动保存");
                }
                currentDraft = temod;
            }
        }
        if (preLocalId != -1) {
            // Searches the list loaded above, which still holds objects for rows deleted in the
            // loop.
            HkDraftInfo d = infos.stream().filter(c -> c.local_id == preLocalId).findFirst().orElse(null);
            if (d != null && currentDraft != null) {
                d.delete();
                currentDraft.local_id = preLocalId;
                currentDraft.save();
                BgerLogHelper.dq(Config.DRAFT_TAG + "更新草稿删除原先草稿" + preLocalId + "将当前" + local_id + "转换成" + preLocalId + "的草稿");
            }
        }
    }


    /**
     * Deletes the row whose local_id matches, if any; any exception is caught and only logged.
     */
    public void deleteCurDraft(int deleteLocalId) {
        try {
            List<HkDraftInfo> infos = new Select().from(HkDraftInfo.class).orderBy("local_id DESC").execute();
            var d = infos.stream().filter(e -> e.local_id == deleteLocalId).findFirst();
            HkDraftInfo r = (d != null) ? d.orElse(null) : null;
            if (r != null) {
                r.delete();
            }
        } catch (Exception e) {
            BgerLogHelper.dq("删除本地草稿失败");
        }

    }

    /**
     * 删除自动保存草稿
     */
    public void deleteAllAutoDraft() {
        try {
            List<HkDraftInfo> infos = new Select().from(HkDraftInfo.class).orderBy("local_id DESC").execute();
            infos.forEach(c -> {
                if (c.status == 0) {
                    c.status = -2;
                    c.delete();
                    BgerLogHelper.dq("删除草稿ID" + c.local_id);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 检查音频是否可用
     */

    public boolean checkAudioUseFul() {
        var audioInfo = getAudioInfo();
        if (audioInfo == null) return false;
        var data = audioInfo.user_data;
        if (data == null) return true;
        if (data.audio_type == -1) {
            File f = new File(data.input_path);
            String path = f.getAbsolutePath();
            if (!f.exists()) return false;

            if (!FileHelper.isUsefulFile(path, false, -1000, -1000, true, 0.0F)) {
                return false;
            }

        }
        return true;

    }

    /**
     * Returns true and shows a toast when the text state blocks going on. The visibility check
     * runs first, so only its toast is shown when both fail. With no text materials at all,
     * allMatch is true and the first toast is shown.
     */
    public boolean checkOneTextState() {
        //输入框都不可见
        boolean isInVisile = mTemplateInfo.slot_list.stream().allMatch(slot->slot.material_list.stream().filter(m->m.material_type == 4).allMatch(m->m.text_info.allInVisible()));
        //编辑页面输入框未编辑过
        boolean isNotEdit = mTemplateInfo.slot_list.stream().allMatch(slot->slot.material_list.stream().filter(m->m.material_type == 4).allMatch(m->m.text_info.allIsNotModify()));
        if (isInVisile) {
            BgerToastHelper.longShow(R.string.you_need_write_somthing);
            return true;
        }

        if (isNotEdit) {
            BgerToastHelper.longShow(R.string.do_not_edit_templet_yet);
            return true;
        }
        return false;
    }

    /**
     * 判断文字输入项是否正常
     * 只要出现了一个正常的输入项就返回真
     */
    public boolean checkMutiTextState() {
        // True when at least one text material passes its own check; with no text materials the
        // result is false.
        return mTemplateInfo.slot_list.stream().anyMatch(slot->slot.material_list.stream().filter(m->m.material_type == 4).anyMatch(m->m.text_info.checkMutiTextState()));

    }

    /**
     * Returns null without a template. Every slot and every material goes into the result, with
     * null media_info or text_info where the user set nothing. The slot order of modified_slot
     * follows a Set, so it is not defined.
     */
    public HkUploadProjectInfo convertToUploadData(int project_id, int render_type) {
        if (mTemplateInfo == null) return null;
        HkUploadProjectInfo uploadData = new HkUploadProjectInfo(uid,token);
        uploadData.project_id = project_id;
        uploadData.templet_id = mTemplateInfo.templet_id;
        uploadData.render_type = render_type;
        uploadData.modified_slot= String.join(",", getModifiedSlots());
        uploadData.draft_data = getDraftData();
        var uploadAudioInfo = new HkUploadAudioInfo();
        HkAudioInfo audioInfo = mTemplateInfo.audio_info;
        // Without user audio data the template's audio and start time are sent, unmuted, with
        // balance 0.
        if (audioInfo.user_data == null) {
            uploadAudioInfo.audio_id = audioInfo.audio_id;
            uploadAudioInfo.audio_start_time = audioInfo.audio_start_time;
            uploadAudioInfo.is_mute_bgm = 0;
            uploadAudioInfo.volume_balance = 0F;
        } else {
            uploadAudioInfo.volume_balance = audioInfo.getBalance();
            HkUserAudioData audioUserData = mTemplateInfo.audio_info.user_data;
            uploadAudioInfo.is_mute_bgm = audioUserData.is_mute_bgm;
            uploadAudioInfo.audio_start_time = audioUserData.audio_start_time;
            uploadAudioInfo.audio_id = audioUserData.audio_id;

            //如果用了自定义音乐
            if (audioUserData.audio_type == -1) {
                uploadAudioInfo.audio_id = mTemplateInfo.audio_info.audio_id;
                var customAudio = new HkUploadMediaInfo();
                String audioPath = mTemplateInfo.audio_info.user_data.output_path;

                customAudio.data = new File(audioPath).getName();
                customAudio.media_md5 =  com.blankj.utilcode.util.StringUtils.null2Length0(FileHelper.getFileMd5String(audioPath)).toLowerCase();
                customAudio.filePath = new File(audioPath).getAbsolutePath();
                uploadAudioInfo.custom_audio = customAudio;
            }
        }
        uploadData.audio_info = uploadAudioInfo;
        List<HkUploadSlotInfo> slotUploadList = new ArrayList<>();
        mTemplateInfo.slot_list.forEach(s->{
            var uploadSlot = new HkUploadSlotInfo();
            List<HkUploadMaterialInfo> mList = new ArrayList<>();
            uploadSlot.slot_id = s.slot_id;
            s.material_list.forEach(m->{
                HkUploadMaterialInfo umInfo = new HkUploadMaterialInfo();
                umInfo.flag = m.flag;
                umInfo.material_type = m.material_type;
                // Type 4 is text: it never carries media_info, and when edited only is_mute and
                // the text are sent.
                if (m.material_type == 4) {
                    umInfo.media_info = null;
                    if (m.text_info.user_data != null) {
                        var textInfo = new HkUploadMediaInfo();
                        var route_user_data = m.text_info.user_data;
                        textInfo.is_mute = route_user_data.is_mute;
                        // A muted text is sent as a single space. Otherwise each line feed is
                        // written as the character reference &#xA;.
                        textInfo.data = route_user_data.is_mute == 1 ? " " : route_user_data.text.replace("\n", "&#xA;");
                        umInfo.text_info = textInfo;
                        mList.add(umInfo);
                    } else {
                        umInfo.text_info = null;
                        mList.add(umInfo);
                    }
                } else {
                    umInfo.text_info = null;
                    if (m.media_info.user_data != null) {
                        var uploadMediaInfo = new HkUploadMediaInfo();

                        // Type 1 sends is_mute 0 and the output file name with ".jpg" appended.
                        if (m.material_type == 1) {
                            uploadMediaInfo.is_mute = 0;
                            uploadMediaInfo.data = new File(m.media_info.user_data.output_path).getName() + ".jpg";
                        } else {
                            var userMedia = m.media_info.user_data;
                            uploadMediaInfo.data = new File(m.media_info.user_data.output_path).getName();
                        }
                        // A null MD5 becomes an empty string before lowercasing, so toLowerCase
                        // never runs on null.
                        uploadMediaInfo.media_md5 = com.blankj.utilcode.util.StringUtils.null2Length0(FileHelper.getFileMd5String(m.media_info.user_data.output_path)).toLowerCase();
                        uploadMediaInfo.filePath = new File(m.media_info.user_data.output_path).getAbsolutePath();
                        umInfo.media_info = uploadMediaInfo;
                        mList.add(umInfo);
                    } else {
                        umInfo.media_info = null;
                        mList.add(umInfo);
                    }
                }
            });
            uploadSlot.material_list = mList;
            slotUploadList.add(uploadSlot);
        });
        uploadData.slot_list = slotUploadList;
        return uploadData;
    }

    /**
     * Ids, as strings, of slots with any user data; text materials are checked through text_info
     * and all others through media_info.
     */
    public Set<String> getModifiedSlots() {
        return mTemplateInfo.slot_list.stream()
                .filter(s->s.material_list.stream().anyMatch(m-> {
                    if (m.material_type == 4) {
                        return m.text_info.user_data != null;
                    } else {
                        return m.media_info.user_data != null;
                    }
                }))
                .map(s->String.valueOf(s.slot_id))
                .collect(Collectors.toSet());
    }

    /**
     * The whole template is serialized with fastjson and then Base64-encoded by GsonHelper.
     */
    public String getDraftData() {
        String json = JSON.toJSONString(mTemplateInfo);
        return GsonHelper.getBase64(json);
    }

    /**
     * Uses the static temple_id and project_id, so they must be set before the request is built.
     */
    public RequestTempletInfoModel createTempleModel() {
        return new RequestTempletInfoModel(uid, token, getTemple_id(), getProject_id());
    }

    /**
     * 判断是否有用户的数据需要传递
     */
    public boolean hasNoUserMediaData() {
        return mTemplateInfo.slot_list.stream().anyMatch(slot->slot.material_list.stream().filter(m->m.material_type != 4).anyMatch(m->m.media_info.user_data == null));
    }
}
