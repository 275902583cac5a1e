/*
 * Wraps a PathGenerator so that repeated calls with unchanged arguments skip the rebuild. Both
 * getPath overloads share one cached Path and one set of last-used values, and offsetCurrent
 * records which overload built it, so alternating between the overloads forces a rebuild every
 * time. Callers always receive a fresh copy, so changes they make to the returned Path never reach
 * the cache.
 */
package com.galvivel.lib.awt.plus.u;

import android.graphics.Path;

/**
 * Caches one generated path and rebuilds it only when the requested arguments, or the overload,
 * differ from those of the last build.
 */
public class PathGeneratorManager {
	private PathGenerator pathGen;
	private float wCurrent;
	private float hCurrent;
	private float dxCurrent;
	private float dyCurrent;
	/**
	 * True when the cached path came from the four-argument overload; dxCurrent and dyCurrent are
	 * meaningful only then.
	 */
	private boolean offsetCurrent;
	private Path path;

	public PathGeneratorManager(final PathGenerator pathGen) {
		this.pathGen = pathGen;
	}

	public final Path getPath(final float w, final float h) {
		boolean renew = false;
		if (path == null || offsetCurrent) {
			renew = true;
		} else {
			if ((wCurrent != w) || (hCurrent != h)) {
				renew = true;
			}
		}
		if (renew) {
			wCurrent = w;
			hCurrent = h;
			offsetCurrent = false;
			path = pathGen.createPath(w, h);
		}
		return clonePath(path);
	}

	public final Path getPath(
							  final float w,
							  final float h,
							  final float dx,
							  final float dy) {
		boolean renew = false;
		if (path == null || !offsetCurrent) {
			renew = true;
		} else {
			if ((wCurrent != w) ||
					(hCurrent != h) ||
					(dxCurrent != dx) ||
					(dyCurrent != dy)) {
				renew = true;
			}
		}

		if (renew) {
			wCurrent = w;
			hCurrent = h;
			dxCurrent = dx;
			dyCurrent = dy;
			offsetCurrent = true;
			path = pathGen.createPath(w, h, dx, dy);
		}
		return clonePath(path);
	}

	private static Path clonePath(final Path path) {
		final Path mPath = new Path();
		mPath.set(path);
		return mPath;
	}
}
