/*
 * A single LruCache of bitmaps for the whole process, built lazily by getInstance; both its limit
 * and the entry sizes are counted in bytes.
 */
package com.dalribex.android.diabetes.image.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory picture cache keyed by image id, holding up to an eighth of the app's heap; the least
 * recently used pictures are dropped first.
 */
public class ImageMemoryCache {

	private static ImageMemoryCache instance;

	private LruCache<String, Bitmap> mLruCache;

	private ImageMemoryCache() {
		// With a 256 MB heap limit, this allows 32 MB of bitmaps.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counting bytes rather than entries turns the limit into a memory budget.
				return value.getByteCount();
			}
		};
	}

	public static synchronized ImageMemoryCache getInstance() {
		if (instance == null) {
			instance = new ImageMemoryCache();
		}
		return instance;
	}

	/**
	 * This also marks the entry as recently used, just as get does.
	 */
	public boolean isContains(String id) {
		return mLruCache.get(id) != null;
	}

	public Bitmap get(String id) {
		return mLruCache.get(id);
	}

	public void put(String id, Bitmap bitmap) {
		mLruCache.put(id, bitmap);
	}

	public void clear() {
		mLruCache.evictAll();
	}
}
