/*
 * Callback fired after the colour panel's selection changes and the model is updated.
 */
package com.galvivel.app.draw.view.b;

public interface XColorPanelListener {
	public void colorChanged(XColorPanel source);
}
