/*
 * Extracts evenly spaced video frames on a worker thread, scales each to 40dp high, and hands it
 * to a callback with its slot index. The run loop dispatches on cur_startegy. Strategy 0 fills
 * every fifth slot and strategy 2 fills the slots around a chosen center. Both then hand over to
 * strategy 1, which walks every slot in order. The shared bitmapList flags which slots are done,
 * so whichever pass reaches a slot first decodes it and later passes skip it. The setters are
 * expected to run before the thread starts, since the retriever is created lazily from videoPath
 * on the first extraction.
 */
package cn.calravel.hkbger.thumb;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import cn.calravel.hkbger.bean.ThumbBean;
import cn.calravel.hkbger.thumb.callback.ThumbUpdateCallback;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.ListHelper;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;

public class VideoThumbThreadExtractRunnable implements Runnable {
    public ArrayList<ThumbBean> bitmapList;
    public ThumbUpdateCallback callback;
    /**
     * 0 is the every-fifth pass, 1 the sequential pass and 2 the centered pass around targetPos;
     * the passes poll it inside their loops and abandon their work when it changes.
     */
    public int cur_startegy = 0;
    /**
     * Cleared by suspend, by an empty list or by completion; the run loop and every pass stop once
     * it is false.
     */
    public boolean enable = true;
    public int targetPos = 0;
    public long numberThumbs;

    public String videoPath;
    public float videoLength;
    public String TAG = "获取视频帧";

    public MediaMetadataRetriever retriever;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setNumberThumbs(long numberThumbs) {
        this.numberThumbs = numberThumbs;
    }

    public void setBitmapList(ArrayList<ThumbBean> list) {
        this.bitmapList = list;
    }

    public void setCallback(ThumbUpdateCallback callback) {
        this.callback = callback;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    /**
     * Loops stop at their next check of enable; a frame already being decoded in realProcess is
     * neither delivered nor marked.
     */
    public void suspend() {
        enable = false;
    }

    /**
     * Returns early when already enabled, so notify only fires on a false-to-true change.
     */
    public synchronized void resume() {
        if (enable) {
            return;
        }
        enable = true;
        notify();
    }

    /**
     * An empty list also disables the runnable, which ends the run loop.
     */
    private boolean checkIsExtract(int pos) {
        if (ListHelper.listIsEmpty(bitmapList)) {
            enable = false;
            return false;
        }
        return bitmapList.get(pos).isUpdate();
    }

    /**
     * Visits slots 0, 5, 10 and so on, so a coarse preview appears first. If it is still on
     * strategy 0 after passing the last slot, it hands over to sequentProcess to fill the gaps;
     * with 12 slots it visits 0, 5 and 10, then runs sequentially.
     */
    private void dividerProcess() {
        cur_startegy = 0;
        if (!enable) {
            return;
        }
        int start = 0;
        while (start < numberThumbs) {
            if (cur_startegy != 0) {
                return;
            }
            if (!enable) {
                return;
            }
            realProcess(start, 0);
            start += 5;
            if (start >= numberThumbs) {
                if (cur_startegy == 0) {
                    sequentProcess();
                }
            }
        }
    }

    /**
     * Creates the retriever on first use only, so later calls reuse the same data source.
     */
    private boolean prepareBeforeProcess(int pos) {
        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
        }
        if (ListHelper.listIsEmpty(bitmapList)) {
            return false;
        }
        if ((pos < 0 || pos >= bitmapList.size())) {
            return false;
        }
        return true;
    }

