/*
 * Base button that turns touch callbacks into TouchEvents for registered listeners. Four gesture
 * callbacks each forward to their own command object: long press, tap up, press and extra-pointer
 * down. The command objects are built once in the constructor. Each one hit-tests the touch point
 * against the button's absolute bounds, widened by a shared padding, and then notifies the
 * listeners. Drag, release and scale callbacks are ignored and report that they did not consume
 * the touch.
 */
package com.galvivel.lib.awt;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.lib.awt.event.TouchEvent;
import com.galvivel.lib.awt.event.TouchListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMButton extends MComponent implements IMTouchDelegate, IMButton{
	/**
	 * Margin added around every button's bounds for hit-testing, so touches slightly outside the
	 * drawn area still count. It is static and not final, so changing it affects all buttons.
	 */
	static MPadding BUTTON_HIT_PADDING = new MPadding(10f);
	/**
	 * Grows the absolute bounds outward by the padding on each side. For example, bounds at (100,
	 * 50) sized 40x20, with 10 on every side, become (90, 40) sized 60x40.
	 */
	private MRectangle getAbsoluteBounds(MPadding padding){
		MRectangle rect = super.getAbsoluteBounds();
		MPoint l = rect.getLocation();
		MDimension size = rect.getSize();
		return new MRectangle(
			new MPoint(
				l.x - padding.left, 
				l.y - padding.top
			), 
			new MDimension(
				size.width + padding.left + padding.right, 
				size.height + padding.top + padding.bottom
			)
		);
	}


	/**
	 * Holds one prebuilt TouchEvent and hands that same instance to listeners on every matching
	 * touch.
	 */
	abstract static class AbstractTouchCmd{
		private TouchEvent evt;
		AbstractTouchCmd(TouchEvent evt){this.evt = evt;}
		final boolean process(final AbstractMButton comp, 
			MotionEvent e, float x, float y){
			boolean ret = false;
			// A hidden button never consumes a touch, even one inside its bounds.
			if(comp.isHidden())return false;

			// Only x and y decide the hit; the MotionEvent itself is not consulted.
			if(comp.getAbsoluteBounds(BUTTON_HIT_PADDING).contains(x, y)){
				for(TouchListener l: comp.getTouchListenerList()){
					// Every listener runs even after one has returned true; the result is true if
					// at least one of them did.
					if(l.touchActionPerformed(evt))ret = true;
				}
			}
			return ret;
		}
	}

	static class ActionPointerDownCmd extends AbstractTouchCmd
	{
		ActionPointerDownCmd(final AbstractMButton comp)
		{
			super(new TouchEvent(comp, TouchEvent.Type.ActionPointerDown));
		}
	}
	static class OnLongPressCmd extends AbstractTouchCmd
	{
		OnLongPressCmd(final AbstractMButton comp)
		{
			super(new TouchEvent(comp, TouchEvent.Type.LongPress));
		}
	}
	static class TouchPressedCmd extends AbstractTouchCmd
	{
		TouchPressedCmd(final AbstractMButton comp)
		{
			super(new TouchEvent(comp, TouchEvent.Type.Press));
		}
	}
	static class OnSingleTapUpCmd extends AbstractTouchCmd
	{
		OnSingleTapUpCmd(final AbstractMButton comp)
		{
			super(new TouchEvent(comp, TouchEvent.Type.TapUp));
		}
	}




	/**
	 * The command objects are created after super(view), so the gesture methods work once
	 * construction finishes. show() makes the button visible from the start.
	 */
	public AbstractMButton(MView view){
		super(view);
		show();
		this.onSingleTapUpCmd = new OnSingleTapUpCmd(this);
		this.touchPressedCmd = new TouchPressedCmd(this);
		this.onLongPressCmd = new OnLongPressCmd(this);
		this.actionPointerDownCmd = new ActionPointerDownCmd(this);
	}

	/**
	 * Invalidates only the button's own absolute bounds, instead of the whole view as the
	 * inherited no-argument redraw does.
	 */
	public final void redraw(){
		this.redraw(
			this.getAbsoluteBounds()
		);
	}

	private List<TouchListener> touchListenerList;
	/**
	 * Created lazily, so a button with no listeners holds no list. Processing then loops over an
	 * empty list and returns false.
	 */
	private List<TouchListener> getTouchListenerList(){
		if(touchListenerList == null){
			touchListenerList = new ArrayList<TouchListener>();
		}
		return touchListenerList;
	}
	public final void addListener(TouchListener touchListener){
		this.getTouchListenerList().add(touchListener);
	}
	public final void removeListener(TouchListener touchListener){
		this.getTouchListenerList().remove(touchListener);
	}
	


	private ActionPointerDownCmd actionPointerDownCmd;
	private OnLongPressCmd onLongPressCmd;
	private TouchPressedCmd touchPressedCmd;
	private OnSingleTapUpCmd onSingleTapUpCmd;

	public boolean __onLongPress(MotionEvent e, float x, float y){
		return this.onLongPressCmd.process(this, e, x, y);
	}

	public boolean __onSingleTapUp(MotionEvent e, float x, float y){
		return this.onSingleTapUpCmd.process(this, e, x, y);
	}
	public boolean __touchPressed(MotionEvent e, float x, float y){
		return this.touchPressedCmd.process(this, e, x, y);
	}
	public boolean __touchPressedAsActionPointerDown(MotionEvent e, float x, float y){
		return this.actionPointerDownCmd.process(this, e, x, y);
	}
	/**
	 * These gestures are not handled and are reported as not consumed.
	 */
	public boolean __touchDragged(MotionEvent e, float x, float y){return false;}
	public boolean __touchReleased(MotionEvent e, float x, float y){return false;}
	public boolean __touchReleasedAsActionPointerUp(MotionEvent e, float x, float y){return false;}
	public void __onScale(ScaleGestureDetector detector){}
	public void __onScaleBegin(ScaleGestureDetector detector){}
	public void __onScaleEnd(ScaleGestureDetector detector){}

}
