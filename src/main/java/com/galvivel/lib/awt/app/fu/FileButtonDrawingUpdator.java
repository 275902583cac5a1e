package com.galvivel.lib.awt.app.fu;

import android.graphics.Bitmap;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.app.f.IFileCollectionController;
import com.galvivel.lib.awt.app.fb.IFileButton;
import com.galvivel.lib.awt.app.fm.IFileModel;

/**
 * Import the bitmap from the cache to the file button; then,
 *        bitmap is not found then it is converted from files in Storage.
 *
 */
public class FileButtonDrawingUpdator implements Runnable {

	/**
	 * The file button.
	 */
	private IFileButton fileButton;

	/**
	 * Controller of the file collection.
	 */
	private IFileCollectionController fileCC;

	/**
	 * Listener.
	 */
	private FileButtonDrawingUpdatorListener l;

	/**
	 * To speed up the processing cache.
	 */
	private FileButtonDrawingCache cache;

	/**
	 * Cache.
	 */
	private DrawingStorageCacheController controller;

	/**
	 * Constructor.
	 * 
	 * @param fileButton
	 *            The file button.
	 * @param fileCC
	 *            Controller of the file collection.
	 * @param l
	 *            Listener.
	 * @param cache
	 *            To speed up the processing cache.
	 * @param controller
	 *            Cache manager.
	 */
	public FileButtonDrawingUpdator(IFileButton fileButton,
			IFileCollectionController fileCC,
			FileButtonDrawingUpdatorListener l, FileButtonDrawingCache cache,
			DrawingStorageCacheController controller) {
		this.fileButton = fileButton;
		this.fileCC = fileCC;
		this.l = l;
		this.cache = cache;
		this.controller = controller;
	}

	@Override
	public final void run() {
		// Lookup order: memory cache, then stored cache, then a newly built bitmap.
		__runWithCaches();
	}

	/**
	 * Implementation used by run().
	 */
	private synchronized void __runWithCaches() {

		// synchronized locks only this updater, so different updaters can run at the same time.
		IFileModel fm = fileButton.getFileModel();
		// A missing or dummy model clears the bitmap and still notifies the listener.
		if (fm == null || fm.isDummy()) {
			// if it's a dummy, skip and return null.
			fileButton.setBitmap(null);
			l.modelChanged(fileButton);
			return;
		}
		MDimension size = fileButton.getContentSize();
		// A zero-sized button returns with no bitmap change and no listener call, because the size
		// is part of every cache key.
		if (!(size.width > 0 && size.height > 0)) {
			// if size is zero.
			return;
		}
		final long modifiedTime = fm.getMdate().getTimeInMillis();
		// The memory cache is keyed per file, while the stored cache key is built from the drawing
		// id.
		final String key = fm.getId(); // not Drawing id !!
		// Memory hits depend only on key and size; modifiedTime is not compared.
		final Bitmap bitmap0 = cache.get(key, modifiedTime, size);
		if (bitmap0 != null) {
			fileButton.setBitmap(bitmap0);
			l.modelChanged(fileButton);
			return;
		} else {
			// For the first time; empty cache.
			Bitmap bitmap = controller.getBitmapCache(fileButton);
			// A storage hit is copied into memory so later runs skip decoding.
			if (bitmap != null) {
				// If bitmap cache is found.
				cache.put(key, new FileButtonDrawing(bitmap, modifiedTime, size));
				fileButton.setBitmap(bitmap);
				l.modelChanged(fileButton);
				return;
			}
			if (bitmap == null) {
				// Create a cache.
				bitmap = fileCC.createBitmap(fm, size);
				// A newly built bitmap goes into both caches before the button is updated.
				if (bitmap != null) {
					cache.put(key, new FileButtonDrawing(bitmap, modifiedTime,
							size));
					controller.createBitmapCache(fileButton, bitmap);
					fileButton.setBitmap(bitmap);
					l.modelChanged(fileButton);
					return;
				}
			}

			// Every path past the size check ends with one listener call, even when no bitmap
			// could be built.
			fileButton.setBitmap(null);
			l.modelChanged(fileButton);
			return;
		}
	}

