// Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg): runs the same ffmpeg arguments with the system's /usr/bin/ffmpeg.
package io.microshow.rxffmpeg;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {
    public static final String FFMPEG = "/usr/bin/ffmpeg";

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");

    private static final RxFFmpegInvoke instance = new RxFFmpegInvoke();

    private IFFmpegListener mFFmpegListener;

    public static RxFFmpegInvoke getInstance() {
        return instance;
    }

    public void setFFmpegListener(IFFmpegListener listener) {
        mFFmpegListener = listener;
    }

    /** Runs the command on this thread, reporting to the listener set by setFFmpegListener. */
    public int runFFmpegCmd(String[] command) {
        return runCommand(command, mFFmpegListener);
    }

    /**
     * Runs the command on an io thread when subscribed; progress, finish and errors arrive on the
     * main thread.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> runCommand(command, new IFFmpegListener() {
            @Override
            public void onFinish() {
                emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100));
                emitter.onComplete();
            }

            @Override
            public void onProgress(int progress) {
                emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_PROGRESS, progress));
            }

            @Override
            public void onCancel() {
                emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCEL, 0));
                emitter.onComplete();
            }

            @Override
            public void onError(String message) {
                emitter.onError(new Exception(message));
            }
        }), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs ffmpeg with these arguments (a leading "ffmpeg" is the program itself) and waits for it.
     * Existing outputs are overwritten. Progress is the reported time against the inputs' total
     * duration. Returns ffmpeg's exit code; 0 ends in onFinish, anything else in onError with
     * ffmpeg's last message.
     */
    public int runCommand(String[] command, IFFmpegListener listener) {
        List<String> args = new ArrayList<>();
        args.add(FFMPEG);
        args.add("-nostdin");
        args.add("-y");
        for (int i = 0; i < command.length; i++) {
            if (i == 0 && "ffmpeg".equals(command[0])) continue;
            args.add(command[i]);
        }
        String lastLine = "";
        int code;
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            double total = 0;
            Scanner lines = new Scanner(new BufferedReader(new InputStreamReader(process.getInputStream()))).useDelimiter("[\r\n]+");
            while (lines.hasNext()) {
                String line = lines.next();
                Matcher m = DURATION.matcher(line);
                if (m.find()) {
                    total += seconds(m);
                    continue;
                }
                m = TIME.matcher(line);
                if (m.find()) {
                    if (total > 0 && listener != null) {
                        listener.onProgress((int) Math.min(100, seconds(m) * 100 / total));
                    }
                } else if (!line.trim().isEmpty()) {
                    lastLine = line.trim();
                }
            }
            code = process.waitFor();
        } catch (Exception e) {
            lastLine = e.toString();
            code = -1;
        }
        if (listener != null) {
            if (code == 0) {
                listener.onFinish();
            } else {
                listener.onError(lastLine);
            }
        }
        return code;
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress);

        void onCancel();

        void onError(String message);
    }
}
