/*
 * Base visual element that holds its MView, a parent container, visibility and opacity flags,
 * colours, a location and a size. It also holds the absolute bounds that a layout manager assigns
 * to it. Drawing fills those bounds with the background colour, clipped to the parent's bounds,
 * but only when the component is shown and opaque. The redraw methods ask the MView to invalidate
 * all or part of itself.
 */
package com.galvivel.lib.awt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galvivel.lib.awt.event.MComponentListener;
import com.galvivel.lib.awt.event.MViewListener;

import java.util.ArrayList;
import java.util.List;

public class MComponent {
	
	private List<MComponentListener> listenerList = new ArrayList<MComponentListener>();
	/**
	 * ARGB colour ints: opaque white background and opaque black foreground by default.
	 */
	private int background = 0xFFFFFFFF;
	private int foreground = 0xFF000000;
	private MView view;
	public final MView getMView(){return this.view;}
	public MComponent(MView view){
		this.view = view;
	}
	public final void redraw(MRectangle rect){
		this.redraw(MUtils.toRect(rect));
	}
	
	
	public final void redraw(Rect dirty){
		this.view.invalidate(dirty);
	}
	public void redraw(){
		this.view.invalidate();
	}
	
	private MContainer parent;
	public MContainer getParent(){return this.parent;}
	public void setParent(MContainer parent){this.parent = parent;}
	

	
	protected void __onDraw(Canvas canvas){
		if(this.isHidden())return;
		if(!this.isOpaque())return;

		canvas.save();
		// Clipping to the parent's bounds keeps a child from painting outside its container. save
		// and restore undo the clip for whatever is drawn next.
		if(this.getParent() != null){
			canvas.clipRect(
				MUtils.toRectF(this.getParent().getAbsoluteBounds()));
		}
		final Paint paint = this.getBackgroundPaint();
		RectF r = MUtils.toRectF(this.getAbsoluteBounds());
		canvas.drawRect(r, paint);
		canvas.restore();
	}
	
	
	private MRectangle absBounds;
	/**
	 * Never returns null, because a default MRectangle is created on first read. Callers get a
	 * clone, so editing the result does not move the component.
	 */
	public MRectangle getAbsoluteBounds(){
		if(this.absBounds == null){
			this.absBounds = new MRectangle();
		}
		return this.absBounds.clone();
	}
	/**
	 * Stores the given rectangle itself, not a copy. It is package-private so that layout managers
	 * in this package can set it.
	 */
	final void setAbsoluteBounds(MRectangle absBounds){
		this.absBounds = absBounds;
	}
		
	
	public final void addListener(final MComponentListener l){
		this.listenerList.add(l);
	}
	public final void removeListener(final MComponentListener l){
		this.listenerList.remove(l);
	}
	/**
	 * View listeners are registered on the shared MView, not on this component.
	 */
	public final void addListener(final MViewListener l){
		this.getMView().addListener(l);
	}
	public final void removeListener(final MViewListener l){
		this.getMView().removeListener(l);
	}
	
	private MPoint location;
	public void setLocation(MPoint loc){this.location=loc;}
	/**
	 * Returns null until setLocation has been called.
	 */
	public final MPoint getLocation(){return this.location;}
	
	
	private MDimension size;
	public void setSize(MDimension size){this.size=size;}
	/**
	 * If no size was ever set, the absolute bounds' size at the first call is cached, and later
	 * bounds changes do not update it. A clone is returned, so callers cannot change the stored
	 * size.
	 */
	public MDimension getSize(){
		if(this.size == null){
			this.size = 
				this.getAbsoluteBounds().getSize();
		}
		return this.size.clone();
	}
	
	public void show(){
		this.setHidden(false);
	}
	public void hide(){
		this.setHidden(true);
	}
	
	
	private boolean hidden;
	public final boolean isHidden(){return this.hidden;}
	private void setHidden(boolean v){this.hidden = v;}
	
	private boolean opaque;
	public final boolean isOpaque(){return this.opaque;}
	public final void setOpaque(boolean _opaque){this.opaque = _opaque;}
	
	public final int getBackground(){return this.background;}
	/**
	 * Clearing the cached Paint makes the next getBackgroundPaint call rebuild it with the new
	 * colour; setForeground does the same for the foreground Paint.
	 */
	public final void setBackground(int background){this.background = background; this.backgroundPaint = null;}
	public final int getForeground(){return this.foreground;}
	public final void setForeground(int foreground){this.foreground = foreground; this.foregroundPaint = null;}
	
	private Paint backgroundPaint;
	protected final Paint getBackgroundPaint(){
		if(this.backgroundPaint == null){
			backgroundPaint = new Paint();
			backgroundPaint.setColor(this.getBackground());
		}
		return backgroundPaint;
	}
	private Paint foregroundPaint;
	protected final Paint getForegroundPaint(){
		if(this.foregroundPaint  == null){
			foregroundPaint = new Paint();
			foregroundPaint.setColor(this.getForeground());
		}
		return foregroundPaint ;
	}
	
}