	/**
	 * Always creates the bitmap without any cache.
	 */
	private synchronized void __runWithoutCache() {
		IFileModel fm = fileButton.getFileModel();
		if (fm == null || fm.isDummy()) {
			// if it's dummy, skip and return null.
			fileButton.setBitmap(null);
			l.modelChanged(fileButton);
			return;
		}

		// This variant builds a new bitmap each time and stores nothing; a zero size skips the
		// listener call.
		MDimension size = fileButton.getContentSize();
		// check the size
		if (size.width > 0 && size.height > 0) {
			Bitmap bitmap = fileCC.createBitmap(fm, fileButton.getContentSize());
			fileButton.setBitmap(bitmap);
			l.modelChanged(fileButton);
		}
	}

	/**
	 * Uses the memory cache only, without the storage cache.
	 */
	private synchronized void __runWithMemoryCacheOnly() {
		IFileModel fm = fileButton.getFileModel();
		if (fm == null || fm.isDummy()) {
			// if it's dummy, skip and return null.
			fileButton.setBitmap(null);
			l.modelChanged(fileButton);
			return;
		}

		MDimension size = fileButton.getContentSize();
		if (!(size.width > 0 && size.height > 0)) {
			// if size is zero.
			return;
		}
		// check the modifiedTime
		long modifiedTime = fm.getMdate().getTimeInMillis();
		String key = fm.getId(); // not DrawingId !!

		// try to get value from cache.
		final Bitmap bitmap0 = cache.get(key, modifiedTime, size);
		if (bitmap0 != null) {
			fileButton.setBitmap(bitmap0);
			l.modelChanged(fileButton);
		} else {
			// create a bitmap from source file.
			Bitmap bitmap = fileCC.createBitmap(fm, size);
			if (bitmap != null) {
				cache.put(key, new FileButtonDrawing(bitmap, modifiedTime, size));
				fileButton.setBitmap(bitmap);
				l.modelChanged(fileButton);
				return;
			}
			fileButton.setBitmap(null);
			l.modelChanged(fileButton);
		}
	}

	/**
	 * Same as __runWithCaches(), but keys the memory cache by the drawing id.
	 */
	private synchronized void __runByDrawingId() {
		IFileModel fm = fileButton.getFileModel();
		if (fm == null || fm.isDummy()) {
			// if it's dummy, skip and return null.
			fileButton.setBitmap(null);
			l.modelChanged(fileButton);
			return;
		} else {
			MDimension size = fileButton.getContentSize();
			if (!(size.width > 0 && size.height > 0)) {
				// if size is zero.
				return;
			}
			// check the modifiedTime
			long modifiedTime = fm.getMdate().getTimeInMillis();
			// The memory cache is keyed by drawing id here, so files sharing a drawing id share
			// one memory entry.
			String key = fm.getDrawingId();
			Bitmap bitmap0 = cache.get(key, modifiedTime, size);
			if (bitmap0 != null) {
				fileButton.setBitmap(bitmap0);
				l.modelChanged(fileButton);
			} else {
				Bitmap bitmap = controller.getBitmapCache(fileButton);
				if (bitmap != null) {
					cache.put(key, new FileButtonDrawing(bitmap, modifiedTime,
							size));
					fileButton.setBitmap(bitmap);
					l.modelChanged(fileButton);
					return;
				}
				if (bitmap == null) {
					bitmap = fileCC.createBitmap(fm,
							fileButton.getContentSize());
					if (bitmap != null) {
						cache.put(key, new FileButtonDrawing(bitmap,
								modifiedTime, size));
						controller.createBitmapCache(fileButton, bitmap);
						fileButton.setBitmap(bitmap);
						l.modelChanged(fileButton);
						return;
					}
				}
				fileButton.setBitmap(null);
				l.modelChanged(fileButton);
			}
		}
	}
}
