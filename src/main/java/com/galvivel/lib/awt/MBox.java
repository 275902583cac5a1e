/*
 * Blank spacer component with a fixed square size: 10 by 10 by default, or space by space.
 */
package com.galvivel.lib.awt;

public class MBox extends MComponent{

	public MBox(MView view){
		super(view);
		this.setSize(new MDimension(10, 10));
	}

	
	public MBox(MView view, int space) {
		super(view);
		this.setSize(new MDimension(space, space));
	}
	
}
