/*
 * Drawing data: a lazily created list of strokes plus a scale factor. The list is created on first
 * access, so callers never receive null.
 */
package com.galvivel.lib.awt.app.d;

import com.galvivel.lib.awt.app.m.AbstractModel;

import java.util.ArrayList;
import java.util.List;

public class PaintModel extends AbstractModel {

	private List<ILineStroke> lineStrokeList;
	private Float scaleFactor;
	
	public final List<ILineStroke> getLineStrokeList(){
		if(lineStrokeList==null){
			lineStrokeList = new ArrayList<ILineStroke>();
		}
		return lineStrokeList;
	}

	public final void add(final ILineStroke lineStroke){
		getLineStrokeList().add(lineStroke);
	}
	/**
	 * Removes the first equal element; LineStroke does not override equals, so this matches by
	 * identity.
	 */
	public final void remove(final ILineStroke lineStroke){
		getLineStrokeList().remove(lineStroke);
	}
	public final void clear(){
		getLineStrokeList().clear();
	}

	/**
	 * Reports 1 until a value has been set.
	 */
	public final float getScaleFactor() {
		if(scaleFactor==null){
			scaleFactor = Float.valueOf(1f);
		}
		return scaleFactor.floatValue();
	}

	public final void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}
	
}
