/*
 * Component that owns an ordered list of children and a layout manager, which defaults to
 * DefaultLayoutManager. Each draw runs the layout first and then draws the children in list order,
 * so later children paint over earlier ones. show and hide cascade to direct children.
 */
package com.galvivel.lib.awt;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class MContainer extends MComponent{
	private LayoutManager layout;
	private ArrayList<MComponent> componentList;
	public MContainer(MView view){
		super(view);
	}
	public final void pack(){
		LayoutManager layout = this.getLayout();
		// The size comes from the layout's measurement; pack does not position any children.
		MDimension size = layout.getSize(this);
		this.setSize(size);
	}
	public final void show() {
		super.show();
		for(MComponent c: this.getComponentList()){
			c.show();
		}
	}

	public final void hide() {
		super.hide();		
		for(MComponent c: this.getComponentList()){
			c.hide();
		}
	}
	
	
	public final void doLayout(){
		LayoutManager lm = this.getLayout();
		lm.layoutContainer(this);
	}
	
	protected void __onDraw(Canvas canvas){
		super.__onDraw(canvas);
		// Checked again so that a hidden container neither lays out nor draws its children.
		if(this.isHidden())return;
		// Layout runs on every draw, so absolute bounds always follow the container's current
		// position before the children paint.
		this.doLayout();
		for(MComponent c: this.getComponentList()){
			c.__onDraw(canvas);
		}
	}
	

	
	public final LayoutManager getLayout(){
		if(layout == null){
			layout = new DefaultLayoutManager(); 
		}
		return layout;
	}

	public final void setLayout(LayoutManager layout){this.layout = layout;}
	
	
	public final List<MComponent> getComponentList(){
		if(this.componentList == null){
			this.componentList = new ArrayList<MComponent>();
		}
		return this.componentList;
	}
	
	
	public void add(MComponent c){
		c.setParent(this);
		this.getComponentList().add(c);
	}
	public void remove(MComponent c){
		this.getComponentList().remove(c);
	}
	public void clear(){
		this.getComponentList().clear();
	}
	
}
