/*
 * Loads and saves PaintModel drawings and exposes the collection storage that holds them.
 */
package com.galvivel.lib.awt.app.d;

import com.galvivel.lib.storage.ICollectionStorage;

public interface IDrawCollectionController{
	
	public PaintModel load();
	
	public PaintModel load(final String id);
	
	public void save(final PaintModel paintModel);

	public ICollectionStorage getDrawingCollection();
	
}
