/*
 * Transcodes one video file in the background with RxFFmpeg and reports the outcome.
 * doInBackground hands the first file to formatVideo, which gets an output file from FileHelper
 * and a command from FFmpegUtil, then subscribes to the command's error, finish and progress
 * callbacks. On finish, judgeCutMedia checks the output and deletes it if it is unusable. Success
 * and failure go to the listener when one is set; otherwise they are posted on the default
 * EventBus as a BaseEventBus with code 306, carrying the file, or 307, carrying false.
 */
package cn.calravel.hkbger.maketake;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.FFmpegUtil;
import cn.calravel.hkbger.utils.FileHelper;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FormatVideoTask extends AsyncTask<File, Integer, String> {
    /**
     * Optional; when null, results fall back to EventBus posts. It is read when a callback fires,
     * not when the task starts.
     */
    public VideoTransListener listener;

    private void formatVideo(File formatFile){
        BgerLogHelper.dq("开始转码: ");
        // The output path is derived from the input, and this same tfile is later validated and
        // reported.
        File tfile = FileHelper.formatVideoFile(formatFile);
        String[] cmds = FFmpegUtil.transformVideo(formatFile.getAbsolutePath(), tfile.getAbsolutePath());
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmds).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onError(String message) {
                BgerLogHelper.dq("++> BgerService: 473 <++ 转码失败");
                sendfailSignal();
            }

            @Override
            public void onFinish() {
                BgerLogHelper.dq("++> BgerService: 471 <++ 转码成功,发送转码成功消息");
                // A finished FFmpeg run is not enough on its own. The output must also exist, have
                // an MD5 and yield a thumbnail before success is sent.
                if(judgeCutMedia(tfile)){
                    sendSuccessSignal(tfile);
                }else {
                    BgerLogHelper.dq("class FormatVideoTask, method onSuccess, line 45, 转码成功，但是为无效文件");
                    sendfailSignal();
                }
            }

            @Override
            public void onProgress(int progress) {
                BgerLogHelper.dq("++> BgerService: 471 <++ progress"+progress);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Returns false and deletes the file when it is missing, when StringUtils.isTrimEmpty(md5) is true, or when no
     * MINI_KIND thumbnail can be made.
     */
    private boolean judgeCutMedia(File file) {
        String md5 = FileUtils.getFileMD5ToString(file);
        // Either test alone rejects the file. delete() is called inside the log message, so its
        // boolean result gets logged.
        if (!file.exists() || StringUtils.isTrimEmpty(md5)) {
            BgerLogHelper.zhang("++> CutVideoTask: 316 <++ 裁剪完文件不存在 或 无法生成Md5，为无效文件,删除无效文件：" + file.delete());
            //文件不存在
            return false;
        }

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            BgerLogHelper.zhang("class CutVideoTask, method judgeCutMedia, line 325, 提取不到缩略图为无效文件，删除无效文件：" + file.delete());

            return false;
        }
        return true;
    }

    private void sendSuccessSignal(File f) {
        if(listener != null){
            listener.transSuccess(f);
        }else {
            // Code 306 carries the transcoded file to EventBus subscribers when no listener is
            // set.
            EventBus.getDefault().post(new BaseEventBus(306,f));
        }
    }

    private void sendfailSignal() {
        if(listener != null){
            listener.transFail();
        }else {
            // Code 307 with false is the failure event and carries no file.
            EventBus.getDefault().post(new BaseEventBus(307,false));
        }
    }

    public void setListener(VideoTransListener listener) {
        this.listener = listener;
    }

    @Override
    public String doInBackground(File... files) {
        // Only the first argument is used, and extra files are ignored. The outcome is reported
        // through sendSuccessSignal or sendfailSignal, not through the task's return value.
        formatVideo(files[0]);
        return null;
    }

    public interface VideoTransListener{
        void transSuccess(File f);
        void transFail();
    }
}
