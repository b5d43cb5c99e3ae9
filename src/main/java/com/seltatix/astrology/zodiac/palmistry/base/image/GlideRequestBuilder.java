package com.seltatix.astrology.zodiac.palmistry.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequest from {@link RequestBuilder}
 */
@SuppressWarnings("unused")
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package, such as GlideRequests.as, can create one.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Add methods for request options.

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // If the current options are already GlideOptions, they are extended directly. Otherwise b
        // is first copied into a new GlideOptions so the named methods exist. Either way the
        // result replaces b and the builder is returned for chaining.
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).diskCacheStrategy(strategy);

        } else {
            b = new GlideOptions().apply(b).diskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * Each option method below follows the same pattern as diskCacheStrategy.
     */
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable value) {
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).placeholder(value);

        } else {
            b = new GlideOptions().apply(b).placeholder(value);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).error(resourceId);

        } else {
            b = new GlideOptions().apply(b).error(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int timeoutMs) {
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).timeout(timeoutMs);

        } else {
            b = new GlideOptions().apply(b).timeout(timeoutMs);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> crossFade(boolean value) {
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).onlyRetrieveFromCacheFlag(value);

        } else {
            b = new GlideOptions().apply(b).onlyRetrieveFromCacheFlag(value);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> signature(Key key) {
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).signature(key);

        } else {
            b = new GlideOptions().apply(b).signature(key);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).transform(transformation);

        } else {
            b = new GlideOptions().apply(b).transform(transformation);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).transforms(transformations);

        } else {
            b = new GlideOptions().apply(b).transforms(transformations);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).onlyRetrieveFromCache();

        } else {
            b = new GlideOptions().apply(b).onlyRetrieveFromCache();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).centerCrop();

        } else {
            b = new GlideOptions().apply(b).centerCrop();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fitCenter() {
        if(a() instanceof GlideOptions) {
            b = ((GlideOptions) a()).centerInside();

        } else {
            b = new GlideOptions().apply(b).centerInside();
        }
        return this;
    }

    /**
     * These overrides only narrow the return type so chains keep GlideRequestBuilder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(RequestBuilder<TranscodeType> requestBuilder) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestBuilder);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.b(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.load(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String o) {
        return (GlideRequestBuilder<TranscodeType>) super.load(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer o) {
        return (GlideRequestBuilder<TranscodeType>) super.load(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

    /**
     * Returns the same copy as b().
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }
}
