/*
 * Before frames are extracted, reads the video's length, refills the caller's bitmapList with
 * placeholder ThumbBeans and reports length and count through the callback. It also sets
 * VideoFrameThumbHelper's static pixel scale and isUserVideoLonger, state held outside this
 * object. The setters must be called before run.
 */
package cn.calravel.hkbger.thumb;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;

import cn.calravel.hkbger.bean.ThumbBean;
import cn.calravel.hkbger.thumb.callback.BlackCoverSlotCallBack;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.VideoFrameThumbHelper;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Fills the thumbnail strip with black covers (one per thumbnail, plus an empty end of place_width
 * on each side when cutting) before the frames are extracted, then reports the video length and
 * the number of thumbnails.
 */
public class VideoThumbBlackCoverThreadRunnable implements Runnable {
    public ArrayList<ThumbBean> bitmapList;
    public BlackCoverSlotCallBack callBack;
    public int place_width;
    public String videoPath;
    public float slot_duration;
    public boolean isCutVideo;

    public void setBitmapList(ArrayList<ThumbBean> bitmapList) {
        this.bitmapList = bitmapList;
    }

    public void setPlace_width(int place_width) {
        this.place_width = place_width;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void slotDuration(float slot_duration) {
        this.slot_duration = slot_duration;
    }

    public void setCutVideo(boolean cutVideo) {
        isCutVideo = cutVideo;
    }

    public void setCallBack(BlackCoverSlotCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        double videoLength;
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata duration is in milliseconds, so 12345 becomes 12.345 s; a missing value
            // or any failure gives 0, which produces no covers.
            videoLength = duration == null ? 0 : Long.parseLong(duration) / 1000.0;
        } catch (Exception e) {
            BgerLogHelper.dq("读取视频时长失败" + e.getMessage());
            videoLength = 0;
        } finally {
            try {
                // Wrapped in its own try so an error while releasing cannot escape run after the
                // length is known.
                retriever.release();
            } catch (Exception ignored) {
            }
        }

        // Must run before getPxPerImage below, which reads the scale it sets.
        VideoFrameThumbHelper.initPxPerImage(slot_duration);
        VideoFrameThumbHelper.isUserVideoLonger = videoLength > slot_duration;
        int thumbHeight = SizeUtils.dp2px(45f);
        int number;
        // A longer video gets as many thumbHeight-wide covers as fit its pixel width: 20 s at 27
        // px per second is 540 px, and 540 / 135 px gives 4.
        if (VideoFrameThumbHelper.isUserVideoLonger) {
            // 45dp宽的缩略图铺满整个视频
            number = (int) Math.ceil(videoLength * VideoFrameThumbHelper.getPxPerImage() / thumbHeight);
        } else {
            // A shorter video gets one cover per started second, so 12.345 s gives 13.
            number = (int) Math.ceil(videoLength);
        }

        // One 1×1 bitmap is shared by every cover entry; the empty one keeps the zeroed,
        // transparent pixels of a new ARGB_8888 bitmap.
        Bitmap black = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Cleared first so a repeated run replaces the entries instead of appending to them.
        bitmapList.clear();
        // The padding entry at each end is added only when cutting.
        if (isCutVideo) bitmapList.add(new ThumbBean(empty));
        for (int i = 0; i < number; i++) {
            bitmapList.add(new ThumbBean(black));
        }
        if (isCutVideo) bitmapList.add(new ThumbBean(empty));

        if (callBack != null) {
            // The count passed on excludes the two padding entries.
            callBack.blackCoverPrePareSuccess(videoLength, number);
        }
    }
}
