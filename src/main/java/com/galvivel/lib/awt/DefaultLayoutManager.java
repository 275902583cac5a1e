/*
 * Treats each child's location as an offset from the container's absolute top-left and keeps the
 * child's own size. getSize measures the bounding box of the children's current absolute bounds,
 * so it reflects the last layout.
 */
package com.galvivel.lib.awt;

public class DefaultLayoutManager implements LayoutManager{
	public void layoutContainer(MContainer parent) {
		MRectangle bounds = parent.getAbsoluteBounds();
		float left = bounds.getLocation().x;
		float top = bounds.getLocation().y;
		for(MComponent c: parent.getComponentList()){
			MPoint loc = c.getLocation();
			MPoint newLoc = new MPoint(
				loc.x + left,
				loc.y + top
			);
			MDimension size = new MDimension(c.getSize());
			c.setAbsoluteBounds(new MRectangle(newLoc, size));
		}
	}

	public MDimension getSize(MContainer parent) {
		// Nullable Floats mean no child has been seen yet, so the first child seeds each edge
		// instead of comparing against zero.
		Float left = null;
		Float right = null;
		Float top = null;
		Float bottom = null;
		for(MComponent c: parent.getComponentList()){
			MRectangle r = c.getAbsoluteBounds();
			
			float mLeft = r.getLocation().x;
			float mRight = r.getLocation().x + r.getSize().width;
			if(left == null){
				left = mLeft;
			}else{
				left = Math.min(left, mLeft);
			}
			if(right == null){
				right = mRight;
			}else{
				right = Math.max(right, mRight);
			}
			
			float mTop = r.getLocation().y;
			float mBottom = r.getLocation().y + r.getSize().height;
			if(top == null){
				top = mTop;
			}else{
				top = Math.min(top, mTop);
			}
			if(bottom == null){
				bottom = mBottom;
			}else{
				bottom = Math.max(bottom, mBottom);
			}
		}
		if(left != null && right != null && top != null && bottom != null){			
			// Only the width and height of the union are returned, not its position. Children
			// spanning x 10 to 40 and x 30 to 90 give a width of 80.
			return new MDimension(right - left, bottom - top);
		}
		// Reached only when the container has no children.
		return new MDimension(0, 0);
	}
	
}
