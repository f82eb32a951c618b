/*
 * Process-wide bitmap cache built on LruCache, created lazily under a lock, that ignores null keys
 * and values.
 */
package com.weldavel.aiyundong.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存: one cache for the app, an eighth of the heap, least recently used bitmaps leave
 * first.
 */
public class MemoryCache {

	private static MemoryCache instance;
	/**
	 * The limit and sizeOf are both in bytes. A 256MB heap gives a 32MB limit, and each bitmap
	 * counts as its byte count.
	 */
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized MemoryCache getInstance() {
		if (instance == null) {
			instance = new MemoryCache();
		}
		return instance;
	}

	/**
	 * The cached bitmap, or null.
	 */
	public Bitmap get(String key) {
		// LruCache rejects null keys, so a null key is answered with null here.
		return key == null ? null : cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
