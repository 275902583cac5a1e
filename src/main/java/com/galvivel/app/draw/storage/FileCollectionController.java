/*
 * Manages the file list and a bitmap cache over three collections: files, cached images and a
 * cache index, with the last two in the bitmap cache database. File models are loaded through
 * FileModel with this controller passed in, and rendering and timestamps read drawings through a
 * drawing controller that a subclass must supply. Construction trims the cache, clearing either
 * cache collection outright when it holds more than 2000 entries.
 */
package com.galvivel.app.draw.storage;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.Calendar;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.app.d.IDrawCollectionController;
import com.galvivel.lib.awt.app.d.PaintModel;
import com.galvivel.lib.awt.app.d.PaintModelUtils;
import com.galvivel.lib.awt.app.f.IFileCollectionController;
import com.galvivel.lib.awt.app.fm.FileModel;
import com.galvivel.lib.awt.app.fm.IFileModel;
import com.galvivel.lib.storage.DefaultCollectionStorage;
import com.galvivel.lib.storage.ICollectionStorage;
import com.galvivel.lib.storage.StorageHelper;

abstract class FileCollectionController implements IFileCollectionController {

    private StorageHelper sf;
    private ICollectionStorage fileCollection;
    private ICollectionStorage bitmapCacheCollection;
    private ICollectionStorage bitmapCacheIndexCollection;

    public FileCollectionController(Activity a, StorageHelper sf) {
        this.sf = sf;
        this.fileCollection = new DefaultCollectionStorage(a, "file");
        this.bitmapCacheCollection = new DefaultCollectionStorage(a,
                "image-cache", Config.BITMAP_CACHE_DATABASE_NAME);
        this.bitmapCacheIndexCollection = new DefaultCollectionStorage(a,
                "image-cache-index", Config.BITMAP_CACHE_DATABASE_NAME);
        // Runs on every construction, so a cache that grew past its limit during earlier use is
        // emptied before this instance serves anything.
        clearBitmapCache();
    }

    @Override
    public final ICollectionStorage getFileCollection() {
        return fileCollection;
    }

    @Override
    public final ICollectionStorage getBitmapCacheCollection() {
        return bitmapCacheCollection;
    }

    @Override
    public final ICollectionStorage getBitmapCacheIndexCollection() {
        return bitmapCacheIndexCollection;
    }

    @Override
    public final void clearBitmapCache() {
        // The two collections are checked separately, so one may be cleared while the other keeps
        // its entries. A count of exactly 2000 is kept.
        if (sf.getCount(bitmapCacheCollection) > 2000) {
            sf.clear(bitmapCacheCollection);
        }
        if (sf.getCount(bitmapCacheIndexCollection) > 2000) {
            sf.clear(bitmapCacheIndexCollection);
        }
    }

    /**
     * Supplied by the subclass. The constructor never calls it, so it need not be ready until a
     * bitmap or timestamp is requested.
     */
    abstract IDrawCollectionController getDrawCollectionController();

    @Override
    public final Bitmap createBitmap(IFileModel fileModel, MDimension mdim) {
        final Bitmap image;
        // A null argument, or a drawing with no strokes, yields null rather than an empty bitmap,
        // so callers must handle null. So does a drawing that was never stored.
        if (fileModel == null || mdim == null) {
            image = null;
        } else {
            final String drawingId = fileModel.getDrawingId();
            final PaintModel paintModel = getDrawCollectionController().load(
                    drawingId);
            if (paintModel == null || paintModel.getLineStrokeList().size() == 0) {
                image = null;
            } else {
                image = PaintModelUtils.createBitmap(paintModel, mdim);
            }
        }
        return image;
    }

    @Override
    public final IFileModel createFileModel(String drawingId) {
        return FileModel.load(sf, this, drawingId);
    }

    @Override
    public final IFileModel createFileModelAt(int idx) {
        return FileModel.loadAt(sf, this, idx);
    }

    @Override
    public long getDrawingModifiedTime(IFileModel fileModel) {
        final long t;
        if (fileModel == null) {
            // A null model reports 0, the epoch in milliseconds, instead of throwing.
            t = 0;
        } else {
            final String key = fileModel.getDrawingId();
            // Reads the raw stored drawing string straight from the drawing collection instead of
            // loading a PaintModel, then parses its modification date.
            final String strPaintModel = sf.getItem(
                    getDrawCollectionController().getDrawingCollection(), key);
            final Calendar cal = PaintModelUtils.getMdate(strPaintModel);
            t = cal.getTimeInMillis();
        }

        return t;
    }
}
