package com.galvivel.lib.awt;

/**
 * The plain range model of an MSlider: it keeps the three values as they are set.
 */
public class MSliderModel implements IBoundedRangeModel {
	private int minimum;
	private int maximum;
	private int value;

	@Override
	public int getMaximum() {
		return maximum;
	}

	@Override
	public int getMinimum() {
		return minimum;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public void setMaximum(int v) {
		maximum = v;
	}

	@Override
	public void setMinimum(int v) {
		minimum = v;
	}

	@Override
	public void setValue(int v) {
		value = v;
	}

}
