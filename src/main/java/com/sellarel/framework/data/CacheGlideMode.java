/*
 * Sizes Glide's in-memory caches from the heap limit: the resource cache and the bitmap pool each
 * get an LRU budget of one eighth of it, and no components are registered.
 */
package com.sellarel.framework.data;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class CacheGlideMode implements GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {

		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// For a 256 MB heap limit, each cache gets 32 MB.
		int memoryCacheSize = maxMemory / 8;
		int bitmapPoolSize = maxMemory / 8;

		builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
		builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));

	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {

	}
}
