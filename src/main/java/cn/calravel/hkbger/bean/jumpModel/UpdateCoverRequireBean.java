/*
 * Passes a finished work from the works screen to the save dialog, together with a flag saying
 * whether its first frame must be replaced. The fields are public and are also reachable through
 * plain getters and setters.
 */
package cn.calravel.hkbger.bean.jumpModel;

import cn.calravel.hkbger.network.WorksFallItemData;

import java.io.Serializable;

//作品界面跳到保存弹窗
public class UpdateCoverRequireBean implements Serializable {
    // 作品实体数据~
    public WorksFallItemData data;

    // 是否需要替换首帧
    public boolean needReplaceFirstFrame;

    public UpdateCoverRequireBean(WorksFallItemData data, boolean needReplaceFirstFrame) {
        this.data = data;
        this.needReplaceFirstFrame = needReplaceFirstFrame;
    }

    public WorksFallItemData getData() {
        return data;
    }

    public boolean isNeedReplaceFirstFrame() {
        return needReplaceFirstFrame;
    }

    public void setData(WorksFallItemData data) {
        this.data = data;
    }

    public void setNeedReplaceFirstFrame(boolean needReplaceFirstFrame) {
        this.needReplaceFirstFrame = needReplaceFirstFrame;
    }
}
