/*
 * Gathers the values a full-screen bottom panel shows, from one of three sources: a template list
 * item, a finished work, or an HkTemplateInfo. Each source has its own revertData overload, and
 * each overload copies that source's fields into the same public fields. type records which kind
 * of page the data came from. Only the WorksFallItemData overload sets type, so the other two keep
 * the default TEMPLE or whatever was set before. Every overload ignores a null source and leaves
 * the fields unchanged.
 */
package cn.calravel.hkbger.bean.jumpModel;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.WorksFallItemData;

import java.io.Serializable;

//上个页面跳过来的bean
public class TempleFullBottomDataModel implements Serializable {

    public static final String TAG = "TempleFullBottomDataModel";

    public static final int TEMPLE = 1;//模板
    public static final int SAMPLE = 2;//示例
    public static final int COMPLETE = 3;//完成

    //模板数据
    public BaseFallTempletItem mItem;
    //已完成的页面数据~
    public WorksFallItemData mWorksFallItemData;
    //类型：TEMPLE、SAMPLE、COMPLETE
    public int type = TEMPLE;
    //开始时间
    public String startTime;
    //截至时间
    public String endTime;
    //会员等级
    public int vip_level;
    //文本数
    public int textCount;
    //媒体数
    public int mediaCount;
    //时长
    public int time;
    public int bcoin;
    //预览视频封面
    public String cover_Path;
    //视频地址url
    public String url;
    /**
     * Set only by the HkTemplateInfo overload; the other overloads leave it at its previous value.
     */
    public int frame;

    public TempleFullBottomDataModel() {
    }

    public void revertData(BaseFallTempletItem item) {
        if (item != null) {
            vip_level = item.model_vip_level;
            textCount = item.text_count;
            mediaCount = item.media_count;
            // time receives the item's frame count, not seconds.
            time = item.frame;
            bcoin = item.model_price;
            url = item.video_path;
            cover_Path=item.cover_path;
        }
    }

    public void revertData(WorksFallItemData data) {
        if (data != null) {
            vip_level = data.templet_level;
            // A finished work carries no text or media counts, so both are reset to zero rather
            // than left from an earlier call.
            textCount = 0;
            mediaCount = 0;
            time = data.frame;
            bcoin = data.price;
            url = data.video_path;
            // 31 equals RenderType.PRE, so a preview render is shown as SAMPLE; any other render
            // type, such as 10 or 21, is shown as COMPLETE.
            type = data.render_type == 31 ? SAMPLE : COMPLETE;
            startTime = data.update_time;
            endTime = data.expire_time;
            cover_Path=data.cover_path;
        }
    }

    /**
     * Unlike the other overloads, url receives the passed coverPath instead of a video path, and
     * time and frame both take total_frame.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void revertData(HkTemplateInfo info, String coverPath) {
        if (info != null) {
            vip_level = info.templet_level;
            textCount = info.text_count;
            mediaCount = info.media_count;
            time = info.total_frame;
            bcoin = info.templet_price;
            url = coverPath;
            cover_Path = info.cover_path;
            frame = info.total_frame;
        }
    }

}
