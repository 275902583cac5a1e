/*
 * Callback for toolbar changes; each method receives the toolbar that fired.
 */
package com.galvivel.app.draw.view;

public interface MToolBarListener {
	public void penColorChanged(MToolBar toolBar);
	public void penStrokeWidthValueChanged(MToolBar toolBar);
}
