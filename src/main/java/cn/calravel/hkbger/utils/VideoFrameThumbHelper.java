package cn.calravel.hkbger.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Sizes of the video-cut thumbnail strip. The cut window (144 dp) shows one slot's duration, so one
 * second of video is getPxPerImage() px wide.
 */
public class VideoFrameThumbHelper {

    // 裁剪窗口的宽度 (dp)
    public static final float CUT_WINDOW_DP = 144f;

    /**
     * True when the user's video is longer than the slot; its inner thumbs are then 45 dp wide.
     */
    public static boolean isUserVideoLonger;

    private static int pxPerImage = SizeUtils.dp2px(45f);

    /**
     * Px per second of video on the strip.
     */
    public static int getPxPerImage() {
        return pxPerImage;
    }

    /**
     * The strip of a slot lasting slotDuration seconds.
     */
    public static void initPxPerImage(float slotDuration) {
        pxPerImage = Math.max(1, (int) (SizeUtils.dp2px(CUT_WINDOW_DP) / slotDuration));
    }

    /**
     * Length of the video in milliseconds; 0 when it cannot be read.
     */
    public static float getVideoDurationInMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap drawable2Bitmap(Context context, int drawableRes, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
