/*
 * Stacks a container's children in a single row or column at their own sizes, separated by a fixed
 * gap. The stack starts at the container's absolute top-left, shifted by the left and top padding.
 * layoutContainer places the children, and getSize reports the total extent they need. Calling
 * pack before layout therefore sizes the container to fit its children.
 */
package com.galvivel.lib.awt;

public class BoxLayout implements LayoutManager{
	private int hgap;
	public final int getHgap(){return this.hgap;}
	public final void setHgap(int hgap){this.hgap = hgap;}
	
	private int vgap;
	public final int getVgap(){return this.vgap;}
	public final void setVgap(int vgap){this.vgap = vgap;}
	
	private MPadding padding;
	/**
	 * Replaced on first read with a default MPadding when null, so passing null to setPadding is
	 * tolerated.
	 */
	public final MPadding getPadding(){
		if(this.padding == null){
			this.padding = new MPadding();
		}
		return padding;
	}
	public final void setPadding(MPadding padding){this.padding = padding;}

	
	public static enum Type{
		X_AXIS, Y_AXIS
	}
	private Type type;
	public BoxLayout(Type type){
		this(type, 0, 0);
	}
	public BoxLayout(Type type, int hgap, int vgap){
		this(type, hgap, vgap, new MPadding());
	}
	public BoxLayout(Type type, int hgap, int vgap, MPadding padding){
		this.type = type;
		this.setHgap(hgap);
		this.setVgap(vgap);
		this.padding = padding;
	}

	public void layoutContainer(MContainer parent) {
		// Any other type value, including null, leaves the children where they were.
		if(this.type == Type.X_AXIS){
			this.layoutX(parent);
		}else if(this.type == Type.Y_AXIS){
			this.layoutY(parent);
		}
	}
	
	private void layoutX(MContainer parent) {
		MRectangle bounds = parent.getAbsoluteBounds();
		// Children are placed relative to the parent's absolute origin plus the left and top
		// padding. x advances by each child's width plus hgap, while y stays at zero.
		float diffX = bounds.getLocation().x + this.getPadding().left;
		float diffY = bounds.getLocation().y + this.getPadding().top;
		float x = 0; 
		float y = 0;
		for(MComponent c: parent.getComponentList()){
			MPoint pt = new MPoint(x + diffX, y + diffY);
			c.setAbsoluteBounds(new MRectangle(
				pt, new MDimension(c.getSize())));
			x += c.getSize().width + this.getHgap();
		}
	}

	private void layoutY(MContainer parent) {
		MRectangle bounds = parent.getAbsoluteBounds();
		float diffX = bounds.getLocation().x + this.getPadding().left;
		float diffY = bounds.getLocation().y + this.getPadding().top;
		float x = 0;
		float y = 0;
		for(MComponent c: parent.getComponentList()){
			MPoint pt = new MPoint(x + diffX, y + diffY);
			c.setAbsoluteBounds(new MRectangle( pt,
				new MDimension(
					c.getSize()
				)
			));
			// The next child starts below this one, offset by its height plus vgap.
			y += c.getSize().height + this.getVgap();
		}
	}


	public MDimension getSize(MContainer parent) {
		return  
			(this.type == Type.X_AXIS) ?  
				this.getSizeX(parent)
					:
			(this.type == Type.Y_AXIS) ?
				this.getSizeY(parent)
					: 
				new MDimension(0, 0)
		;
	}

	private MDimension getSizeX(MContainer parent) {
		// With no children the size is 0x0, and padding is not added.
		if(parent.getComponentList().size() == 0){
			return new MDimension(0, 0); 
		}
		float width = 0;
		float height = 0;
		for(MComponent c: parent.getComponentList()){
			MDimension size = c.getSize();
			width += size.width + this.getHgap();
			height = Math.max(height, size.height);
		}
		// The trailing gap is removed because n children have n-1 gaps. Widths 30 and 50 with hgap
		// 5 give 35+55-5 = 85, and padding 2 left and 2 right makes 89. Height is the tallest
		// child plus top and bottom padding.
		width -= this.getHgap();
		final MPadding p = this.getPadding();
		width += p.left + p.right;
		height += p.top + p.bottom;
		return new MDimension(width, height);
	}

	private MDimension getSizeY(MContainer parent) {
		if(parent.getComponentList().size() == 0){
			return new MDimension(0, 0); 
		}
		float width = 0;
		float height = 0;
		for(MComponent c: parent.getComponentList()){
			MDimension size = c.getSize();
			height += size.height + this.getVgap();
			width = Math.max(width, size.width);
		}
		// Mirrors getSizeX: heights and vgaps add up, and width is the widest child.
		height -= this.getVgap();
		final MPadding p = this.getPadding();
		width += p.left + p.right;
		height += p.top + p.bottom;
		return new MDimension(width, height);
	}
	
}
