package com.seltatix.astrology.zodiac.palmistry.base.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Each one-letter override forwards to the named method, which calls the superclass version
     * through super. Because super bypasses these overrides, the pair never recurses.
     */
    @Override
    public RequestOptions a() {
        return cloneOptions();
    }

    @Override
    public RequestOptions a(int value) {
        return error(value);
    }

    @Override
    public RequestOptions a(Drawable value) {
        return placeholder(value);
    }

    @Override
    public RequestOptions a(Transformation transformation) {
        return transform(transformation);
    }

    @Override
    public RequestOptions a(boolean value) {
        return skipMemoryCache(value);
    }

    @Override
    public RequestOptions a(Transformation[] transformations) {
        return transforms(transformations);
    }

    @Override
    public RequestOptions b(int value) {
        return timeout(value);
    }

    @Override
    public RequestOptions b(boolean value) {
        return onlyRetrieveFromCacheFlag(value);
    }

    @Override
    public RequestOptions d() {
        return dontAnimate();
    }

    @Override
    public RequestOptions e() {
        return dontTransform();
    }

    @Override
    public RequestOptions f() {
        return onlyRetrieveFromCache();
    }

    @Override
    public RequestOptions g() {
        return disallowHardwareConfig();
    }

    @Override
    public RequestOptions h() {
        return centerCrop();
    }

    @Override
    public RequestOptions i() {
        return fitCenter();
    }

    @Override
    public RequestOptions j() {
        return centerInside();
    }

    @Override
    public RequestOptions k() {
        return useAnimationPool();
    }

    @Override
    public RequestOptions l() {
        return useUnlimitedSourceGeneratorsPool();
    }

    /**
     * Overrides of public named methods only narrow the return type to GlideOptions, so chained
     * calls keep the subtype.
     */
    @Override
    public GlideOptions sizeMultiplier(float value) {
        return (GlideOptions) super.sizeMultiplier(value);
    }

    /**
     * The overloads of super.a and super.b are chosen by argument type: boolean here, then
     * Drawable, int and Transformation below.
     */
    public GlideOptions skipMemoryCache(boolean value) {
        return (GlideOptions) super.a(value);
    }

    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy value) {
        return (GlideOptions) super.diskCacheStrategy(value);
    }

    @Override
    public GlideOptions priority(Priority value) {
        return (GlideOptions) super.priority(value);
    }

    public GlideOptions placeholder(Drawable value) {
        return (GlideOptions) super.a(value);
    }

    public GlideOptions error(int value) {
        return (GlideOptions) super.a(value);
    }

    public GlideOptions timeout(int value) {
        return (GlideOptions) super.b(value);
    }

    public GlideOptions onlyRetrieveFromCacheFlag(boolean value) {
        return (GlideOptions) super.b(value);
    }

    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions signature(Key value) {
        return (GlideOptions) super.signature(value);
    }

    /**
     * Returns a new copy through cloneOptions. CloneNotSupportedException is declared but cannot
     * come from that call.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    /**
     * Both clone() and a() route here, and the cast requires super.a() to return a GlideOptions
     * copy.
     */
    public GlideOptions cloneOptions() {
        return (GlideOptions) super.a();
    }

    @Override
    public <T> GlideOptions set(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public GlideOptions format(DecodeFormat decodeFormat) {
        return (GlideOptions) super.format(decodeFormat);
    }

    public GlideOptions dontAnimate() {
        return (GlideOptions) super.d();
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    public GlideOptions dontTransform() {
        return (GlideOptions) super.e();
    }

    public GlideOptions onlyRetrieveFromCache() {
        return (GlideOptions) super.f();
    }

    public GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.g();
    }

    public GlideOptions centerCrop() {
        return (GlideOptions) super.h();
    }

    public GlideOptions fitCenter() {
        return (GlideOptions) super.i();
    }

    public GlideOptions centerInside() {
        return (GlideOptions) super.j();
    }

    public GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    @SafeVarargs
    public final GlideOptions transforms(Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.a(transformations);
    }

    @Override
    public GlideOptions apply(RequestOptions requestOptions) {
        return (GlideOptions) super.apply(requestOptions);
    }

    public GlideOptions useAnimationPool() {
        return (GlideOptions) super.k();
    }

    public GlideOptions useUnlimitedSourceGeneratorsPool() {
        return (GlideOptions) super.l();
    }
}
