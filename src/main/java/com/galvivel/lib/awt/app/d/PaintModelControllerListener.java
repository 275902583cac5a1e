package com.galvivel.lib.awt.app.d;

interface PaintModelControllerListener{

	public void stateChanged(final PaintModelController target);
	
}
