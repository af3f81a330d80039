// Stand-in for Glide's RequestBuilder (com.bumptech.glide), shortened name used by the app.
package g.d.a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ViewTarget;

import g.d.a.m.b;
import g.d.a.m.f;
import g.d.a.m.l_2;
import g.d.a.m.n.j_2;
import g.d.a.m.p.c.k_2;
import g.d.a.q.a;
import g.d.a.q.g_2;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a real RequestBuilder and hands every call on to it. It cannot extend RequestBuilder:
 * the app's GlideRequest declares Object load(..) next to its typed load_N methods.
 */
public class h_2<TranscodeType> implements Cloneable {
    protected static final g.d.a.q.h_2 DOWNLOAD_ONLY_OPTIONS = new g.d.a.q.h_2()
            .diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.LOW).skipMemoryCache(true);

    private final i_2 requestManager;
    private RequestBuilder<TranscodeType> builder;

    protected h_2(c glide, i_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // the manager's real builder already carries glide and the context
        this.requestManager = requestManager;
        builder = requestManager.manager.as(transcodeClass);
    }

    protected h_2(Class<TranscodeType> transcodeClass, h_2<?> other) {
        requestManager = other.requestManager;
        builder = new Copy<>(transcodeClass, other.builder);
    }

    // reaches RequestBuilder's protected copy constructor
    private static final class Copy<T> extends RequestBuilder<T> {
        Copy(Class<T> transcodeClass, RequestBuilder<?> other) {
            super(transcodeClass, other);
        }
    }

    protected h_2<File> getDownloadOnlyRequest() {
        return new h_2<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    public ViewTarget<ImageView, TranscodeType> into(ImageView view) {
        return builder.into(view);
    }

    public h_2<TranscodeType> clone() {
        try {
            h_2<TranscodeType> result = (h_2<TranscodeType>) super.clone();
            result.builder = builder.clone();
            return result;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public h_2<TranscodeType> addListener(g_2<TranscodeType> requestListener) {
        builder = builder.addListener(requestListener);
        return this;
    }

    public h_2<TranscodeType> listener(g_2<TranscodeType> requestListener) {
        builder = builder.listener(requestListener);
        return this;
    }

    public h_2<TranscodeType> apply(a<?> options) {
        builder = builder.apply(options);
        return this;
    }

    public h_2<TranscodeType> centerCrop() {
        builder = builder.centerCrop();
        return this;
    }

    public h_2<TranscodeType> centerInside() {
        builder = builder.centerInside();
        return this;
    }

    public h_2<TranscodeType> circleCrop() {
        builder = builder.circleCrop();
        return this;
    }

    public h_2<TranscodeType> fitCenter() {
        builder = builder.fitCenter();
        return this;
    }

    public h_2<TranscodeType> optionalCenterCrop() {
        builder = builder.optionalCenterCrop();
        return this;
    }

    public h_2<TranscodeType> optionalCenterInside() {
        builder = builder.optionalCenterInside();
        return this;
    }

    public h_2<TranscodeType> optionalCircleCrop() {
        builder = builder.optionalCircleCrop();
        return this;
    }

    public h_2<TranscodeType> optionalFitCenter() {
        builder = builder.optionalFitCenter();
        return this;
    }

    public h_2<TranscodeType> decode(Class<?> resourceClass) {
        builder = builder.decode(resourceClass);
        return this;
    }

    public h_2<TranscodeType> disallowHardwareConfig() {
        builder = builder.disallowHardwareConfig();
        return this;
    }

    public h_2<TranscodeType> diskCacheStrategy(j_2 strategy) {
        builder = builder.diskCacheStrategy(strategy);
        return this;
    }

    public h_2<TranscodeType> dontAnimate() {
        builder = builder.dontAnimate();
        return this;
    }

    public h_2<TranscodeType> dontTransform() {
        builder = builder.dontTransform();
        return this;
    }

    public h_2<TranscodeType> downsample(k_2 strategy) {
        builder = builder.downsample(strategy);
        return this;
    }

    public h_2<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        builder = builder.encodeFormat(format);
        return this;
    }

    public h_2<TranscodeType> encodeQuality(int quality) {
        builder = builder.encodeQuality(quality);
        return this;
    }

    public h_2<TranscodeType> format(b format) {
        builder = builder.format(DecodeFormat.valueOf(format.name()));
        return this;
    }

    public h_2<TranscodeType> frame(long frameTimeMicros) {
        builder = builder.frame(frameTimeMicros);
        return this;
    }

    public h_2<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        builder = builder.onlyRetrieveFromCache(flag);
        return this;
    }

    public h_2<TranscodeType> priority(g.d.a.g_2 priority) {
        builder = builder.priority(Priority.valueOf(priority.name()));
        return this;
    }

    public <Y> h_2<TranscodeType> set(g.d.a.m.h_2<Y> option, Y value) {
        builder = builder.set(option.option, value);
        return this;
    }

    public h_2<TranscodeType> signature(f signature) {
        builder = builder.signature(signature);
        return this;
    }

    public h_2<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        builder = builder.sizeMultiplier(sizeMultiplier);
        return this;
    }

    public h_2<TranscodeType> skipMemoryCache(boolean skip) {
        builder = builder.skipMemoryCache(skip);
        return this;
    }

    public h_2<TranscodeType> theme(Resources.Theme theme) {
        builder = builder.theme(theme);
        return this;
    }

    public h_2<TranscodeType> timeout(int timeoutMs) {
        builder = builder.timeout(timeoutMs);
        return this;
    }

    public h_2<TranscodeType> transforms(l_2<Bitmap>... transformations) {
        builder = builder.transforms(transformations);
        return this;
    }

    public h_2<TranscodeType> transform(l_2<Bitmap> transformation) {
        builder = builder.transform(transformation);
        return this;
    }

    public h_2<TranscodeType> transform(l_2<Bitmap>... transformations) {
        builder = builder.transform(transformations);
        return this;
    }

    public <Y> h_2<TranscodeType> transform(Class<Y> resourceClass, l_2<Y> transformation) {
        builder = builder.transform(resourceClass, transformation);
        return this;
    }

    public h_2<TranscodeType> optionalTransform(l_2<Bitmap> transformation) {
        builder = builder.optionalTransform(transformation);
        return this;
    }

    public <Y> h_2<TranscodeType> optionalTransform(Class<Y> resourceClass, l_2<Y> transformation) {
        builder = builder.optionalTransform(resourceClass, transformation);
        return this;
    }

    public h_2<TranscodeType> transition(g.d.a.j_2<?, ? super TranscodeType> transitionOptions) {
        builder = builder.transition(transitionOptions);
        return this;
    }

    public h_2<TranscodeType> useAnimationPool(boolean flag) {
        builder = builder.useAnimationPool(flag);
        return this;
    }

    public h_2<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        builder = builder.useUnlimitedSourceGeneratorsPool(flag);
        return this;
    }

    public h_2<TranscodeType> override(int width, int height) {
        builder = builder.override(width, height);
        return this;
    }

    public h_2<TranscodeType> override(int size) {
        builder = builder.override(size);
        return this;
    }

    public h_2<TranscodeType> placeholder(int resourceId) {
        builder = builder.placeholder(resourceId);
        return this;
    }

    public h_2<TranscodeType> placeholder(Drawable drawable) {
        builder = builder.placeholder(drawable);
        return this;
    }

    public h_2<TranscodeType> error(int resourceId) {
        builder = builder.error(resourceId);
        return this;
    }

    public h_2<TranscodeType> error(Drawable drawable) {
        builder = builder.error(drawable);
        return this;
    }

    public h_2<TranscodeType> error(h_2<TranscodeType> errorRequest) {
        builder = builder.error(errorRequest == null ? null : errorRequest.builder);
        return this;
    }

    public h_2<TranscodeType> fallback(int resourceId) {
        builder = builder.fallback(resourceId);
        return this;
    }

    public h_2<TranscodeType> fallback(Drawable drawable) {
        builder = builder.fallback(drawable);
        return this;
    }

    public h_2<TranscodeType> thumbnail(h_2<TranscodeType> thumbnailRequest) {
        builder = builder.thumbnail(thumbnailRequest == null ? null : thumbnailRequest.builder);
        return this;
    }

    public h_2<TranscodeType> thumbnail(float sizeMultiplier) {
        builder = builder.thumbnail(sizeMultiplier);
        return this;
    }

    public h_2<TranscodeType> thumbnail(h_2<TranscodeType>... thumbnailRequests) {
        List<RequestBuilder<TranscodeType>> list = new ArrayList<>();
        for (h_2<TranscodeType> request : thumbnailRequests) {
            list.add(request.builder);
        }
        builder = builder.thumbnail(list);
        return this;
    }

    public Object load(Object model) {
        return load_2(model);
    }

    public Object load(Bitmap bitmap) {
        return load_3(bitmap);
    }

    public Object load(Drawable drawable) {
        return load_4(drawable);
    }

    public Object load(String string) {
        return load_5(string);
    }

    public Object load(Uri uri) {
        return load_6(uri);
    }

    public Object load(File file) {
        return load_7(file);
    }

    public Object load(Integer resourceId) {
        return load_8(resourceId);
    }

    public Object load(URL url) {
        return load_9(url);
    }

    public Object load(byte[] model) {
        return load_10(model);
    }

    // numbered as GlideRequest numbers them
    public h_2<TranscodeType> load_2(Object model) {
        builder = builder.load(model);
        return this;
    }

    public h_2<TranscodeType> load_3(Bitmap bitmap) {
        builder = builder.load(bitmap);
        return this;
    }

    public h_2<TranscodeType> load_4(Drawable drawable) {
        builder = builder.load(drawable);
        return this;
    }

    public h_2<TranscodeType> load_5(String string) {
        builder = builder.load(string);
        return this;
    }

    public h_2<TranscodeType> load_6(Uri uri) {
        builder = builder.load(uri);
        return this;
    }

    public h_2<TranscodeType> load_7(File file) {
        builder = builder.load(file);
        return this;
    }

    public h_2<TranscodeType> load_8(Integer resourceId) {
        builder = builder.load(resourceId);
        return this;
    }

    public h_2<TranscodeType> load_9(URL url) {
        builder = builder.load(url);
        return this;
    }

    public h_2<TranscodeType> load_10(byte[] model) {
        builder = builder.load(model);
        return this;
    }
}
