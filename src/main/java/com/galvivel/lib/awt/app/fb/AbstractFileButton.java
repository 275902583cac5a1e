/*
 * Base for the file-list buttons: it holds a lazily defaulted padding and computes the
 * rounded-rectangle shapes that subclasses paint. The selected shape covers the full absolute
 * bounds. The normal shape reuses the selected corner radius but is inset by half the padding.
 */
package com.galvivel.lib.awt.app.fb;

import android.graphics.RectF;

import com.galvivel.lib.awt.AbstractMButton;
import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPadding;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.MRectangle;
import com.galvivel.lib.awt.MUtils;
import com.galvivel.lib.awt.MView;

abstract class AbstractFileButton extends AbstractMButton implements
		IAbstractFileButton {
	private FileButtonPadding padding;

	static class StructRoundRect {
		StructRoundRect(RectF rect, float rx, float ry) {
			this.rect = rect;
			this.rx = rx;
			this.ry = ry;
		}

		RectF rect;
		float rx;
		float ry;
	}

	AbstractFileButton(MView v) {
		super(v);
	}

	@Override
	public final void setPadding(FileButtonPadding padding) {
		this.padding = padding;
	}

	@Override
	public final FileButtonPadding getPadding() {
		// On first read the padding defaults to 10 on every side, and a null passed to setPadding
		// is replaced by this default on the next read.
		if (padding == null) {
			padding = new FileButtonPadding(10);
		}
		return padding;
	}

	/**
	 * ０．５＊パディングとかする
	 */
	protected final StructRoundRect createButtonBackgroundRectWhenNormal() {
		final StructRoundRect srr = createButtonBackgroundRectWhenSelected();
		final MPadding padding = getPadding().getHalfPadding();
		// With the default padding, a 100x60 button at (0,0) gets the rect (5, 5, 95, 55).
		final RectF r3 = fix(getAbsoluteBounds(), padding);
		return new StructRoundRect(r3, srr.rx, srr.ry);
	}

	protected final StructRoundRect createButtonBackgroundRectWhenSelected() {
		final RectF r = MUtils.toRectF(getAbsoluteBounds());
		final MRectangle rect = getAbsoluteBounds();
		// The corner radius is a tenth of the shorter side, so a 100x60 button gets rx = ry =
		// min(10, 6) = 6.
		final float rx = Math.min(rect.getSize().width * .1f,
				rect.getSize().height * .1f);
		final float ry = rx;
		return new StructRoundRect(r, rx, ry);
	}

	/**
	 * Shrinks the rectangle by the given padding.
	 */
	static protected RectF fix(MRectangle rect, MPadding padding) {
		final MPoint loc = rect.getLocation();
		final MDimension size = rect.getSize();
		final float left = loc.x + padding.left;
		final float top = loc.y + padding.top;
		final float right = loc.x + size.width - padding.right;
		final float bottom = loc.y + size.height - padding.bottom;
		return new RectF(left, top, right, bottom);
	}
}
