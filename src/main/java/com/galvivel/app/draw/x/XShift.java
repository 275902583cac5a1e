package com.galvivel.app.draw.x;

import com.galvivel.lib.awt.MPoint;

/**
 * translation part of the affine matrix
 * 
 */
class XShift extends MPoint {

	/**
	 * Holds the shift in drawing units as x and y, and it is subtracted from each point.
	 */
	public XShift(float x, float y) {
		super(x, y);
	}

}
