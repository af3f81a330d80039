// Stand-in for AndroidUtilCode's ImageUtils (com.blankj.utilcode.util), shortened name used by the app.
package g.c.a.a;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

public final class h_2 {
    // compressed by quality and decoded again, as the older utilcode returned it
    public static Bitmap a(Bitmap src, int quality, boolean recycle) {
        return ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(src, quality, recycle));
    }

    public static Bitmap a(Bitmap src, int newWidth, int newHeight, boolean recycle) {
        return ImageUtils.scale(src, newWidth, newHeight, recycle);
    }

    public static boolean a(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        return ImageUtils.save(src, file, format, recycle);
    }

    public static Bitmap a(Bitmap src, int x, int y, int width, int height) {
        return ImageUtils.clip(src, x, y, width, height);
    }

    public static Bitmap c(File file) {
        return ImageUtils.getBitmap(file);
    }
}
