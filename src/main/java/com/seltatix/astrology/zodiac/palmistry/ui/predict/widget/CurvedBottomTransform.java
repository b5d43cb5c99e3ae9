/*
 * Glide bitmap transformation that fits or crops an image to the target size, then cuts a curved
 * bottom edge and tints the image. transform picks Glide's centerCrop or the local scaleBitmap
 * according to the constructor flag. It passes the result to applyCurve, which draws it through a
 * clip path into an ARGB_8888 bitmap. The same flag also goes into the disk cache key.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;

import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public class CurvedBottomTransform extends BitmapTransformation
{

	private static final String className =
			"com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.b";
	/**
	 * Fixed identity bytes for the cache key, encoded once with Glide's key charset.
	 */
	private static final byte[] idBytes = className.getBytes(Key.CHARSET);

	private boolean centerCrop;

	public CurvedBottomTransform(boolean centerCrop)
	{
		this.centerCrop = centerCrop;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
	{
		Bitmap bitmap = null;
		if (centerCrop) bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
		else
			bitmap = scaleBitmap(pool, toTransform, outWidth, outHeight);
		return applyCurve(pool, bitmap);
	}

	// Clips the bottom edge into a downward curve and darkens the result with a translucent overlay.
	private Bitmap applyCurve(BitmapPool pool, Bitmap source)
	{
		if (source == null) return null;
		Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (bitmap == null)
		{
			bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		Path clip = new Path();
		int curve = StatusBarUtils.dp2px(App.getContext(), 15);
		clip.moveTo(0, source.getHeight() - curve);
		clip.lineTo(0, 0);
		clip.lineTo(source.getWidth(), 0);
		clip.lineTo(source.getWidth(), source.getHeight() - curve);
		// The quadratic runs from the right corner back to the left, with its control point 4 ×
		// curve below the bottom edge, so its midpoint sits 1.5 × curve below that edge. Example:
		// height 400 and curve 30 cut the corners at y 370, put the control at 520 and the curve's
		// lowest point at 445, outside the bitmap. At any size the curve crosses the bottom edge
		// about 11% in from each side, so only the outer strips are trimmed.
		clip.quadTo(source.getWidth() / 2, source.getHeight() + curve * 4, 0, source.getHeight() - curve);
		clip.close();
		// The drawColor below is clipped too, so the tint covers only the kept area.
		canvas.clipPath(clip, Region.Op.INTERSECT);
		canvas.drawRect(0, 0, source.getWidth(), source.getHeight(), paint);
		canvas.drawColor(Color.parseColor("#AF040425"));
		return bitmap;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest)
	{
		// Glide uses these bytes to tell this transformation apart in its disk cache; the fit
		// mode is part of it, so a cropped and a fitted result never share an entry.
		messageDigest.update(idBytes);
		messageDigest.update((byte) (centerCrop ? 1 : 0));
	}

	public static Bitmap scaleBitmap(
			BitmapPool pool, Bitmap toFit, int requestedWidth,
			int requestedHeight)
	{
		// At the same size the input bitmap itself is returned without drawing.
		if (toFit.getWidth() == requestedWidth && toFit.getHeight() == requestedHeight)
		{
			return toFit;
		}
		Matrix matrix = new Matrix();
		float widthScale = requestedWidth / (float) toFit.getWidth();
		float heightScale = requestedHeight / (float) toFit.getHeight();
		// The larger of the two scales is used, so the image fills the target and overflows to the
		// right or bottom with no offset. Example: 200×100 into 100×100 gives widthScale 0.5 and
		// heightScale 1; since 200·100 > 100·100, the factor is 1 and the right half is cut.
		float scaleFactor = toFit.getWidth() * requestedHeight > toFit.getHeight() * requestedWidth
				? heightScale
				: widthScale;
		matrix.setScale(scaleFactor, scaleFactor);
		Bitmap result = pool.get(requestedWidth, requestedHeight, getTargetConfig(toFit));
		TransformationUtils.setAlpha(toFit, result);
		// Glide's shared drawing lock is held while the canvas draws; setBitmap(null) detaches the
		// canvas before the lock is released.
		Lock lock = TransformationUtils.getBitmapDrawableLock();
		lock.lock();
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(toFit, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.setBitmap(null);
		lock.unlock();
		return result;
	}

	private static Bitmap.Config getTargetConfig(Bitmap bitmap)
	{
		return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
	}
}
