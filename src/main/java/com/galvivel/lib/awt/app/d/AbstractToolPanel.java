/*
 * Adds separator items to a tool panel, each a new MBox built from the panel's MView and appended
 * after the existing children.
 */
package com.galvivel.lib.awt.app.d;

import com.galvivel.lib.awt.MBox;
import com.galvivel.lib.awt.MTouchDelegatePanel;
import com.galvivel.lib.awt.MView;

public class AbstractToolPanel extends MTouchDelegatePanel{

	public AbstractToolPanel(MView m) {
		super(m);
	}

	protected void addSeparator(){
		final MBox sep = new MBox(getMView());
		add(sep);
	}

	/**
	 * Same as addSeparator(), but passes n on to the MBox constructor.
	 */
	protected void addSeparator(int n){
		final MBox sep = new MBox(getMView(), n);
		add(sep);
	}


}
