/*
 * Turns what a user framed in crop views into output files: a composited still image, or a job
 * that trims and crops a video. For images, cropBitmap runs the steps in order. cropBg clips the
 * background, manangeBitmap redraws the source file through the view's matrix, cropSticker cuts
 * out the part under the crop frame, and comBineBitmap draws that part over the background. The
 * static fields bitmapScale, distanceX and distanceY are shared by every caller: cropSticker
 * writes them and comBineBitmap reads them, so cropSticker must run first. setCropVideoInfo copies
 * the source video to the cache, works out the trim window and crop rectangle, and starts a
 * CutVideoTask; the compress helpers re-encode bitmaps as JPEG.
 */
package cn.calravel.hkbger.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.VideoProcessBean;
import cn.calravel.hkbger.eventbus.TrimVideoInfo;
import cn.calravel.hkbger.maketake.CutVideoTask;
import cn.calravel.hkbger.view.make_templet.BgerCropVideoView;

import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.UcropImageMergeUtils;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class SetCropVideoUtil {
    /**
     * Ratio of the decoded file bitmap's width to the image's displayed width, set by cropSticker;
     * comBineBitmap multiplies the background size by it so both images share the file's pixel
     * scale.
     */
    public static float bitmapScale;
    /**
     * Offset in file pixels at which comBineBitmap draws the sticker on the scaled background;
     * cropSticker clamps distanceX and distanceY at 0.
     */
    public static int distanceX;
    public static int distanceY;

    /**
     * Uses the smaller of the rounded height and width ratios, so one side stays close to its
     * requested size. Example: 4000x3000 against 1000x1000 gives heightRatio 3 and widthRatio 4,
     * so the result is 3. An image already within both limits returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和压缩后的图片宽高的比例
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /*****************************************************
     * 合并图片
     ******************************************************************/

    public static Bitmap comBineBitmap(String bgPath, String panthPath, final int originalWidth, final int originalHeight) {
        // Both files are decoded at full size. Only the background is scaled, by bitmapScale: a
        // 1000x800 background at 2.5 becomes 2500x2000, and the canvas takes that size. The
        // sticker is drawn at (distanceX, distanceY), then the whole canvas is scaled to
        // originalWidth x originalHeight.
        Bitmap bgBmp = BitmapFactory.decodeFile(bgPath);
        Bitmap panthBmp = BitmapFactory.decodeFile(panthPath);
        int pantWidth = panthBmp.getWidth();
        int pantHeight = panthBmp.getHeight();
        int picWidth = bgBmp.getWidth();
        int picHeight = bgBmp.getHeight();
        int width = (int) (picWidth * bitmapScale);
        int height = (int) (picHeight * bitmapScale);
        bgBmp = ImageUtils.scale(bgBmp, width, height, false);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //背景图片
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        //先画背景图片
        canvas.drawBitmap(bgBmp, 0, 0, paint);
        canvas.drawBitmap(panthBmp, distanceX, distanceY, paint); //画人
        canvas.save();
        canvas.restore();
        bitmap = ImageUtils.scale(bitmap, originalWidth, originalHeight, false);
        return bitmap;
    }

    /**
     * 图片压缩，质量压缩到100KB以内
     */
    public static Bitmap compressImage(Bitmap bitmap){
        // JPEG quality starts at 100 and drops by 10 per pass until the encoded size is at most
        // 100 KB or quality reaches 0. The result is decoded again, so it carries JPEG loss and has no alpha.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        //质量压缩
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Size is counted in whole kilobytes by integer division, so 103,300 bytes counts as 100
        // KB and ends the loop.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        Bitmap temp = BitmapFactory.decodeStream(bais, null, null);
        return temp;
    }

    /**
     * 先按比例缩放到512以内，再质量压缩
     */
    public static Bitmap compressScale(Bitmap bitmap){
        //质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass encodes at quality 100; only a result above 1024 KB is encoded once more
        // at quality 80.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 80;
        int size = baos.toByteArray().length / 1024;
        if (size > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A bounds-only decode reads the width and height without allocating pixels; it uses up
        // the stream, which is why a new stream is built before the real decode.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bais, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int reQw=512;
        int reQh=512;
        Log.i("",w+"---------------"+h);
        float hh = reQh;
        float ww = reQw;
        int be = 1;// be=1表示不缩放
        // The sample size is the longer side divided by 512, truncated: 2000x1500 gives 3. A
        // square image uses the width branch.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        bais = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(bais, null, newOpts);
        // The sampled bitmap then goes through compressImage's quality loop, so the result is both
        // reduced in size and JPEG-compressed.
        return compressImage(bitmap);
    }


    /**
     * Clips a region the size of the overlay's crop frame from the centre of the background's
     * bitmap. The frame size in view pixels is used directly as bitmap pixels: a 1080x1920 bitmap
     * with a 900x1600 frame is clipped from (90,160). The clip is saved as a timestamped JPEG in
     * the cache folder, and its path is returned.
     */
    public static String cropBg(ImageView backgroundView, OverlayView overlayView) {
        //保存图片
        RectF rectF = overlayView.getCropViewRect();
        int newWidth = (int) ((rectF.right) - (rectF.left));
        int newHeight = (int) ((rectF.bottom) - (rectF.top));

        Bitmap backgroundBitmap = UcropImageMergeUtils.getBitmapFromDrawable(backgroundView);
        //裁剪背景图片
        Bitmap bgBitmap1 = ImageUtils.clip(backgroundBitmap,
                backgroundBitmap.getWidth() / 2 - newWidth / 2,
                backgroundBitmap.getHeight() / 2 - newHeight / 2,
                newWidth,
                newHeight);

        File file = new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + "_bg.jpg");
        ImageUtils.save(bgBitmap1, file, Bitmap.CompressFormat.JPEG, true);
        return file.getAbsolutePath();
    }

    /**
     * Every temporary file from cropBg, manangeBitmap and cropSticker is deleted before the method
     * returns, on the null path as well as the success path.
     */
    public static Bitmap cropBitmap(GestureCropImageView image, String inputPath, ImageView background,
                                    OverlayView overlayView, UCropView mUcropView, int originalWidth, int originalHeight) {
        // View state (position, scale, corner, angle, padding) is read before any file work,
        // because cropSticker needs all of it. Returns null, before compositing, when the com.blankj.utilcode.util.StringUtils.isEmpty
        // check on the sticker path holds.
        Bitmap bitmap = UcropImageMergeUtils.getImageFromGestureCropImageView(image);
        float x = image.getX();
        float y = image.getY();
        float scale = image.getScale();

        float currentImageCornerX = image.getmCurrentImageCornerX();
        float currentImageCornerY = image.getmCurrentImageCornerY();

        int angle = (int) image.getAngle();

        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();

        int paddingLeft = image.getPaddingLeft();
        int paddingTop = image.getPaddingTop();


        /**
         * 对原图进行处理-旋转、裁剪，并保存
         */
        Matrix showCurrentMatrix = image.getSaveStateMatrix();
        // 1、源图处理
        String bgPath = cropBg(background, overlayView);

        // manangeBitmap post-rotates the matrix it is given by the EXIF degrees, so the matrix
        // object passed here is changed by the call.
        String bitmapPath = manangeBitmap(inputPath, showCurrentMatrix, image.getExifInfo());

        String stockPath = cropSticker(overlayView, mUcropView, bitmapPath, angle, scale,
                currentImageCornerX, currentImageCornerY,
                orgWidth, orgHeight, x, y, paddingLeft, paddingTop);
        // An empty path comes from cropSticker's catch branch, in which case there is nothing to
        // composite.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(stockPath)) {
            new File(bgPath).delete();
            new File(bitmapPath).delete();
            return null;
        }

        //2、合成图片
        Bitmap bitmap1 =
                comBineBitmap(bgPath, stockPath, originalWidth, originalHeight);
        //3、删除临时文件
        new File(bgPath).delete();
        new File(bitmapPath).delete();
        new File(stockPath).delete();
        return bitmap1;
    }

    /**
     * Works out in view coordinates where the displayed image's top-left lies compared with the
     * crop frame, then converts that offset to file pixels with bitmapScale. The method both
     * returns the sticker path and sets the three static fields.
     */
    public static String cropSticker(OverlayView overlayView, UCropView mUcropView, String bitmapPath, int angle, float scale, float currentImageCornerX, float currentImageCornerY, int orgWidth, int orgHeight, float x, float y, int paddingLeft, int paddingTop) {
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
        Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        //保存图片
        RectF rectF = overlayView.getCropViewRect();
        int newWidth = (int) ((rectF.right) - (rectF.left));
        int newHeight = (int) ((rectF.bottom) - (rectF.top));
        // The crop frame is taken to be centred in the UCropView, so its origin is half the
        // leftover space on each axis.
        int startPointX = (mUcropView.getWidth() - newWidth) / 2;//蒙层中空框的X
        int startPointY = (mUcropView.getHeight() - newHeight) / 2;//蒙层中空框的Y

        // Displayed size is the view bitmap's size times the view scale, with width and height
        // swapped for a quarter turn.
        Size s = getBitmapSize(angle, orgWidth * scale, orgHeight * scale);
        Point p = getPoint(angle, (int) x + paddingLeft, (int) y + paddingTop, s.width, s.height,
                newWidth, newHeight, startPointX, startPointY, currentImageCornerX, currentImageCornerY);

        //截取哪个位置的图片
        int pointX = p.x;
        int pointY = p.y;

        // Example: a 3000-wide file bitmap shown 1200 wide gives 2.5.
        bitmapScale = bitmap1.getWidth() / (float) s.width;

        // At most one of bmpX and distanceX is non-zero. With the image at x=100, the frame at 150
        // and a scale of 2.5, the crop starts 125 pixels into the bitmap and distanceX is 0. With
        // the image at x=200, bmpX is 0 and the sticker is drawn 125 pixels in.
        int bmpX = (int) ((startPointX - pointX) * bitmapScale);
        if (bmpX < 0) bmpX = 0;
        int bmpY = (int) ((startPointY - pointY) * bitmapScale);
        if (bmpY < 0) bmpY = 0;

        distanceX = (int) ((pointX - startPointX) * bitmapScale);
        distanceY = (int) ((pointY - startPointY) * bitmapScale);
        if (distanceX < 0) distanceX = 0;
        if (distanceY < 0) distanceY = 0;

        int bitmapWidth = (int) (newWidth * bitmapScale);
        // The width is reduced whenever the crop would pass the right edge of the bitmap, leaving
        // bmpX + width equal to the bitmap width.
        if (bmpX + bitmapWidth > bitmap1.getWidth()) {
            bitmapWidth = bitmap1.getWidth() - bmpX;
        }

        int bitmapHeight =
                (int) (newHeight * bitmapScale);
        if (bmpY + bitmapHeight > bitmap1.getHeight()) {
            bitmapHeight = bitmap1.getHeight() - bmpY;
        }
        try {
            // If the image lies wholly outside the frame, the clamped width or height can drop to
            // zero or below; createBitmap then throws, and the catch returns null.
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, bmpX, bmpY,
                    bitmapWidth, bitmapHeight, null, false);

            File file = new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + "_sticker.jpg");
            ImageUtils.save(bitmap2, file, Bitmap.CompressFormat.JPEG, true);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Plain holder for a width and height in whole pixels, filled by getBitmapSize.
     */
    public static class Size {
        public int width;
        public int height;
    }

    /**
     * Only exactly 90 and -90 swap the sides. The angle arrives as a truncated int, so 89.9
     * degrees becomes 89 and is not swapped, and 180 or 270 keep their order.
     */
    public static Size getBitmapSize(int angle, float imagWidth, float imagHeight) {
        Size s = new Size();
        s.width = (int) imagWidth;
        s.height = (int) imagHeight;
        if (angle == -90 || angle == 90) {
            s.width = (int) imagHeight;
            s.height = (int) imagWidth;
        }
        return s;
    }

    /**
     * Plain holder for a pixel position, filled by getPoint.
     */
    public static class Point {
        public int x;
        public int y;
    }

    /**
     * Picks the displayed image's top-left from its view position, depending on which side of the
     * current image corner that position lies. Left of the corner and not below it, the position
     * is kept. Left and below, the height is subtracted from y. Right and below, the height comes
     * off y and the width comes off x. Right and not below, only the width comes off x. Example:
     * imageX=300, cornerX=100, imageY=50, cornerY=80 and width 600 give (-300, 50).
     */
    public static Point getPoint(int angle,
                                  float imageX, float imageY,
                                  float imagWidth, float imagHeight,
                                  int vailableWidth, int vailableHeight,
                                  int startPointX, int startPointY,
                                  float currentImageCornerX, float currentImageCornerY
    ) {
        Point p = new Point();
        p.x = (int) imageX;
        p.y = (int) imageY;
        if (imageX < currentImageCornerX) {
            if (imageY > currentImageCornerY) {
                //左上角不动，上下颠倒
                p.y = (int) (imageY - imagHeight);
            }

        } else {
            if (imageY > currentImageCornerY) {
                //右上角不动，上下颠倒，左右颠倒
                p.y = (int) (imageY - imagHeight);
                p.x = (int) (imageX - imagWidth);
            } else {
                //右下角不动，左右颠倒
                p.x = (int) (imageX - imagWidth);
            }
        }
        return p;
    }

    /**
     * bitmapScale is the float ratio of file width to view bitmap width: a 3000-wide file over a
     * 1000-wide view bitmap gives 3, and 2500 gives 2.5.
     */
    public static int getX(GestureCropImageView image, OverlayView mOverlayView, UCropView mUcropView, String inputPath) {
        // The image's view offset from the frame's left edge is divided by the view scale and
        // multiplied by the file-to-view width ratio, then clamped at 0. Example: offset 100,
        // scale 2 and ratio 3 give 150.
        Bitmap bitmap = UcropImageMergeUtils.getImageFromGestureCropImageView(image);
        int orgWidth = bitmap.getWidth();

        RectF rectF = mOverlayView.getCropViewRect();
        int newWidth = (int) ((rectF.right) - (rectF.left));
        float bottom = (rectF.bottom);
        float top = (rectF.top);
        int startPointX = (mUcropView.getWidth() - newWidth) / 2;//蒙层中空框的X

        float scale = image.getScale();

        // The full input file is decoded only to read its width. This local value hides the static
        // bitmapScale and leaves it unchanged.
        float bitmapScale = BitmapFactory.decodeFile(inputPath).getWidth() / (float) orgWidth;

        float x = image.getX();
        int paddingLeft = image.getPaddingLeft();
        int pointX = (int) x + paddingLeft;

        int bmpX = (int) (((pointX - startPointX) / scale) * bitmapScale);

        return bmpX < 0 ? 0 : bmpX;
    }

    /**
     * This is the vertical counterpart of getX, with the same float scale and the same clamp at
     * 0.
     */
    public static int getY(GestureCropImageView image, OverlayView mOverlayView, UCropView mUcropView, String inputPath) {
        Bitmap bitmap = UcropImageMergeUtils.getImageFromGestureCropImageView(image);
        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();

        RectF rectF = mOverlayView.getCropViewRect();
        int newWidth = (int) ((rectF.right) - (rectF.left));
        int newHeight = (int) ((rectF.bottom) - (rectF.top));
        int startPointX = (mUcropView.getWidth() - newWidth) / 2;//蒙层中空框的X
        int startPointY = (mUcropView.getHeight() - newHeight) / 2;//蒙层中空框的Y

        float scale = image.getScale();

        float bitmapScale = BitmapFactory.decodeFile(inputPath).getWidth() / (float) orgWidth;

        float x = image.getX();
        int paddingLeft = image.getPaddingLeft();
        float y = image.getY();
        int paddingTop = image.getPaddingTop();
        int pointY = (int) y + paddingTop;

        // Same sum as getX on the vertical axis: offset 60, scale 2 and ratio 2.5 give 75.
        int bmpY = (int) (((pointY - startPointY) / scale) * bitmapScale);

        return bmpY < 0 ? 0 : bmpY;
    }

    /**
     * Decodes the file and makes a mutable ARGB_8888 copy. It draws that copy through the view
     * matrix plus any EXIF rotation, with filtering, then recycles the copy. The result is saved
     * as a timestamped JPEG in the cache folder, and its path is returned.
     */
    public static String manangeBitmap(String inPath, Matrix showCurrentMatrix, ExifInfo exifInfo) {
        BgerLogHelper.dq("当前的矩阵为" + showCurrentMatrix.toString());

        Bitmap bitmap = BitmapFactory.decodeFile(inPath);
        Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // The EXIF turn is added after the view transform. createBitmap sizes its result to the
        // transformed bounds, so a 90-degree EXIF value swaps the output's width and height.
        if (exifInfo.getExifDegrees() != 0) {
            showCurrentMatrix.postRotate(exifInfo.getExifDegrees());
        }

        int orgHeight = bitmap1.getHeight();
        int orgWidth = bitmap1.getWidth();
        Bitmap newbmp = Bitmap.createBitmap(bitmap1, 0, 0, orgWidth, orgHeight, showCurrentMatrix, true);

        bitmap1.recycle();

        File file = new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + "_manager.jpg");
        ImageUtils.save(newbmp, file, Bitmap.CompressFormat.JPEG, true);
        return file.getAbsolutePath();
    }

    /**
     * Returns null, without starting any task, when the crop view reports no size. Otherwise it
     * returns the same TrimVideoInfo that was handed to the CutVideoTask, which may still be
     * running.
     */
    public static TrimVideoInfo setCropVideoInfo(BgerCropVideoView cropVideoView, VideoProcessBean projectBean) {

        String input_path = projectBean.userImageData.input_path;


        //将文件拷贝到cache目录中
        File oldFile = new File(input_path);
        // The cache copy keeps the original file name, prefixed by the current millisecond time.
        String path = Config.BGER_APP_CACHE_PATH + "/" + System.currentTimeMillis() + FileUtils.getFileName(oldFile);
        File newFile = new File(path);
        FileUtils.copy(oldFile, newFile);
        String copiedPath = newFile.getAbsolutePath();

        File videoSlot = new File(BgerCacheHelper.getBgerCachePath(), System.currentTimeMillis() + "_Slot_.mp4");

        // The duration string is in milliseconds and temp becomes microseconds. When the string is
        // "0", temp stays 1.
        String video_duration = FileHelper.getVideoDurationInMS(input_path);
        long temp = 1;
        if (!video_duration.equals("0")) {
            temp = Long.parseLong(video_duration) * 1000;
        }

        if (!videoSlot.exists()) {
            try {
                videoSlot.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        float prediction_video_duration = projectBean.duration;
        int output_width = projectBean.resolutionX;
        int output_height = projectBean.resolutionY;
        TrimVideoInfo trimVideoInfo = new TrimVideoInfo(copiedPath, videoSlot.getAbsolutePath());
        /*****************
         * 剪辑视频
         ************************/
        float sourceTimeFloat = (float) temp / 1000.0F / 1000.0F;
        float startTimeFloat = (float) projectBean.startTime / 1000;
        float duration1 = startTimeFloat + prediction_video_duration;
        // A window that would run past the source end is moved back. With a 10 s source, a 4 s
        // slot and a start at 8 s, the start becomes 6 s. A slot longer than the source gives a
        // negative start, which is clamped to 0 below, and the duration falls to the source
        // length.
        if (duration1 > sourceTimeFloat) {
            startTimeFloat = sourceTimeFloat - prediction_video_duration;
        }
        trimVideoInfo.duration = Math.min(prediction_video_duration, sourceTimeFloat);//裁剪了这么多秒
        trimVideoInfo.slotDuration = prediction_video_duration;//替换素材的总时长
        trimVideoInfo.start = Math.max(0, startTimeFloat);
        trimVideoInfo.outputWidth = output_width;
        trimVideoInfo.outputHeight = output_height;
        trimVideoInfo.degree = cropVideoView.getRotateDegree();
        trimVideoInfo.isMirror = cropVideoView.getIsMirror();
        if (cropVideoView.getSize() != null && cropVideoView.getSize().length >= 2) {
            trimVideoInfo.sourceWidth = cropVideoView.getSize()[0];
            trimVideoInfo.sourceHeight = cropVideoView.getSize()[1];
            trimVideoInfo.sourceTime = (float) temp / 1000000;

            //裁剪缩放的比例和参数
            float reviseWidth = cropVideoView.getCropWidth();
            // Crop width is capped at the source width, and the height follows the output aspect:
            // a width of 720 with a 1080x1920 output gives 1280, before flooring.
            if (reviseWidth > trimVideoInfo.sourceWidth) {
                reviseWidth = trimVideoInfo.sourceWidth;
            }
            trimVideoInfo.cutWidth = reviseWidth;
            trimVideoInfo.cutHeight = trimVideoInfo.cutWidth * trimVideoInfo.outputHeight / trimVideoInfo.outputWidth;
            trimVideoInfo.cutWidth = (float) Math.floor(trimVideoInfo.cutWidth);
            trimVideoInfo.cutHeight = (float) Math.floor(trimVideoInfo.cutHeight);
            /*旋转90系*/
            if (cropVideoView.getRotateDegree() != 0) {
                trimVideoInfo.cutHeight = cropVideoView.getCropHeight();
            }
            //左边点
            PointF leftPointF = cropVideoView.getCropStartPoint();
            trimVideoInfo.leftPointX = (float) Math.floor(leftPointF.x);
            trimVideoInfo.leftPointY = (float) Math.floor(leftPointF.y);

            // When the crop spans a full source dimension, both sides shrink by 4.
            if (trimVideoInfo.cutWidth == trimVideoInfo.sourceWidth || trimVideoInfo.cutHeight == trimVideoInfo.sourceHeight) {
                trimVideoInfo.cutWidth -= 4;
                trimVideoInfo.cutHeight -= 4;
            }
            StringBuffer cutInfoBuffer = new StringBuffer();
            trimVideoInfo.cutInfo = cutInfoBuffer;
            // Runs on the shared thread pool, so this method returns at once while the cutting
            // continues on the object it returns.
            CutVideoTask cutVideoTask = new CutVideoTask();
            cutVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, trimVideoInfo);
            return trimVideoInfo;
        } else {
            return null;
        }
    }
}
