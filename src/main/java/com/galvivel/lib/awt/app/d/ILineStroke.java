package com.galvivel.lib.awt.app.d;

import android.graphics.Canvas;
import android.graphics.Path;

import com.galvivel.lib.awt.MPoint;

import java.util.List;

public interface ILineStroke {

	public abstract float getWidth();

	public abstract int getColor();

	public abstract List<MPoint> getPointList();

	public abstract boolean isDirty();

	public abstract void setDirty(boolean b);

	/**
	 * In LineStroke, threshold is a half-width: a stored point within it of (x, y) on both axes
	 * counts as a hit.
	 */
	public abstract boolean isHit(final float x,final float y,final float threshold);

	public abstract void translate(final float diffX,final float diffY);

	public abstract void setSmooth(boolean b);

	public abstract boolean isSmooth();

	public abstract void draw(Canvas canvas);

	public abstract void draw(Canvas canvas, boolean printMode);
	
	/**
	 * Appends this stroke's outline to the given path instead of returning a new one.
	 */
	public abstract void createPathForThumbnail(final Path path);

}
