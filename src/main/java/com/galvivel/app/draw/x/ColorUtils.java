/*
 * Splits a packed Android ARGB color int into the separate 0–255 channels of an XColor, which are
 * then used for PDF color operators.
 */
package com.galvivel.app.draw.x;

import android.graphics.Color;

/* package */
class ColorUtils {
	
	/* package */
	static final XColor toColor(int androidColor) {
		XColor mColor      = new XColor();
		mColor.red   = Color.red(androidColor);
		mColor.green = Color.green(androidColor);
		mColor.blue  = Color.blue(androidColor);
		mColor.alpha = Color.alpha(androidColor);
		return mColor;
	}

}
