/*
 * Draws a waveform image for one audio item with FFmpeg from an AsyncTask, allowing only one
 * extraction at a time. The static is and currentExtractingAudioInfo act as a shared busy marker.
 * The skip, missing-file, finish, error and exception paths clear both and post a BaseEventBus
 * event on the default EventBus: 149 on finish and 278 otherwise. The source is audio_path when
 * audio_source is -1, otherwise a cached file under cacheFile.
 */
package cn.calravel.hkbger.maketake;

import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.FFmpegUtil;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;

import com.blankj.utilcode.util.SizeUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.O)
public class ExtractAudioTask extends AsyncTask<BaseAudioInfo, Integer, String> {
    /**
     * Directory searched for cached audio when audio_source is not -1.
     */
    public final File cacheFile;

    public ExtractAudioTask(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    public static BaseAudioInfo currentExtractingAudioInfo;
    /**
     * Busy flag shared by all instances; a request made while it is set returns without posting
     * any event.
     */
    public static boolean is;

    @Override
    public String doInBackground(BaseAudioInfo... baseAudioInfos) {
        extractAudioWave(baseAudioInfos[0]);
        return null;
    }

    /**
     * 异步提取音频波形图
     *
     * @param baseAudioInfo 要提取波形图的音频对象
     */
    private void extractAudioWave(final BaseAudioInfo baseAudioInfo) {
        if (is) {
            // 有在提取的，不进行
            return;
        }
        currentExtractingAudioInfo = baseAudioInfo;
        is = true;
        // An item whose audio_id matches the template's current audio is not extracted and is
        // reported with the failure event.
        if (baseAudioInfo.audio_id == HkTemplateDataUtils.getInstance().getAudioInfo().audio_id) {
            BgerLogHelper.dq("++> BgerService: 379 <++ 提取波形图失败： ");
            currentExtractingAudioInfo = null;
            is = false;
            EventBus.getDefault().post(new BaseEventBus(278, baseAudioInfo));
            return;
        }
        // 获取当前音频的路径
        File mediaPath;
        if (baseAudioInfo.audio_source == -1) {
            mediaPath = new File(baseAudioInfo.audio_path);
        } else {
            mediaPath = new File(cacheFile, FileHelper.getCacheAudioName(baseAudioInfo.audio_id, baseAudioInfo.audio_name));
        }
        if (!mediaPath.exists()) {
            currentExtractingAudioInfo = null;
            is = false;
            BgerLogHelper.dq("++> BgerService: 379 <++ 提取波形图失败：文件不存在 ");
            EventBus.getDefault().post(new BaseEventBus(278, baseAudioInfo));
            return;
        }
        // 波形图的宽高
        int height = SizeUtils.dp2px(40.0F);
        // Width scales with audio_time, for example a per-second width of 40 and audio_time 20
        // give 40 * 20 / 4 = 200 pixels, while the height is fixed at 40dp.
        int width = (int)(Config.MUSIC_WAVE_WIDTH_PER_SECOND * baseAudioInfo.audio_time / 4.0F);
        BgerLogHelper.dq("++> BgerService: 359 <++ 开始提取波形图：" + baseAudioInfo.audio_name + ", 文件路径：" +
                mediaPath.getAbsolutePath() + ", 波形图宽：" + width + ", 高：" + height);

        // Every extraction writes to the file returned here, so a later extraction overwrites the
        // previous image.
        final File destFile = BgerCacheHelper.getWaveFile();

        // The catch covers exceptions thrown while building or subscribing the command; failures
        // that RxFFmpeg reports arrive through onError instead.
        try {
            RxFFmpegInvoke.getInstance().runCommandRxJava(FFmpegUtil.extractAudio(mediaPath.getAbsolutePath(), width, height, destFile.getAbsolutePath())).subscribe(new RxFFmpegSubscriber() {
                @Override
                public void onFinish() {
                    BgerLogHelper.dq("++> BgerService: 371 <++ 提取波形图成功");
                    currentExtractingAudioInfo = null;
                    is = false;
                    EventBus.getDefault().post(new BaseEventBus(149, baseAudioInfo));
                }

                @Override
                public void onProgress(int progress) {
                    BgerLogHelper.dq("++> BgerService: 386 <++ 提取波形图进度：" + progress);
                }

                @Override
                public void onCancel() {
                    // 不需要
                }

                @Override
                public void onError(String message) {
                    BgerLogHelper.dq("++> BgerService: 379 <++ 提取波形图失败： " + message);
                    extractFail(baseAudioInfo);
                }
            });
        } catch (Exception e) {
            extractFail(baseAudioInfo);
        }
    }

    private void extractFail(BaseAudioInfo baseAudioInfo) {
        currentExtractingAudioInfo = null;
        is = false;
        EventBus.getDefault().post(new BaseEventBus(278, baseAudioInfo));
    }

    /**
     * Returns null while no extraction is marked busy.
     */
    public static BaseAudioInfo getCurrentExtractingAudioInfo() {
        return currentExtractingAudioInfo;
    }
}
