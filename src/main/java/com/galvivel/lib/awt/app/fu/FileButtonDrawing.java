package com.galvivel.lib.awt.app.fu;

import android.graphics.Bitmap;

import com.galvivel.lib.awt.MDimension;

/**
 * A cached bitmap of a file button.
 */
public class FileButtonDrawing {

	/**
	 * Bitmap.
	 */
	Bitmap bitmap;

	/**
	 * When did bitmap modified.
	 */
	long modifiedTime;

	/**
	 * The size.
	 */
	MDimension size;

	/**
	 * Constructor.
	 * 
	 * @param bitmap
	 *            The bitmap.
	 * @param modifiedTime
	 *            When did bitmap modified.
	 * @param size
	 *            The size.
	 */
	public FileButtonDrawing(Bitmap bitmap, long modifiedTime, MDimension size) {
		// One entry of FileButtonDrawingCache. Lookups compare size only; modifiedTime is stored
		// but not compared there.
		this.bitmap = bitmap;
		this.modifiedTime = modifiedTime;
		this.size = size;
	}

}
