/*
 * ActiveAndroid row in user_project_draft holding one saved template draft, usable as a multi-type
 * list item keyed by temple_type. draft_data holds the draft JSON, and md5 must decode through
 * GsonHelper.getFromBase64 to the same text; decodeDraft checks this before parsing. jumpToMake
 * relies on that check, records the template id in the shared HkTemplateDataUtils instance, and
 * hands this whole object, as a Serializable extra, to MakeTempletActivity.
 */
package cn.calravel.hkbger.db;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BgerDraftDataItem;
import cn.calravel.hkbger.bean.DraftConfig;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.utils.GsonHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 存储草稿箱数据
 */
@Table(name = "user_project_draft", id = "_id")
@RequiresApi(api = Build.VERSION_CODES.O)
public class HkDraftInfo extends Model implements MultiItemEntity, Serializable {
    @Column(name = "uid")
    public int uid;

    @Column(name = "local_id")
    public int local_id;

    @Column(name = "temple_id")
    public int temple_id;

    @Column(name = "temple_type")
    public int temple_type;

    @Column(name = "temple_level")
    public int temple_level;

    @Column(name = "cover_path")
    public String cover_path;

    @Column(name = "create_time")
    public String create_time;

    @Column(name = "draft_data")
    public String draft_data;

    @Column(name = "md5")
    public String md5;

    @Column(name = "status")
    public int status;

    @Column(name = "isVistorID")
    public int isVistorID;

    /**
     * The template type doubles as the item view type, so a multi-type adapter can give each
     * template type its own layout.
     */
    @Override
    public int getItemType() {
        //取出对应的type
        return temple_type;
    }

    /**
     * Returns null when the decoded md5 text differs from draft_data, ignoring case; otherwise
     * Gson parses that decoded text, not draft_data itself, into a BgerDraftDataItem.
     */
    public BgerDraftDataItem decodeDraft() {
        Gson gson = new Gson();
        String result = GsonHelper.getFromBase64(md5);
        if (!result.equalsIgnoreCase(draft_data)) {
            //解析出错
            return null;
        }

        BgerDraftDataItem draftDataItem = gson.fromJson(result, BgerDraftDataItem.class);

        return draftDataItem;
    }

    /**
     * Does nothing when decodeDraft fails; the parsed item only serves as a validity check, and
     * the activity receives this HkDraftInfo rather than the item.
     */
    public void jumpToMake(Activity activity) {
        BgerDraftDataItem bgerDraftLiveDateItem = decodeDraft();
        if (bgerDraftLiveDateItem == null) {
            //解析出错
            return;
        }
        // Done before starting the activity, so the shared instance already holds this draft's
        // template id when MakeTempletActivity starts.
        HkTemplateDataUtils.getInstance().setTemple_id(temple_id);

        Intent _intent = new Intent(activity, MakeTempletActivity.class);
        _intent.putExtra(Config.DRAFT_TAG, this);
        activity.startActivity(_intent);
    }

    /**
     * Copies all eleven stored fields, in the constructor's order, into a DraftConfig.
     */
    public DraftConfig transToDraftConfig() {
        DraftConfig draftConfig = new DraftConfig(uid,local_id,temple_id,temple_type,temple_level,cover_path,create_time,draft_data,md5,status,isVistorID);
        return draftConfig;
    }

    public HkDraftInfo(int uid, int local_id, int temple_id, int temple_type, int temple_level, String cover_path, String create_time, String draft_data, String md5, int status, int isVistorID) {
        this.uid = uid;
        this.local_id = local_id;
        //模板的id
        this.temple_id = temple_id;
        this.temple_type = temple_type;
        this.temple_level = temple_level;
        this.cover_path = cover_path;
        this.create_time = create_time;
        this.draft_data = draft_data;
        this.md5 = md5;
        this.status = status;
        this.isVistorID = isVistorID;
    }

    /**
     * ActiveAndroid builds rows loaded from the table through this no-argument constructor.
     */
    public HkDraftInfo() {

    }
}
