/*
 * Finds every template material marked for fast refine and crops each one to its slot's
 * "width*height" resolution, one at a time. call() fills the refineBeans queue and passes its head
 * to processFile, which reports progress and sends images to refineImage and videos to
 * refineVideo. After each successful crop the next bean is polled and processFile is called again.
 * Images therefore run recursively on the calling thread, while each video continues from
 * CutVideoTask's success callback. An exhausted queue (null bean) sends allCropOver; an error, the
 * cancel flag or an unhandled material type ends the chain without it.
 */
package cn.calravel.hkbger.maketake.fast_refine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.FastRefineBean;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.server_data.HkMediaInfo;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;
import cn.calravel.hkbger.eventbus.TrimVideoInfo;
import cn.calravel.hkbger.maketake.CutVideoTask;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ListHelper;

import com.yalantis.ucrop.util.BitmapLoadUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.concurrent.Callable;

/**
 * Desrciption: 自动黑白边裁剪
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class FastRefineTask implements Callable<Boolean> {
    /**
     * Static, so it is shared by all instances; call() returns its current value right after
     * starting the chain, without waiting for video crops.
     */
    public static boolean cropResult;
    //需要自动裁剪的数据集合
    public LinkedList<FastRefineBean> refineBeans = new LinkedList<>();
    //需要自动裁剪的数据集合的数量
    public int totalCount;
    //当前裁剪进度
    public int currenCropPos;
    //是否裁剪下个文件
    public boolean cancelNextCrop;
    /**
     * May stay null; every notification checks it first, so without a listener the task runs
     * silently.
     */
    public FastCropListener listener;

    /**
     * Takes the sync frame nearest 1 µs, writes it as JPEG at quality 80 into the cache as
     * "<millis>_Slot_<slotId>" with no extension, and returns that path even if writing failed;
     * refineVideo stores it as the video's cover.
     */
    private String getFirstFrame(FastRefineBean fastRefineBean, String inputPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(inputPath);
        //获取第一帧图像的bitmap对象
        Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        // The retriever is released as soon as the frame is taken, because only the bitmap is used
        // after this.
        try { media.release(); } catch (java.io.IOException ignored) { }
        File file = new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + "_Slot_" + fastRefineBean.getSlotID());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }


    /**
     * Scans every material of every slot in the current template, slot by slot and then material
     * by material. It queues each one whose media info is non-null and reports isFastRefine,
     * keeping the slot id and the material flag, which later serves as the row for writing results
     * back.
     */
    private void getNeedRefineData() {

        for (HkSlotInfo slotInfo : HkTemplateDataUtils.getInstance().getTemplateInfo().slot_list) {
            for (HkMaterialInfo hkMaterialInfo : slotInfo.material_list) {
                HkMediaInfo hkMediaInfo = hkMaterialInfo.media_info;
                if (hkMediaInfo != null && hkMediaInfo.isFastRefine()) {
                    refineBeans.addLast(new FastRefineBean(hkMaterialInfo, slotInfo.slot_id, hkMaterialInfo.flag));
                }
            }
        }
        // Fixed at collection time; it is the denominator of the progress percentage.
        totalCount = refineBeans.size();
    }


    /**
     * Returns {width, height}: for each axis, the smaller of the decoded frame size and the
     * metadata size (metadata swapped at rotation 90 or 270), or the frame size when metadata is
     * below 10. Example: frame 1080x1920 and metadata 1920x1080 at rotation 90 swap to 1080x1920,
     * so the result is 1080x1920. On any exception an error is sent and both entries stay 0.
     */
    private int[] getVideoSize(String path) {
        int[] ret = new int[2];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int originWidth;
            int originHeight;
            //提前获取视频的宽高，旋转
            Bitmap bitmap = retriever.getFrameAtTime(-1);
            originWidth = bitmap.getWidth();
            originHeight = bitmap.getHeight();
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotationStr.equalsIgnoreCase("90") || rotationStr.equalsIgnoreCase("270")) {
                String swap = widthStr;
                widthStr = heightStr;
                heightStr = swap;
            }
            int creationWidth = Integer.parseInt(widthStr);
            int creationHeight = Integer.parseInt(heightStr);
            if (creationWidth < 10) {
                //如果获取视频宽高属性失败，取切帧的宽高
                ret[0] = originWidth;
            } else if (originWidth > creationWidth) {
                //如果切帧宽度大于视频属性宽度，取小值
                ret[0] = creationWidth;
            } else {
                ret[0] = originWidth;
            }

            if (creationHeight < 10) {
                ret[1] = originHeight;
            } else if (originHeight > creationHeight) {
                ret[1] = creationHeight;
            } else {
                ret[1] = originHeight;
            }
        } catch (Exception ex) {
            sendCropError(ActivityUtils.getTopActivity().getString(R.string.fast_refine_fail));
        } finally {
            try { retriever.release(); } catch (java.io.IOException ignored) { }
        }
        return ret;
    }


    /**
     * Advances the chain by one bean. A null bean means the queue is drained, and a set cancel
     * flag returns without any callback.
     */
    private void processFile(FastRefineBean fastRefineBean) {
        if (fastRefineBean == null) {
            if (listener != null) {
                listener.allCropOver();
            }
            return;
        }
        if (cancelNextCrop) {
            return;
        }
        // The position is counted before the crop runs. With 4 beans, the third call reports
        // 3/4*100 = 75, and the last reports 100 while it is still being processed.
        currenCropPos++;
        if (listener != null && totalCount > 0) {
            float progress = (currenCropPos * 1.0F / totalCount) * 100;
            BgerLogHelper.dq("当前progress = " + progress);
            listener.updateProgress(progress);
        }
        // 1: 图片, 2: 视频
        switch (fastRefineBean.getHkMediaInfo().material_type) {
            // A material_type other than 1 or 2 matches no case, so nothing polls the next bean
            // and the chain stops here.
            case 1:
                refineImage(fastRefineBean);
                break;
            case 2:
                refineVideo(fastRefineBean);
                break;
        }

    }

    /**
     * Copies the source into the cache as "<millis>.jpg", rotates it upright by its EXIF
     * orientation, then scales and center-crops it to exactly the slot resolution. The result is
     * saved and written back into the template data before the next bean starts. It returns the
     * saved uri, or null on failure.
     */
    private Uri refineImage(FastRefineBean fastRefineBean) {
        HkMediaInfo hkMediaInfo = fastRefineBean.getHkMediaInfo().media_info;
        HkUserImageData userData = hkMediaInfo.user_data;
        String albumPath = userData.input_path;
        Uri uri = null;
        File file = new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + ".jpg");
        BgerLogHelper.dq("自动裁剪的输出路径为" + file);
        if (file.exists()) {
            file.delete();
        }
        // copyFile swallows its own errors, so a size mismatch between copy and source is the
        // failure signal; the chain then stops with an error.
        copyFile(albumPath, file.getAbsolutePath());
        if (file.length() != new File(albumPath).length()) {
            sendCropError(ActivityUtils.getTopActivity().getString(R.string.fast_refine_fail));
            return null;
        }
        Uri alumbUri = Uri.fromFile(new File(albumPath));
        int orientation = BitmapLoadUtils.exifToDegrees(
                BitmapLoadUtils.getExifOrientation(ActivityUtils.getTopActivity(), alumbUri));

        // The resolution has the form "W*H", for example "1080*1920"; the '*' is escaped because
        // split takes a regex.
        String[] split = hkMediaInfo.resolution.split("\\*");
        int reqWidth = Integer.parseInt(split[0]);
        int reqHight = Integer.parseInt(split[1]);

        Bitmap bitmap = ImageUtils.getBitmap(file);
        //定短边裁剪
        if (orientation != 0) {
            Matrix mat = new Matrix();
            mat.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        }

        int nativeOutWidth = bitmap.getWidth();
        int nativeOutHeigth = bitmap.getHeight();
        // There are three cases by upright size against the request: both sides at least as large,
        // one side larger and one smaller, or neither larger.
        if (nativeOutHeigth >= reqHight && nativeOutWidth >= reqWidth) {
            //原尺寸的长宽大于平台
            if (nativeOutHeigth > reqHight && nativeOutWidth > reqWidth) {
                float scale;
                //取较大的缩放比例，保证图片覆盖想要的裁剪区域
                scale = (float) reqHight / nativeOutHeigth;
                // Uses the larger ratio so the scaled image covers the target. Example: 4000x3000
                // to 1080x1920 gives max(0.64, 0.27) = 0.64, which scales to 2560x1920 and crops
                // at leftX 740, leftY 0.
                if (scale < (float) reqWidth / nativeOutWidth) {
                    scale = (float) reqWidth / nativeOutWidth;
                }
                Matrix mat = new Matrix();
                mat.postScale(scale, scale);
                Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);

                float scaledWidth = nativeOutWidth * scale;
                float resultWidth = (scaledWidth - reqWidth) / 2f;
                int leftX = 0;
                if (resultWidth >= 0) {
                    leftX = (int) resultWidth;
                }
                float scaledHeight = nativeOutHeigth * scale;
                float resultHeight = (scaledHeight - reqHight) / 2f;
                int leftY = 0;
                if (resultHeight >= 0) {
                    leftY = (int) resultHeight;
                }
                // These clamps keep the crop rectangle inside the scaled bitmap if float rounding
                // leaves a scaled side just under the request.
                int bitmapWidth = reqWidth;
                if (scaledWidth < reqWidth) {
                    bitmapWidth = (int) scaledWidth;
                }
                int bitmapHeight = reqHight;
                if (scaledHeight < reqHight) {
                    bitmapHeight = (int) scaledHeight;
                }

                scaleBitmap = Bitmap.createBitmap(scaleBitmap, leftX, leftY, bitmapWidth, bitmapHeight);
                bitmap = scaleBitmap;
            } else {
                // At least one side equals the request exactly, so it center-crops without
                // scaling. Example: 1080x2000 to 1080x1920 gives leftX 0, leftY 40.
                int leftX = (nativeOutWidth - reqWidth) / 2;
                int leftY = (nativeOutHeigth - reqHight) / 2;
                bitmap = Bitmap.createBitmap(bitmap, leftX, leftY, reqWidth, reqHight);
            }

            //一条边小于需要的尺寸，另一条边超过需要的尺寸
        } else if (nativeOutHeigth > reqHight || nativeOutWidth > reqWidth) {
            // Scales up by the ratio of the short side. Example: 800x3000 to 1080x1920 uses
            // 1080/800 = 1.35, which gives 1080x4050 with leftX 0 and leftY 2025-960 = 1065.
            float scale;
            if (nativeOutHeigth < reqHight) {
                scale = (float) reqHight / nativeOutHeigth;
            } else {
                scale = (float) reqWidth / nativeOutWidth;
            }
            // Only in debug builds, a negative scale shows a toast naming slot and row and closes
            // the wait dialog; the crop still goes ahead.
            if (scale < 0 && Config.DEBUG) {
                BgerToastHelper.shortShow("裁剪比例出现问题" + fastRefineBean.getSlotID() + "行" + fastRefineBean.getRow());
                DialogUtils.shutDownWaitDialog();
            }
            Matrix mat = new Matrix();
            mat.postScale(scale, scale);
            Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
            int leftX = (int) (nativeOutWidth * scale / 2 - reqWidth / 2);
            if (leftX < 0) {
                leftX = 0;
            }
            int leftY = (int) (nativeOutHeigth * scale / 2 - reqHight / 2);
            if (leftY < 0) {
                leftY = 0;
            }
            bitmap = Bitmap.createBitmap(scaleBitmap, leftX, leftY, reqWidth, reqHight);
            //裁剪的尺寸均不大于需要的尺寸
        } else {
            // Upscales by the larger ratio so both sides reach the request. Example: 540x960 to
            // 1080x1920 uses scale 2.0, with both offsets 0.
            float scale;
            scale = (float) reqHight / nativeOutHeigth;
            if (scale < (float) reqWidth / nativeOutWidth) {
                scale = (float) reqWidth / nativeOutWidth;
            }
            if (scale < 0 && Config.DEBUG) {
                BgerToastHelper.shortShow("裁剪比例出现问题" + fastRefineBean.getSlotID() + "行" + fastRefineBean.getRow());
                DialogUtils.shutDownWaitDialog();
            }
            int leftX = (int) (nativeOutWidth * scale / 2f) - reqWidth / 2;
            if (leftX < 0) {
                leftX = 0;
            }
            int leftY = (int) (nativeOutHeigth * scale / 2f) - reqHight / 2;
            if (leftY < 0) {
                leftY = 0;
            }
            Matrix mat = new Matrix();
            mat.postScale(scale, scale);
            Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
            bitmap = Bitmap.createBitmap(scaleBitmap, leftX, leftY, reqWidth, reqHight);
        }
        // A null uri sends an error and polls nothing, so the remaining beans are not processed.
        uri = BgerCacheHelper.getSaveBitmapUri(bitmap);
        if (uri == null) {
            BgerLogHelper.dq("裁剪失败");
            sendCropError(ActivityUtils.getTopActivity().getString(R.string.fast_refine_fail));
        } else {
            BgerLogHelper.dq("裁剪完成" + uri);
            userData.updateImageInfo(new File(uri.toString().replace("file://", "")), "", 0);
            HkTemplateDataUtils.getInstance().getHkMaterInfo(fastRefineBean.getSlotID(), fastRefineBean.getRow(), 1).media_info.user_data = userData;
            // Recursion: a run of consecutive images nests one processFile/refineImage pair per
            // image on this thread.
            processFile(refineBeans.pollFirst());
        }
        return uri;

    }

    /**
     * Builds a TrimVideoInfo that trims the source to the slot duration and center-crops it to the
     * slot resolution. It then hands that to CutVideoTask and continues the chain from its
     * callbacks.
     */
    private void refineVideo(final FastRefineBean fastRefineBean) {
        HkMediaInfo hkMediaInfo = fastRefineBean.getHkMediaInfo().media_info;
        HkUserImageData userData = hkMediaInfo.user_data;

        String albumPath = userData.input_path;
        final int[] videoSize = getVideoSize(albumPath);
        // Zero means getVideoSize already reported the error; returning here stops the chain
        // without a second message.
        if (videoSize[0] == 0 || videoSize[1] == 0) {
            return;
        }

        File file = new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + "_Slot_" + fastRefineBean.getSlotID() + ".mp4");
        String durationMs = FileHelper.getVideoDurationInMS(albumPath);
        // The millisecond string becomes microseconds, with "0" mapped to 1 µs. Example: "3200"
        // gives 3,200,000.
        long time = !durationMs.equals("0") ? Long.parseLong(durationMs) * 1000 : 1;
        float result = hkMediaInfo.getMedia_duration();

        String[] split = hkMediaInfo.resolution.split("\\*");
        int width = Integer.parseInt(split[0]);
        int height = Integer.parseInt(split[1]);

        int originWidth = videoSize[0];
        int originHeight = videoSize[1];

        TrimVideoInfo trimVideoInfo = new TrimVideoInfo(albumPath, file.getAbsolutePath());
        // Trims to the shorter of the slot duration and the source length in seconds. Example:
        // slot 5 and source 3.2 give 3.2.
        float min = Math.min(result, time / 1000f / 1000f);
        trimVideoInfo.duration = min;
        trimVideoInfo.slotDuration = result;
        trimVideoInfo.start = 0;
        trimVideoInfo.outputWidth = width;
        trimVideoInfo.outputHeight = height;
        trimVideoInfo.degree = 0;
        trimVideoInfo.isMirror = false;
        trimVideoInfo.sourceWidth = originWidth;
        trimVideoInfo.sourceHeight = originHeight;
        trimVideoInfo.sourceTime = time / 1000000f;
        // Cuts a target-sized centered region without scaling; the halves use integer division
        // before floor. Example: 1920x1080 to 1080x1080 gives leftX 420, leftY 0.
        if (originHeight >= height && originWidth >= width) {
            //原尺寸的长宽大于平台 长边裁剪
            trimVideoInfo.leftPointY = (float) Math.floor(originHeight / 2 - height / 2);
            trimVideoInfo.leftPointX = (float) Math.floor(originWidth / 2 - width / 2);
            trimVideoInfo.cutWidth = (float) Math.floor(width);
            trimVideoInfo.cutHeight = (float) Math.floor(height);
        } else {
            // The cut region is the target divided by the larger ratio, in source pixels, and
            // centered. Example: 720x1280 to 1080x1920 gives scale 1.5, a 720x1280 cut and start
            // 0,0.
            float scale;
            scale = (float) height / originHeight;
            if (scale < (float) width / originWidth) {
                scale = (float) width / originWidth;
            }
            trimVideoInfo.cutHeight = (float) Math.floor(height / scale);
            trimVideoInfo.cutWidth = (float) Math.floor(width / scale);
            //使用原尺寸+目标裁剪区域计算裁剪起点坐标
            trimVideoInfo.leftPointX = (float) Math.floor(originWidth / 2 - trimVideoInfo.cutWidth / 2.0f);
            trimVideoInfo.leftPointY = (float) (Math.floor(originHeight / 2) - trimVideoInfo.cutHeight / 2.0f);
        }
        //裁剪尺寸与原尺寸相同时，宽高各减4像素
        if (trimVideoInfo.cutWidth == trimVideoInfo.sourceWidth || trimVideoInfo.cutHeight == trimVideoInfo.sourceHeight) {
            trimVideoInfo.cutWidth = trimVideoInfo.cutWidth - 4;
            trimVideoInfo.cutHeight = trimVideoInfo.cutHeight - 4;
        }
        trimVideoInfo.slotId = fastRefineBean.getSlotID();
        trimVideoInfo.flag = fastRefineBean.getRow();
        trimVideoInfo.cutInfo = new StringBuffer();
        CutVideoTask cutVideoTask = new CutVideoTask();
        // On success, the cover comes from the original video's first frame, the user data points
        // to the trimmed output, and the next bean starts. On error, a message is sent and the
        // chain stops.
        cutVideoTask.setCropVideoListener(new CutVideoTask.CropVideoListener() {
            @Override
            public void cropSuccess(TrimVideoInfo trimVideoInfo) {
                BgerLogHelper.dq("cropSuccess 收到消息");
                userData.updateVideoInfo(0, false, getFirstFrame(fastRefineBean, albumPath), trimVideoInfo.outFilePath, null);
                BgerLogHelper.dq("cropSuccess 收到消息 开始ProcessFile");
                processFile(refineBeans.pollFirst());
            }

            @Override
            public void cropError() {
                sendCropError(ActivityUtils.getTopActivity().getString(R.string.fast_refine_fail));
            }
        });
        // Runs on the AsyncTask thread pool, so this method returns before the crop finishes.
        cutVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, trimVideoInfo);
    }

    /**
     * Only notifies; nothing polls the next bean.
     */
    private void sendCropError(String msg) {
        if (listener != null) {
            listener.cropError(msg);
        }
    }

    /**
     * Creates the destination if it is missing, then copies only when the source exists, in
     * 1444-byte chunks, printing the running byte total. Any exception is printed and swallowed,
     * so callers must check the result themselves.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            if (oldFile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1444];
                int bytesum = 0;
                int byteread;

                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
    }


    /**
     * Passing true makes the next processFile return before touching the queue; the remaining
     * beans stay queued, no allCropOver is sent, and a crop already running still finishes.
     */
    public void setEnableNextCrop(boolean enable) {
        cancelNextCrop = enable;
    }


    public void setListener(FastCropListener listener) {
        this.listener = listener;
    }

    /**
     * Collects the queue and starts the chain only when it is not empty; with nothing to refine,
     * the listener receives no callback.
     */
    @Override
    public Boolean call() throws Exception {
        getNeedRefineData();
        if (!ListHelper.listIsEmpty(refineBeans)) {
            processFile(refineBeans.pollFirst());
        }
        return cropResult;
    }

    /**
     * updateProgress gets a 0–100 percentage per started bean, cropError gets the localized
     * failure message, and allCropOver fires once the queue is drained.
     */
    public interface FastCropListener {
        void updateProgress(float progress);
        void cropError(String msg);
        void allCropOver();
    }


}
