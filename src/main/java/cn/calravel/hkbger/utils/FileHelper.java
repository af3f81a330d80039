package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.HkMaterialEditBean;
import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;
import cn.calravel.hkbger.eventbus.AlbumMultipleEvent;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.maketake.FormatVideoTask;
import cn.calravel.hkbger.ui.make_activity.BaseMakeActivity;
import cn.calravel.hkbger.ui.make_activity.MaterialViewActivity;
import cn.calravel.hkbger.ui.make_activity.child.SelectMediaActivity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Files of the template maker: album picks copied into the slots, conversions, media info and
 * the album's media scan.
 */
public class FileHelper {

    // 图片任意一边超过这个像素就算过大，需要压缩
    public static final int MAX_IMAGE_SIDE = 4096;

    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "heic", "webp", "bmp", "gif");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mov", "avi", "wmv", "3gp", "mkv", "flv", "m4v", "mpeg", "mpg");

    /**
     * MD5 (lower-case hex) of the file's bytes; "" when it cannot be read.
     */
    public static String getFileMd5String(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * Name of a downloaded music file in the cache folder.
     */
    public static String getCacheAudioName(int audioId, String audioName) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(audioId + audioName).toLowerCase() + ".mp3";
    }

    /**
     * The name without '_', the separator of the names the upload state sends back.
     */
    public static String getShortName(String name) {
        return name.replace("_", "");
    }

    /**
     * True when the file is there and readable as media: a video at least
     * Config.VIDEO_FILE_MIN_SIZE bytes with a frame and, when minWidth/minHeight are positive, at
     * least that size; with checkDuration, a duration of at least minDuration seconds.
     */
    public static boolean isUsefulFile(String path, boolean isVideo, int minWidth, int minHeight, boolean checkDuration, float minDuration) {
        File file = new File(path);
        if (!file.exists() || file.length() == 0 || (isVideo && file.length() < Config.VIDEO_FILE_MIN_SIZE)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            if (isVideo) {
                Bitmap frame = retriever.getFrameAtTime();
                if (frame == null) return false;
                if ((minWidth > 0 && frame.getWidth() < minWidth) || (minHeight > 0 && frame.getHeight() < minHeight)) {
                    return false;
                }
            }
            if (checkDuration) {
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!isNum(duration) || Long.parseLong(duration) <= 0 || Long.parseLong(duration) / 1000f < minDuration) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            BgerLogHelper.dq("无效文件: " + path + " " + e.getMessage());
            return false;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * A checked album pick goes on by select mode: 1 fills the current slot and opens cropping,
     * 2 adds it to the multi-select strip, 3 extracts its sound as a local music.
     */
    public static void checkIsValidFile(BgerAlbumGridViewItem item, int selectMode) {
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        switch (selectMode) {
            case 2:
                org.greenrobot.eventbus.EventBus.getDefault().post(new AlbumMultipleEvent(39, item));
                if (top instanceof MaterialViewActivity) top.finish();
                break;
            case 3:
                extractMusic(item.getFile());
                break;
            default:
                copyFileToCrop(item.getFileType(), item.getFile());
                break;
        }
    }

    /**
     * Fills the current slot with the file (1 image, 2 video) and opens its cropping.
     */
    public static void copyFileToCrop(int type, File file) {
        HkMaterialEditBean bean = fillSlotData(type, copyUserClickFile(file, false), file);
        HkTemplateDataUtils.getInstance().setmActivityBean(bean);
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (top instanceof BaseMakeActivity) {
            ((BaseMakeActivity) top).jumpToCrop(type);
        }
        com.blankj.utilcode.util.ActivityUtils.finishActivity(SelectMediaActivity.class);
    }

    /**
     * The video's sound as an mp3 in the extract folder, handed to the local music list (1074).
     */
    private static void extractMusic(File video) {
        File folder = new File(Config.BGER_APP_EXTRACT_AUDIO_PATH);
        if (!folder.exists()) folder.mkdirs();
        String name = video.getName().substring(0, video.getName().lastIndexOf('.') > 0 ? video.getName().lastIndexOf('.') : video.getName().length());
        File output = new File(folder, name + System.currentTimeMillis() + ".mp3");
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        DialogUtils.waitDialog((AppCompatActivity) top, ResUtil.getString(R.string.loading), false);
        RxFFmpegInvoke.getInstance().runCommandRxJava(FFmpegUtil.demuxer(video.getAbsolutePath(), output.getAbsolutePath())).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                DialogUtils.shutDownWaitDialog();
                if (!isUsefulFile(output.getAbsolutePath(), false, -1000, -1000, true, 0f)) {
                    BgerToastHelper.shortShow(R.string.video_no_audio_track, 1);
                    return;
                }
                float seconds = Long.parseLong(getVideoDurationInMS(output.getAbsolutePath())) / 1000f;
                BaseAudioInfo info = new BaseAudioInfo().loadLocal((int) (System.currentTimeMillis() / 1000), name, Math.round(seconds), output.getAbsolutePath());
                refreshAlbumData(top, output, null);
                if (top instanceof MaterialViewActivity) top.finish();
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(1074, info));
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onCancel() {
                DialogUtils.shutDownWaitDialog();
            }

            @Override
            public void onError(String message) {
                DialogUtils.shutDownWaitDialog();
                BgerToastHelper.shortShow(R.string.video_no_audio_track, 1);
            }
        });
    }

    /**
     * Copies the picked file into the cache folder; that copy is what the slot uses until the
     * media is cropped. null when it cannot be copied.
     *
     * @param isFast from the multi-select strip (no cropping follows)
     */
    public static File copyUserClickFile(File file, boolean isFast) {
        File copy = new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + "." + getExtension(file.getName()));
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return copy;
        } catch (Exception e) {
            BgerLogHelper.dq("复制文件失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Puts the file into the material of the given type (1 image, 2 video) at the current slot
     * position: the album file as its input, the copy as its output, marked as not yet trued
     * (auto-refined at save unless cropped). Returns the bean of that material.
     */
    public static HkMaterialEditBean fillSlotData(int type, File copy, File original) {
        HkTemplateDataUtils utils = HkTemplateDataUtils.getInstance();
        HkMaterialEditBean current = utils.getmActivityBean();
        HkMaterialInfo info = utils.getHkMaterInfo(current.slot_id, current.flag, type);
        if (info != null && info.media_info != null) {
            HkUserImageData data = info.media_info.user_data != null ? info.media_info.user_data : new HkUserImageData();
            data.setOriData(original.getAbsolutePath());
            data.output_path = copy == null ? "" : copy.getAbsolutePath();
            data.is_not_truing = 1;
            info.media_info.user_data = data;
        }
        return new HkMaterialEditBean(current.slot_id, current.flag, type);
    }

    /**
     * JPEG file in the cache folder for a picture that has to be re-encoded (HEIC).
     */
    public static File formatImageFile(File file) {
        return new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + ".jpg");
    }

    /**
     * mp4 file in the cache folder for a video that has to be transcoded.
     */
    public static File formatVideoFile(File file) {
        return new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + ".mp4");
    }

    public static Bitmap getBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Transcodes the video to mp4; the listener gets the new file.
     */
    public static void typeTrans(File file, FormatVideoTask.VideoTransListener listener) {
        DialogUtils.waitDialog((AppCompatActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity(), ResUtil.getString(R.string.loading), false);
        FormatVideoTask task = new FormatVideoTask();
        task.setListener(listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
    }

    /**
     * Duration in ms as text; "0" when it cannot be read.
     */
    public static String getVideoDurationInMS(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return isNum(duration) ? duration : "0";
        } catch (Exception e) {
            return "0";
        } finally {
            release(retriever);
        }
    }

    /**
     * Rotation in degrees as text; "0" when it cannot be read.
     */
    public static String getVideoRotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return isNum(rotation) ? rotation : "0";
        } catch (Exception e) {
            return "0";
        } finally {
            release(retriever);
        }
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * Lets the media scanner add the file to the album.
     */
    public static void refreshAlbumData(Context context, File file, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, listener);
    }

    /**
     * Clears the selected state of the album cells showing this file.
     */
    public static void setAlbumUnSelect(String path) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEventBus(1110, path));
    }

    public static String null2Number0(String s) {
        return s == null || s.isEmpty() ? "0" : s;
    }

    /**
     * Anything that is not a number (e.g. "NA") becomes "0".
     */
    public static String NA2Zero(String s) {
        return isNum(s) ? s : "0";
    }

    public static boolean isNum(String s) {
        return s != null && s.matches("[0-9]+");
    }

    public static boolean isImageFileType(String path) {
        return IMAGE_TYPES.contains(getExtension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO_TYPES.contains(getExtension(path));
    }

    private static String getExtension(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * True when a side of the image is over MAX_IMAGE_SIDE px.
     */
    public static boolean checkImgFileIsToLarge(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > MAX_IMAGE_SIDE || options.outHeight > MAX_IMAGE_SIDE;
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * The file's length (capped to int) when it exists, else 0.
     */
    public static int fileIsExists(File file) {
        return file.exists() ? (int) Math.min(file.length(), Integer.MAX_VALUE) : 0;
    }

    public static void deleteFileIfExists(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * The "picture too large, compress it?" dialog.
     */
    public static CustomDialogBean genImgToLargeDialogBean(Context context) {
        return new CustomDialogBean()
                .withStyle(2)
                .withContent(context.getString(R.string.cannot_solve_your_image))
                .withCancelContent(context.getString(R.string.cancel))
                .withOneContent(context.getString(R.string.carry_on));
    }

    public static void hideWaitingDialog() {
        DialogUtils.shutDownWaitDialog();
    }

    /**
     * Tells the user the picked footage cannot be used.
     */
    public static void showInvalidFootageFile(int strRes) {
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        CustomDialogBean bean = new CustomDialogBean()
                .withStyle(1)
                .withContent(ResUtil.getString(strRes))
                .withOneContent(ResUtil.getString(R.string.ok_reselect));
        DialogUtils.showCustomDialog(top, bean, new CustomDialogCallback() {
            @Override
            public void oneClick(String content) {
            }
        });
    }
}
