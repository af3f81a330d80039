/*
 * Queues audio downloads so they run one at a time, and tracks which ones are still pending.
 * getInstance fixes the download directory for the singleton's lifetime. addAudioTask records each
 * task in the shared static list and hands it to a single-thread pool. Each task calls downFinish
 * when it ends, so isInWaitingDownload reports true from enqueue until completion or failure.
 */
package cn.calravel.hkbger.maketake;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.utils.BgerLogHelper;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RequiresApi(api = Build.VERSION_CODES.O)
public class AudioDownManager {
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();
    public static LinkedList<AudioDownTask> audioTasks = new LinkedList<>();
    public static AudioDownManager instance;
    public static File file;

    /**
     * The directory is stored only when the instance is first created; a different dir passed on
     * later calls is ignored.
     */
    public static AudioDownManager getInstance(File dir) {
        if (instance == null) {
            synchronized (AudioDownManager.class) {
                if (instance == null) {
                    file = dir;
                    instance = new AudioDownManager();
                }
            }
        }
        return instance;
    }

    /**
     * One core and one maximum thread over an unbounded queue, so downloads run strictly one after
     * another in submission order and execute does not reject while the pool is running.
     */
    public final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void addAudioTask(BaseAudioInfo audioInfo, AudioDownTask.AudioTaskListener listener) {
        AudioDownTask audioDownTask = new AudioDownTask(audioInfo, file, listener);
        // The list is changed under the class lock, which is the same monitor that the static
        // synchronized isInWaitingDownload holds.
        synchronized (AudioDownManager.class) {
            audioTasks.add(audioDownTask);
        }
        threadPoolExecutor.execute(audioDownTask);
        BgerLogHelper.dq("增加音频任务 当前活跃数为" + threadPoolExecutor.getActiveCount());
    }

    public static void downFinish(AudioDownTask audioDownTask) {
        synchronized (AudioDownManager.class) {
            Iterator<AudioDownTask> iterator = audioTasks.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().audioInfo.audio_id == audioDownTask.audioInfo.audio_id) {
                    iterator.remove();
                }
            }
        }
    }

    public static synchronized boolean isInWaitingDownload(BaseAudioInfo audioInfo) {
        for (AudioDownTask audioTask : audioTasks) {
            if (audioTask.audioInfo.audio_id == audioInfo.audio_id) return true;
        }
        return false;
    }

    public void stop() {
        // Interrupts the running download and drops the queued ones; entries already in audioTasks
        // are not removed here.
        threadPoolExecutor.shutdownNow();
    }
}
