/*
 * Downloads a URL into a file with OkHttp and reports progress, success or failure through
 * OnDownloadListener from OkHttp's callback thread. One shared OkHttpClient lives in a static
 * field, built by the constructor with the platform default trust manager and no connection retry.
 * That field sits beside the last enqueued Call, so the cancel methods act on state shared by
 * every download. downloadToAlbum downloads to a local path, copies the file into the album folder
 * and hands off to refreshAlbum, which runs a media scan and, where SystemUtil.isMuMuVirtualDevice
 * is true, downloads again through downloadToMuMu. getNetAddress turns relative paths into full
 * URLs before each request.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.eventbus.BaseEventBus;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    /**
     * Lazily created shared instance; get() and get(int) create it only while it is null, so a
     * maxTimeOut passed to a later get(int) has no effect.
     */
    public static DownloadUtil downloadUtil;
    /**
     * One client for every download, replaced whenever a constructor runs; cancelDownload(String)
     * searches its dispatcher.
     */
    public static OkHttpClient okHttpClient;
    /**
     * Holds only the most recently enqueued Call, so cancelDownload() reaches the last download
     * started and not earlier ones still running.
     */
    public static Call call;
    /**
     * maxTimeOut is in seconds, multiplied by 1000 against a millisecond clock in download;
     * isTimeLimit is false only for -1.
     */
    public int maxTimeOut;
    public boolean isTimeLimit;

    public interface OnDownloading {

        void onStartToAlbum(File targetFile);

        void onDownloadFailed();

        void onDownloading(float progress);

    }

    /**
     * pid and videoTitle are only passed on to refreshAlbum. The video is first written to
     * localPath, then copied into the album folder from ModelAlbumPathHelper under a name built
     * from System.currentTimeMillis() plus ".mp4".
     */
    public static void downloadToAlbum(Context context, String URL, String localPath, int pid, String videoTitle, OnDownloading onDownloading) {
        String albumPathUrl = ModelAlbumPathHelper.getModelAlbumPath_Below_R();
        File targetFile = new File(albumPathUrl, System.currentTimeMillis() + ".mp4");
        File localVideofile = new File(localPath);
        DownloadUtil.get().download(URL, localVideofile, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // onStartToAlbum fires before FileUtils.copy runs, and a false result from FileUtils.copy reports
                // failure.
                onDownloading.onStartToAlbum(targetFile);
                boolean b = FileUtils.copy(localVideofile, targetFile);
                if (b) {
                    refreshAlbum(context, targetFile, URL, pid, videoTitle);
                } else {
                    onDownloading.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                BgerDialogHelper.hideLoadingDialog();
                // A SecurityException returns after hiding the loading dialog, without calling
                // onDownloadFailed or showing a toast; other failures notify the caller, post
                // BaseEventBus(600, true) and show the network message.
                if (e instanceof SecurityException) {
                    //没有赋权限的时候，报了这个信息，这里不需要做什么
                    return;
                }
                onDownloading.onDownloadFailed();
                EventBus.getDefault().post(new BaseEventBus(600, true));
                BgerToastHelper.longShow(R.string.net_unavaliable_canot_download);
            }

            @Override
            public void onDownloading(float progress) {
                onDownloading.onDownloading(progress);
            }
        });
    }

    public static void downloadToMuMu(Context context, String URL, int pid, String videoTitle) {
        // A fixed path under external storage; mkdir creates only the last folder, so if the
        // parent is missing the write fails and is reported through onDownloadFailed.
        final File muMuFolder = new File("/storage/emulated/0/$MuMu共享文件夹/成片");
        if (!muMuFolder.exists()) muMuFolder.mkdir();
        final File targetFile = new File(muMuFolder, System.currentTimeMillis() + ".mp4");
        // Downloads straight into the shared folder with no local copy step, unlike
        // downloadToAlbum.
        DownloadUtil.get().download(URL, targetFile, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                FileHelper.refreshAlbumData(context, targetFile, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        BgerDialogHelper.hideLoadingDialog();
                        context.getContentResolver().notifyChange(uri, null);
                        BgerToastHelper.longShow(context.getString(R.string.save_work_to_album_success) + targetFile.getParent());
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                BgerDialogHelper.hideLoadingDialog();
                // A SecurityException shows the same saved-to message as success, while other
                // failures show the network message; no caller listener is involved in this path.
                if (e instanceof SecurityException) {
                    BgerToastHelper.longShow(context.getString(R.string.save_work_to_album_success) + targetFile.getParent());
                } else {
                    BgerToastHelper.longShow(R.string.net_unavaliable_canot_download);
                }
            }

            @Override
            public void onDownloading(float progress) {
                // Progress here is only logged.
                BgerLogHelper.e("++> DownloadUtil: 151 <++ 下载进度：" + progress);
            }
        });
    }

    public static void refreshAlbum(Context context, File targetFile, String URL, int pid, String videoTitle) {
        // The media scan's completion decides what follows: where isMuMuVirtualDevice is true, the
        // same URL is fetched again through downloadToMuMu, which shows its own toast; otherwise
        // this method hides the loading dialog, shows the folder, notifies the URI and posts the
        // event.
        FileHelper.refreshAlbumData(context, targetFile, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                if(SystemUtil.isMuMuVirtualDevice()){
                    downloadToMuMu(context, URL, pid, videoTitle);
                }else {
                    BgerDialogHelper.hideLoadingDialog();
                    BgerToastHelper.longShow(context.getString(R.string.save_work_to_album_success) + targetFile.getParent());
                    context.getContentResolver().notifyChange(uri, null);
                    EventBus.getDefault().post(new BaseEventBus(600, true));
                }
            }
        });
    }



    /**
     * 单例模式
     */
    public static DownloadUtil get() {
        // Building the instance through the no-argument constructor also runs get(-1); see that
        // constructor.
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * 单例模式
     */
    public static DownloadUtil get(int maxTimeOut) {
        // If an instance already exists, the argument is ignored and the existing timeout setting
        // stays.
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil(maxTimeOut);
        }
        return downloadUtil;
    }


    public static void cancelDownload(){
        try{
            // call stays null until the first download, and any exception from cancel is
            // swallowed.
            if (call != null) {
                call.cancel();
            }
        }catch (Exception e){}
    }

    /**
     * Matches by tag, which download sets to the URL after getNetAddress, so callers must pass
     * that resolved URL rather than the raw path.
     */
    public static void cancelDownload(String requestTag){
        try{
            OkHttpClient client = okHttpClient;
            //获取所有正在运行的Call
            for (Call call : client.dispatcher().runningCalls()) {
                BgerLogHelper.dq("当前Call Tag =" + call.request().tag() + "当前 InputTag = " + requestTag);
                //比对请求的tag，一致的话就取消这个请求
                if (call.request().tag().equals(requestTag)) {
                    BgerLogHelper.dq("取消下载" + requestTag);
                    call.cancel();
                }
            }
            // Queued calls are checked as well, so a matching download that has not started yet is
            // also cancelled.
            for (Call call : client.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(requestTag)) {
                    call.cancel();
                }
            }
        }catch (Exception e){}
    }

    /**
     * Delegates to get(-1): while no instance is stored, that builds a DownloadUtil(-1), which
     * creates the shared client with no time limit. This object's own fields keep their defaults,
     * maxTimeOut 0 and isTimeLimit false, and get() then stores this object as the singleton.
     */
    public DownloadUtil() {
        get(-1);
    }

    public DownloadUtil(int maxTimeOut) {
        X509TrustManager trustManager = null;
        SSLSocketFactory sslSocketFactory = null;
        try {
            //创建TrustManagerFactory
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            //初始化，参数类型为KeyStore，获取方法查看该类的源码
            trustManagerFactory.init((KeyStore) null);
            //获取默认的TrustManager
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Uses the platform default trust store; the explicit SSL factory is built only when
            // exactly one X509TrustManager is returned, otherwise the builder keeps OkHttp's
            // default.
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                trustManager = (X509TrustManager) trustManagers[0];

                //通过TrustManager创建SSLContext
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                //获取SSLSocketFactory
                sslSocketFactory = sslContext.getSocketFactory();
            }

        } catch (Exception e) {
            // On any error both values stay null, and the client falls back to OkHttp's default
            // socket factory.
            BgerLogHelper.e("++> DownloadUtil: 58 <++ 设置SSL出错：" + e.getMessage());
        }

        // With retryOnConnectionFailure(false), a dropped connection surfaces in onFailure instead
        // of being retried.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false);
        if (sslSocketFactory != null) {
            try {
                // 为builder配置SSL
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            } catch (Exception e) {
                BgerLogHelper.e("++> DownloadUtil: 85 <++ 设置SSL Socket Factory出错：" + e.getMessage());
            }
        }
        //下载最大超时时间
        this.maxTimeOut = maxTimeOut;
        //下载是否有最大超时时间
        this.isTimeLimit = maxTimeOut == -1 ? false : true;
        // Assigned to the static field, so building any instance replaces the client used by all
        // later downloads and searched by cancelDownload(String).
        okHttpClient = builder.build();
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * 下载错误
         */
        void onDownloadFailed(Exception e);

        /**
         * @param progress 下载进度
         */
        void onDownloading(float progress);
    }

    /**
     * @param url      下载链接
     * @param saveDir  储存下载内容的文件
     * @param listener 下载监听
     */
    public void download(String url, final File saveDir, final OnDownloadListener listener) {
        // The URL is resolved first and reused as the request tag, which is the key
        // cancelDownload(String) matches on.
        url = getNetAddress(url);
        String finalUrl = url;
        BgerLogHelper.dq("class DownloadUtil, method download, line 118," + "开始下载 " + finalUrl);
        BgerLogHelper.dq("class DownloadUtil, method download, line 119, saveDir： " + saveDir.getAbsolutePath());
        Request request = new Request.Builder()
                .tag(finalUrl)
                .url(finalUrl)
                .build();
        // Overwrites the static call, so only this latest request is reachable through
        // cancelDownload().
        call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BgerLogHelper.dq("class DownloadUtil, method onFailure, line 126," + "下载失败 " +e.getMessage());
                // Network errors and cancelled calls both arrive here and are passed on as
                // onDownloadFailed.
                listener.onDownloadFailed(e);

            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // A non-2xx response reports an IOException carrying the status, e.g. "HTTP
                    // 404", and writes no file.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                        return;
                    }
                    long start_download_time = System.currentTimeMillis();
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length; progress below then
                    // goes negative and the final size check fails, so such a download reports
                    // failure.
                    long total = response.body().contentLength();
                    File file = saveDir;
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        //当下载时间超过了单个片段允许的最长下载时间就终止该文件的下载
                        if (isTimeLimit && System.currentTimeMillis() - start_download_time >= maxTimeOut * 1000) {
                            // The limit is checked only after each read returns, e.g. maxTimeOut
                            // 30 stops at the first chunk read 30000 ms or more after the start;
                            // the partial file stays on disk and the finally block closes the
                            // streams.
                            listener.onDownloadFailed(new TimeoutException("download time out"));
                            return;
                        }
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes received so far, e.g. 1024 of 4096 gives 25.0, reported
                        // after every chunk of up to 2048 bytes.
                        float progress = sum * 1.0f / total * 100;
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // Success requires the file on disk to match the declared length exactly; any
                    // mismatch reports a bare Exception.
                    if(saveDir.exists() && saveDir.length() == total){
                        listener.onDownloadSuccess();
                    }else {
                        listener.onDownloadFailed(new Exception());
                    }

                } catch (Exception e) {
                    // Read, write and body errors land here; the finally block closes both streams
                    // on every path, including the early returns.
                    listener.onDownloadFailed(e);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public static void clearTag(){
    }

    public static String getNetAddress(String p_url) {
        return getNetAddress(p_url, false);
    }

    /**
     * 如果用户有输入http/https则直接请求，否则从CDN去请求
     */
    public static String getNetAddress(String p_url, boolean isJSON) {
        // A null input yields an empty string, which download then uses as the request URL.
        if(p_url == null){
            return "";
        }

        if (p_url.startsWith("http")) {
            return p_url;
        } else if (!p_url.contains("https://media.example/")) {
            String baseUrl = "https://media.example/";
            return baseUrl + p_url.replace(" ", "%20").replace("#", "%23");
        } else {
            return p_url;
        }
    }
}
