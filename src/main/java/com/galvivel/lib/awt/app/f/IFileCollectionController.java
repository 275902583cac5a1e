/*
 * Gives access to the file collection's storage and models and to bitmap creation and caching;
 * FileSortManager reads models by storage index through createFileModelAt and by id through
 * createFileModel.
 */
package com.galvivel.lib.awt.app.f;

import android.graphics.Bitmap;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.app.fm.IFileModel;
import com.galvivel.lib.storage.ICollectionStorage;

public interface IFileCollectionController {
	public ICollectionStorage getFileCollection();

	public void clearBitmapCache();

	public IFileModel createFileModelAt(int pos);

	public IFileModel createFileModel(String id);

	public long getDrawingModifiedTime(IFileModel fm);

	public Bitmap createBitmap(IFileModel fileModel, MDimension requestedSize);

	public ICollectionStorage getBitmapCacheCollection();

	public ICollectionStorage getBitmapCacheIndexCollection();

}
