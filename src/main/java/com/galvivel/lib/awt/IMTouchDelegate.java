/*
 * Contract for components that take gestures. The boolean callbacks report whether a touch was
 * consumed, and the scale callbacks return nothing. getAbsoluteBounds exposes the component's
 * absolute area.
 */
package com.galvivel.lib.awt;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public interface IMTouchDelegate {
	boolean __onLongPress(MotionEvent e, float x, float y);
	void __onScale(ScaleGestureDetector detector);
	void __onScaleBegin(ScaleGestureDetector detector);
	void __onScaleEnd(ScaleGestureDetector detector);
	boolean __onSingleTapUp(MotionEvent e, float x, float y);
	boolean __touchDragged(MotionEvent e, float x, float y);
	boolean __touchPressed(MotionEvent e, float x, float y);
	boolean __touchPressedAsActionPointerDown(MotionEvent e, float x, float y);
	boolean __touchReleased(MotionEvent e, float x, float y);
	boolean __touchReleasedAsActionPointerUp(MotionEvent e, float x, float y);
	MRectangle getAbsoluteBounds();
}
