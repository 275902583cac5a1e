/*
 * Adds the selected-border colour and width to the basic tool-button config.
 */
package com.galvivel.app.draw.view.b;

public interface IToggleToolButtonConfig extends IToolButtonConfig {
	public int getSelectedBorderColor();
	public int getSelectedBorderWidth();
}
