/*
 * Package-private set of touch and scale callbacks in which every method returns void, so an
 * implementer cannot report whether a gesture was consumed.
 */
package com.galvivel.lib.awt;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

interface ITouchDelegate{
	void onLongPress(MotionEvent e, float x, float y);
	void onSingleTapUp(MotionEvent e, float x, float y);
	void touchPressed(MotionEvent e, float x, float y);
	void touchPressedAsActionPointerDown(MotionEvent e, float x, float y);
	void touchDragged(MotionEvent e, float x, float y);
	void touchReleased(MotionEvent e, float x, float y);
	void touchReleasedAsActionPointerUp(MotionEvent e, float x, float y);
	void onScaleBegin(ScaleGestureDetector detector);
	void onScale(ScaleGestureDetector detector);
	void onScaleEnd(ScaleGestureDetector detector);
}
