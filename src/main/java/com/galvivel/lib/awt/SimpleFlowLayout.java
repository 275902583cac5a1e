/*
 * Places children in one row starting at the parent's absolute top-left, each keeping its own
 * size, separated by hgap. getSize reports the extent of that row.
 */
package com.galvivel.lib.awt;

public class SimpleFlowLayout implements LayoutManager{

	private int hgap;
	public final int getHgap() {
		return hgap;
	}
	public final void setHgap(int hgap) {
		this.hgap = hgap;
	}
	@Override
	public void layoutContainer(MContainer parent) {
		final MRectangle bounds = parent.getAbsoluteBounds();
		final float diffX = bounds.getLocation().x;
		final float diffY = bounds.getLocation().y;
		// y never changes, so children never wrap to a new line however wide the row gets.
		float x = 0, y = 0;
		for(MComponent c:parent.getComponentList()){
			MPoint pt = new MPoint(x+diffX,y+diffY);
			c.setAbsoluteBounds(new MRectangle(pt, new MDimension(c.getSize())));
			MDimension size = c.getSize();
			x += size.width + getHgap();
		}
	}
	@Override
	public MDimension getSize(MContainer parent) {
		MDimension dimension = null;
		// Example: widths 30 and 40, heights 10 and 20, hgap 5 give width 30+5+40+5-5 = 75 and
		// height 20. A single child's size is returned as is, without a gap.
		if(parent.getComponentList().size()==0){
			dimension = new MDimension(0, 0);
		} else if(parent.getComponentList().size()==1){
			MComponent c = parent.getComponentList().get(0);
			dimension = c.getSize();
		} else {
			float width = 0, height = 0;
			for(MComponent c:parent.getComponentList()){
				MDimension size = c.getSize();
				width += size.width + getHgap();
				height = Math.max(height, size.height);
			}
			width -= getHgap();
			dimension = new MDimension(width, height);
		}
		return dimension;
	}
}
