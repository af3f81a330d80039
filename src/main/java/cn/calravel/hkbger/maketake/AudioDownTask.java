/*
 * Downloads one audio file into the cache directory given by the manager and reports the outcome.
 * run calls downloadAudioFiles, which either reuses an existing cached file or starts a download.
 * The download's callbacks post a success event, pass progress or failure to the listener, and
 * start an ExtractAudioTask when a user preference flag is set. Every finishing path calls
 * AudioDownManager.downFinish, which keeps the shared pending list current.
 */
package cn.calravel.hkbger.maketake;

import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.eventbus.AudioDownloadEvent;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.FileHelper;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频下载任务
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class AudioDownTask implements Runnable {
    public BaseAudioInfo audioInfo;
    public final File file;
    public AudioTaskListener mAudioTaskListener;

    public AudioDownTask(BaseAudioInfo baseAudioInfo, File dir, AudioTaskListener audioTaskListener) {
        this.audioInfo = baseAudioInfo;
        this.file = dir;
        this.mAudioTaskListener = audioTaskListener;
    }

    @Override
    public void run() {
        // Exceptions here are only printed, so a failure that escapes downloadAudioFiles makes no
        // listener call; the inner catch further down handles errors from starting the download.
        try {
            downloadAudioFiles(audioInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 下载音频
     */
    private void downloadAudioFiles(BaseAudioInfo audioInfo) {
        BgerLogHelper.dq("class AudioDownTask 下载音频id：" + audioInfo.audio_name);
        // An existing file at this path is treated as a complete download, and partial files are
        // removed on failure so that they are not mistaken for finished ones.
        final File audioCacheFile = new File(file, FileHelper.getCacheAudioName(audioInfo.audio_id, audioInfo.audio_name));
        BgerLogHelper.dq("当前下载音频位置为" + audioCacheFile.getAbsolutePath());
        if (audioCacheFile.exists()) {
            BgerLogHelper.dq("++> AudioDownTask: 289 <++ 文件已经存在，不再下载" + audioCacheFile.getAbsolutePath());
            // This shortcut records the local path and posts the success event, but it does not
            // call the listener.
            audioInfo.local_download_path = audioCacheFile.getAbsolutePath();
            downloadSuccess();
            AudioDownManager.downFinish(this);
            return;
        }
        BgerLogHelper.dq("class ChooseMusicItemView, method totalClicked, line 286, 开始下载");
        BgerLogHelper.dq("++> AudioDownTask: 278 <++ 开始下载：" + audioInfo.audio_name + ": " + audioInfo.audio_path);
        // Stores the id of the download about to start in the "user" preferences; nothing in this
        // class clears it afterward.
        SPUtils.getInstance("user").put("current_downloading_audio_id", audioInfo.audio_id);
        try {
            DownloadUtil.get().download(audioInfo.audio_path, audioCacheFile, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    BgerLogHelper.dq("class AudioDownTask, method onDownloadSuccess, line 335, 下载音频成功: " + audioInfo.audio_name);
                    downloadSuccess();
                    // downFinish removes every pending entry with this audio_id, so duplicate
                    // requests for the same id are cleared together.
                    AudioDownManager.downFinish(AudioDownTask.this);
                    if (SPUtils.getInstance("user").getBoolean("need extract audio wave after download audio file")) {
                        ExtractAudioTask extractAudioTask = new ExtractAudioTask(file);
                        extractAudioTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, audioInfo);
                    }
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // The partial file is removed before failure is reported, so a later request
                    // for the same audio downloads again instead of taking the exists() shortcut.
                    boolean delete = audioCacheFile.delete();
                    BgerLogHelper.dq("++> AudioDownTask: 210 <++ 下载音频文件出错：" + e.getMessage() + "删除错误文件" + delete);
                    AudioDownManager.downFinish(AudioDownTask.this);
                    FileHelper.deleteFileIfExists(audioCacheFile);
                    if (mAudioTaskListener != null) {
                        mAudioTaskListener.audioLoadFail(audioInfo);
                    }
                }

                @Override
                public void onDownloading(float progress) {
                    if (mAudioTaskListener != null) {
                        // Each progress callback wraps the value and the audio info in a new event
                        // for the listener.
                        mAudioTaskListener.audioLoading(new AudioDownloadEvent(progress,audioInfo));
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while the download is being started, and takes the same
            // cleanup and listener steps as onDownloadFailed.
            boolean delete = audioCacheFile.delete();
            BgerLogHelper.dq("class AudioDownTask, method totalClicked, line 270, 下载音频异常： " + e.getMessage() + "删除错误文件" + delete);
            AudioDownManager.downFinish(AudioDownTask.this);
            FileHelper.deleteFileIfExists(audioCacheFile);
            if (mAudioTaskListener != null) {
                mAudioTaskListener.audioLoadFail(audioInfo);
            }
            e.printStackTrace();
        }
    }

    private void downloadSuccess() {
        // Success is broadcast on the default EventBus with code 118 and the audio info, not
        // through the listener.
        BaseEventBus baseEventBus = new BaseEventBus(118, audioInfo);
        EventBus.getDefault().post(baseEventBus);
    }

    public interface AudioTaskListener{
        void audioLoadSuccess(BaseAudioInfo baseAudioInfo);
        void audioLoadFail(BaseAudioInfo baseAudioInfo);
        void audioLoading(AudioDownloadEvent event);

    }
}
