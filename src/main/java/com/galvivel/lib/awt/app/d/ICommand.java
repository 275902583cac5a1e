/*
 * Undoable step that can be replayed onto a PaintModel or shifted by an offset.
 */
package com.galvivel.lib.awt.app.d;

interface ICommand{
	
	public void execute(final PaintModel model);
	
	public void translate(final float diffX, final float diffY);
	
}
