package cn.calravel.hkbger.utils;

import android.annotation.SuppressLint;
import android.graphics.RectF;

import cn.calravel.hkbger.eventbus.TrimAudioInfo;
import cn.calravel.hkbger.eventbus.TrimImageInfo;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.util.Arrays;
import java.util.List;

/**
 * 操作命令+在这里进行
 */
public class FFmpegUtil {
    /**
     * 添加静音音频
     *
     * @param input  原文件名
     * @param output 输出文件名
     */
    public static String[] addMuteAudio(String input, String output) {
        // The silent anullsrc source never ends, so -shortest is what stops the output when the
        // video runs out. Video is copied untouched and only the generated silence is encoded as
        // AAC.
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-f");
        cmdList.append("lavfi");
        cmdList.append("-i");
        cmdList.append("anullsrc");
        cmdList.append("-c:v");
        cmdList.append("copy");
        cmdList.append("-c:a");
        cmdList.append("aac");
        cmdList.append("-shortest");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 添加水印 ffmpeg -i input.mp4 -i micro.mp4 -filter_complex overlay=100:100 out.mp4
     */
    public static String[] addWaterMark(String input, String waterMark, String output) {
        // Each path is passed as a single argument, so spaces in the input, watermark and output
        // paths are kept intact. -y overwrites an existing
        // output, and overlay=0:0 pins the watermark to the top-left corner.
        return new String[]{"ffmpeg", "-threads", "2", "-y", "-i", input, "-i", waterMark, "-filter_complex", "overlay=0:0", "-preset", "ultrafast", output};
    }

    /**
     * 拼接图片
     * <p>
     *
     * @param input  原文件名
     * @param image  输入图片
     * @param output 输出文件名
     */
//    ffmpeg -i bg2.png -i in.png -filter_complex "overlay=W-w" out.png
//
//    ffmpeg -i input1.png -i input2.png -filter_complex "overlay=x=10:y=20" output.png
//
//    W表示主画面的宽度，w表示子画面的宽度
//    H表示主画面的高度，h表示子画面的高度
    public static String[] comBineImage(String input, String image, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-i");
        cmdList.append(image);
        cmdList.append("-filter_complex");
        // W-w puts the second image flush against the right edge of the first. y keeps its default
        // of 0, the top edge.
        cmdList.append("overlay=W-w");
        cmdList.append(output);
        return cmdList.build();
    }


    /**
     * 压缩视频
     * <p>
     *
     * @param input  原文件名
     * @param output 输出文件名
     * @param width  输出宽
     * @param height 输出高
     */
    public static String[] compressVideo(String input, String output, int width, int height) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        // Placed before -i, -threads 2 applies to that input. The same pair in the other builders
        // works the same way.
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-s");
        // E.g. width 720 and height 1280 give "720x1280".
        cmdList.append(width + "x" + height);
        cmdList.append("-b");
        cmdList.append("2097k");
        cmdList.append("-r");
        cmdList.append("30");
        cmdList.append("-vcodec");
        cmdList.append("libx264");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }


