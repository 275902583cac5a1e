package com.galvivel.app.draw.view.b;

import com.galvivel.lib.awt.event.MToggleButtonListener;

/**
 * A tool button with a selected state and a border drawn while selected.
 */
interface IToggleToolButton extends IToolButton {

	public boolean isSelected();

	public void setSelected(boolean b);

	/**
	 * set border color
	 * 
	 * @param selectedBorderColor
	 */
	public void setSelectedBorderColor(int selectedBorderColor);

	/**
	 * get border color
	 * 
	 * @return
	 */
	public int getSelectedBorderColor();

	/**
	 * set border width
	 * 
	 * @param selectedBorderWidth
	 */
	public void setSelectedBorderWidth(int selectedBorderWidth);

	/**
	 * Width of the border drawn while selected.
	 */
	public int getSelectedBorderWidth();

	public void addListener(MToggleButtonListener l);

	public void removeListener(MToggleButtonListener l);

}
