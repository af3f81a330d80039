package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;

import cn.calravel.hkbger.bean.EditDialogBaseBean;
import cn.calravel.hkbger.bean.RequestRewardAdBean;
import cn.calravel.hkbger.bean.RewardAdConfig;
import cn.calravel.hkbger.bean.jumpModel.WorkShareModel;
import cn.calravel.hkbger.dialog.BgerEditDialog;
import cn.calravel.hkbger.dialog.WorksShareDialog;
import cn.calravel.hkbger.listener.AdEndListener;
import cn.calravel.hkbger.listener.AdRewardListener;
import cn.calravel.hkbger.network.PublicItemData;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;

/**
 * Entering the editor from a template, draft or work, and saving or sharing finished works.
 */
public class WorksUtils {

    /**
     * Asks the server how the user may enter (target: Config.TARGET_*): directly, or through the
     * ad/VIP dialog.
     */
    public static void judgeCanEdit(int target, int templetId, String token, int uid, int templeLevel, AdRewardListener listener) {
        new RequestRewardAdBean(target, templetId, token, uid, templeLevel).getRewardAdConfig(listener);
    }

    /**
     * The dialog offering the rewarded ad or VIP before entering the editor.
     */
    public static void showEditDialog(AppCompatActivity activity, RewardAdConfig config, EditDialogBaseBean bean, AdEndListener listener) {
        new BgerEditDialog(config, bean, listener).show(activity.getSupportFragmentManager(), "BgerEditDialog");
    }

    /**
     * Opens the editor on a fresh copy of the template.
     */
    public static void jumpToMakeFromTemplate(Activity activity, int templateId) {
        HkTemplateDataUtils.getInstance().clearAllData();
        HkTemplateDataUtils.getInstance().setTemple_id(templateId);
        activity.startActivity(new Intent(activity, MakeTempletActivity.class));
    }

    /**
     * True when the finished video is already on disk with the MD5 the server gave.
     */
    public static boolean isAlreadyCachedCompleteVideo(WorksFallItemData data) {
        File file = new File(data.localVideoPath());
        return file.exists() && file.length() > 0
                && FileHelper.getFileMd5String(file.getAbsolutePath()).equalsIgnoreCase(data.video_md5);
    }

    /**
     * Copies the finished video into the album, downloading it first when it is not on disk.
     */
    public static void saveCompleteVideoToAlbum(Context context, WorksFallItemData data, DownloadUtil.OnDownloading onDownloading) {
        String localPath = data.localVideoPath != null ? data.localVideoPath : data.localVideoPath();
        File local = new File(localPath);
        if (local.exists() && local.length() > 0) {
            File target = new File(ModelAlbumPathHelper.getModelAlbumPath_Below_R(), System.currentTimeMillis() + ".mp4");
            onDownloading.onStartToAlbum(target);
            if (com.blankj.utilcode.util.FileUtils.copy(local, target)) {
                DownloadUtil.refreshAlbum(context, target, data.video_path, data.project_id, "");
            } else {
                onDownloading.onDownloadFailed();
            }
        } else {
            DownloadUtil.downloadToAlbum(context, data.video_path, localPath, data.project_id, "", onDownloading);
        }
    }

    public static void showBgerShareDialog(FragmentManager manager, WorkShareModel model) {
        new WorksShareDialog(model).show(manager, "WorksShareDialog");
    }

    /**
     * Share/save sheet for a published work.
     */
    public static void getVideoRecord(PublicItemData item) {
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!(top instanceof FragmentActivity)) return;
        WorkShareModel model = new WorkShareModel();
        model.share_from_name = WorkShareModel.MAIN;
        model.public_id = item.public_id;
        model.temple_id = item.templet_id;
        model.project_id = item.project_id;
        model.author_id = item.author_id;
        model.uid = com.blankj.utilcode.util.SPUtils.getInstance("user").getInt("uid", -1);
        model.downloadVideoUrl = item.video_path;
        showBgerShareDialog(((FragmentActivity) top).getSupportFragmentManager(), model);
    }
}
