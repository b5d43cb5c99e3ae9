/*
 * RequestBuilder subclass created by GlideRequests.as that adds named option methods and re-types
 * the inherited chained methods. Each option method first makes sure the builder's requestOptions
 * field holds a GlideOptions, converting a plain RequestOptions by applying it onto a new
 * GlideOptions. It then applies one setting and returns this for chaining. Inherited calls such as
 * apply, transition, listener, load and clone are forwarded to super and cast back, so a chain
 * like GlideProvider.with(ctx).load(url).placeholder(id).circleCrop().into(view) stays on this
 * type until into.
 */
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequest from {@link RequestBuilder}
 */
@SuppressWarnings("unused")
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private: instances come from GlideRequests.as, which passes in its Glide instance,
     * itself as the manager, and its context.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Add methods for request options.

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // If the current options are already GlideOptions, they are extended directly. Otherwise
        // requestOptions is first copied into a new GlideOptions so the named methods exist. Either
        // way the result replaces requestOptions and the builder is returned for chaining.
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(strategy);

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * Follows the same conversion pattern as diskCacheStrategy, and the drawable is shown while
     * the load is in progress.
     */
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable value) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(value);

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(value);
        }
        return this;
    }

    /**
     * Sets a drawable resource that is shown when the load fails, while the error(RequestBuilder)
     * overload below starts another request on failure instead.
     */
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).error(resourceId);

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).error(resourceId);
        }
        return this;
    }

    /**
     * Resource-id form of placeholder, using the same conversion pattern.
     */
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(resourceId);

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    /**
     * true fades the loaded drawable in over the placeholder; false shows it at once (dontAnimate).
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> crossFade(boolean value) {
        // The double cast goes through TransitionOptions<?, ?> because DrawableTransitionOptions
        // cannot be cast straight to the builder's generic type. The compiler accepts it only as
        // an unchecked cast, hence the suppression.
        if (value) {
            return transition((TransitionOptions<?, ? super TranscodeType>) (TransitionOptions<?, ?>) DrawableTransitionOptions.withCrossFade());
        }
        // false adds no transition and instead goes through this class's dontAnimate, which also
        // turns animations off in the options.
        return dontAnimate();
    }

    /**
     * The key is mixed into the cache key, so changing it forces a new load instead of a cached
     * hit. For example, ImageLoader puts a modification time into a MediaStoreSignature for this.
     */
    public GlideRequestBuilder<TranscodeType> signature(Key key) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).signature(key);

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).signature(key);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transform(transformation);

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * Applies all the given bitmap transformations to the one request, in the order given, in
     * place of a single transform.
     */
    public GlideRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transforms(transformations);

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transforms(transformations);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontAnimate();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fitCenter() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fitCenter();

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    /**
     * GlideOptions declares no circleCrop, so this calls the RequestOptions version and assigns
     * its result without a cast.
     */
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).circleCrop();

        } else {
            requestOptions = new GlideOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    /**
     * Forwards to super and casts the result back so the chain keeps this type, and the overrides
     * below follow the same pattern.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(RequestBuilder<TranscodeType> requestBuilder) {
        return (GlideRequestBuilder<TranscodeType>) super.error(requestBuilder);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    /**
     * load(Object) accepts any model Glide has a loader for, such as a GlideUrl handled by
     * UrlStreamLoader.
     */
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

    /**
     * Copies the builder so the copy can be changed and run again without affecting this one.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
