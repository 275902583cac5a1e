package com.galvivel.lib.awt.app.fu;

import android.graphics.Bitmap;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.app.f.IFileCollectionController;
import com.galvivel.lib.awt.app.fb.IFileButton;
import com.galvivel.lib.awt.app.fm.IFileModel;
import com.galvivel.lib.storage.ICollectionStorage;
import com.galvivel.lib.storage.StorageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The manager class of the cache.
 * 
 */
public class DrawingStorageCacheController {

	/**
	 * Field name of the index list. For each file id, it holds every bitmap cache key stored for
	 * that file.
	 */
	private static String JSON_CACHE_LIST = "cacheKeyList";

	private StorageHelper sf;

	private IFileCollectionController fileCC;

	/**
	 * Constructor.
	 * 
	 * @param sf
	 *            Storage.
	 * @param fileCC
	 *            File collection controller.
	 */
	public DrawingStorageCacheController(StorageHelper sf,
			IFileCollectionController fileCC) {
		this.sf = sf;
		this.fileCC = fileCC;
	}

	/**
	 * returns bitmap cache.
	 * 
	 * @param fileButton
	 *            A file button.
	 * @return returns bitmap cache.
	 */
	final Bitmap getBitmapCache(IFileButton fileButton) {
		// Returns null on a miss. The key comes from the button's current model and content size.
		return getBitmap(sf, fileCC, fileButton);
	}

	/**
	 * Return "True" if has cache.
	 * 
	 * @param fileButton
	 *            A file button.
	 * @return Return "True" if has cache.
	 */
	final boolean hasBitmapCache(IFileButton fileButton) {
		return hasCache(sf, fileCC, fileButton);
	}

	/**
	 * Create the cache of the bitmap.
	 * 
	 * @param fileButton
	 *            A file button.
	 * @param bitmap
	 *            A bitmap.
	 */
	final void createBitmapCache(IFileButton fileButton, Bitmap bitmap) {
		createCache(sf, fileCC, fileButton, bitmap);
	}

	/**
	 * Remove bitmap cache.
	 * 
	 * @param fileButton
	 *            Remove a cache.
	 */
	public final void removeBitmapCaches(IFileButton fileButton) {
		// Removes every stored bitmap recorded for the button's file, whatever size or mdate it
		// was stored under.
		removeCaches(sf, fileCC, fileButton);
	}

	/**
	 * Remove bitmap cache.
	 * 
	 * @param fm
	 *            Remove a cache.
	 */
	public final void removeBitmapCaches(IFileModel fm) {
		removeCaches(sf, fileCC, fm);
	}

	/**
	 * This key is cache key.
	 * 
	 * @param fm
	 *            File information.
	 * @param fileButton
	 *            File button.
	 * @return This is a cache key.
	 */
	private static String createKeyForCacheStorage(IFileModel fm,
			IFileButton fileButton) {
		// create key
		String key = fm.getDrawingId();
		// The key includes mdate and the button size, so an edited drawing or a resized button
		// reads a different entry.
		long modifiedTime = fm.getMdate().getTimeInMillis();
		MDimension size = fileButton.getContentSize();
		return createKeyForCacheStorage(key, modifiedTime, size);
	}

	/**
	 * This key is cache key.
	 * 
	 * @param key
	 *            FileModel key.
	 * @param modifiedTime
	 *            Modified date.
	 * @param size
	 *            File button size.
	 * @return This is a cache key.
	 */
	private static String createKeyForCacheStorage(String key,
			long modifiedTime, MDimension size) {
		// Example: drawing id "d1", mdate 1500 and size 120x90 give "d1-1500_120_90".
		return key + "-" + modifiedTime + "_" + size.width + "_"
				+ size.height;
	}

	/**
	 * returns bitmap cache.
	 * 
	 * @param sf
	 *            Storage.
	 * @param fileCC
	 *            File collection controller.
	 * 
	 * @param fileButton
	 *            File button.
	 * @return returns bitmap cache.
	 */
	private static Bitmap getBitmap(StorageHelper sf,
			IFileCollectionController fileCC, IFileButton fileButton) {

		String value = getItem(sf, fileCC, fileButton);
		// A null stored value means no cache; the string is decoded only on a hit.
		return value != null ? BitmapUtils.stringToBitmap(value) : null;
	}

	/**
	 * returns the stored string of the bitmap.
	 * 
	 * @param sf
	 *            Storage.
	 * @param fileCC
	 *            File collection controller.
	 * @param fileButton
	 *            File button.
	 * @return returns the stored string of the bitmap.
	 */
	private static String getItem(StorageHelper sf,
			IFileCollectionController fileCC, IFileButton fileButton) {

		final IFileModel fm = fileButton.getFileModel();

		String cacheKey = createKeyForCacheStorage(fm, fileButton);
		// create storage.
		ICollectionStorage bitmapCacheStorage = fileCC
				.getBitmapCacheCollection();

		return sf.getItem(bitmapCacheStorage, cacheKey);
	}

