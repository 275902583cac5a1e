/*
 * Contract for building a Path from a width and height, with or without dx and dy.
 */
package com.galvivel.lib.awt.plus.u;

import android.graphics.Path;

public interface PathGenerator {
	public Path createPath(float w, float h);
	public Path createPath(float w, float h, float dx, float dy);
}
