/*
 * A toggle button that passes all size, enabled state, colour, padding, stroke and selected-border
 * properties to a ToggleToolButtonFunctionDelegate. Subclasses draw with the paints that the
 * delegate builds and caches. Because these overrides are final, any value set on the button lands
 * in the delegate. The delegate in turn falls back to its config.
 */
package com.galvivel.app.draw.view.b;

import android.graphics.Paint;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPadding;
import com.galvivel.lib.awt.MToggleButton;
import com.galvivel.lib.awt.MView;

abstract class AbstractToggleToolButton extends MToggleButton implements
		IToggleToolButton {

	private ToggleToolButtonFunctionDelegate bfd;

	/**
	 * Exposed with the base delegate type, so subclasses see only the common properties through
	 * this getter.
	 */
	protected final DefaultToolButtonFunctionDelegate getBfd() {
		return bfd;
	}

	public AbstractToggleToolButton(MView view,
			ToggleToolButtonFunctionDelegate bfd) {
		super(view);
		this.bfd = bfd;

		// The delegate starts out disabled, so each button is switched on here; this drops any
		// paint the delegate had cached.
		setEnabled(true);
	}

	@Override
	public final MDimension getSize() {
		// The size comes from the delegate's config on every call, so a config that computes it on
		// demand resizes the button without any setter.
		return bfd.getButtonSize();
	}

	@Override
	public final void setSize(MDimension size) {
		bfd.setButtonSize(size);
	}

	@Override
	public final boolean isEnabled() {
		return bfd.isEnabled();
	}

	@Override
	public final void setEnabled(boolean enabled) {
		bfd.setEnabled(enabled);
	}

	@Override
	public final int getDisabledColor() {
		return bfd.getDisabledColor();
	}

	@Override
	public final void setDisabledColor(int disabledColor) {
		bfd.setDisabledColor(disabledColor);
	}

	@Override
	public final void setPadding(MPadding padding) {
		bfd.setPadding(padding);
	}

	@Override
	public final MPadding getPadding() {
		return bfd.getPadding();
	}

	@Override
	public final void setStrokeWidth(float width) {
		bfd.setStrokeWidth(width);
	}

	@Override
	public final float getStrokeWidth() {
		return bfd.getStrokeWidth();
	}

	protected final Paint getForegroundStrokePaint() {
		return bfd.getForegroundStrokePaint();
	}

	protected final Paint getButtonForegroundPaint() {
		return bfd.getButtonForegroundPaint();
	}

	@Override
	public final void setSelectedBorderWidth(int width) {
		bfd.setSelectedBorderWidth(width);
	}

	@Override
	public final int getSelectedBorderWidth() {
		return bfd.getSelectedBorderWidth();
	}

	@Override
	public final void setSelectedBorderColor(int color) {
		bfd.setSelectedBorderColor(color);
	}

	@Override
	public final int getSelectedBorderColor() {
		return bfd.getSelectedBorderColor();
	}

	/**
	 * A redraw follows each change of selection, so the selected border shows or disappears at
	 * once.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		redraw();
	}

	protected final Paint getSelectedBorderPaint() {
		return bfd.getSelectedBorderPaint();
	}

}
