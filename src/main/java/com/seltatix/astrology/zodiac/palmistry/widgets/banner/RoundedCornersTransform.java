package com.seltatix.astrology.zodiac.palmistry.widgets.banner;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.glide.transform.RoundedTransformation;

/**
 * Glide transformation for banner and list pictures: crops the image to fill the target, then
 * rounds its corners with a radius given in dp.
 */
public class RoundedCornersTransform extends RoundedTransformation {

    public RoundedCornersTransform(int radiusDp) {
        super(App.getContext(), radiusDp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return super.transform(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), outWidth, outHeight);
    }
}
