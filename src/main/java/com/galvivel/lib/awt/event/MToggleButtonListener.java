/*
 * Callback contract notified with the MToggleButton whose state changed.
 */
package com.galvivel.lib.awt.event;

import com.galvivel.lib.awt.MToggleButton;

public interface MToggleButtonListener {
    public void stateChanged(MToggleButton btn);
}
