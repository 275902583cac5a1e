/*
 * Fixed defaults shared by tool buttons: opaque black foreground, light grey disabled colour,
 * uniform padding of 3 and stroke width 2. Only the stroke width may be overridden, and the button
 * size is left abstract.
 */
package com.galvivel.app.draw.view.b;

import com.galvivel.lib.awt.MPadding;

public abstract class ToolButtonConfig implements IToolButtonConfig {

	public ToolButtonConfig() {

	}

	@Override
	public final int getDisabledColor() {
		return 0xffcccccc;
	}

	@Override
	public final int getForegroundColor() {
		return 0xff000000;
	}

	@Override
	public final MPadding getPadding() {
		// Returns a new MPadding on each call, so callers never share an instance.
		return new MPadding(3f);
	}

	@Override
	public float getStrokeWidth() {
		return 2f;
	}
}
