package com.galvivel.lib.awt.app.fc;

import com.galvivel.lib.awt.MDimension;

/**
 * Gives a slider's size, its knob size and its foreground color.
 */
public interface ISliderConfig {

	public MDimension getSize();

	public MDimension getKnobSize();

	public int getForegroundColor();

}
