/*
 * Callback contract notified with the MComponent whose state changed.
 */
package com.galvivel.lib.awt.event;

import com.galvivel.lib.awt.MComponent;

public interface MChangeListener {
	public void stateChanged(MComponent component);
}
