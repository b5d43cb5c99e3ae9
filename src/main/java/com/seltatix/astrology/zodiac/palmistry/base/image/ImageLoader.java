package com.seltatix.astrology.zodiac.palmistry.base.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;

public class ImageLoader {

    /**
     * Load a picture from a url, or the default picture when the url is empty
     */
    public static void loadImage(Context context, ImageView target, String imageUrl,
                                 int defaultImageResId, long modifiedDate) {

        // TextUtils.isEmpty covers both null and empty. Either way, defaultImageResId is loaded as
        // both the picture and its error image.
        if (!TextUtils.isEmpty(imageUrl)) {

            // placeholder(target.getDrawable()) keeps the view's current picture on screen while
            // loading. The signature is part of the cache key, so a new modifiedDate loads again
            // instead of reusing the cached copy; only modifiedDate varies here.
            GlideProvider.with(context).load(imageUrl)
                    .placeholder(defaultImageResId)
                    .placeholder(target.getDrawable())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .transform(new CircleCrop())
                    .signature(new MediaStoreSignature("", modifiedDate, 0))
                    .into(target);

        } else {
            //If the url is empty, use the default picture.
            loadImage(context, target, defaultImageResId,
                    defaultImageResId, modifiedDate);
        }
    }

    /**
     * Load pictures from application resources
     */
    public static void loadImage(Context context, ImageView target, int picId, int defaultImageResId) {
        // With no signature, a cached result for picId is reused.
        GlideProvider.with(context).load(picId)
                .error(defaultImageResId)
                .transform(new CircleCrop())
                .into(target);
    }

    /**
     * Load pictures from application resources
     */
    public static void loadImage(Context context, ImageView target, int picId,
                                  int defaultImageResId, long modifiedDate) {

        // Same as the overload above plus a signature, so a changed modifiedDate reloads instead
        // of reading from the cache.
        GlideProvider.with(context).load(picId)
                .error(defaultImageResId)
                .transform(new CircleCrop())
                .signature(new MediaStoreSignature("", modifiedDate, 0))
                .into(target);
    }

    /**
     * Load pictures from network requests
     */
    public static void loadImage(Context context, ImageView target, String imageUrl, int defaultImageResId) {
        GlideProvider.with(context).load(imageUrl)
                .placeholder(defaultImageResId) //Set the default picture first.
                .transition(new DrawableTransitionOptions().crossFade())
                .crossFade(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.skipMemoryCacheOf(true)) // the same path may hold a new picture
                .into(target);
    }
}
