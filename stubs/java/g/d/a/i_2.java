// Stand-in for Glide's RequestManager (com.bumptech.glide), shortened name used by the app.
package g.d.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import g.d.a.q.g_2;

import java.io.File;
import java.net.URL;

/**
 * Holds a real RequestManager. Builders are made through as(..), so GlideRequests gets its
 * GlideRequest from every asX and load_N.
 */
public class i_2 {
    protected final c glide;
    protected final Context context;
    final RequestManager manager;

    public i_2(c glide, g.d.a.n.h_2 lifecycle, g.d.a.n.m_2 treeNode, Context context) {
        this.glide = glide;
        this.context = context;
        manager = new RequestManager(glide.glide, lifecycle, treeNode, context);
    }

    i_2(c glide, RequestManager manager) {
        this.glide = glide;
        this.context = glide.glide.getContext();
        this.manager = manager;
    }

    protected void setRequestOptions(g.d.a.q.h_2 toSet) {
        manager.setDefaultRequestOptions(new RequestOptions().apply(toSet));
    }

    public i_2 addDefaultRequestListener(g_2<Object> listener) {
        manager.addDefaultRequestListener(listener);
        return this;
    }

    public synchronized i_2 applyDefaultRequestOptions(g.d.a.q.h_2 requestOptions) {
        manager.applyDefaultRequestOptions(new RequestOptions().apply(requestOptions));
        return this;
    }

    public synchronized i_2 setDefaultRequestOptions(g.d.a.q.h_2 requestOptions) {
        setRequestOptions(requestOptions);
        return this;
    }

    public <ResourceType> h_2<ResourceType> as(Class<ResourceType> resourceClass) {
        return new h_2<>(glide, this, resourceClass, context);
    }

    public h_2<Bitmap> asBitmap() {
        return as(Bitmap.class).decode(Bitmap.class);
    }

    public h_2<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    public h_2<File> asFile() {
        return as(File.class).skipMemoryCache(true);
    }

    public h_2<GifDrawable> asGif() {
        return as(GifDrawable.class).decode(GifDrawable.class);
    }

    public h_2<File> download(Object model) {
        return downloadOnly().load_2(model);
    }

    public h_2<File> downloadOnly() {
        return as(File.class).apply(h_2.DOWNLOAD_ONLY_OPTIONS);
    }

    public Object load(Bitmap bitmap) {
        return load_2(bitmap);
    }

    public Object load(Drawable drawable) {
        return load_3(drawable);
    }

    public Object load(String string) {
        return load_4(string);
    }

    public Object load(Uri uri) {
        return load_5(uri);
    }

    public Object load(File file) {
        return load_6(file);
    }

    public Object load(Integer resourceId) {
        return load_7(resourceId);
    }

    public Object load(URL url) {
        return load_8(url);
    }

    public Object load(byte[] model) {
        return load_9(model);
    }

    public Object load(Object model) {
        return load_10(model);
    }

    // numbered as GlideRequests numbers them; h_2 numbers its own load_N differently
    public h_2<Drawable> load_2(Bitmap bitmap) {
        return asDrawable().load_3(bitmap);
    }

    public h_2<Drawable> load_3(Drawable drawable) {
        return asDrawable().load_4(drawable);
    }

    public h_2<Drawable> load_4(String string) {
        return asDrawable().load_5(string);
    }

    public h_2<Drawable> load_5(Uri uri) {
        return asDrawable().load_6(uri);
    }

    public h_2<Drawable> load_6(File file) {
        return asDrawable().load_7(file);
    }

    public h_2<Drawable> load_7(Integer resourceId) {
        return asDrawable().load_8(resourceId);
    }

    public h_2<Drawable> load_8(URL url) {
        return asDrawable().load_9(url);
    }

    public h_2<Drawable> load_9(byte[] model) {
        return asDrawable().load_10(model);
    }

    public h_2<Drawable> load_10(Object model) {
        return asDrawable().load_2(model);
    }
}
