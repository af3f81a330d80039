/*
 * Cuts one source clip into a slot's output file from an AsyncTask and reports the result.
 * doInBackground passes the TrimVideoInfo to cutVideo, which builds an FFmpeg command and runs it
 * through FFmpegUtils. If that run fails or its output fails judgeCutMedia, the same command is
 * retried through RxFFmpegInvoke, and bundle.cropCount limits the retries. A valid output goes to
 * cutFinish, which pads a clip shorter than its slot with a still of its last frame before
 * reporting. Results go to cropVideoListener when set, otherwise to the default EventBus, while
 * bundle.cutInfo collects a text log and the static isCancel flag is checked in the callbacks.
 */
package cn.calravel.hkbger.maketake;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.TrimVideoInfo;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.FFmpegUtil;
import cn.calravel.hkbger.utils.FFmpegUtils;

import e.d_2;
import e.e_2;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;

public class CutVideoTask extends AsyncTask<TrimVideoInfo, Integer, String> {

    /**
     * When this is null, success and failure are posted on the default EventBus instead; it must
     * be set through setCropVideoListener before the task executes for callbacks to be used.
     */
    public CropVideoListener cropVideoListener;

    public interface CropVideoListener {
        void cropSuccess(TrimVideoInfo bundle);
        void cropError();
    }

    /**
     * Static, so one value is shared by every instance. It is read only in completion callbacks: a
     * command already running still finishes, and its output is then deleted and nothing is
     * reported.
     */
    public static boolean isCancel;
    /**
     * Nothing in this class sets the flag back to false, so a caller must pass false before
     * starting new cuts after a cancel.
     */
    public static void cancelCutVideo(boolean isCancel) {
        CutVideoTask.isCancel = isCancel;
    }


