/*
 * Holds an RGBA color as 0–255 channels and formats it as three 0–1 components for the PDF rg and
 * RG operators. The one-argument form blends with a parent color using this color's alpha.
 */
package com.galvivel.app.draw.x;

/**
 * PDF color
 * 
 */
class XColor {
	public int red;
	public int green;
	public int blue;
	public int alpha;

	/**
	 * PDF
	 * 
	 * @return like 1.0 0.0 1.0
	 */
	public String toRawPdfExpression() {
		return (red / 255f) + " " + (green / 255f) + " " + (blue / 255f);
	}

	/**
	 * PDF
	 * 
	 * @return like 1.0 0.0 1.0
	 */
	public String toRawPdfExpression(final XColor parent) {

		final float srcR = parent.red;
		final float srcG = parent.green;
		final float srcB = parent.blue;

		final float dstR = this.red;
		final float dstG = this.green;
		final float dstB = this.blue;

		// Alpha 255 gives the parent's channels and alpha 0 gives this color's own. For example,
		// alpha 128 with parent red 255 and own red 0 gives about 128, which is written as 0.502.
		final float mAlpha = this.alpha / 255f;

		final float newR = mAlpha * (srcR) + ((1 - mAlpha) * dstR);
		final float newG = mAlpha * (srcG) + ((1 - mAlpha) * dstG);
		final float newB = mAlpha * (srcB) + ((1 - mAlpha) * dstB);

		return (newR / 255f) + " " + (newG / 255f) + " " + (newB / 255f);
	}
}
