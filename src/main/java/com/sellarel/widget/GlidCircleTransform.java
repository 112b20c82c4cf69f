/*
 * A Glide transformation that crops a bitmap to its centred square and draws it as an anti-aliased
 * circle on an ARGB_8888 bitmap. That bitmap comes from the pool when one is available. The output
 * size follows the source's shorter side, not outWidth or outHeight.
 */
package com.sellarel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlidCircleTransform extends BitmapTransformation {

	public GlidCircleTransform(Context context) {
		super();
	}

	@Override
	protected final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
		if (bitmap == null)
			return null;

		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		
		// For a 200x120 source, size is 120, x is 40 and y is 0, so the middle 120x120 square is
		// kept.
		int x = (bitmap.getWidth() - size) / 2;
		int y = (bitmap.getHeight() - size) / 2;

		bitmap = Bitmap.createBitmap(bitmap, x, y, size, size);

		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		// The circle has radius size/2 and is centred in the square. Pixels outside it are not
		// drawn.
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return result;
	}

	public final String getId() {
		return getClass().getName();
	}

	@Override
	public final void updateDiskCacheKey(MessageDigest messageDigest) {
		// Every instance writes the same class-name key, so the disk cache treats all instances as
		// one transformation.
		messageDigest.update(getId().getBytes(Charset.forName("UTF-8")));
	}
}
