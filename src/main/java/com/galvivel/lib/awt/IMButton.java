package com.galvivel.lib.awt;

import com.galvivel.lib.awt.event.TouchListener;

/**
 * Registers and removes the listeners that receive a button's touch events.
 */
public interface IMButton {
	void addListener(TouchListener touchListener);
	void removeListener(TouchListener touchListener);
}
