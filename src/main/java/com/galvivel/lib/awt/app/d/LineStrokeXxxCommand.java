package com.galvivel.lib.awt.app.d;

abstract class LineStrokeXxxCommand implements ICommand{

	protected ILineStroke lineStroke;
	
	LineStrokeXxxCommand(final ILineStroke lineStroke){
		this.lineStroke=lineStroke;
	}
	
	@Override
	public void translate(final float diffX, final float diffY) {
		lineStroke.translate(diffX, diffY);
	}
	
}
