/*
 * Captures the current template's audio and slot list, serializes that snapshot to JSON, and
 * stores it as an HkDraftInfo row through ActiveAndroid. createHkDraftInfo builds the JSON and its
 * encoded form. It then either replaces the draft with the same local id or saves a new row under
 * an allocated id. A newly allocated id is also pushed into the HkTemplateDataUtils singleton.
 */
package cn.calravel.hkbger.bean;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.db.HkDraftInfo;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.GsonHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ListHelper;

import com.activeandroid.query.Select;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 26)
public class BgerDraftDataItem implements Serializable {
    public static final int AUTO_SAVE_DRAFT = 0;
    public static final int USER_SAVE_DRAFT = 1;
    public static final int USER_SAVE_PREVIEW = 2;
    public HkAudioInfo audio_info;
    public ArrayList<HkSlotInfo> slot_list;

    /**
     * Returns null when StringUtils.isTrimEmpty(str) is true. Otherwise it returns GsonHelper.getBase64 of the
     * string.
     */
    private String createMD5(String str) {
        if (StringUtils.isTrimEmpty(str)) {
            return null;
        }
        return GsonHelper.getBase64(str);
    }

    private String createMakeDraftData() {
        BgerDraftDataItem bgerDraftDataItem;
        // With no template info loaded, the snapshot object is null, and that null is what gets
        // serialized.
        HkTemplateInfo templateInfo = HkTemplateDataUtils.getInstance().getTemplateInfo();
        if (templateInfo != null) {
            bgerDraftDataItem = new BgerDraftDataItem();
            bgerDraftDataItem.setData(templateInfo.audio_info, templateInfo.slot_list);
        } else {
            bgerDraftDataItem = null;
        }
        return GsonHelper.getJsonData(bgerDraftDataItem);
    }

    // A negative id means "allocate the next free local id".
    private int getLocalId(int localId) {
        if (localId >= 0) {
            return localId;
        }


        // Sorting in descending order puts the highest id first. For example, if the highest id is
        // 7 the next id is 8, and an empty table gives 1. Only negative ids reach this point; 0 is
        // returned unchanged above.
        List<HkDraftInfo> drafts = new Select().from(HkDraftInfo.class).orderBy("local_id DESC").execute();
        if (ListHelper.listIsEmpty(drafts)) {
            setLocalId(1);
            return 1;
        }
        int nextLocalId = drafts.get(0).local_id + 1;
        setLocalId(nextLocalId);
        return nextLocalId;
    }

    private void setLocalId(int localId) {
        HkTemplateDataUtils.getInstance().setLocal_id(localId);

    }

    public HkDraftInfo createHkDraftInfo(int uid, int localIdValue, int firstValue, int secondValue, int thirdValue, String text, int fourthValue, int fifthValue, String extraText) {
        int localId;
        BgerLogHelper.dq("创建草稿 当前的的UID = " + uid);
        String createMakeDraftData = createMakeDraftData();
        String createMD5 = createMD5(createMakeDraftData);
        HkDraftInfo hkDraftInfo;
        // A positive id means overwrite. The matching row is found by scanning all drafts in
        // memory. If none matches, nothing is saved and null is returned.
        if (localIdValue > 0) {
            HkDraftInfo model = (HkDraftInfo) new Select().from(HkDraftInfo.class).orderBy("local_id DESC").<HkDraftInfo>execute().stream()
                    .filter(draft -> draft.local_id == localIdValue).findFirst().orElse(null);
            if (model == null) {
                return null;
            }
            // The old row is deleted before the new one is saved, so only one row carries this
            // local id. getLocalId returns the positive id unchanged here.
            model.delete();
            // Arguments go to HkDraftInfo by position. extraText comes before the JSON data and
            // its encoded form, even though it is the last parameter here.
            hkDraftInfo = new HkDraftInfo(uid, getLocalId(localIdValue), firstValue, secondValue, thirdValue, text, extraText, createMakeDraftData, createMD5, fourthValue, fifthValue);
            hkDraftInfo.save();
            BgerLogHelper.dq(Config.DRAFT_TAG + "删除草稿 " + localIdValue + "并重新存入草稿");
        } else {
            int localId2 = getLocalId(localIdValue);
            hkDraftInfo = new HkDraftInfo(uid, localId2, firstValue, secondValue, thirdValue, text, extraText, createMakeDraftData, createMD5, fourthValue, fifthValue);
            hkDraftInfo.save();
            localId = localId2;
            BgerLogHelper.dq(Config.DRAFT_TAG + "存入草稿当前LocalId  = " + localId);
        }

        return hkDraftInfo;
    }

    public void setData(HkAudioInfo hkAudioInfo, ArrayList<HkSlotInfo> arrayList) {
        this.audio_info = hkAudioInfo;
        this.slot_list = arrayList;
    }
}
