package cn.calravel.hkbger.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import e.d_2;
import e.e_2;

/**
 * One ffmpeg job on one input video (clip, crop, rotation, mirror) with an output size, frame
 * rate and bit rate.
 */
public class FFmpegUtils {

    public static class OutputOption {
        public String outPath;
        public int width;
        public int height;
        public int frameRate;
        /** Mbit/s */
        public float bitRate;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Builds the ffmpeg arguments and, when a listener is given, runs them as they are, so a path
     * with a space stays one argument.
     *
     * @return the command text (the arguments joined with spaces)
     */
    public static String exec(d_2 video, OutputOption output, e_2 listener) {
        List<String> args = new ArrayList<>();
        args.add("-y");
        if (video.isClip) {
            args.add("-ss");
            args.add(format(video.clipStart));
            args.add("-t");
            args.add(format(video.clipDuration));
        }
        args.add("-i");
        args.add(video.videoPath.replace("%20", " ")); // CutVideoTask hands the path over with its spaces as %20

        List<String> filters = new ArrayList<>();
        if (video.isCrop) {
            filters.add(String.format(Locale.US, "crop=%d:%d:%d:%d", (int) video.cropWidth, (int) video.cropHeight, (int) video.cropX, (int) video.cropY));
        }
        if (video.isFlip) {
            filters.add("hflip");
        }
        switch (((video.rotation % 360) + 360) % 360) {
            case 90:
                filters.add("transpose=1");
                break;
            case 180:
                filters.add("transpose=1,transpose=1");
                break;
            case 270:
                filters.add("transpose=2");
                break;
        }
        if (output.width > 0 && output.height > 0) {
            filters.add("scale=" + output.width + ":" + output.height);
        }
        if (!filters.isEmpty()) {
            args.add("-vf");
            args.add(String.join(",", filters));
        }
        if (output.frameRate > 0) {
            args.add("-r");
            args.add(String.valueOf(output.frameRate));
        }
        if (output.bitRate > 0) {
            args.add("-b:v");
            args.add(format(output.bitRate) + "M");
        }
        args.add("-vcodec");
        args.add("libx264");
        args.add("-preset");
        args.add("superfast");
        args.add(output.outPath);

        String cmd = String.join(" ", args);
        if (listener != null) {
            e.c.run(args.toArray(new String[0]), listener);
        }
        return cmd;
    }

    private static String format(float value) {
        return String.format(Locale.US, "%.3f", value);
    }
}
