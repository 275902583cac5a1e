package com.galvivel.lib.awt.app.fu;

import android.graphics.Bitmap;

import com.galvivel.lib.awt.MDimension;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a cache class for bitmaps.
 */
public class FileButtonDrawingCache {

	/**
	 * cache, shared by updaters that run on several worker threads at once.
	 */
	private Map<String, FileButtonDrawing> cache = Collections
			.synchronizedMap(new HashMap<String, FileButtonDrawing>());

	/**
	 * Remove cache.
	 * 
	 * @param key
	 *            file key.
	 */
	public final void remove(String key) {
		// Drops the in-memory entry only; stored caches are removed through
		// DrawingStorageCacheController.
		cache.remove(key);
	}

	/**
	 * Returns a bitmap.
	 * 
	 * @param key
	 *            A key.
	 * @return Returns a bitmap.
	 */
	public final Bitmap get(String key) {
		// The key must be present; a missing key ends in a NullPointerException.
		return cache.get(key).bitmap;
	}

	/**
	 * Try to search and returns the bitmap.
	 * 
	 * @param key
	 *            The key.
	 * @param modifiedTime
	 *            Modified time (not compared).
	 * @param size
	 *            The bitmap size.
	 * @return Returns null if the key is not found or the size does not
	 *         match with the cache's.
	 */
	public Bitmap get(String key, long modifiedTime, MDimension size) {
		FileButtonDrawing item = cache.get(key);
		// The size must match exactly. On a resize the lookup misses, and the rebuilt bitmap
		// replaces the entry under the same key.
		if (item != null && item.size.width == size.width
				&& item.size.height == size.height) {
			return item.bitmap;
		} else {
			return null;
		}
	}

	/**
	 * Put a item into buffer.
	 * 
	 * @param key
	 *            The key.
	 * @param value
	 *            The item.
	 */
	public void put(String key, FileButtonDrawing value) {
		cache.put(key, value);
	}

}
