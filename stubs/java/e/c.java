// Stand-in for EpMedia's EpEditor (VideoHandle), shortened name used by the app: runs the work with the system's ffmpeg, on the calling thread.
package e;

import android.content.Context;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class c {

    /** execCmd: runs one ffmpeg argument string (split on spaces). Progress comes from ffmpeg's own report, so duration is not needed. */
    public static void a(String cmd, long duration, e.e_2 listener) {
        run(cmd.trim().split(" +"), listener);
    }

    /** merge: joins the videos in list order, re-encoded at the output size and frame rate (the first video's size and 25 fps when unset). */
    public static void a(ArrayList<d_2> videos, e_2 out, e.e_2 listener) {
        String size = out.width > 0 && out.height > 0 ? out.width + "x" + out.height
                : probe(videos.get(0).videoPath, "v:0", "width,height");
        String[] wh = size.split("x");
        if (wh.length != 2) {
            listener.onFailure();
            return;
        }
        int frameRate = out.b > 0 ? out.b : 25;
        boolean audio = true;
        List<String> args = new ArrayList<>();
        for (d_2 video : videos) {
            args.add("-i");
            args.add(video.videoPath);
            audio &= !probe(video.videoPath, "a:0", "codec_type").isEmpty();
        }
        // Each input is fitted into the output size, then all are joined end to end.
        StringBuilder filter = new StringBuilder();
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < videos.size(); i++) {
            filter.append(String.format("[%d:v]scale=%s:%s:force_original_aspect_ratio=decrease,pad=%s:%s:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=%d[v%d];",
                    i, wh[0], wh[1], wh[0], wh[1], frameRate, i));
            joined.append("[v").append(i).append("]").append(audio ? "[" + i + ":a]" : "");
        }
        filter.append(joined).append("concat=n=").append(videos.size()).append(":v=1:a=").append(audio ? 1 : 0).append("[v]").append(audio ? "[a]" : "");
        args.add("-filter_complex");
        args.add(filter.toString());
        args.add("-map");
        args.add("[v]");
        if (audio) {
            args.add("-map");
            args.add("[a]");
            args.add("-c:a");
            args.add("aac");
        }
        args.add("-c:v");
        args.add("libx264");
        args.add("-preset");
        args.add("superfast");
        args.add("-pix_fmt");
        args.add("yuv420p");
        args.add("-r");
        args.add(String.valueOf(frameRate));
        if (out.c > 0) {
            args.add("-b:v");
            args.add(out.c + "M");
        }
        args.add(out.outPath);
        run(args.toArray(new String[0]), listener);
    }

    /** mergeByLc: joins the videos in list order like merge. */
    public static void a(Context context, ArrayList<d_2> videos, e_2 out, e.e_2 listener) {
        a(videos, out, listener);
    }

    /** Runs ffmpeg with the arguments as they are. */
    public static void run(String[] args, e.e_2 listener) {
        RxFFmpegInvoke.getInstance().runCommand(args, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                listener.onSuccess();
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress / 100f);
            }

            @Override
            public void onCancel() {
                listener.onFailure();
            }

            @Override
            public void onError(String message) {
                listener.onFailure();
            }
        });
    }

    /** ffprobe's answer for one stream, e.g. "1280x720" for width,height; empty if there is no such stream. */
    private static String probe(String path, String stream, String entries) {
        try {
            Process process = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-select_streams", stream,
                    "-show_entries", "stream=" + entries, "-of", "csv=p=0:s=x", path).start();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            process.waitFor();
            return bytes.toString().trim();
        } catch (Exception ex) {
            return "";
        }
    }

    /** OutputOption */
    public static class e_2 {
        final String outPath;
        int width;
        int height;
        /** frameRate */
        public int b;
        /** bitRate, Mbit/s */
        public int c;

        public e_2(String outPath) {
            this.outPath = outPath;
        }

        /** setWidth */
        public void a(int width) {
            this.width = width;
        }

        /** setHeight */
        public void b(int height) {
            this.height = height;
        }
    }
}
