/*
 * Lays children out in a fixed grid of equal cells inside the parent's padded absolute bounds,
 * filling each row left to right before the next. The column and row counts set the cell size, and
 * hgap and vgap separate the cells.
 */
package com.galvivel.lib.awt;

public class XFinderLayout implements LayoutManager{
	private Integer	columnCount;
	private Integer	rowCount;
	private int hgap;
	public final int getHgap() {
		return hgap;
	}
	public final void setHgap(int hgap) {
		this.hgap = hgap;
	}
	public final int getVgap() {
		return vgap;
	}
	public final void setVgap(int vgap) {
		this.vgap = vgap;
	}
	public final MPadding getPadding() {
		if(padding==null){
			padding = new MPadding();
		}
		return padding;
	}
	public final void setPadding(MPadding padding) {
		this.padding = padding;
	}
	private int vgap;
	private MPadding padding;
	
	public XFinderLayout(int hgap, int vgap, MPadding padding){
		setHgap(hgap);
		setVgap(vgap);
		// The padding may be null here, in which case getPadding makes an empty one on first use.
		this.padding = padding;
	}
	public final void setColumnCount(int columnCount){
		this.columnCount = columnCount;
	}
	public final int getColumnCount(){
		if(columnCount==null){
			// Defaults to 5 columns if none was set; rows default to 4 below.
			columnCount = 5;
		}
		return columnCount;
	}
	public final void setRowCount(int rowCount){
		this.rowCount = rowCount;
	}
	public final int getRowCount(){
		if(rowCount==null){
			rowCount = 4;
		}
		return rowCount;
	}
	
	@Override
	public void layoutContainer(MContainer parent) {
		final MRectangle bounds = parent.getAbsoluteBounds();
		final MPadding p = getPadding();
		
		MDimension size = bounds.getSize();
		final float parentWidth = size.width-(p.left+p.right);
		final float parentHeight = size.height-(p.top+p.bottom);
		
		final int columns = getColumnCount();
		final int rows = getRowCount();
		
		// Example: a width of 200 with padding 10 on each side leaves 180. With 5 columns and hgap
		// 5 that gives (180-4*5)/5 = 32 per cell.
		final float cellWidth = (parentWidth - getHgap()*(columns-1)) / columns;
		final float cellHeight = (parentHeight - getVgap()*(rows-1)) / rows;
		
		final float diffX = bounds.getLocation().x + p.left;
		final float diffY = bounds.getLocation().y + p.top;
		
		// The same cSize object is passed for every child.
		MDimension cSize = new MDimension(cellWidth, cellHeight);
		final int len = parent.getComponentList().size();
		for(int i=0;i<len;i++){
			MComponent c = parent.getComponentList().get(i);
			
			final int columnIndex = i%columns;
			// Example with 5 columns: child 7 lands in column 2, row 1. The row count only sizes
			// cells and does not limit placement, so children past columns*rows go below the
			// padded area.
			final int rowIndex = i/columns;
			
			final float x = columnIndex*cellWidth + diffX	
				+ getHgap()*columnIndex;
			final float y = rowIndex*cellHeight + diffY
				+ getVgap()*rowIndex;
			
			MPoint pt = new MPoint(x,y);
			c.setAbsoluteBounds(new MRectangle(pt,cSize));
		}
	}
	@Override
	public MDimension getSize(MContainer parent) {
		// The parent's current size is returned unchanged, so this layout never drives the
		// container's size.
		return parent.getSize();
	}
}
