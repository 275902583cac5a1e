/*
 * Supplies a selected border in opaque black, one pixel wide; getButtonSize is left to subclasses.
 */
package com.galvivel.app.draw.view.b;

public abstract class ToggleToolButtonConfig extends ToolButtonConfig implements IToggleToolButtonConfig {

	public ToggleToolButtonConfig() {
	}

	@Override
	public int getSelectedBorderColor() {
		return 0xff000000;
	}
	
	@Override
	public int getSelectedBorderWidth() {
		return 1;
	}
	
}
