/*
 * Download worker that makes sure the video at video_path is in the PreloadManager cache before
 * its node completes. It looks up the cache file for the network address, using the preloaded play
 * URL as the file instead when the address is preloaded. If that file is present, the node
 * completes at once. Otherwise the video is downloaded into that file, with progress, success and
 * failure forwarded to the node.
 */
package cn.calravel.hkbger.maketake.downloadFlow;

import android.content.Context;

import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * 根据槽url下载视频
 */
public class DownVideoWorker implements DownloadWorker{
    public String video_path;
    public final PreloadManager instance;
    /**
     * Copied from the node in doWork and used only in log messages.
     */
    public int id;

    public DownVideoWorker(Context context, String video_path){
        this.video_path = video_path;
        this.instance = PreloadManager.getInstance(context);
    }
    @Override
    public void doWork(Node current) {
        id = current.getId();
        BgerLogHelper.dq("class DownloadFlow, method doWork, line 11,当前执行任务 "+id );
        if(instance == null){
            return;
        }
        File cacheFile = instance.getCacheFile(DownloadUtil.getNetAddress(video_path));
        if (instance.isPreloaded(DownloadUtil.getNetAddress(video_path))) {
            try {
                // A preloaded item's play URL is parsed as a file URI. If parsing fails, the plain
                // cache file is kept.
                cacheFile = new File(new URI(instance.getPlayUrl(DownloadUtil.getNetAddress(video_path))));
            } catch (URISyntaxException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if(cacheFile != null && cacheFile.exists()){
            BgerLogHelper.dq("class DownloadFlow, method doWork, line 36, 下载视频缓存已存在");
            current.onCompleted();
            return;
        }

        File parentFile = cacheFile.getParentFile();
        if(!parentFile.exists()){
            parentFile.mkdirs();
        }
        final File finalCacheFile = cacheFile;
        DownloadUtil.get(120).download(video_path, cacheFile, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                BgerLogHelper.dq("class DownloadFlow, method doWork, line ,id: "+id+"下载成功");
                current.onCompleted();

            }
            @Override
            public void onDownloading(float progress) {
                current.onNodeLoading(progress);
            }
            @Override
            public void onDownloadFailed(Exception e) {
                current.onNodeError(e);
                // Deletes the partial file, which would otherwise pass the exists() check on the
                // next run and be treated as cached.
                finalCacheFile.delete();
            }
        });
    }


}
