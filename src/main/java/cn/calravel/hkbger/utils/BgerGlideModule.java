package cn.calravel.hkbger.utils;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import g.d.a.d_2;
import g.d.a.m.b;
import g.d.a.m.n.a0.g_2;
import g.d.a.m.n.z.k_2;
import g.d.a.o.a;
import g.d.a.q.h_2;

public class BgerGlideModule extends a {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull d_2 builder) {
        super.applyOptions(context, builder);
        ActivityManager activityManager = null;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);//通过ActivityManager 获取到内存的状态
            // Low-memory devices prefer RGB_565, which uses 2 bytes per pixel instead of 4.
            b format = memoryInfo.lowMemory ? b.PREFER_RGB_565 : b.PREFER_ARGB_8888;
            builder.a(new h_2().format(format));
        } else {
            builder.a(new h_2().format(b.PREFER_ARGB_8888));
        }
        // Below 2,900,000,000 the sizes below are applied; otherwise the builder keeps its
        // defaults.
        if (MemoryUtils.getTotalMemory() < 2900000000L) { // total memory below about 3G
            // 20 * 1024 * 1024 = 20,971,520.
            builder.a(new g_2(20 * 1024 * 1024));
            builder.a(new k_2(30 * 1024 * 1024));
        }

    }
}
