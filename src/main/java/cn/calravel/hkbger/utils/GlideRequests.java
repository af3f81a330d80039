package cn.calravel.hkbger.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import g.d.a.i_2;
import g.d.a.n.h_2;
import g.d.a.n.m_2;
import g.d.a.q.g_2;

import java.io.File;
import java.net.URL;

/**
 * Its builders are GlideRequest, so chained calls keep the GlideRequest type.
 */
public class GlideRequests extends i_2 {
    public GlideRequests(@NonNull g.d.a.c glide, @NonNull h_2 lifecycle, @NonNull m_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(@NonNull g.d.a.q.h_2 toSet) {
        // Non-GlideOptions are wrapped so the stored options are always GlideOptions
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(g_2<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    /**
     * Synchronization is not inherited by overrides, so synchronized is kept here to hold this
     * object's monitor for the call. setDefaultRequestOptions below does the same.
     */
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull g.d.a.q.h_2 requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * This builds the GlideRequest itself instead of calling the parent, so as() always yields a
     * GlideRequest for the given resource class.
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * This is a raw cast, so the Bitmap type argument is not checked. Like the other asX casts, it
     * succeeds only if the parent returns a GlideRequest at run time.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /**
     * download and downloadOnly both produce File requests. Their casts depend on the parent
     * returning a GlideRequest.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull g.d.a.q.h_2 requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * As in GlideRequest, load returns Object and forwards to a numbered method, but the numbering
     * here is its own: Bitmap load_2, Drawable load_3, String load_4, Uri load_5, File load_6,
     * Integer load_7, URL load_8, byte[] load_9, Object load_10.
     */
    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable Bitmap bitmap) {
        return load_2(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable Drawable drawable) {
        return load_3(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable Uri uri) {
        return load_5(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable File file) {
        return load_6(file);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return load_7(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable Object model) {
        return load_10(model);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable String string) {
        return load_4(string);
    }

    @Override
    @CheckResult
    @Deprecated
    public Object load(@Nullable URL url) {
        return load_8(url);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable byte[] model) {
        return load_9(model);
    }

    /**
     * Every load_N here yields GlideRequest<Drawable>, whatever the model type.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load_2(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load_2(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load_3(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load_3(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load_4(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load_4(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load_5(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load_5(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load_6(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load_6(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load_7(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load_7(resourceId);
    }

    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<Drawable> load_8(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load_8(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load_9(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load_9(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load_10(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load_10(model);
    }
}
