/*
 * Command that appends its stroke to the model; the controller runs it alone instead of replaying.
 */
package com.galvivel.lib.awt.app.d;

class LineStrokeAddCommand extends AbstractLineStrokeCommand{

	LineStrokeAddCommand(final ILineStroke lineStroke){
		super(lineStroke);
	}
	
	public final ILineStroke getLineStroke(){
		return lineStroke;
	}
	
	@Override
	public void execute(final PaintModel model){
		model.add(lineStroke);
	}
	
}
