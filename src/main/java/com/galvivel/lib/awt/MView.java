/*
 * Android View that passes raw touches, detected gestures, scale steps and drawing to registered
 * delegates. onTouchEvent first feeds each event to both gesture detectors. It then maps the
 * masked action to press, release, drag or pointer down and up, and calls the same method on each
 * touch delegate in registration order. Tap, long press and scale callbacks from the detectors go
 * out through the same loops. onDraw calls each draw delegate in order, so later delegates paint
 * over earlier ones. Size listeners are notified on size changes and on window focus changes.
 */
package com.galvivel.lib.awt;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.galvivel.lib.awt.event.MViewListener;

import java.util.ArrayList;
import java.util.List;

public class MView extends View{

	private List<ITouchDelegate>	touchDelegateList;
	private List<IDrawDelegate>		drawDelegateList;
	private GestureDetector			mTouchGestureDetector;
	private ScaleGestureDetector	mScaleDetector;

	/**
	 * Listeners get sizeChanged on every focus change too, so a call does not mean the size
	 * actually changed.
	 */
	private ArrayList<MViewListener> viewSizeChangeListenerList = new ArrayList<MViewListener>();
	
	public MView(Context ctx){
		super(ctx);
		mTouchGestureDetector = new GestureDetector(ctx,new MyOnGestureListener());
		mScaleDetector= new ScaleGestureDetector(ctx, new MyOnScaleGestureListener());
	}
	
