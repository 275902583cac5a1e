package com.galvivel.lib.awt;

/**
 * Concrete button that, unlike its base class, is opaque, so its background gets painted.
 */
public class MButton extends AbstractMButton{
	
	public MButton(MView view){
		super(view);
		super.setOpaque(true);
	}

}