    /**
     * Reports at once when the cut already fills the slot. Otherwise it builds padding: a frame
     * image, a still video of the missing length, a copy with silent audio, and a merge of the cut
     * with that copy. For example, slotDuration 5 and duration 3.2 give 1.8 seconds of still
     * video.
     */
    private void cutFinish(final TrimVideoInfo bundle, final File out_file) {
        if (bundle.duration >= bundle.slotDuration) {
            bundle.cutInfo.append("槽：").append(bundle.slotId).append("第：").append(bundle.flag)
                    .append("个视频裁剪完成, 输出文件名称：").append(out_file.getAbsoluteFile()).append("\n");
            BgerLogHelper.zhang("发消息，槽：" + bundle.slotId + ", 第：" + bundle.flag + " 个视频裁剪完成");
            sendFinisSignal(bundle);
        } else {
            // 使用图片转视频
            // 1. 设置路径
            final String name = out_file.getName().split("\\.")[0];
            final String addAudioPath = out_file.getParent() + "/" + name + "_addAudio.mp4";
            final String out_video = out_file.getParent() + "/" + name + "_output.mp4";
            final String screenImage = out_file.getParent() + "/" + name + "_screen.jpg";
            // The long cast truncates the duration, so 3.2 is passed as 3.
            final String[] lastImageCmd = FFmpegUtil.getVideoLastImage(out_file.getAbsolutePath(), (long) bundle.duration, screenImage);
            final String input2_mp4 = out_file.getParent() + "/" + name + "_input2.mp4";
            final float image2VideoDuration = bundle.slotDuration - bundle.duration;
            // flatMap makes the still-video step wait until the frame image is written; onNext
            // runs only after both steps.
            RunRxFFmpegCmds.runCmds(RxFFmpegInvoke.getInstance(), lastImageCmd)
                    .flatMap(s -> RunRxFFmpegCmds.runEpMedia(screenImage, input2_mp4, image2VideoDuration))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            BgerLogHelper.dq("图片生成视频完成 生成路径为" + input2_mp4);
                            // 添加空白音频，不管有没有都添加
                            String[] cmdAddAudio = FFmpegUtil.addMuteAudio(input2_mp4, addAudioPath);
                            // The merge below reads addAudioPath, so it is started only from this
                            // command's onFinish.
                            RxFFmpegInvoke.getInstance().runCommandRxJava(cmdAddAudio).subscribe(new RxFFmpegSubscriber() {
                                @Override
                                public void onFinish() {
                                    BgerLogHelper.dq("增加空白音频 onFinish当前路径为" + addAudioPath);
                                    // 合成两个 mp4
                                    RunRxFFmpegCmds.runEpMergeBylc(bundle.outFilePath, addAudioPath, out_video, bundle.outputWidth, bundle.outputHeight).subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            BgerLogHelper.dq("合成成功 onFinish当前路径为" + out_video);
                                            // 删除过度使用的文件
                                            new File(screenImage).delete();
                                            new File(input2_mp4).delete();
                                            new File(addAudioPath).delete();
                                            // If the merged file is missing, the unpadded cut is
                                            // reported as the result and success is still
                                            // signalled.
                                            if (new File(out_video).exists()) {
                                                bundle.outFilePath = out_video;
                                            } else {
                                                bundle.outFilePath = out_file.getAbsolutePath();
                                            }
                                            sendFinisSignal(bundle);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            sendErrorSignal(bundle);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress) {
                                    // 不需要
                                }

                                @Override
                                public void onCancel() {
                                    // 不需要
                                }

                                // rxFFmpeg执行命令错误，传入错误
                                @Override
                                public void onError(String message) {
                                    BgerLogHelper.dq("增加空白音频 onError");
                                    sendErrorSignal(bundle);
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            sendErrorSignal(bundle);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * A set listener takes precedence; the EventBus event is posted only when there is none.
     */
    final void sendFinisSignal(final TrimVideoInfo bundle) {
        if (cropVideoListener == null) {
            EventBus.getDefault().post(new BaseEventBus(295, bundle));
        } else {
            cropVideoListener.cropSuccess(bundle);
        }
    }

    /**
     * Unlike success, the failure event is posted sticky, so a subscriber that registers later
     * still receives the latest one.
     */
    final void sendErrorSignal(final TrimVideoInfo bundle) {
        if (cropVideoListener == null) {
            EventBus.getDefault().postSticky(new BaseEventBus(322, bundle));
        } else {
            cropVideoListener.cropError();
        }
    }

    /**
     * Spaces in the source path are encoded as %20 before the path goes to d_2, so "/a b.mp4"
     * becomes "/a%20b.mp4".
     */
    private void cutVideo(final TrimVideoInfo bundle) {
        String mediaPath = bundle.sourceVideoPath.replace(" ", "%20");
        d_2 videoItem = new d_2(mediaPath);
        // 1. 裁剪视频
        videoItem.a(bundle.start, bundle.duration);
        // 2. 宽／高
        videoItem.a(bundle.cutWidth, bundle.cutHeight, bundle.leftPointX, bundle.leftPointY);
        // 3. 镜像或者是翻转视频
        if (bundle.isMirror) {
            // The mirror branch passes the degree even when it is 0; with no mirror and degree 0,
            // no rotation call is made.
            videoItem.a(bundle.degree, true);
        } else if (bundle.degree != 0) {
            videoItem.a(bundle.degree, false);
        }
        // 4. 输出路径
        final File out_file = new File(bundle.outFilePath);
        FFmpegUtils.OutputOption outputOption = new FFmpegUtils.OutputOption(out_file.getAbsolutePath());
        // 5. 设置视频的高度和宽度， 设置视频的码率和帧率
        outputOption.setWidth(bundle.outputWidth);
        outputOption.setHeight(bundle.outputHeight);
        // Frame rate and bit rate are fixed for every cut; only the output width and height come
        // from the bundle.
        outputOption.frameRate = 25;
        outputOption.bitRate = 5.0F;
        // The returned string is kept as cmd for the log and as the command the rxFFmpeg fallback
        // splits and runs.
        final String cmd = FFmpegUtils.exec(videoItem, outputOption, null);
        final long startTiem = System.currentTimeMillis();
        BgerLogHelper.dq("开始 进行裁剪 " + cmd);
        // 追加信息
        bundle.cutInfo.append(String.format("开始裁剪时间:%d：，裁剪命令：%s\n", startTiem, cmd));
        FFmpegUtils.exec(videoItem, outputOption, new e_2() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onSuccess() {
                // 优先判断是否退出，如果退出直接删除文件
                if (isCancel) {
                    BgerLogHelper.dq("取消裁剪操作, 删除裁剪文件：" + out_file.delete());
                    return;
                }
                final long lt = System.currentTimeMillis() - startTiem;
                bundle.cutInfo.append("开始判断有效性，使用FFmpegUtils裁剪时间：").append(lt).append("\n");
                BgerLogHelper.dq("裁剪结束，开始判断文件有效性");
                // judgeCutMedia has already deleted an invalid file, so the fallback below writes
                // a fresh output.
                if (judgeCutMedia(out_file, bundle)) {
                    cutFinish(bundle, out_file);
                    // 删除缓存文件 (a clip shorter than its slot is still read by cutFinish's padding)
                    if (bundle.deleteFileWhenFinish && bundle.duration >= bundle.slotDuration) {
                        if (out_file.delete()) {
                            BgerLogHelper.dq("++> BgerService: 183 <++ 视频的输出文件删除成功");
                        } else {
                            BgerLogHelper.dq("++> BgerService: 185 <++ 视频的输出文件删除失败");
                        }
                    }
                } else {
                    // Counts the first failed attempt before handing over to rxFFmpeg;
                    // rxFFmpegCutVideo stops retrying at 2.
                    ++bundle.cropCount;
                    bundle.cutInfo.append("判断为无效，使用rxFFmpeg\n");
                    rxFFmpegCutVideo(cmd, bundle);
                    BgerLogHelper.dq("++>epMedia 使用FFmpegUtils裁剪 <++ 裁剪失败，裁剪次数：" + bundle.cropCount);
                }
            }

            @Override
            public void onFailure() {
                if (isCancel) {
                    BgerLogHelper.dq(" 取消裁剪操作, 删除裁剪文件：" + out_file.delete());
                    return;
                }
                ++bundle.cropCount;
                bundle.cutInfo.append("裁剪失败，使用rxFFmpeg裁剪\n");
                rxFFmpegCutVideo(cmd , bundle);
            }
        });
    }

    /**
     * Splitting on single spaces turns each space-separated token of cmd into one argument. If
     * cropCount starts at 0, one FFmpegUtils run fails, cropCount becomes 1, an invalid rxFFmpeg
     * result raises it to 2 with one more retry, and the next invalid result reports an error.
     */
    private void rxFFmpegCutVideo(final String cmd, final TrimVideoInfo bundle) {
        final String[] split = cmd.split(" ");
        final File out_file = new File(bundle.outFilePath);
        BgerLogHelper.e("使用rxFFmpeg开始裁剪: ");
        RxFFmpegInvoke.getInstance().runCommandRxJava(split).subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        if (isCancel) {
                            BgerLogHelper.dq(" 取消裁剪，删除裁剪文件：" + out_file.delete());
                            return;
                        }
                        bundle.cutInfo.append("使用rxFFmpeg裁剪完成，开始判断有效性\n");
                        if (judgeCutMedia(out_file, bundle)) {
                            cutFinish(bundle, out_file);
                            // 删除缓存文件 (a clip shorter than its slot is still read by cutFinish's padding)
                            if (bundle.deleteFileWhenFinish && bundle.duration >= bundle.slotDuration) {
                                if (out_file.delete()) {
                                    BgerLogHelper.dq(" 删除成功");
                                } else {
                                    BgerLogHelper.dq(" 删除失败");
                                }
                            }
                        } else {
                            // onFinish tests the limit before incrementing, while onError
                            // increments first and then tests; both give up once the count reaches
                            // 2.
                            if (bundle.cropCount >= 2) {
                                // judgeCutMedia already deleted the invalid file, so a cancel here
                                // only has to skip reporting.
                                if (isCancel) {
                                    return;
                                }
                                bundle.cutInfo.append("裁剪失败次数超过2次，裁剪失败\n");
                                sendErrorSignal(bundle);
                            } else {
                                ++bundle.cropCount;
                                BgerLogHelper.e("在使用rxFFmpeg裁剪");
                                bundle.cutInfo.append("第").append(bundle.cropCount).append("次裁剪失败\n");
                                rxFFmpegCutVideo(cmd, bundle);
                            }
                        }
                    }

                    // rxFFmpeg执行命令错误，传入错误
                    @Override
                    public void onError(String errorMessage) {
                        if (isCancel) {
                            BgerLogHelper.zhang("class CutVideoTask, method onFinish, line 168, 取消裁剪，删除裁剪文件：" + out_file.delete());
                            return;
                        }
                        ++bundle.cropCount;
                        BgerLogHelper.e("++>rxFFmpeg BgerService: 206 <++ 裁剪失败，裁剪次数：" + bundle.cropCount);
                        if (bundle.cropCount < 2) {
                            bundle.cutInfo.append("第").append(bundle.cropCount).append("次裁剪失败\n");
                            rxFFmpegCutVideo(cmd, bundle);
                        } else {
                            bundle.cutInfo.append("裁剪失败次数超过2次，裁剪失败\n");
                            // A failed command can leave a partial output, which is removed before
                            // the error is signalled.
                            File file = new File(bundle.outFilePath);
                            if (file.exists()) {
                                BgerLogHelper.zhang(
                                        "class CutVideoTask, method onError, line 215, 裁剪失败，删除失败文件：" + file.delete());
                            }
                            sendErrorSignal(bundle);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        BgerLogHelper.dq(" progress: " + progress);
                    }

                    @Override
                    public void onCancel() {
                        // 不需要
                    }
                });
    }

    /**
     * 验证视频是否真的裁剪成功了
     */
    private boolean judgeCutMedia(File media, TrimVideoInfo info) {
        // The output is valid only when it exists, StringUtils.isTrimEmpty(md5) is false and a mini thumbnail
        // decodes. Every invalid case deletes the file.
        String md5 = FileUtils.getFileMD5ToString(media);
        // The md5 is computed before the existence check; a missing file fails both tests and
        // takes the delete-and-false path below.
        if (media.exists() && !StringUtils.isTrimEmpty(md5)) {
            // 获取视频缩略图
            Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(media.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
            // A file that exists and hashes but yields no mini thumbnail is not treated as
            // playable video and is deleted.
            if (videoThumbnail == null) {
                boolean delete = media.delete();
                info.cutInfo.append("提取不到缩略图为无效文件\n");
                BgerLogHelper.zhang("class CutVideoTask, method judgeCutMedia, line 325, 提取不到缩略图为无效文件，删除无效文件：" + delete);
            }
            return videoThumbnail != null;
        }
        info.cutInfo.append("裁剪完文件不存在 或 无法生成Md5\n");
        BgerLogHelper.zhang("++> CutVideoTask: 316 <++ 裁剪完文件不存在 或 无法生成Md5，为无效文件,删除无效文件：" + media.delete());
        return false;
    }

    @Override
    public String doInBackground(TrimVideoInfo... bundle) {
        // Only the first argument is cut. The result reaches callers only through sendFinisSignal
        // or sendErrorSignal, because this method always returns null.
        cutVideo(bundle[0]);
        return null;
    }

    public void setCropVideoListener(CropVideoListener cropVideoListener) {
        this.cropVideoListener = cropVideoListener;
    }
}
