/*
 * Share helpers. downloadBefreShare makes sure storage permission is granted, then puts a local
 * copy of a remote file in the project folder, from the preload cache or by download, and hands
 * its path to a listener. systemShare sends a file through the system chooser, with its type read
 * by getMimeType. getShareUrl and getPic turn relative addresses into full ones. statisticsForward
 * reports a forward to the server and posts the returned count on EventBus.
 */
package cn.calravel.hkbger.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.ForwardData;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.ShareCountEvent;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.PermissionListener;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.requestBean.BaseRequestUserProjectModel;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享的方式
 */
public class ShareSDKUtils {

    /**
     * Called with the local path once the file is in the project folder; it is not called when
     * permission is refused, the copy fails or the download fails.
     */
    public interface DownloadShareListener {
        void downloadSucCanShare(String localUrl);
    }

    /**
     * After permission is granted the method calls itself again to reach the copy or download
     * branch; a refusal ends with no callback. The activity must be a FragmentActivity for the
     * permission request and an AppCompatActivity for the download dialog.
     */
    public static void downloadBefreShare(final Activity activity, final String shareUrl, final DownloadShareListener shareListener) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //请求数据
            String permiss = activity.getString(R.string.permission_storage);
            PermissionUtil.requestPermission((FragmentActivity) activity,
                    1, PermissionUtil.permissionTrans(Manifest.permission.WRITE_EXTERNAL_STORAGE), permiss, new PermissionListener() {
                        @Override
                        public void requestSuccess(boolean allGranted, List<String> granted, List<String> deniedPermission) {
                            ShareSDKUtils.downloadBefreShare(activity, shareUrl, shareListener);
                        }

                        @Override
                        public void requestFail(final List<String> deniedPermission) {

                        }
                    });
        } else {
            //如果没有缓存，需要下载
            final PreloadManager preloadManager = PreloadManager.getInstance(activity);
            // The local name is everything after the last '/', so "a/b/c.mp4" gives "c.mp4"; the
            // same name is used for a cache copy and for a download.
            String path = shareUrl.substring(shareUrl.lastIndexOf("/") + 1);
            if (preloadManager.isCached(DownloadUtil.getNetAddress(shareUrl))) {
                try {
                    // new File(URI) throws IllegalArgumentException for a URI that is not a file
                    // URI, and that exception is caught here with no callback.
                    URI uri1 = new URI(preloadManager.getPlayUrl(DownloadUtil.getNetAddress(shareUrl)));
                    File file1 = new File(uri1);
                    File file = new File(Config.BGER_APP_PROJECT_PATH, path);
                    // The listener is called only when FileUtils.copy returns true.
                    if (FileUtils.copy(file1, file)) {
                        shareListener.downloadSucCanShare(Config.BGER_APP_PROJECT_PATH + "/" + path);
                    }
                } catch (URISyntaxException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                final AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                DialogUtils.waitDialog(appCompatActivity, activity.getString(R.string.downloading_pleast_wait), false);
                final File file = new File(Config.BGER_APP_PROJECT_PATH, path);

                // Only spaces and '#' are escaped: "my clip#1.mp4" becomes "my%20clip%231.mp4".
                final String url = shareUrl.replace(" ", "%20").replace("#", "%23");
                DialogUtils.waitDialog(appCompatActivity, activity.getString(R.string.downloading_pleast_wait), false);
                DownloadUtil.get().download(url, file, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        DialogUtils.shutDownWaitDialog();
                        // On success the wait dialog is closed before the listener runs; on
                        // failure the user gets a toast and the listener is never called.
                        shareListener.downloadSucCanShare(file.getPath());
                    }

                    @Override
                    public void onDownloading(float progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        DialogUtils.shutDownWaitDialog();
                        BgerToastHelper.longShow("Sharing failed. Please try again");
                    }
                });
            }
        }
    }


    public static String getMimeType(String url) {
        String type = "*/*";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (url != null) {
                mmr.setDataSource(url);
                type = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            }
        } catch (RuntimeException r) {

        } finally {
            try {
                // Runs in finally, so the retriever is released whether or not a data source was
                // set.
                mmr.release();
            } catch (Exception ignored) {
            }
        }

        return type;
    }

    /**
     * 获取缩略图
     */
    public static String getPic(String picUrl, boolean isuser) {
        // Any address starting with "http", https included, is returned unchanged; anything else
        // goes through DownloadUtil.getNetAddress with false, whatever isuser is.
        if (picUrl.startsWith("http")) {
            return picUrl;
        } else {
            if (isuser) {
                return DownloadUtil.getNetAddress(picUrl, false);
            } else {
                return DownloadUtil.getNetAddress(picUrl, false);
            }
        }
    }

    /**
     * 获取分享内容
     */
    public static String getShareUrl(String shareUrl, boolean isself, int publish_id) {
        // Returns "" for an empty or null input. A relative address containing "Publish" resolves
        // through getNetAddress for the user's own post; for anyone else's post it becomes a
        // share-page address ending in publish_id.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(shareUrl)) {
            return "";
        }
        if (shareUrl.startsWith("http")) {
            return shareUrl;
        } else {
            if (shareUrl.contains("Publish")) {
                if (isself) {
                    return DownloadUtil.getNetAddress(shareUrl, false);
                } else {
                    return "https://video.example/Publish/PublishShare?a=" + publish_id;
                }
            } else {
                return DownloadUtil.getNetAddress(shareUrl, false);
            }
        }
    }

    /**
     * Only a code-200 reply has an effect: it posts a BaseEventBus with code 1026 carrying
     * public_id and the new forward count. Errors and failures are ignored.
     */
    public static void statisticsForward(final int public_id, int projectId, String user_id) {
        BaseRequestUserProjectModel baseRequestUserProjectModel = new BaseRequestUserProjectModel(public_id, projectId, user_id);
        BgerServiceHelper.getBgerService().statisticsForward(baseRequestUserProjectModel).enqueue(new BgerNetCallBack<ForwardData>() {
            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public String currentReqMsg() {
                return "请求statisticsForward";
            }

            @Override
            public void OnCode200(ForwardData forwardData) {
                BgerLogHelper.dq("转发成功" + forwardData.forward_count);

                ShareCountEvent shareCountEvent = new ShareCountEvent(public_id, forwardData.forward_count);
                //更新
                EventBus.getDefault().post(new BaseEventBus(1026, shareCountEvent));
            }

            @Override
            public void OnRequestError(String msg, int errCode) {

            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public void OnRequestFailure(String msg) {

            }
        });
    }

    /**
     * 分享视频
     */
    public static void systemShare(Context context, File file) {
        // A null or missing file returns silently, without opening the chooser.
        if (file == null || !file.exists()) {
            return;
        }
        Intent share_intent = new Intent("android.intent.action.SEND");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //特殊处理
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        share_intent.setType(ShareSDKUtils.getMimeType(file.getAbsolutePath()));//此处可发送多种文件
        // setFlags replaces every flag, including the read grant added above, so the read grant is
        // added again on the next line; the new-task flag lets a non-Activity context start the
        // chooser.
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//读权限

        Intent intent = Intent.createChooser(share_intent, "share");
        context.startActivity(intent);
    }
}
