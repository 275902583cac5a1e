/*
 * Routes touch callbacks from a root container down to its child components, trying the most
 * recently added child first. Each touch method hands this panel to a command object made once in
 * the constructor. The shared process step rejects the event if the panel is hidden or the point
 * lies outside its absolute bounds. It then offers the event to each child that implements
 * IMTouchDelegate and stops at the first that returns true, so nested panels repeat the walk down
 * the tree. Scale callbacks skip the hit test and go to every delegate child.
 */
package com.galvivel.lib.awt;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.List;

/**
 * This is mainly used by a Root View.
 * dispatch the event to children components.
 */
public class MTouchDelegatePanel
	extends MContainer implements IMTouchDelegate{

	/**
	 * process does the visibility check, hit test and child walk. doProcess only chooses which
	 * IMTouchDelegate callback runs on one child.
	 */
	private interface TouchCmd{
		boolean process(MContainer comp, MotionEvent e, float x, float y);
		boolean doProcess(IMTouchDelegate c, MotionEvent e, float x, float y);
	}
	private abstract class TouchCmdImpl implements TouchCmd{
		@Override
		public final boolean process(MContainer comp, MotionEvent e, float x, float y){
			// A hidden container returns false at once, so none of its children see the event and
			// its parent goes on to try other children.
			if(comp.isHidden()){
				return false;
			} else if(comp.getAbsoluteBounds().contains(x, y)==false){
				return false;
			} else {
				// 後から追加したものから判定
				List<MComponent> list = MUtils.reverse(comp.getComponentList());
				// The result is true if a child handled the event or if this container is opaque.
				// For example, with children A then B both delegates, B is asked first; A is asked
				// only if B returns false.
				boolean ok = false;
				for(MComponent c:list){
					if(c instanceof IMTouchDelegate){
						boolean ok2 = doProcess((IMTouchDelegate)c, e, x, y);
						if(ok2){
							ok = true;
							// Stopping here means an earlier-added child never gets an event that
							// a later-added one has handled.
							break;
						}
					}
				}
				// An opaque container reports the event as handled even when no child took it,
				// which stops its parent from offering the event to siblings behind it.
				if(comp.isOpaque()){
					ok = true;
				}
				return ok;
			}
		}		
	}
	/**
	 * Each command class below differs only in the child callback that doProcess calls; ordering
	 * and hit testing come from TouchCmdImpl.
	 */
	private class OnSingleTapUpCmd extends TouchCmdImpl{
		@Override
		public final boolean doProcess(IMTouchDelegate c, MotionEvent e,
				float x, float y) {
			return c.__onSingleTapUp(e, x, y);
		}
	}
	private class OnLongPressCmd extends TouchCmdImpl{
		@Override
		public final boolean doProcess(IMTouchDelegate c, MotionEvent e,
				float x, float y) {
			return c.__onLongPress(e, x, y);
		}
	}
	private class TouchPressedCmd extends TouchCmdImpl{
		@Override
		public final boolean doProcess(IMTouchDelegate c, MotionEvent e,
				float x, float y) {
			return c.__touchPressed(e, x, y);
		}
	}
	private class TouchReleasedCmd extends TouchCmdImpl{
		@Override
		public final boolean doProcess(IMTouchDelegate c, MotionEvent e,
				float x, float y) {
			return c.__touchReleased(e, x, y);
		}
	}
	private class TouchDraggedCmd extends TouchCmdImpl{
		@Override
		public final boolean doProcess(IMTouchDelegate c, MotionEvent e,
				float x, float y) {
			return c.__touchDragged(e, x, y);
		}
	}
	private class TouchReleasedAsActionPointerUpCmd extends TouchCmdImpl{
		@Override
		public final boolean doProcess(IMTouchDelegate c, MotionEvent e,
				float x, float y) {
			return c.__touchReleasedAsActionPointerUp(e, x, y);
		}
	}
	private class TouchPressedAsActionPointerDownCmd extends TouchCmdImpl{
		@Override
		public final boolean doProcess(IMTouchDelegate c, MotionEvent e,
				float x, float y) {
			return c.__touchPressedAsActionPointerDown(e, x, y);
		}
	}
	
	/**
	 * These are non-static inner instances, made once and reused for every event.
	 */
	private OnSingleTapUpCmd				onSingleTapUpCmd;
	private OnLongPressCmd					onLongPressCmd;
	private TouchPressedCmd					touchPressedCmd;
	private TouchReleasedCmd				touchReleasedCmd;
	private TouchDraggedCmd					touchDraggedCmd;
	private TouchReleasedAsActionPointerUpCmd	touchReleasedAsActionPointerUpCmd;
	private TouchPressedAsActionPointerDownCmd	touchPressedAsActionPointerDownCmd;
	
	public MTouchDelegatePanel(MView v){
		super(v);
		show();
		// Non-opaque by default, so a touch that hits no child returns false and passes on to
		// whatever lies behind this panel.
		setOpaque(false);
		
		onSingleTapUpCmd = new OnSingleTapUpCmd();
		onLongPressCmd = new OnLongPressCmd();
		touchPressedCmd = new TouchPressedCmd();
		touchReleasedCmd = new TouchReleasedCmd();
		touchDraggedCmd = new TouchDraggedCmd();
		touchReleasedAsActionPointerUpCmd=new TouchReleasedAsActionPointerUpCmd();
		touchPressedAsActionPointerDownCmd=new TouchPressedAsActionPointerDownCmd();
	}

	@Override
	public boolean __onSingleTapUp(MotionEvent e, float x, float y) {
		// Passing this makes the hit test use this panel's own absolute bounds before any child is
		// tried.
		return onSingleTapUpCmd.process(this, e, x, y);
	}

	@Override
	public boolean __onLongPress(MotionEvent e, float x, float y) {
		return onLongPressCmd.process(this, e, x, y);
	}

	@Override
	public boolean __touchPressed(MotionEvent e, float x, float y) {
		return touchPressedCmd.process(this, e, x, y);
	}
	@Override
	public boolean __touchReleased(MotionEvent e, float x, float y) {
		return touchReleasedCmd.process(this, e, x, y);
	}
	@Override
	public boolean __touchDragged(MotionEvent e, float x, float y) {
		return touchDraggedCmd.process(this, e, x, y);
	}
	@Override
	public boolean __touchReleasedAsActionPointerUp(MotionEvent e, float x, float y){
		return touchReleasedAsActionPointerUpCmd.process(this, e, x, y);
	}
	@Override
	public boolean __touchPressedAsActionPointerDown(MotionEvent e,float x,float y){
		return touchPressedAsActionPointerDownCmd.process(this, e, x, y);
	}


	/**
	 * Scale callbacks return nothing and have no bounds test, so every delegate child gets them in
	 * list order unless this panel is hidden.
	 */
	@Override
	public void __onScaleBegin(ScaleGestureDetector detector) {
		if(isHidden()){
			return;
		}
		for(MComponent c:getComponentList()){
			if(c instanceof IMTouchDelegate){
				((IMTouchDelegate)c).__onScaleBegin(detector);
			}
		}
	}

	@Override
	public void __onScale(ScaleGestureDetector detector) {
		if(isHidden()){
			return;
		}
		for(MComponent c:getComponentList()){
			if(c instanceof IMTouchDelegate){
				((IMTouchDelegate)c).__onScale(detector);
			}
		}
	}

	@Override
	public void __onScaleEnd(ScaleGestureDetector detector) {
		if(isHidden()){
			return;
		}
		for(MComponent c:getComponentList()){
			if(c instanceof IMTouchDelegate){
				((IMTouchDelegate)c).__onScaleEnd(detector);
			}
		}
	}
}
