/*
 * Builds a video whose first input is a 0.1 second piece cut from the source at a chosen time. The
 * piece is cut from input_path, starting start milliseconds in, and written to clipPath. That clip
 * and the full input are then passed, in that order, to e.c.a together with output_path and a size
 * pair chosen by temple_type. Each outcome posts event code 57 with a message, and both the cut
 * and the merge callbacks delete input_path and clipPath whether they succeed or fail.
 */
package cn.calravel.hkbger.maketake;

import android.os.AsyncTask;

import cn.calravel.hkbger.bean.ChaneVideoCoverInfo;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.FFmpegUtils;
import cn.calravel.hkbger.utils.FileHelper;

import e.d_2;
import e.e_2;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChangeVideoCoverTask extends AsyncTask<ChaneVideoCoverInfo, Integer, String> {
    @Override
    public String doInBackground(ChaneVideoCoverInfo... changeCoverInfos) {
        // Only the first argument is used; the task returns null and reports results only through
        // EventBus.
        ChaneVideoCoverInfo changeCoverInfo = changeCoverInfos[0];
        changeVideoCover(changeCoverInfo);

        return null;
    }

    private void changeVideoCover(ChaneVideoCoverInfo changeCoverInfo) {
        try {
            String durationInMS = FileHelper.getVideoDurationInMS(changeCoverInfo.input_path);
            // The duration string is multiplied by 1000 here and then divided by 1000 twice on the
            // next line, which yields seconds: "5000" gives length 5,000,000 and durationInMs 5.0.
            // A "0" result becomes 1 instead, which gives about 0.000001.
            long length = durationInMS.equals("0") ? 1 : Long.parseLong(durationInMS) * 1000;
            float durationInMs = length / 1000f / 1000f;
            float startTime = (float) changeCoverInfo.start / 1000;
            // Example: with a total of 5.0 and start 4950, startTime is 4.95; 4.95 plus 0.1
            // exceeds 5.0, so startTime becomes 4.9 and the cut stays inside the video.
            if (startTime + 0.1f > durationInMs) {
                // 如果当前起始时间大于视频总时间，则选择最后0.1时长为切取范围
                startTime = durationInMs - 0.1f;
            }
            // Handles videos shorter than 0.1, where the subtraction above goes negative.
            startTime = Math.max(0, startTime);
            // 0、切取出第一帧
            d_2 firstFrameInput = new d_2(changeCoverInfo.input_path);
            firstFrameInput.a(startTime, 0.1f);
            FFmpegUtils.exec(firstFrameInput, new FFmpegUtils.OutputOption(changeCoverInfo.clipPath), new e_2() {
                @Override
                public void onSuccess() {
                    BgerLogHelper.dq("裁剪视频成功");

                    // 1、拼接
                    ArrayList<d_2> inputArrayList = new ArrayList<>();
                    // 1.1、裁切出的视频
                    d_2 cuttingVideoInfo = new d_2(changeCoverInfo.clipPath);
                    inputArrayList.add(cuttingVideoInfo);
                    // 1.2、被裁切的视频
                    d_2 videoInfo = new d_2(changeCoverInfo.input_path);
                    inputArrayList.add(videoInfo);
                    e.c.e_2 outputParams = new e.c.e_2(changeCoverInfo.output_path);
                    // Types 1, 2 and 3 set the pairs 1280/720, 720/1280 and 720/720; any other
                    // value calls neither setter.
                    switch (changeCoverInfo.temple_type) {
                        case 1:
                            outputParams.b(1280);
                            outputParams.a(720);
                            break;
                        case 2:
                            outputParams.b(720);
                            outputParams.a(1280);
                            break;
                        case 3:
                            outputParams.b(720);
                            outputParams.a(720);
                            break;
                    }
                    e.c.a(inputArrayList, outputParams, new e_2() {
                        @Override
                        public void onSuccess() {
                            BgerLogHelper.dq("视频合并成功");
                            // The source is deleted after a successful merge, so input_path must
                            // not point to a file the caller still needs.
                            deletePath(changeCoverInfo.input_path);
                            deletePath(changeCoverInfo.clipPath);

                            BaseEventBus baseEventBus = new BaseEventBus(57, "视频替换首帧成功,存放路径为" + changeCoverInfo.output_path);
                            EventBus.getDefault().post(baseEventBus);
                        }

                        @Override
                        public void onProgress(float percent) {
                        }

                        @Override
                        public void onFailure() {
                            BgerLogHelper.dq("视频合并出错");
                            BaseEventBus baseEventBus = new BaseEventBus(57, "视频合并出错");
                            EventBus.getDefault().post(baseEventBus);
                            deletePath(changeCoverInfo.input_path);
                            deletePath(changeCoverInfo.clipPath);
                        }
                    });
                }

                @Override
                public void onProgress(float percent) {

                }

                @Override
                public void onFailure() {
                    BaseEventBus baseEventBus = new BaseEventBus(57, "裁剪视频失败");
                    EventBus.getDefault().post(baseEventBus);
                    BgerLogHelper.dq("裁剪视频失败");
                    deletePath(changeCoverInfo.input_path);
                    deletePath(changeCoverInfo.clipPath);
                }
            });
        } catch (Exception e) {
            // Catches failures before the cut starts, such as a non-numeric duration string in
            // Long.parseLong; unlike the callbacks, this path deletes no files.
            BgerLogHelper.dq("合并视频出错");
            BaseEventBus baseEventBus = new BaseEventBus(57, "更换首帧出错");
            EventBus.getDefault().post(baseEventBus);
        }

    }

    private void deletePath(String path) {
        // Blank or whitespace-only paths are skipped, and the result of delete is ignored.
        if (StringUtils.isTrimEmpty(path)) return;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
