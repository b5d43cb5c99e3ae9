/*
 * RequestOptions subclass whose chained setters call the superclass version and cast the result
 * back to GlideOptions, so a chain such as new GlideOptions().centerCrop().error(id) stays typed
 * as GlideOptions. Each cast relies on the superclass returning an object whose runtime class is
 * this one. GlideRequests and GlideRequestBuilder turn plain RequestOptions into this type with
 * new GlideOptions().apply(options) before they call these methods. Three setters take no boolean
 * and pass true themselves.
 */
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

    @Override
    public GlideOptions sizeMultiplier(float value) {
        return (GlideOptions) super.sizeMultiplier(value);
    }

    public GlideOptions skipMemoryCache(boolean value) {
        return (GlideOptions) super.skipMemoryCache(value);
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
        return (GlideOptions) super.placeholder(value);
    }

    public GlideOptions error(int value) {
        return (GlideOptions) super.error(value);
    }

    /**
     * Passed straight to the superclass timeout option, and the value is in milliseconds.
     */
    public GlideOptions timeout(int value) {
        return (GlideOptions) super.timeout(value);
    }

    /**
     * Takes the flag explicitly, while onlyRetrieveFromCache() further down is the shortcut that
     * always passes true.
     */
    public GlideOptions onlyRetrieveFromCacheFlag(boolean value) {
        return (GlideOptions) super.onlyRetrieveFromCache(value);
    }

    /**
     * Fixes the size in pixels to decode to, instead of using the target's measured size.
     */
    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    /**
     * The key becomes part of the cache key, so a different key for the same model misses the
     * entries cached under the old one.
     */
    @Override
    public GlideOptions signature(Key value) {
        return (GlideOptions) super.signature(value);
    }

    /**
     * Returns a new copy through cloneOptions.
     */
    @Override
    public GlideOptions clone() {
        return cloneOptions();
    }

    /**
     * clone() routes here, and the cast relies on super.clone() returning a GlideOptions copy.
     */
    public GlideOptions cloneOptions() {
        return (GlideOptions) super.clone();
    }

    /**
     * Generic setter for any Glide Option, and the value type must match the option's type
     * parameter.
     */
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
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    public GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    public GlideOptions onlyRetrieveFromCache() {
        return (GlideOptions) super.onlyRetrieveFromCache(true);
    }

    public GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    public GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @SafeVarargs
    public final GlideOptions transforms(Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transforms(transformations);
    }

    /**
     * Merges the given options into this object and keeps the GlideOptions type. The converters in
     * GlideRequests and GlideRequestBuilder use it on a fresh instance to copy plain options.
     */
    @Override
    public GlideOptions apply(RequestOptions requestOptions) {
        return (GlideOptions) super.apply(requestOptions);
    }

    /**
     * Passes true to the superclass, and no form here turns the pool off.
     */
    public GlideOptions useAnimationPool() {
        return (GlideOptions) super.useAnimationPool(true);
    }

    public GlideOptions useUnlimitedSourceGeneratorsPool() {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(true);
    }
}
