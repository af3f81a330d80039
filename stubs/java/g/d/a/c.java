// Stand-in for Glide's Glide (com.bumptech.glide), shortened name used by the app.
package g.d.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.io.File;

public class c {
    final Glide glide;

    private c(Glide glide) {
        this.glide = glide;
    }

    public static c b(Context context) {
        return new c(Glide.get(context));
    }

    public static i_2 f(Context context) {
        return new i_2(b(context), Glide.with(context));
    }

    public static i_2 a(Activity activity) {
        return new i_2(b(activity), Glide.with(activity));
    }

    public static i_2 a(FragmentActivity activity) {
        return new i_2(b(activity), Glide.with(activity));
    }

    public static i_2 a(Fragment fragment) {
        return new i_2(b(fragment.requireContext()), Glide.with(fragment));
    }

    @SuppressWarnings("deprecation")
    public static i_2 a(android.app.Fragment fragment) {
        return new i_2(b(fragment.getActivity()), Glide.with(fragment));
    }

    public static i_2 a(View view) {
        return new i_2(b(view.getContext()), Glide.with(view));
    }

    public static void a(c glide) {
        Glide.init(glide.glide);
    }

    public static void a(Context context, d_2 builder) {
        Glide.init(context, builder.builder);
    }

    public static void k() {
        Glide.tearDown();
    }

    public static File c(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public static File a(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    // trimMemory
    public void a(int level) {
        glide.trimMemory(level);
    }

    // clearDiskCache, off the main thread
    public void a() {
        glide.clearDiskCache();
    }

    // clearMemory, on the main thread
    public void b() {
        glide.clearMemory();
    }
}
