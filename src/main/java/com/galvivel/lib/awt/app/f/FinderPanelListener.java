/*
 * Callbacks for finder panel events, each receiving the panel as fp; DraggableFinderPanel calls
 * selectedFileButtonTapped only outside a drag and only for non-dummy models.
 */
package com.galvivel.lib.awt.app.f;

import com.galvivel.lib.awt.app.fm.IFileModel;

public interface FinderPanelListener {
	public void selectedFileButtonTapped(Object fp, IFileModel fileModel);

	public void unselectedFileButtonTapped(Object fp, IFileModel fileModel);

	public void clearAllSelectionPerformed(Object fp);

	public void backgroundTapped(Object fp);

	public void addFileButtonTapped(Object fp);
}
