/*
 * Download worker for one audio track. It builds the cache file inside the given directory from
 * the audio's id and name, and completes the node at once if that file already exists. Otherwise
 * it downloads audio_path into the file and forwards progress, success and failure to the node. On
 * failure or a thrown exception, the partial file is deleted before the error is reported.
 */
package cn.calravel.hkbger.maketake.downloadFlow;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.make.server_data.HkAudioInfo;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.FileHelper;

import java.io.File;

/**
 * 音频下载工作
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class DownloadMusicWorker implements DownloadWorker{
    public final HkAudioInfo audioInfo;
    /**
     * The directory that receives the audio file, not the audio file itself.
     */
    public final File file;

    public DownloadMusicWorker(HkAudioInfo audioInfo,File file){
        this.audioInfo = audioInfo;
        this.file = file;
    }

    private void downloadAudioFiles(final HkAudioInfo info, final Node current){
        BgerLogHelper.dq("下载音频id："+info.audio_name);

        final File audioCacheFile = new File(file,
                FileHelper.getCacheAudioName(info.audio_id,info.audio_name));
        if(audioCacheFile.exists()){
            BgerLogHelper.dq("++> AudioDownTask: 289 <++ 文件已经存在，不再下载"+audioCacheFile.getAbsolutePath());
            current.onCompleted();
            return;
        }
        BgerLogHelper.dq("class DownloadFlow, method doWork, line ,id: "+current.getId()+"开始下载");
        // The try catches exceptions thrown while starting the download. Failures that happen
        // later arrive through onDownloadFailed, and both paths clean up the same way.
        try {
            DownloadUtil.get().download(info.audio_path, audioCacheFile, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    current.onCompleted();
                    BgerLogHelper.dq("class DownloadFlow, method doWork, line ,id: "+current.getId()+"下载成功");

                }

                @Override
                public void onDownloadFailed(Exception e) {
                    audioCacheFile.delete();
                    current.onNodeError(e);
                }

                @Override
                public void onDownloading(float progress) {
                    current.onNodeLoading(progress);
                }
            });
        } catch (Exception e) {
            audioCacheFile.delete();
            current.onNodeError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void doWork(Node nodeImp) {
        downloadAudioFiles(audioInfo,nodeImp);
    }
}
