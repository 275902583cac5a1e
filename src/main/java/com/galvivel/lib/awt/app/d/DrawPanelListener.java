/*
 * Callback that receives the DrawPanel whose state has changed.
 */
package com.galvivel.lib.awt.app.d;

public interface DrawPanelListener{
	
	public void stateChanged(final DrawPanel panel);
	
}
