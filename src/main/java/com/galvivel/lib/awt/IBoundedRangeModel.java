package com.galvivel.lib.awt;

/**
 * Integer range with a minimum, a maximum and a current value, each one readable and settable.
 */
public interface IBoundedRangeModel {
	
	int getMaximum();
	int getMinimum();
	int getValue();
	void setMaximum(int v);
	void setMinimum(int v);
	void setValue(int v);
	
}
