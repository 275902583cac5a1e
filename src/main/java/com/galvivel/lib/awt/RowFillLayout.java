/*
 * Lays children out as equal squares in a single row, with a gap between neighbours and padding at
 * the edges. With zero or one child it hands the work to FillLayout instead.
 */
package com.galvivel.lib.awt;

public class RowFillLayout implements LayoutManager{
	private float hgap;
	public final float getHgap(){return this.hgap;}
	public final void setHgap(float hgap){this.hgap = hgap;}
	
	private MPadding padding;
	public final MPadding getPadding(){
		if(this.padding == null){
			this.padding = new MPadding();
		}
		return padding;
	}
	public final void setPadding(MPadding padding){this.padding = padding;}

	public RowFillLayout(){
		this(0);
	}
	public RowFillLayout(float hgap){
		this(hgap, new MPadding());
	}
	public RowFillLayout(float hgap, MPadding padding){
		this.setHgap(hgap);
		this.padding = padding;
	}

	public void layoutContainer(MContainer parent) {
		this.layoutX(parent);
	}
	
	private void layoutX(MContainer parent) {
		MRectangle bounds = parent.getAbsoluteBounds();
		int count = parent.getComponentList().size();
		if(count > 1){
			// Example: width 320, three children, hgap 10 and padding 5 left and right. The gaps
			// total 20, w = (320-20-10)/3 ≈ 96.67, and child i starts at left + 5 + i*(w+10).
			float allHGaps = (count - 1) * this.getHgap();
			float w = (bounds.getSize().width - allHGaps - 
				(this.getPadding().left+this.getPadding().right)) / count;
			// Height equals width, so each child is a square.
			float h = w;
			float y = bounds.getLocation().y + this.getPadding().top; 
			for(int i = 0; i < count; i++){
				float x = bounds.getLocation().x + i * (w + this.getHgap()) + this.getPadding().left;
				MPoint pt = new MPoint(x, y);
				parent.getComponentList().get(i).setAbsoluteBounds(
					new MRectangle(pt, new MDimension(w, h)));
			}
		}else{
			// use fill layout
			FillLayout fillLayout = new FillLayout();
			fillLayout.layoutContainer(parent);
		}

	}


	public MDimension getSize(MContainer parent) {
		int count = parent.getComponentList().size();
			final MDimension dimension;
		if(count > 1){
			MRectangle bounds = parent.getAbsoluteBounds();
			float w = bounds.getSize().width / count;
			float h = w;
		
			// The width reported is the container's own width, and the height is one equal share
			// of it.
			dimension = new MDimension(bounds.getSize().width, h);
		}else{
			// With zero or one child, the container's own size is reported, as FillLayout does.
			dimension = new FillLayout().getSize(parent);
		}
		return dimension;
	}

	
}
