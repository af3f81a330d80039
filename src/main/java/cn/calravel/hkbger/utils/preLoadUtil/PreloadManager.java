package cn.calravel.hkbger.utils.preLoadUtil;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DownloadUtil;
import cn.calravel.hkbger.utils.StorageUtils;

/**
 * Video pre-loading for the full-screen lists: the videos next to the one playing are downloaded
 * into the video cache, and a cached video is played from its file.
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;

    private final File cacheDir;
    private final Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
    // 正在预加载的地址
    private final Set<String> preloading = new HashSet<>();

    private PreloadManager(Context context) {
        cacheDir = StorageUtils.getIndividualCacheDirectory(context.getApplicationContext());
    }

    public static PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            synchronized (PreloadManager.class) {
                if (sPreloadManager == null) {
                    sPreloadManager = new PreloadManager(context);
                }
            }
        }
        return sPreloadManager;
    }

    /**
     * Starts downloading the video (position: its place in the list) unless it is cached or
     * already being loaded.
     */
    public void addPreloadTask(String rawUrl, int position) {
        if (isCached(rawUrl)) return;
        synchronized (preloading) {
            if (!preloading.add(rawUrl)) return;
        }
        File cacheFile = getCacheFile(rawUrl);
        File tempFile = new File(cacheFile.getPath() + ".download");
        BgerLogHelper.dq("预加载 " + position + ": " + rawUrl);
        DownloadUtil.get().download(rawUrl, tempFile, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                tempFile.renameTo(cacheFile);
                finish(rawUrl);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                tempFile.delete();
                finish(rawUrl);
            }

            @Override
            public void onDownloading(float progress) {
            }
        });
    }

    private void finish(String rawUrl) {
        synchronized (preloading) {
            preloading.remove(rawUrl);
        }
    }

    public void removePreloadTask(String rawUrl) {
        DownloadUtil.cancelDownload(DownloadUtil.getNetAddress(rawUrl));
    }

    public void removeAllPreloadTask() {
        Set<String> urls;
        synchronized (preloading) {
            urls = new HashSet<>(preloading);
        }
        for (String url : urls) {
            removePreloadTask(url);
        }
    }

    /**
     * True once the whole video is in the cache.
     */
    public boolean isPreloaded(String rawUrl) {
        return isCached(rawUrl);
    }

    public boolean isCached(String rawUrl) {
        File cacheFile = getCacheFile(rawUrl);
        return cacheFile.exists() && cacheFile.length() > 0;
    }

    /**
     * The cached file's URI when cached, else the address itself.
     */
    public String getPlayUrl(String rawUrl) {
        return isCached(rawUrl) ? Uri.fromFile(getCacheFile(rawUrl)).toString() : rawUrl;
    }

    public File getCacheFile(String rawUrl) {
        return new File(cacheDir, fileNameGenerator.generate(rawUrl));
    }
}
