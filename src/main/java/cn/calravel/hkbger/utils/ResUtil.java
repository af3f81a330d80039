/*
 * Resource and URI helpers on the application context. convertUriToPath maps file, http and
 * content URIs to a path string and falls back to a lookup in the MediaStore images table. Other
 * methods read colours, dimensions, drawables and strings, and calculateStatusColor darkens a
 * status bar colour by an alpha value.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.calravel.hkbger.BgerVideoApplication;

import com.blankj.utilcode.util.ActivityUtils;

public class ResUtil {

    public static String convertUriToPath(Context context, Uri uri) {
        String path = "";

        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        // A URI with no scheme is treated as a plain file path.
        if (TextUtils.isEmpty(scheme) || "file".equals(scheme)) {
            path = uri.getPath();
        } else if ("http".equals(scheme)) {
            path = uri.toString();
        } else if ("content".equals(scheme)) {
            Cursor cursor = null;
            // Both content queries read only the MediaStore Images DATA column, so non-image
            // content may need the fallback below.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            try {
                cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                // 查询失败时保持空路径
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    // 忽略关闭异常
                }

            }

            //如果从上面的系统数据库查询不到，则使用另一种方法查询
            if (TextUtils.isEmpty(path)) {
                // Retries by looking up the id taken from the last path segment in the external
                // images table; if both lookups fail the result is the empty string, not null.
                try {
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn,
                            "_id= ?",
                            new String[]{getFileIdFromUri(uri)},
                            null);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } catch (Exception e) {
                    // 查询失败时返回当前路径
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        // 忽略关闭异常
                    }
                }
            }
        } else {
            // Any other scheme, including "https", gives null, unlike the empty string from a
            // failed content lookup.
            return null;
        }
        return path;
    }

    private static String getFileIdFromUri(Uri uri) {
        String fileId = uri.getLastPathSegment();
        // api >= 19 时取 ":" 之后的部分作为 id
        if (Build.VERSION.SDK_INT >= 19 && !TextUtils.isEmpty(fileId) && fileId.contains(":")) {
            String arr[] = fileId.split(":");
            fileId = arr[1];
        }
        return fileId;
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BgerVideoApplication.getContext(), resId);
    }

    public static float getDimens(int resId) {
        return getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BgerVideoApplication.getContext(), resId);
    }

    public static Resources getResources() {
        return BgerVideoApplication.getContext().getResources();
    }

    public static String getString(int resId) {
        //如果Activity存在，通过该Activity获取资源字符串 如果不存在，通过BgerVideoApplication获取资源字符串
        Activity activity= ActivityUtils.getTopActivity();
        if(activity!=null){
           return activity.getString(resId);
        }else{
            return getResources().getString(resId);
        }
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    /**
     * 根据状态栏色值及透明度计算实际显示的状态栏色值
     *
     * @param statusbarColor 状态栏色值
     * @param alpha          透明度
     * @return 返回最终计算出来的状态栏色值
     */
    public static int calculateStatusColor(int statusbarColor, int alpha) {
        // a is the share of the original colour kept; alpha 0 keeps the colour and alpha 255 gives
        // black.
        float a = 1 - alpha / 255f;
        int red = statusbarColor >> 16 & 0xff;
        int green = statusbarColor >> 8 & 0xff;
        int blue = statusbarColor & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // Example: 0xFF336699 with alpha 128 gives a about 0.498, channels 25, 51 and 76, and so
        // 0xFF19334C, always fully opaque.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
