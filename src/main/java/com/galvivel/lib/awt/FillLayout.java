/*
 * Makes the first child cover the container's whole absolute bounds and leaves the other children
 * unpositioned. The reported size is the container's current absolute size.
 */
package com.galvivel.lib.awt;

public class FillLayout implements LayoutManager{
	private MPadding padding;
	public final MPadding getPadding(){
		if(this.padding == null){
			this.padding = new MPadding();
		}
		return padding;
	}
	public final void setPadding(MPadding padding){this.padding = padding;}


	public void layoutContainer(MContainer parent) {
		if(parent.getComponentList().size() > 0){
			MRectangle bounds = parent.getAbsoluteBounds();
			MComponent c = parent.getComponentList().get(0);
			c.setAbsoluteBounds(bounds);
		}
	}
	public MDimension getSize(MContainer parent) {
		MRectangle bounds = parent.getAbsoluteBounds();
		return bounds.getSize();
	}
	

	
}