	/**
	 * Return true if "fileButton" has cache.
	 * 
	 * @param sf
	 *            Storage.
	 * @param fileCC
	 *            File collection controller.
	 * @param fileButton
	 *            File button.
	 * @return Return true if "fileButton" has cache.
	 */
	private static boolean hasCache(StorageHelper sf,
			IFileCollectionController fileCC, IFileButton fileButton) {

		final IFileModel fm = fileButton.getFileModel();
		final String cacheKey = createKeyForCacheStorage(fm, fileButton);
		// create storage.
		final ICollectionStorage bitmapCacheStorage = fileCC
				.getBitmapCacheCollection();
		return sf.hasItem(bitmapCacheStorage, cacheKey);

	}

	/**
	 * Create a cache from a bitmap.
	 * 
	 * @param sf
	 *            Storage.
	 * @param fileCC
	 *            File collection controller.
	 * @param fileButton
	 *            File button.
	 * @param bitmap
	 *            Bitmap.
	 */
	private static void createCache(StorageHelper sf,
			IFileCollectionController fileCC, IFileButton fileButton,
			Bitmap bitmap) {

		// get store key
		final IFileModel fm = fileButton.getFileModel();
		final String cacheKey = createKeyForCacheStorage(fm, fileButton);

		// store value
		final ICollectionStorage bitmapCacheStorage = fileCC
				.getBitmapCacheCollection();

		// The bitmap is stored first, then its key is added to the file's index so removeCaches
		// can find it later.
		final String value = BitmapUtils.bitmapToString(bitmap);
		sf.setItem(bitmapCacheStorage, cacheKey, value);
		final ICollectionStorage bitmapCacheIndexStorage = fileCC
				.getBitmapCacheIndexCollection();
		// The index is keyed by file id while cache entries use the drawing id; removeCaches looks
		// the index up by file id.
		final String key = fm.getId();
		String json = sf.getItem(bitmapCacheIndexStorage, key);
		boolean createNew = false;
		if (json != null) {
			try {
				final JSONObject jsonObj = new JSONObject(json);
				final JSONArray array = jsonObj.getJSONArray(JSON_CACHE_LIST);
				// Keys are appended with no duplicate check, so one key can be listed more than
				// once.
				array.put(cacheKey);
				sf.setItem(bitmapCacheIndexStorage, key, jsonObj.toString());
			} catch (Exception ex) {
				// An index that cannot be read, or has no list, is replaced by a new one holding
				// only this key.
				createNew = true;
			}
		} else {
			createNew = true;
		}
		if (createNew) {
			// Produces e.g. {"cacheKeyList":["d1-1500_120_90"]}.
			json = "{\"" + JSON_CACHE_LIST + "\":[\"" + cacheKey + "\"]}";
			sf.setItem(bitmapCacheIndexStorage, key, json);
		}
	}

	/**
	 * Remove the cache that is representing.
	 * 
	 * @param sf
	 *            Storage.
	 * @param fileCC
	 *            File collection controller.
	 * @param fileButton
	 *            File button as a receiver for cache values.
	 */
	private static synchronized void removeCaches(StorageHelper sf,
			IFileCollectionController fileCC, IFileButton fileButton) {
		// Both removeCaches overloads are static synchronized, so removals from every instance run
		// one at a time.
		final IFileModel fm = fileButton.getFileModel();
		removeCaches(sf, fileCC, fm);
	}

	/**
	 * Remove the cache that is representing.
	 * 
	 * @param sf
	 *            Storage.
	 * @param fileCC
	 *            File collection controller.
	 * @param fm
	 *            File information.
	 */
	private static synchronized void removeCaches(StorageHelper sf,
			IFileCollectionController fileCC, IFileModel fm) {

		// remove from storage
		final ICollectionStorage bitmapCacheIndexStorage = fileCC
				.getBitmapCacheIndexCollection();
		// Only keys listed in the index are deleted; a stored bitmap with no index record stays.
		final String key = fm.getId();
		final String json = sf.getItem(bitmapCacheIndexStorage, key);

		if (json != null) {
			try {
				final JSONObject jsonObj = new JSONObject(json);
				final JSONArray array = jsonObj.getJSONArray(JSON_CACHE_LIST);
				for (int i = 0; i < array.length(); i++) {
					String cacheKey = array.getString(i);
					sf.removeItem(fileCC.getBitmapCacheCollection(), cacheKey);
				}
			} catch (Exception ex) {
				// Parse failures are only printed; the index entry is still removed after this
				// block.
				ex.printStackTrace();
			}
			// remove cache management.
			sf.removeItem(bitmapCacheIndexStorage, key);
		}
	}
}
