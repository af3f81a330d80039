package cn.calravel.hkbger.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import g.d.a.c;
import g.d.a.h_2;
import g.d.a.i_2;
import g.d.a.m.b;
import g.d.a.m.f;
import g.d.a.m.l_2;
import g.d.a.m.n.j_2;
import g.d.a.m.p.c.k_2;
import g.d.a.q.a;
import g.d.a.q.g_2;

import java.io.File;
import java.net.URL;

/**
 * Typed request builder that narrows the return types of {@link h_2}.
 *
 * @see h_2
 */
public class GlideRequest<TranscodeType> extends h_2<TranscodeType> implements Cloneable {
    /**
     * Builds a request that takes its state from other but produces transcodeClass.
     * getDownloadOnlyRequest uses this to turn any request into one producing File.
     */
    public GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull h_2<?> other) {
        super(transcodeClass, other);
    }

    /**
     * This starting constructor takes the shared instance, its request manager and the context
     * directly, rather than from an existing request.
     */
    public GlideRequest(@NonNull c glide, @NonNull i_2 requestManager, @NonNull Class<TranscodeType> transc, @NonNull Context context) {
        super(glide, requestManager, transc, context);
    }

    /**
     * Every override below only calls the parent and casts the result back. The cast checks the
     * runtime class only, not TranscodeType, so it succeeds only while the parent returns a
     * GlideRequest. Anything else throws ClassCastException at the call site.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable g_2<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull j_2 strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull k_2 strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * The 0 to 100 bound is a lint annotation only. Nothing here rejects an out-of-range value
     * before it reaches the parent.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull b format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    /**
     * frameTimeMicros is in microseconds, so one second is 1000000. Only the lower bound of zero
     * is declared.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * Unlike the other overrides, this builds a new request instead of casting, so the File result
     * type holds whatever this request transcodes to. DOWNLOAD_ONLY_OPTIONS is then applied
     * through apply, which keeps the GlideRequest type.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable g_2<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull g.d.a.g_2 priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull g.d.a.m.h_2<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull f signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    /**
     * The declared range is 0.0 to 1.0, checked by lint only.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * timeoutMs is in milliseconds and declared non-negative, checked by lint only.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0L) int timeoutMs) {
        return (GlideRequest<TranscodeType>) super.timeout(timeoutMs);
    }

    /**
     * This is deprecated here as in the parent. transform with the same varargs parameter below is
     * not deprecated.
     */
    @NonNull
    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> transforms(@NonNull l_2<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(@NonNull g.d.a.j_2<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull a<?> options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable fallback) {
        return (GlideRequest<TranscodeType>) super.fallback(fallback);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalTransform(@NonNull l_2<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * Width and height carry no range annotation, so any int passes straight to the parent.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * Unlike the other overrides, clone is not marked NonNull.
     */
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    /**
     * This shares its name with fallback(Drawable). An int argument selects this resource-id
     * overload.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull l_2<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable h_2<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull l_2<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    /**
     * SafeVarargs is only allowed on final, static or private methods, hence final here, which
     * also stops subclasses overriding it.
     */
    @SafeVarargs
    @NonNull
    @CheckResult
    @Override
    public final GlideRequest<TranscodeType> thumbnail(@Nullable h_2<TranscodeType>... thumbnailRequests) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    /**
     * This is not marked SafeVarargs, so callers passing generic varargs get an unchecked warning.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull l_2<Bitmap>... transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * This is the only builder method here without CheckResult, so lint will not flag a discarded
     * result.
     */
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@Nullable h_2<TranscodeType> errorRequest) {
        return (GlideRequest<TranscodeType>) super.error(errorRequest);
    }

    /**
     * A float argument such as thumbnail(0.25f) picks this overload, not the request overloads.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull l_2<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    /**
     * The load overloads return Object and delegate to the typed load_N methods, so callers
     * needing the GlideRequest type call load_N directly. The numbers do not follow the order of
     * the overloads: Object is load_2, Bitmap load_3, Drawable load_4, String load_5, Uri load_6,
     * File load_7, Integer load_8, URL load_9, byte[] load_10.
     */
    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable Bitmap bitmap) {
        return load_3(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable Drawable drawable) {
        return load_4(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable Uri uri) {
        return load_6(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable File file) {
        return load_7(file);
    }

    /**
     * A null whose static type is Integer still selects this overload, not the Object one.
     */
    @Override
    @CheckResult
    @NonNull
    public Object load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return load_8(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable Object model) {
        return load_2(model);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable String string) {
        return load_5(string);
    }

    /**
     * This is deprecated and, unlike the other load overloads, not marked NonNull.
     */
    @Override
    @CheckResult
    @Deprecated
    public Object load(@Nullable URL url) {
        return load_9(url);
    }

    @Override
    @CheckResult
    @NonNull
    public Object load(@Nullable byte[] model) {
        return load_10(model);
    }

    /**
     * These numbers differ from GlideRequests, where load_2 takes a Bitmap and load_10 an Object.
     * Match on parameter type, not on the number, when moving code between the two.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load_2(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load_2(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load_3(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load_3(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load_4(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load_4(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load_5(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load_5(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load_6(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load_6(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load_7(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load_7(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load_8(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load_8(resourceId);
    }

    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<TranscodeType> load_9(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load_9(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load_10(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load_10(model);
    }
}
