/*
 * Trims an audio file with RxFFmpeg, using the command that FFmpegUtil.trimAudio builds from a
 * TrimAudioInfo, then checks and reports the result. When the command finishes, judgeCutMedia
 * checks the output. Unless the static cancel flag is set, an EventBus event with code 55 or 326
 * is then posted and Config.IS_USEFUL_AUDIO_FILE is set to match. On error the output is deleted
 * and, when not cancelled, failure is reported the same way; progress ticks post code 1056 without
 * the progress value.
 */
package cn.calravel.hkbger.maketake;

import android.os.AsyncTask;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.TrimAudioInfo;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.FFmpegUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CutAudioTask extends AsyncTask<TrimAudioInfo, Integer, String> {

    /**
     * Shared by every instance and never reset by the task, so once it is set to true, all later
     * trims discard their output until cancelCutVideo(false) is called.
     */
    public static boolean isCancel;

    @Override
    public String doInBackground(TrimAudioInfo... trimAudioInfos) {
        TrimAudioInfo trimAudioInfo = trimAudioInfos[0];
        trimAudio(trimAudioInfo);
        return null;
    }

    public static void cancelCutVideo(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * 判断文件有效性
     * 检测文件存在， 且不得为空，并且文件大小需要大于某值
     */
    private boolean judgeCutMedia(File outputFile) {
        // Files under 12,800 bytes (100L * 128) are deleted and treated as invalid. A missing
        // file, or one for which FileUtils.getFileMD5ToString yields nothing StringUtils.isTrimEmpty accepts, is deleted as well.
        String outputPath = outputFile.getAbsolutePath();
        String md5 = FileUtils.getFileMD5ToString(outputFile);
        if (outputFile.exists() && !StringUtils.isTrimEmpty(md5)) {
            long length = new File(outputPath).length();
            if (length < 100L * 128) {
                boolean delete = outputFile.delete();
                BgerLogHelper.zhang("class CutAudioTask, method judgeCutMedia, line 98, 裁剪文件太小，为无效文件 删除无效文件：" + delete);
            }
            // Example: a 12,799-byte file has been deleted and returns false, while a 12,800-byte
            // file returns true and is kept.
            return length >= 100L * 128;
        } else {
            boolean delete = outputFile.delete();
            BgerLogHelper.zhang("++> CutVideoTask: 316 <++ 裁剪完文件不存在 或 无法生成Md5，为无效文件," + "删除无效文件：" + delete);
            return false;
        }
    }

    private void trimAudio(TrimAudioInfo trimAudioInfo) {
        BgerLogHelper.zhang("++> CutAudioTask: 660 <++ 开始裁剪音频：" + trimAudioInfo.audioPath);
        // Logs the atrim range for tracing only; the command that actually runs comes from
        // FFmpegUtil.trimAudio.
        BgerLogHelper.zhang("class CutAudioTask, method trimAudio, line 53, " + String.format("atrim=%s:%s", trimAudioInfo.audioStartTime, trimAudioInfo.audioEndTime));

        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(FFmpegUtil.trimAudio(trimAudioInfo))
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {

                        BgerLogHelper.zhang("++> CutAudioTask: 378 <++ 裁剪音频成功，开始判断文件有效性");

                        // Validation runs before the cancel check, so an undersized output is
                        // deleted even when the trim was cancelled.
                        final boolean isUseful = judgeCutMedia(new File(trimAudioInfo.outputPath));

                        // On cancel no event is posted, and Config.IS_USEFUL_AUDIO_FILE keeps its
                        // previous value.
                        if (isCancel) {
                            boolean delete = new File(trimAudioInfo.outputPath).delete();
                            BgerLogHelper.zhang("class CutAudioTask, method onSuccess, line 46, 取消裁剪文件：删除裁剪文件：" + delete);
                        } else {
                            // judgeCutMedia has already deleted an invalid output, so only the
                            // failure event and the flag remain to be handled.
                            if (!isUseful) {
                                BaseEventBus baseEventBus = new BaseEventBus(326, "trim audio failure");
                                EventBus.getDefault().post(baseEventBus);

                                Config.IS_USEFUL_AUDIO_FILE = false;
                            } else {
                                BaseEventBus baseEventBus = new BaseEventBus(55, "trim audio success");
                                EventBus.getDefault().post(baseEventBus);

                                BgerLogHelper.zhang("++> CutAudioTask : onSuccess: 文件大小判断完毕，文件有效 <++ ");

                                Config.IS_USEFUL_AUDIO_FILE = true;
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (isCancel) {
                            boolean delete = new File(trimAudioInfo.outputPath).delete();
                            BgerLogHelper.zhang("class CutAudioTask, method onSuccess, line 46, 取消裁剪文件：删除裁剪文件：" + delete);
                        } else {
                            // Both branches delete the output; they differ only in whether the
                            // failure event is posted and the flag is cleared.
                            boolean delete = new File(trimAudioInfo.outputPath).delete();
                            BgerLogHelper.zhang("class CutAudioTask, method onFailure, line 59, 删除失败文件，" + delete);
                            BaseEventBus baseEventBus = new BaseEventBus(326, "trim audio failure");
                            EventBus.getDefault().post(baseEventBus);

                            Config.IS_USEFUL_AUDIO_FILE = false;
                        }
                    }

                    // Does nothing; cancellation is handled only through isCancel in onFinish and
                    // onError.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onProgress(int progress) {
                        BgerLogHelper.zhang("++> CropMusicActivity: 388 <++ 进度：" + progress);

                        // The progress value is logged but not put in the event, so subscribers
                        // only learn that trimming is still running.
                        BaseEventBus baseEventBus = new BaseEventBus(1056, "trim audio progress");
                        EventBus.getDefault().post(baseEventBus);
                    }
                });
    }
}
