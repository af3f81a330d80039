/*
 * Pairs a from string with one source object, either a WorksFallItemData or an HkDraftInfo
 * depending on the constructor, and leaves the other null. Each constructor logs from through
 * BgerLogHelper.dq.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.db.HkDraftInfo;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.utils.BgerLogHelper;

import java.io.Serializable;

public class EditDialogBaseBean implements Serializable {
    public String from;
    public WorksFallItemData worksFallItemData;

    public HkDraftInfo mHkDraftInfo;

    public EditDialogBaseBean(String from, WorksFallItemData worksFallItemData) {
        this.from = from;
        BgerLogHelper.dq("当前from = "+from);
        this.worksFallItemData = worksFallItemData;
    }


    public EditDialogBaseBean(String from, HkDraftInfo mHkDraftInfo) {
        this.from = from;
        BgerLogHelper.dq("当前from = "+from);
        this.mHkDraftInfo = mHkDraftInfo;
    }


}
