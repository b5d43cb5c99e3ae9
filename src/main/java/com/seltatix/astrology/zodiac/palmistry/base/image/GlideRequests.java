/*
 * RequestManager subclass that makes every request builder it hands out a GlideRequestBuilder and
 * keeps its default options as GlideOptions.
 */
package com.seltatix.astrology.zodiac.palmistry.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequests extends {@link RequestManager}
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed builder of this manager is created here with its Glide instance, this
        // manager and its context, which is why the casts in the methods below succeed.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * asBitmap and asDrawable call super, which builds them through as().
     */
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        // Goes through the inherited asDrawable, so the URL or path loads as a Drawable.
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GlideRequestBuilder<Drawable> load(Integer integer) {
        // An Integer model is treated as a resource id and loaded through asDrawable.
        return (GlideRequestBuilder<Drawable>) super.load(integer);
    }

    /**
     * Wraps the options in GlideOptions before applying them
     */
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options that are already GlideOptions are passed through unchanged, so they are not
        // copied a second time.
        if (requestOptions instanceof  GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }
}
