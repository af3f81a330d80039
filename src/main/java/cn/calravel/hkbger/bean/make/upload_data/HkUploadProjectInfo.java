/*
 * Request body for submitting a made project, holding the template, render target, changed slots,
 * draft, audio and slot list. saveUploadTask turns the files inside it into BgerUploadTask rows.
 * It saves one per material that has a media_info, then one for a custom audio track. Each row is
 * tagged with project_id and saved through the given BgerUploadDB.
 */
package cn.calravel.hkbger.bean.make.upload_data;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.db.BgerUploadDB;
import cn.calravel.hkbger.db.BgerUploadTask;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.utils.BgerLogHelper;

import java.util.List;

public class HkUploadProjectInfo extends BaseRequestModel {
    public int project_id;//uint 合成标记(大于0 覆盖合成）
    public int templet_id;  //合成的模板id
    public int render_type;   // 0 -PC端渲染 1-安卓端渲染
    public String modified_slot; //跟新到具体的素材 如 “1,2,3,4,5” 或 "all" 0-99
    public String draft_data;//草稿数据


    public HkUploadAudioInfo audio_info;
    public List<HkUploadSlotInfo> slot_list;

    public HkUploadProjectInfo(int code, String msg) {
        super(code, msg);
    }

    @Override
    public String toString() {
        return "HkUploadProjectInfo{" +
                "project_id=" + project_id +
                ", templet_id=" + templet_id +
                ", render_type=" + render_type +
                ", modified_slot='" + modified_slot + '\'' +
                ", draft_data='" + draft_data + '\'' +
                ", audio_info=" + audio_info +
                ", slot_list=" + slot_list +
                '}';
    }

    //保存上传任务
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void saveUploadTask(BgerUploadDB bgerUploadDB) {
        // slot_list, every material_list and audio_info are dereferenced with no null checks, so
        // all of them must be set before this call. Iterable.forEach needs API 24, hence the N
        // requirement.
        slot_list.forEach(hkUploadSlotInfo -> {
            hkUploadSlotInfo.material_list.forEach(hkUploadMaterialInfo -> {
                if (hkUploadMaterialInfo.media_info != null) {
                    BgerLogHelper.dq("添加上传素材");
                    BgerUploadTask bgerUploadTask = new BgerUploadTask(project_id);
                    // Each task copies the server name, local path and MD5 from the media info and
                    // is given the database handle before save.
                    bgerUploadTask.upload_file_name = hkUploadMaterialInfo.media_info.data;
                    bgerUploadTask.upload_file_path = hkUploadMaterialInfo.media_info.filePath;
                    bgerUploadTask.upload_md5 = hkUploadMaterialInfo.media_info.media_md5;
                    bgerUploadTask.bgerUploadDB =bgerUploadDB;
                    bgerUploadTask.save();
                }
            });
        });

        // The audio task is saved after all material tasks. For example, two slots with one media
        // material each plus a custom audio yield three saved tasks.
        if (audio_info.custom_audio != null){
            BgerLogHelper.dq("添加上传音频素材");
            BgerUploadTask bgerUploadTask = new BgerUploadTask(project_id);
            bgerUploadTask.upload_file_name = audio_info.custom_audio.data;
            bgerUploadTask.upload_file_path = audio_info.custom_audio.filePath;
            bgerUploadTask.upload_md5 = audio_info.custom_audio.media_md5;
            bgerUploadTask.bgerUploadDB =bgerUploadDB;
            bgerUploadTask.save();
        }
    }
}
