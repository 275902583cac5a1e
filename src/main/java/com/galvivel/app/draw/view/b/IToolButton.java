package com.galvivel.app.draw.view.b;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPadding;

/**
 * Common settings for tool buttons: enabled state, colors, padding, stroke width and size.
 */
public interface IToolButton {

	/**
	 * set enabled
	 * 
	 * @param enable
	 */
	public void setEnabled(boolean enable);

	/**
	 * is enabled
	 * 
	 * @return
	 */
	public boolean isEnabled();

	/**
	 * set a background color
	 * 
	 * @param color
	 */
	public void setBackground(int color);

	/**
	 * returns a background color
	 * 
	 * @return
	 */
	public int getBackground();


	/**
	 * set a foreground color
	 * 
	 * @param color
	 */
	public void setForeground(int color);

	/**
	 * returns a foreground color
	 * 
	 * @return
	 */
	public int getForeground();

	/**
	 * set a disabled color
	 * 
	 * @param disabledColor
	 */
	public void setDisabledColor(int disabledColor);

	/**
	 * get a disabled color
	 * 
	 * @return
	 */
	public int getDisabledColor();

	/**
	 * set a padding
	 * 
	 * @param padding
	 */
	public void setPadding(MPadding padding);

	/**
	 * get a padding
	 * 
	 * @return
	 */
	public MPadding getPadding();

	/**
	 * Width of the stroke used to draw the button.
	 */
	public void setStrokeWidth(float strokeWidth);

	public float getStrokeWidth();

	
	/**
	 * Returns the button size.
	 */
	public MDimension getSize();
	
	public void setSize(MDimension size);
	
}
