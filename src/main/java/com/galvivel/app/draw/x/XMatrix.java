/*
 * Pairs a uniform scale with a translation shift that are used when emitting drawing coordinates.
 */
package com.galvivel.app.draw.x;

/**
 * affine matrix
 * 
 */
class XMatrix {

	float scale;
	XShift translate;

	XMatrix(float scale, XShift translate) {
		this.scale = scale;
		this.translate = translate;
	}

}
