package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.seltatix.astrology.zodiac.palmistry.base.image.GlideConfigModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, written as Glide 4.8's annotation processor writes it (no processor
 * runs in this build): Glide finds it by name, applies GlideConfigModule and builds its request
 * managers through GeneratedRequestManagerFactory, so Glide.with hands back GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideConfigModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new GlideConfigModule();
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: com.seltatix.astrology.zodiac.palmistry.base.image.GlideConfigModule");
        }
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
