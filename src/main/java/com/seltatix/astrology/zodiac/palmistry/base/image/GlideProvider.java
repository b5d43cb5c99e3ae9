/*
 * Static shortcuts around Glide.with for a context, an activity, a support fragment or a view,
 * each casting the returned manager to GlideRequests. The casts need Glide to be configured to
 * create GlideRequests instead of plain RequestManager objects.
 */
package com.seltatix.astrology.zodiac.palmistry.base.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Glide Provider
 */
public final class GlideProvider {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
