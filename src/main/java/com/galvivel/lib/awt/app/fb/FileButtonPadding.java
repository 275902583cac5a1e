/*
 * Padding that can also supply half of itself, used for the inset background and the border.
 */
package com.galvivel.lib.awt.app.fb;

import com.galvivel.lib.awt.MPadding;

class FileButtonPadding extends MPadding {
	private MPadding halfPadding;

	FileButtonPadding() {
	}

	FileButtonPadding(float padding) {
		super(padding);
	}

	MPadding getHalfPadding() {
		// The half is computed once and cached, so later edits to the side fields are not
		// reflected; 10 on each side gives 5.
		if (halfPadding == null) {
			halfPadding = createHalfPadding();
		}
		return halfPadding;
	}

	MPadding createHalfPadding() {
		final MPadding p = new MPadding();
		p.left = left / 2f;
		p.right = right / 2f;
		p.top = top / 2f;
		p.bottom = bottom / 2f;
		return p;
	}
}
