/*
 * Base for commands that hold one line stroke; translating the command moves that stroke by the
 * offsets.
 */
package com.galvivel.lib.awt.app.d;

abstract class AbstractLineStrokeCommand implements ICommand{

	protected ILineStroke lineStroke;
	
	AbstractLineStrokeCommand(final ILineStroke lineStroke){
		this.lineStroke=lineStroke;
	}
	
	@Override
	public void translate(final float diffX, final float diffY) {
		lineStroke.translate(diffX, diffY);
	}
	
}
