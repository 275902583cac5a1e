/*
 * Adds a selected-border colour, width and cached stroke paint, each read lazily from an
 * IToggleToolButtonConfig. A setter overrides the config value and drops the cached paint.
 */
package com.galvivel.app.draw.view.b;

import android.graphics.Paint;

class ToggleToolButtonFunctionDelegate extends
		DefaultToolButtonFunctionDelegate {

	private Integer selectedBorderWidth;
	private Integer selectedBorderColor;
	private Paint selectedBorderPaint;

	/**
	 * Kept with the toggle type, since the superclass holds the config only as IToolButtonConfig.
	 */
	private IToggleToolButtonConfig config;

	ToggleToolButtonFunctionDelegate(IToggleToolButtonConfig config) {
		super(config);
		this.config = config;
	}

	public final void setSelectedBorderWidth(int selectedBorderWidth) {
		this.selectedBorderWidth = selectedBorderWidth;
		selectedBorderPaint = null;
	}

	public final int getSelectedBorderWidth() {
		if (selectedBorderWidth == null) {
			selectedBorderWidth = config.getSelectedBorderWidth();
		}
		return selectedBorderWidth.intValue();
	}

	public final void setSelectedBorderColor(int selectedBorderColor) {
		this.selectedBorderColor = selectedBorderColor;
		selectedBorderPaint = null;
	}
	
	public final int getSelectedBorderColor() {
		if (selectedBorderColor == null) {
			selectedBorderColor = config.getSelectedBorderColor();
		}
		return selectedBorderColor.intValue();
	}

	/**
	 * The int border width becomes the paint's float stroke width: for the default of 1 the border
	 * is drawn 1 pixel wide.
	 */
	final Paint getSelectedBorderPaint() {
		if (selectedBorderPaint == null) {

			int color = getSelectedBorderColor();
			int width = getSelectedBorderWidth();

			selectedBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			selectedBorderPaint.setStrokeCap(Paint.Cap.ROUND);
			selectedBorderPaint.setColor(color);
			selectedBorderPaint.setStrokeWidth(width);
			selectedBorderPaint.setStyle(Paint.Style.STROKE);
		}
		return selectedBorderPaint;
	}

}
