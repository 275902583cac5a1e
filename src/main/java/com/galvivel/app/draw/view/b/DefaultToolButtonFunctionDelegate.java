/*
 * Holds per-button drawing state, with each value read lazily from an IToolButtonConfig until a
 * setter overrides it. The stroke and fill paints are built on first use and cached. Setters whose
 * value feeds a paint clear that cache so the next getter rebuilds it. The button size is read
 * from the config on every call and is never cached.
 */
package com.galvivel.app.draw.view.b;

import android.graphics.Paint;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPadding;

class DefaultToolButtonFunctionDelegate {
	/**
	 * Defaults to false, so a new delegate draws its stroke in the disabled colour until
	 * setEnabled(true).
	 */
	private boolean enabled;

	private Paint foregroundStrokePaint;
	private Paint buttonForegroundPaint;

	private MPadding padding;

	/**
	 * Boxed so that null can mean "not yet read from config".
	 */
	private Integer disabledColor;

	private Float strokeWidth;

	private IToolButtonConfig config;

	IToolButtonConfig getConfig() {
		return this.config;
	}

	DefaultToolButtonFunctionDelegate(IToolButtonConfig config) {
		this.config = config;
	}

	/**
	 * Built with the disabled colour when the button is off, with round caps and the current
	 * stroke width.
	 */
	final Paint getForegroundStrokePaint() {
		if (foregroundStrokePaint == null) {
			int color = config.getForegroundColor();
			if (!isEnabled()) {
				color = getDisabledColor();
			}
			float width = getStrokeWidth();

			foregroundStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			foregroundStrokePaint.setStrokeCap(Paint.Cap.ROUND);
			foregroundStrokePaint.setColor(color);
			foregroundStrokePaint.setStrokeWidth(width);
			foregroundStrokePaint.setStyle(Paint.Style.STROKE);
		}
		return foregroundStrokePaint;
	}

	/**
	 * This fill paint always takes the config foreground colour, whatever the enabled state.
	 */
	final Paint getButtonForegroundPaint() {
		if (buttonForegroundPaint == null) {
			int color = config.getForegroundColor();
			buttonForegroundPaint = new Paint();
			buttonForegroundPaint.setColor(color);
			buttonForegroundPaint.setStyle(Paint.Style.FILL);

		}
		return buttonForegroundPaint;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Both paints are dropped so that the next draw picks up the new state.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		foregroundStrokePaint = null;
		buttonForegroundPaint = null;
	}

	public final int getDisabledColor() {
		if (disabledColor == null) {
			disabledColor = config.getDisabledColor();
		}
		return disabledColor.intValue();
	}

	public final void setDisabledColor(int disabledColor) {
		this.disabledColor = disabledColor;
		foregroundStrokePaint = null;
		buttonForegroundPaint = null;
	}

	public final void setPadding(MPadding padding) {
		this.padding = padding;
	}

	public final MPadding getPadding() {
		if (padding == null) {
			padding = config.getPadding();
		}
		return padding;
	}

	/**
	 * Only the stroke paint is cleared, because the fill paint does not use the width.
	 */
	public final void setStrokeWidth(float width) {
		strokeWidth = width;
		foregroundStrokePaint = null;
	}

	public final float getStrokeWidth() {
		if (strokeWidth == null) {
			strokeWidth = config.getStrokeWidth();
		}
		return strokeWidth.floatValue();
	}

	public final void setButtonSize(MDimension size) {
	}

	public final MDimension getButtonSize() {
		return config.getButtonSize();
	}

}
