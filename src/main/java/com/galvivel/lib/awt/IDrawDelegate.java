package com.galvivel.lib.awt;

import android.graphics.Canvas;

/**
 * Single callback for drawing onto an Android Canvas passed in by the caller.
 */
public interface IDrawDelegate {
	void onDraw(Canvas canvas);
}
