/*
 * A Runnable that downscales an oversized image: it reads the bounds, picks a power-of-two sample
 * size, decodes at that size and writes a quality-90 JPEG into the temp folder. The outcome goes
 * to the listener on the thread that runs it, and imgOriPath must be set before run.
 */
package cn.calravel.hkbger.thumb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.FileHelper;

/**
 * Shrinks an image that is too large for the editor (see FileHelper.checkImgFileIsToLarge) into a
 * JPEG in the temp folder.
 */
public class ImgCompressThread implements Runnable {

    public interface BigImgCompressListener {
        void compressFail(String errorMsg);

        void compressSuccess(File newFile);
    }

    public String imgOriPath;
    public BigImgCompressListener listener;

    public void setImgOriPath(String imgOriPath) {
        this.imgOriPath = imgOriPath;
    }

    public void setListener(BigImgCompressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the dimensions, so no pixel memory is taken for the large
        // source.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgOriPath, options);
        int sampleSize = 1;
        // Doubles until both sides fit; with a limit of 2048, a 6000×4000 image gives 3000 at 2
        // and 1500 at 4, so sampleSize ends at 4.
        while (options.outWidth / sampleSize > FileHelper.MAX_IMAGE_SIDE || options.outHeight / sampleSize > FileHelper.MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imgOriPath, options);
        if (bitmap == null) {
            if (listener != null) listener.compressFail("decode fail: " + imgOriPath);
            return;
        }
        // The millisecond stamp gives each output file its own name.
        File newFile = new File(BgerCacheHelper.getTmpFolder(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newFile))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            if (listener != null) listener.compressFail(e.getMessage());
            return;
        } finally {
            // Recycled on success and on a write failure alike, since the pixels are not needed
            // once compress has run.
            bitmap.recycle();
        }
        if (listener != null) listener.compressSuccess(newFile);
    }
}
