/*
 * Command that removes its stroke from the model when the history is replayed.
 */
package com.galvivel.lib.awt.app.d;

class LineStrokeRemoveCommand extends AbstractLineStrokeCommand{

	LineStrokeRemoveCommand(final ILineStroke lineStroke){
		super(lineStroke);
	}
	
	@Override
	public void execute(final PaintModel model){
		model.remove(lineStroke);
	}
	
}
