/*
 * Sets Glide's global defaults when Glide builds its instance. It picks the bitmap decode format
 * from the system's current low-memory flag, and on devices below the total-memory threshold it
 * replaces both caches with smaller fixed sizes.
 */
package cn.calravel.hkbger.utils;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class BgerGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        ActivityManager activityManager = null;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);//通过ActivityManager 获取到内存的状态
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves bitmap memory
            // while the system reports low memory.
            DecodeFormat format = memoryInfo.lowMemory ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888;
            builder.setDefaultRequestOptions(new RequestOptions().format(format));
        } else {
            builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        }
        // Below the threshold, the resource cache is capped at 20*1024*1024 = 20,971,520 bytes and
        // the bitmap pool at 30*1024*1024 = 31,457,280 bytes. Above it, Glide keeps its own sizes.
        if (MemoryUtils.getTotalMemory() < 2900000000L) { // total memory below about 3G
            builder.setMemoryCache(new LruResourceCache(20 * 1024 * 1024));
            builder.setBitmapPool(new LruBitmapPool(30 * 1024 * 1024));
        }

    }
}
