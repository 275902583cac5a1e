package com.galvivel.lib.awt.app.f;

import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.app.fb.IFileButton;
import com.galvivel.lib.awt.app.fc.IFinderPanelConfig;
import com.galvivel.lib.awt.app.fu.FileButtonDrawingCache;
import com.galvivel.lib.awt.app.fu.FileButtonDrawingUpdator;
import com.galvivel.lib.awt.app.fu.FileButtonDrawingUpdatorListener;
import com.galvivel.lib.storage.StorageHelper;

/**
 * a draggable panel of FileButtons.
 */
public class DefaultFinderPanel extends DraggableFinderPanel {

	/**
	 * a constructor of DefaultFinderPanel class. using the IFileCollectionController.
	 * 
	 * @param view
	 * 		{@link MView}
	 * @param config
	 * 		{@link IFinderPanelConfig}
	 * @param fcm
	 * 		{@link IFileCollectionController}
	 * @param sf
	 * 		{@link StorageHelper}
	 */
	public DefaultFinderPanel(MView view,
			IFinderPanelConfig config,
			IFileCollectionController fcm,
			StorageHelper sf) {
		super(view, config, fcm, sf);
	}

	@Override
	protected Runnable createFileButtonDrawingUpdator(IFileButton fileButton,
			IFileCollectionController fcm,
			FileButtonDrawingUpdatorListener l,
			FileButtonDrawingCache cache) {
		// every updator gets the panel's single lazily created DrawingStorageCacheController. The
		// bitmap caches removed by clearFileButtonDrawingCache are therefore the same ones these
		// updators read and fill.
		return new FileButtonDrawingUpdator(fileButton,
				fcm,
				l,
				cache,
				getDscc());
	}

}
