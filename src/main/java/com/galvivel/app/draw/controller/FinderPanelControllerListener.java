/*
 * Callbacks for opening a drawing, selection changes and hitting the file limit.
 */
package com.galvivel.app.draw.controller;

import com.galvivel.lib.awt.app.fm.IFileModel;

public interface FinderPanelControllerListener {
	void editDrawingActionPerformed(IFileModel fileModel);
	void stateChanged();
	void occurReachMaxFileCountEvent();
}
