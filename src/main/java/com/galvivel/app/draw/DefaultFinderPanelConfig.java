/*
 * Supplies fixed defaults of 4 columns and 4 rows to the finder panel configuration interface.
 */
package com.galvivel.app.draw;

import com.galvivel.lib.awt.app.fc.IFinderPanelConfig;

/**
 * default settings for finder-panel.
 *
 */
public class DefaultFinderPanelConfig implements IFinderPanelConfig {

	@Override
	public int getDefaultColumnCount() {
		return 4;
	}

	@Override
	public int getDefaultRowCount() {
		return 4;
	}

}
