// Stand-in for UcropImageMergeUtils (com.yalantis.ucrop.util) of the app's uCrop fork; not served.
package com.yalantis.ucrop.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

public class UcropImageMergeUtils {

    /** True when the image leaves part of the crop frame uncovered, so the background shows. */
    public static boolean isInCropArea(OverlayView overlayView, UCropView uCropView, GestureCropImageView imageView) {
        return imageView.isImageSmallerThanCropBounds();
    }

    /**
     * Draws the background and the image as shown in the crop view, cut to the rect at left/top
     * (crop view coordinates), at the max result size when one is set.
     */
    public static Bitmap cropImage(ImageView background, GestureCropImageView imageView, int left, int top, int width, int height) {
        int outWidth = imageView.getMaxResultImageSizeX() > 0 ? imageView.getMaxResultImageSizeX() : width;
        int outHeight = imageView.getMaxResultImageSizeY() > 0 ? imageView.getMaxResultImageSizeY() : height;
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(outWidth / (float) width, outHeight / (float) height);
        canvas.translate(-left, -top);
        drawChild(canvas, background);
        drawChild(canvas, imageView);
        return bitmap;
    }

    private static void drawChild(Canvas canvas, View view) {
        if (view == null) {
            return;
        }
        canvas.save();
        canvas.translate(view.getLeft(), view.getTop());
        view.draw(canvas);
        canvas.restore();
    }

    public static Bitmap getImageFromGestureCropImageView(GestureCropImageView imageView) {
        return imageView.getViewBitmap();
    }

    public static Bitmap getBitmapFromDrawable(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : imageView.getWidth();
        int height = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : imageView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            // The view's own bounds of the drawable are put back afterwards.
            Rect bounds = drawable.copyBounds();
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            drawable.setBounds(bounds);
        }
        return bitmap;
    }
}
