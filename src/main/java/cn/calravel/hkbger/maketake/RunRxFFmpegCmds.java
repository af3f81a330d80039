/*
 * Factory methods that wrap media jobs as RxJava Observables. An RxFFmpeg command array goes
 * through RxFFmpegObservable, while RxEpMediaObservable handles both an image-to-video job and a
 * two-video merge.
 */
package cn.calravel.hkbger.maketake;

import io.reactivex.Observable;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class RunRxFFmpegCmds {
    public static Observable<String> runCmds(RxFFmpegInvoke invoke, String[] commands) {
        return new RxFFmpegObservable(invoke, commands);
    }
    /**
     * 用图片生成时长为sec秒的视频
     * @param picPath 图片路径
     * @param videoPath 输出视频路径
     */

    public static Observable<String> runEpMedia(String picPath, String videoPath, float sec) {
        StringBuilder sbCmds = new StringBuilder();
        // Builds one space-separated command string. For example, picPath a.jpg, sec 3.0 and
        // videoPath b.mp4 give "-y -loop 1 -i a.jpg -t 3.0 -r 25 -b 5M -vcodec h264 -preset
        // superfast b.mp4".
        sbCmds.append("-y -loop 1")
                .append(" -i ").append(picPath).append(" -t ").append(sec)
                .append(" -r 25").append(" -b 5M").append(" -vcodec h264")
                .append(" -preset superfast ").append(videoPath);

       String cmds = sbCmds.toString();
       return new RxEpMediaObservable(cmds);
    }

    /**
     * 图片与视频合成
     * @param picVideoPath 图片生成的视频
     * @param mediaPath 视频
     * @param outVideo 输出视频
     */
    public static Observable<String> runEpMergeBylc(String picVideoPath, String mediaPath, String outVideo,int with,int height) {
        return new RxEpMediaObservable(true,picVideoPath,mediaPath,outVideo,with,height);
    }
}