	//
	//	ViewSizeChange
	//
	public void addListener(MViewListener li){
		viewSizeChangeListenerList.add(li);
	}
	public void removeListener(MViewListener li){
		viewSizeChangeListenerList.remove(li);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		for(MViewListener l:viewSizeChangeListenerList){
			l.sizeChanged(this);
		}
	}
	
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for(MViewListener l:viewSizeChangeListenerList){
			l.sizeChanged(this);
		}
	}

	//
	//	ITouchDelegate
	//
	
	private List<ITouchDelegate> getTouchDelegateList(){
		// Both delegate lists are created on first use, so a view with no delegates still
		// dispatches safely over an empty list.
		if(touchDelegateList==null){
			touchDelegateList = new ArrayList<ITouchDelegate>();
		}
		return touchDelegateList;
	}
	
	public void addComponentAsTouchDelegate(ITouchDelegate c){
		// There is no duplicate check, so adding the same delegate twice makes it receive each
		// event twice.
		getTouchDelegateList().add(c);
	}
	
	//
	//	IDrawDelegate
	//
	
	private List<IDrawDelegate> getDrawDelegateList(){
		if(drawDelegateList==null){
			drawDelegateList = new ArrayList<IDrawDelegate>();
		}
		return drawDelegateList;
	}
	public void addComponentAsDrawDelegate(IDrawDelegate c){
		getDrawDelegateList().add(c);
	}
	
	//=======================================================
	//	touch
	//=======================================================
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detectors see the event before the raw dispatch below. On an ACTION_UP that
		// completes a tap, delegates therefore get onSingleTapUp before touchReleased.
		mTouchGestureDetector.onTouchEvent(event);
		mScaleDetector.onTouchEvent(event);
	    // getX and getY read pointer index 0, so for pointer down and up the coordinates are those
	    // of the first pointer, not the one that changed.
	    final float x=event.getX();
	    final float y=event.getY();
	    // Masking drops the pointer index bits, so pointer down and up for any pointer match their
	    // cases.
	    switch(event.getAction()&MotionEvent.ACTION_MASK){
	    	case MotionEvent.ACTION_DOWN:	touchPressed(event, x, y);	break;
	    	case MotionEvent.ACTION_UP:		touchReleased(event, x, y);	break;
	    	case MotionEvent.ACTION_MOVE:	touchDragged(event, x, y);	break;

	    	case MotionEvent.ACTION_POINTER_UP:
	    		touchReleasedAsActionPointerUp(event, x, y);
    			break;
    			
    		case MotionEvent.ACTION_POINTER_DOWN:
    			touchPressedAsActionPointerDown(event, x, y);
	        	break;
    			
	        default:
	        	break;
	    }
	    // Returning true keeps this view receiving the rest of the gesture whatever the delegates
	    // return, since their results are ignored.
	    return true;
	}
	//=======================================================
	//	各種ジェスチャー処理
	//=======================================================
	private void onSingleTapUp(MotionEvent e, float x, float y){
		for(ITouchDelegate c:getTouchDelegateList()){
			c.onSingleTapUp(e, x, y);
		}
	}
    private void onScale(ScaleGestureDetector d){
		for(ITouchDelegate c:getTouchDelegateList()){
			c.onScale(d);
		}
	}
    private void onScaleBegin(ScaleGestureDetector d){
		for(ITouchDelegate c:getTouchDelegateList()){
			c.onScaleBegin(d);
		}
    }
    private void onScaleEnd(ScaleGestureDetector d){
		for(ITouchDelegate c:getTouchDelegateList()){
			c.onScaleEnd(d);
		}
    }
	private void onLongPress(MotionEvent e, float x, float y){
		for(ITouchDelegate c:getTouchDelegateList()){
			c.onLongPress(e, x, y);
		}
	}
	private void touchPressed(MotionEvent e, float x, float y){
		for(ITouchDelegate c:getTouchDelegateList()){
			c.touchPressed(e, x, y);
		}
	}
	private void touchPressedAsActionPointerDown(MotionEvent e, float x, float y){
		for(ITouchDelegate c:getTouchDelegateList()){
			c.touchPressedAsActionPointerDown(e, x, y);
		}
	}
    private void touchDragged(MotionEvent e, float x, float y){
		for(ITouchDelegate c:getTouchDelegateList()){
			c.touchDragged(e, x, y);
		}
	}
    private void touchReleased(MotionEvent e, float x, float y){
		for(ITouchDelegate c:getTouchDelegateList()){
			c.touchReleased(e, x, y);
		}
	}
	private void touchReleasedAsActionPointerUp(MotionEvent e, float x, float y) {
		for(ITouchDelegate c:getTouchDelegateList()){
			c.touchReleasedAsActionPointerUp(e, x, y);
		}
	}
    //=======================================================
	//	draw
    //=======================================================
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Delegates draw after the View's own drawing, in registration order.
		for(IDrawDelegate c:getDrawDelegateList()){
			c.onDraw(canvas);
		}
	}

	/**
	 * GestureDetector.onGestureListener
	 */
    private class MyOnGestureListener implements GestureDetector.OnGestureListener {
    	@Override
    	public boolean onFling(MotionEvent e1,	MotionEvent e2, float velocityX, float velocityY) {
    		return false;
    	}
    	@Override
    	public boolean onScroll(MotionEvent e1, MotionEvent e2,	float distanceX, float distanceY) {
    		return false;
    	}
    	@Override
    	public void onShowPress(MotionEvent e) {
    	}
    	@Override
    	public boolean onSingleTapUp(MotionEvent e){
    		final float x=e.getX();
    		final float y=e.getY();
    		MView.this.onSingleTapUp(e, x, y);
    		return false;
    	}
    	@Override
    	public void onLongPress(MotionEvent e) {
    		final float x=e.getX();
    		final float y=e.getY();
    		MView.this.onLongPress(e, x, y);
    	}
    	@Override
    	public boolean onDown(MotionEvent e) {
    		// The detector's result is ignored in onTouchEvent, so the false from onDown has no
    		// effect on event delivery.
    		return false;
    	}
    }
	
    /**
     * ScaleGestureDetector.SimpleOnScaleGestureListener Wrapper
     */
    private class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			MView.this.onScaleBegin(detector);
        	// Returning true lets the detector start the gesture. In onScale, true marks the step
        	// handled, so each scale factor is relative to the previous event.
        	return true;
        }
		@Override
        public boolean onScale(ScaleGestureDetector detector) {
        	MView.this.onScale(detector);
            return true;
        }
		@Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        	MView.this.onScaleEnd(detector);
        }
    }
}