    private synchronized void realProcess(int position, int startegy) {
        if (!prepareBeforeProcess(position)) {
            return;
        }
        if (checkIsExtract(position)) {
            return;
        }
        if (!enable) {
            return;
        }
        int targetHeight = SizeUtils.dp2px(40f);
        Bitmap frame = null;
        if (Build.VERSION.SDK_INT >= 28) {
            String frameCountStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            if (StringUtils.isEmpty(frameCountStr)) {
                // Multiplying by a million gives the microseconds getFrameAtTime takes, per slot.
                // With videoLength 10 and 20 slots the step is 500000, so position 3 seeks to 1.5
                // s.
                long sequent = (long) videoLength * 1000 * 1000 / numberThumbs;
                frame = retriever.getFrameAtTime(position * sequent, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } else {
                int frameCount = Integer.parseInt(frameCountStr);
                // The multiplication happens before the division. For example, 300 frames and 20
                // thumbs give 15 per slot, so position 3 reads index 45. Indexes past the end are
                // clamped to the last frame.
                int index = (int) ((long) frameCount * position / numberThumbs);
                if (index >= frameCount) {
                    index = frameCount - 1;
                }

                try{
                    frame = retriever.getFrameAtIndex(index);
                } catch (IllegalStateException e){
                    BgerLogHelper.dq("当前index "+index + "抽帧失败");
                    long sequent = (long) videoLength * 1000 * 1000 / numberThumbs;
                    frame = retriever.getFrameAtTime(position * sequent, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
            }
        } else {
            long sequent = (long) videoLength * 1000 * 1000 / numberThumbs;
            frame = retriever.getFrameAtTime(position * sequent, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        if (frame == null) {
            return;
        }

        // Keeps the frame's aspect ratio at the fixed height: a 1920x1080 frame at 120 px high
        // gives 120*1920/1080 = 213 px wide after integer division.
        int width = targetHeight * frame.getWidth() / frame.getHeight();
        try {
            Bitmap bitmap = Bitmap.createScaledBitmap(frame, width, targetHeight, false);
            // A slot is marked done only when its bitmap is delivered, so a frame decoded with no
            // callback or after suspend is decoded again on a later pass.
            if (callback != null && enable) {
                bitmapList.get(position).setUpdate(true);
                callback.updateExtractImage(bitmap, position, startegy);
            }
        } catch (Exception e) {
            BgerLogHelper.dq("获取视频帧出错" + position);
            e.printStackTrace();
        }
    }

    private synchronized void sequentProcess() {
        cur_startegy = 1;
        // Stays true only if every slot reports extracted after its turn; the runnable then
        // disables itself and releases the retriever, which ends the run loop.
        boolean isAllDone = true;
        for (int i = 0; i < numberThumbs; i++) {
            if (cur_startegy != 1 || !enable) {
                isAllDone = false;
                break;
            }
            realProcess(i, 1);
            if (!checkIsExtract(i)) {
                isAllDone = false;
            }
        }
        if (isAllDone) {
            BgerLogHelper.dq("所有都完成" + enable+"变帧");
            enable = false;
            if(retriever!=null){
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }
        }
    }

    /**
     * Switching to strategy 2 makes a running every-fifth or sequential pass return at its next
     * strategy check, after which the run loop calls targetProcess with this position.
     */
    public void setTargetStartegy(int pos) {
        BgerLogHelper.dq("设置扩散中心点为" + pos);
        // The new center point is range-checked
        if (pos < 0 || pos >= numberThumbs) {
            return;
        }
        targetPos = pos;
        cur_startegy = 2;
    }

    /**
     * Fills up to 13 slots forward from the center, then walks back to 13 slots before it,
     * abandoning the sweep if this.targetPos changes. For example, center 5 with 30 slots covers 5
     * to 17, then 5 down to 0. Reaching the lower bound hands over to sequentProcess.
     */
    private synchronized void targetProcess(int targetPos) {
        if (!enable) {
            return;
        }
        if (targetPos < 0 || targetPos >= numberThumbs) {
            sequentProcess();
            return;
        }
        int end = targetPos + 13;
        if (end >= numberThumbs) {
            // end is exclusive, so clamping to numberThumbs still includes the last slot.
            end = ((int) numberThumbs);
        }
        int start = targetPos - 13;
        if (start < 0) {
            start = 0;
        }
        for (int i = targetPos; i < end; i++) {
            // The parameter shadows the field, so this compares the center this sweep started with
            // against the latest one set.
            if (targetPos != this.targetPos) {
                break;
            }
            realProcess(i, 2);
        }

        // The center slot is visited again here, but checkIsExtract already reports it done, so it
        // is skipped.
        for (int i = targetPos; i >= start; i--) {
            if (targetPos != this.targetPos) {
                break;
            }
            realProcess(i, 2);
            if (i == start) {
                if (cur_startegy != 1) {
                    sequentProcess();
                }
            }
        }
    }

    @Override
    public void run() {
        // cur_startegy 1 has no case here; the sequential pass runs only from within the other two
        // passes.
        while (enable) {
            switch (cur_startegy) {
                case 0:
                    dividerProcess();
                    break;
                case 2:
                    targetProcess(targetPos);
                    break;
            }
        }
    }
}
