/*
 * Draws one colour swatch: a border when selected, then a rectangle inset by the padding, using
 * this button's foreground colour.
 */
package com.galvivel.app.draw.view.b;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.galvivel.lib.awt.MPadding;
import com.galvivel.lib.awt.MUtils;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.plus.u.ButtonUtils;

class XColorButton extends AbstractToggleToolButton {

	public XColorButton(MView view, IToggleToolButtonConfig config) {
		super(view, new ToggleToolButtonFunctionDelegate(config));
	}

	public final int getMyColor() {
		return getForeground();
	}

	@Override
	protected void __onDraw(Canvas canvas) {
		if (!isHidden()) {
			canvas.save();
			// A negative padding of one stroke width grows the bounds outward: with stroke 2 the
			// border rectangle sits 2 beyond each edge.
			MPadding padding = new MPadding(getStrokeWidth() * -1f);
			RectF r = MUtils.toRectF(getAbsoluteBounds().createInstance(
					padding));
			if (isSelected()) {
				canvas.drawRect(r, getSelectedBorderPaint());
			}
			canvas.drawRect(
					ButtonUtils.calcButtonContentRectF(r, getPadding()),
					getForegroundPaint());
			canvas.restore();
		}
	}

}