    /**
     * 视频裁剪
     * <p>
     *
     * @param input     原文件名
     * @param startTime 开始时间 s
     * @param duration  时长 s
     * @param output    输出文件名
     */
    public static String[] cutVideo(String input, int startTime, int duration, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        // -ss after -i seeks on the output side. The input is decoded from the start and frames
        // before startTime are discarded, which is exact but slower for late start times.
        cmdList.append("-ss");
        cmdList.append(String.valueOf(startTime));
        cmdList.append("-t");
        cmdList.append(String.valueOf(duration));
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 解复用，从视频文件中提取音频
     * <p>
     *
     * @param input  原文件名
     * @param output 输出文件名
     */
    public static String[] demuxer(String input, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");
        cmdList.append(input);
        // -vn drops the video stream, and the audio is always re-encoded with libmp3lame.
        cmdList.append("-vn");
        cmdList.append("-acodec");
        cmdList.append("libmp3lame");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 音频转波形图
     *
     * @param input  原文件名
     * @param weight 宽度
     * @param height 高度
     * @param output 输出文件名
     */
    public static String[] extractAudio(String input, int weight, int height, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-lavfi");
        // E.g. weight 600 and height 120 give "showwavespic=s=600*120:colors=#cdcdcd:scale=sqrt".
        // sqrt scaling lifts quiet passages so they stay visible in the image.
        cmdList.append("showwavespic=s=" + weight + "*" + height + ":colors=#cdcdcd" + ":scale=sqrt");
        cmdList.append("-y");
        cmdList.append(output);
        // build() is called again for the return value, so the log shows the same arguments that
        // are returned.
        BgerLogHelper.dq("++> 提取音频波形图 cmd:" + Arrays.toString(cmdList.build()));
        return cmdList.build();
    }

    /**
     * 提取视频中的视频流（去除音频）
     * <p>
     *
     * @param input  原文件名
     * @param output 输出文件名
     */
    public static String[] extractVideo(String input, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");
        cmdList.append(input);
        // Stream copy keeps the original video bitstream without re-encoding, and -an drops every
        // audio stream.
        cmdList.append("-vcodec");
        cmdList.append("copy");
        cmdList.append("-an");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 视频转动图
     * <p>
     *
     * @param input     原文件名
     * @param startTime 开始时间 s
     * @param duration  时长 s
     * @param weight    宽度
     * @param height    高度
     * @param output    输出文件名
     */
    public static String[] generateGif(String input, float startTime, float duration, int weight, int height, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-ss");
        // Float seconds use Java's default formatting, e.g. 1.5f becomes "1.5". -f gif forces the
        // GIF muxer whatever the output name is.
        cmdList.append("" + startTime);
        cmdList.append("-t");
        cmdList.append("" + duration);
        cmdList.append("-s");
        cmdList.append(weight + "x" + height);
        cmdList.append("-f");
        cmdList.append("gif");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 截取视频指定时间点的一帧
     *
     * @param input    视频原始路径
     * @param position 截取的时间点 s
     * @param output   图片输出路径
     */
    public static String[] getVideoFrame(String input, long position, String output) {
        BgerLogHelper.dq("获取第" + position + " 时间 帧");
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-y");
        cmdList.append("-i");
        cmdList.append(input);

        // The comma inside eq() is escaped so the filter-graph parser does not read it as a filter
        // separator. -vsync 2 passes the selected frames through with their own timestamps instead
        // of duplicating them to fill gaps.
        cmdList.append("-vf");
        cmdList.append("select='eq(pict_type\\,I)'");//截取I帧,但是如果I帧太少了,基本就卡了
        cmdList.append("-vsync");
        cmdList.append("2");
        cmdList.append("-f");
        cmdList.append("image2");
        // As an output option after -i, -ss skips decoded frames up to position seconds. The
        // single frame kept is therefore the first selected keyframe at or after that point.
        cmdList.append("-ss");
        cmdList.append(String.valueOf(position));
        cmdList.append("-vframes");
        cmdList.append("1");
        String s = cmdList.toString();
        cmdList.add(output);
        return cmdList.build();
    }

    /**
     * 获取视频最后一帧
     */
    public static String[] getVideoLastImage(String input, long position, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-y");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-f");
        cmdList.append("image2");
        cmdList.append("-ss");
        // position - 0.25 is a double, e.g. 10 becomes "9.75". The seek lands a quarter second
        // before the given time, where a frame still exists when position equals the clip length.
        cmdList.append(String.valueOf(position - 0.25));
        cmdList.append("-vframes");
        cmdList.append("1");
        cmdList.append("-r");
        cmdList.append("25");
        cmdList.append("-b");
        cmdList.append("5M");
        cmdList.add("-preset");
        cmdList.add("superfast");
        String s = cmdList.toString();
        cmdList.add(output);
        return cmdList.build();
    }

    //ffmpeg -i test1.jpeg -s 1080x1080 out.png
    public static String[] modifyImage(TrimImageInfo info) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");
        cmdList.append(info.inputPath);
        cmdList.append("-s");
        // The size is fixed at 1080x1080, so any non-square input is stretched to a square.
        cmdList.append("1080x1080");
        cmdList.append(info.outPutPath);
        return cmdList.build();
    }

    /**
     * 去除水印
     * <p>
     *
     * @param input    原文件名
     * @param output   输出文件名
     * @param rectFids 需要移除水印的区域
     */
    //ffmpeg -i in.mp4 -vf delogo=x=10:y=0:w=610:h=69,delogo=x=74:y=198:w=459:h=86,delogo=x=515:y=54:w=189:h=117 -preset ultrafast aaa.mp4
    @SuppressLint("DefaultLocale")
    public static String[] removeWaterMark(String input, String output, List<RectF> rectFids) {
        StringBuilder stringBuilder = new StringBuilder();
        // Each rectangle is normalised first, since left/right or top/bottom may be swapped, then
        // inset by one pixel. E.g. left 10, top 20, right 110, bottom 70 gives
        // "delogo=11:21:99:49,". The int casts truncate fractions.
        for (RectF rectFid : rectFids) {
            stringBuilder.append(String.format("delogo=%d:%d:%d:%d,", (int) (rectFid.left > rectFid.right ? rectFid.right : rectFid.left) + 1, (int) (rectFid.top > rectFid.bottom ? rectFid.bottom : rectFid.top) + 1, (int) Math.abs(rectFid.width()) - 1, (int) Math.abs(rectFid.height()) - 1));
        }
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-vf");
        // This drops the trailing comma. The list must not be empty: an empty builder makes
        // substring(0, -1) throw StringIndexOutOfBoundsException.
        cmdList.append(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 裁剪视频
     * <p>
     *
     * @param input  输入文件名
     * @param output 输出文件名
     * @param rect   裁剪的区域
     */
    //ffmpeg -i input.mp4 -filter_complex "[0:v]crop=512:288:0:200[v3]" -map "[v3]" output.mp4
    //ffmpeg -i 1.mp4 -vf crop=400:50:200:500 aaa.mp4, 裁剪视频 逗号隔开的 400和50 为宽和高，200和500为x y坐标
    @SuppressLint("DefaultLocale")
    public static String[] resizeVideo(String input, String output, RectF rect) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-vf");
        // The float fields are concatenated as they are, e.g. "crop=400.0:50.0:200.0:500.0".
        cmdList.append("crop=" + rect.width() + ":" + rect.height() + ":" + rect.left + ":" + rect.top);
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 截图
     *
     * @param input  文件名
     * @param output 输出文件名
     */
    public static String[] screenShot(String input, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-y");
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-f");
        cmdList.append("image2");
        cmdList.append("-ss");
        cmdList.append("00:00:08");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }


    /**
     * 转换视频，帧率、码率
     * <p>
     *
     * @param input  原文件名
     * @param output 输出文件名
     */
    public static String[] transformVideo(String input, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-r");
        cmdList.append("25");
        cmdList.append("-b");
        cmdList.append("10M");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 剪切音频
     */
    //  -i abc.mp3 -af atrim=2:5 out.mp3
    public static String[] trimAudio(TrimAudioInfo info) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");
        cmdList.append(info.audioPath);
        cmdList.append("-af");
        // Start and end are absolute positions in seconds, not a start and a length, so 2 and 5
        // keep three seconds. %s inserts each value in its plain string form.
        cmdList.append(String.format("atrim=%s:%s", info.audioStartTime, info.audioEndTime));
        cmdList.append("-b:a");
        cmdList.append("256k");
        cmdList.append("-vn");//提取音频的时候,忽略视频
        cmdList.append("-map_metadata");
        cmdList.append("-1"); //去除元数据,专辑名称，分轨，分轨总数，专辑归属等
        cmdList.append(info.outputPath);

        return cmdList.build();
    }

    /**
     * 倒放视频
     */
    public static String[] upsideVideo(String input, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        //ffmpeg -i a.mp4 -af areverse -vf reverse out.mp4
        cmdList.append("-vf");
        // reverse and areverse hold the entire clip in memory before emitting anything, so long
        // inputs need a lot of memory.
        cmdList.append("reverse");
        cmdList.append("-af");
        cmdList.append("areverse");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 水平镜像
     * <p>
     *
     * @param input  原文件名
     * @param output 输出文件名
     */
    @SuppressLint("DefaultLocale")
    public static String[] videoHorizontalFlip(String input, String output) {

        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-vf");
        cmdList.append("hflip");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 改变视频旋转方向
     *
     * @param input  原文件名
     * @param output 输出文件名
     * @param filter 视频过滤条件
     */
    public static String[] videoRotate(String input, String output, String filter) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-vf");
        // The filter string is passed through unchanged, e.g. "transpose=1", and must be a valid
        // -vf chain.
        cmdList.append(filter);
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 修改视频倍速
     * <p>
     *
     * @param input  原文件名
     * @param output 输出文件名
     * @param speed  变速
     */
    public static String[] videoSpeed(String input, String output, float speed) {

        // Video timestamps are scaled by 1/speed, so speed 2 gives 0.5*PTS, twice as fast. speed
        // must be non-zero, since 0 gives Infinity.
        double v = 1.0f / speed;
        String st = "";
        // Above 2 the tempo is split into two atempo stages, so speed 3 gives
        // "atempo=2.0,atempo=1.5".
        if (speed > 2) {
            st = "atempo=2.0,atempo=" + (speed / 2.0);
        } else {
            st = "atempo=" + speed;
        }

        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-filter_complex");
        // [0:a] is referenced, so the input must have an audio stream. Both labelled outputs are
        // mapped explicitly.
        cmdList.append("[0:v]setpts=" + v + "*PTS[v];[0:a]" + st + "[a]");
        cmdList.append("-map");
        cmdList.append("[v]");
        cmdList.append("-map");
        cmdList.append("[a]");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }

    /**
     * 垂直镜像
     * <p>
     *
     * @param input  原文件名
     * @param output 输出文件名
     */
    public static String[] videoVerticalFlip(String input, String output) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-threads");
        cmdList.append("2");
        cmdList.append("-i");
        cmdList.append(input);
        cmdList.append("-vf");
        cmdList.append("vflip");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        return cmdList.build();
    }
}
