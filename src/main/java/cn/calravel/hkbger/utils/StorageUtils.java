package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.maketake.ExtractAudioTask;

public class StorageUtils {

    /**
     * Folder of the video cache (the preload proxy's files).
     */
    public static File getIndividualCacheDirectory(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "video-cache");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * Shows the wave progress and extracts the waveform of an audio already on disk.
     */
    public static void sendExtractWaveMessage(Activity activity, BaseAudioInfo audioInfo) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(BaseEventBus.EVENT_EXTRACT_AUDIO_WAVES, audioInfo));
        new ExtractAudioTask(activity.getCacheDir()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, audioInfo);
    }
}
