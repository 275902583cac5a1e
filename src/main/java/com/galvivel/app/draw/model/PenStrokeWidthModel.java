/*
 * Holds a stroke-width step clamped to 0..9, with a default of 2, and maps the step to a float
 * width.
 */
package com.galvivel.app.draw.model;

public class PenStrokeWidthModel {

	private static int DEFAULT_VALUE = 2;
	private static int MAX = 9;

	private int value = DEFAULT_VALUE;

	public void setPenStrokeWidthModel(PenStrokeWidthModel m) {
		setValue(m.getValue());
	}

	public int getMaxValue() {
		return MAX;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int v) {
		if (v < 0) {
			value = 0;
		} else if (v > getMaxValue()) {
			value = getMaxValue();
		} else {
			value = v;
		}
	}

	public Float getPenStrokeWidth() {
		int v = getValue();
		// Width is (v+1)^2+1, so step 0 gives 2, the default step 2 gives 10, and step 9 gives
		// 101.
		float width = (v + 1) * (v + 1) + 1;
		return width;
	}

}
