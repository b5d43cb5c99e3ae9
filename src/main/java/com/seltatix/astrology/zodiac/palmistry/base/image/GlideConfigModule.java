/*
 * Supplies the app-wide Glide settings: default options that decode to ARGB_8888 with animation
 * off, a bounded memory cache, and a custom loader for GlideUrl streams. Manifest parsing is off,
 * so Glide picks up no modules declared in the manifest.
 */
package com.seltatix.astrology.zodiac.palmistry.base.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.seltatix.astrology.zodiac.palmistry.base.image.loader.UrlStreamLoader;

import java.io.InputStream;

/**
 * Application Glide module
 */
public final class GlideConfigModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).dontAnimate());

        //Use LruCache for 10M
        builder.setMemoryCache(new LruResourceCache(1024 * 1024 * 10));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // prepend puts UrlStreamLoader ahead of Glide's built-in loaders for GlideUrl to
        // InputStream, so it is tried first.
        registry.prepend(GlideUrl.class, InputStream.class, new UrlStreamLoader.Factory());
    }

    //Manifest parsing is disabled.
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
