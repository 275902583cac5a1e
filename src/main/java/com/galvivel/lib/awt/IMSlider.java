package com.galvivel.lib.awt;

import com.galvivel.lib.awt.event.MChangeListener;

/**
 * A slider built from an MSliderModel, a line width and a knob size, with change listeners.
 */
public interface IMSlider {
	void addListener(MChangeListener listener);
	int getLineWidth();
	MSliderModel getModel();
	MDimension getKnobSize();
	void removeListener(MChangeListener listener);
	void setLineWidth(int lineWidth);
	void setModel(MSliderModel model);
	void setKnobSize(MDimension knobSize);
}
