package cn.calravel.hkbger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** MediaMetadataRetriever for tests: metadata from ffprobe, frames from ffmpeg (Robolectric's answers nothing). */
@Implements(MediaMetadataRetriever.class)
public class FfmpegRetriever {
    private static final Map<Object, String> PATHS = Collections.synchronizedMap(new WeakHashMap<>());
    @RealObject
    private MediaMetadataRetriever real;

    /** Runs the command and returns what it printed, trimmed. */
    public static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String probe(String entry) {
        String v = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry, "-of", "default=nw=1:nk=1", path());
        return v.isEmpty() || v.equals("N/A") ? null : v.split("\n")[0];
    }

    private String path() {
        return PATHS.get(real);
    }

    @Implementation
    protected void setDataSource(String path) {
        PATHS.put(real, path);
    }

    @Implementation
    protected String extractMetadata(int key) {
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                String s = probe("format=duration");
                return s == null ? null : String.valueOf(Math.round(Double.parseDouble(s) * 1000));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: return probe("stream=width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT: return probe("stream=height");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT: return probe("stream=nb_frames");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION: return "0";
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO: return probe("stream=width") == null ? null : "yes";
            case MediaMetadataRetriever.METADATA_KEY_MIMETYPE: return "video/mp4";
            default: return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getScaledFrameAtTime(-1, 0, -1, -1);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return getScaledFrameAtTime(timeUs, option, -1, -1);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        return getScaledFrameAtTime(timeUs, option, -1, -1);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height, MediaMetadataRetriever.BitmapParams params) {
        return getScaledFrameAtTime(timeUs, option, width, height);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        if (path() == null) return null;
        try {
            File png = File.createTempFile("frame", ".png");
            run("ffmpeg", "-y", "-v", "error", "-ss", String.valueOf(Math.max(0, timeUs) / 1e6), "-i", path(),
                    "-frames:v", "1", "-vf", width > 0 ? "scale=" + width + ":" + height : "null", png.getPath());
            Bitmap b = BitmapFactory.decodeFile(png.getPath());
            png.delete();
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected byte[] getEmbeddedPicture() {
        return null;
    }

    @Implementation
    protected void release() {
    }

    @Implementation
    protected void close() {
    }
}
