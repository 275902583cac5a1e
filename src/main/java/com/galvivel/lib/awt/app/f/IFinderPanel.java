/*
 * Operations a finder panel exposes: setting the grid size, querying and clearing selections,
 * registering listeners, reading the file model list, clearing a file's drawing cache, updating
 * and redrawing the view, and shutting down.
 */
package com.galvivel.lib.awt.app.f;

import com.galvivel.lib.awt.app.fb.AddFileButton;
import com.galvivel.lib.awt.app.fb.IFileButton;
import com.galvivel.lib.awt.app.fc.IFinderPanelConfig;
import com.galvivel.lib.awt.app.fm.IFileModel;

import java.util.List;

public interface IFinderPanel {

	void setMatrix(int columnCount, int rowCount);

	List<IFileButton> getSelectedFileButtonList();

	void shutdownNow();

	void updateView();

	IFinderPanelConfig getFinderPanelConfig();

	void clearFileButtonDrawingCache(IFileModel f);

	void addListener(FinderPanelListener l);

	void removeListener(FinderPanelListener l);

	List<IFileModel> getFileModelList();

	void redraw();

	AddFileButton getAddFileButton();

	void clearAllSelections();

}
