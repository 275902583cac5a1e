/*
 * Supplies the default column count and row count for a finder panel.
 */
package com.galvivel.lib.awt.app.fc;

public interface IFinderPanelConfig {

	public int getDefaultColumnCount();

	public int getDefaultRowCount();

}
