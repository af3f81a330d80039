/*
 * Sizes and clears the internal cache folder and, when present, the external one; both walk
 * folders recursively, and the byte total is formatted with two decimals as KB, MB or GB.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (Settings → clear cache).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache folder can be null, for example when shared storage is unavailable,
        // so it is only counted when present.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        // listFiles returns null for a non-directory or an unreadable folder, which ends the walk
        // there.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // A subfolder is emptied first because File.delete does not remove a non-empty
            // directory.
            if (child.isDirectory()) deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] children = file == null ? null : file.listFiles();
        if (children == null) return size;
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * Under 1 KB gives "OK", which Settings shows as the cleared label.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything below 1024 bytes, 0 included, gives "OK".
        if (kiloByte < 1) {
            return "OK";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // For example, 1536 bytes is 1.5 KB and prints "1.50KB"; 5,242,880 bytes prints
            // "5.00MB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
