/*
 * Base for controllers that own an MRootPanel and save and restore state with an activity; its
 * inner adapter turns an Android View resize into a plain width and height.
 */
package com.galvivel.app.draw.controller;

import android.app.Activity;
import android.view.View;

import com.galvivel.lib.awt.MRootPanel;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.event.MViewListener;

public abstract class AbstractPanelController {

	private MRootPanel rootPanel;
	protected final MRootPanel getRootPanel() { return rootPanel; }
	
	protected final MView getMView(){
		return rootPanel.getMView();
	}
	
	public AbstractPanelController(MRootPanel rootPanel){
		this.rootPanel = rootPanel;
	}

    /**
     * restore instance-variables from specified activity.
     */
    public abstract void restoreState(Activity activity);

    /**
     *  save instance-variables to storage.
     */
    public abstract void saveState(Activity activity);
    
	
	protected abstract  class MViewListenerImpl implements MViewListener {

		public abstract void onSizeChanged(int width, int height);

		@Override
		public void sizeChanged(View view) {
			int width = view.getWidth();
			int height = view.getHeight();
			onSizeChanged(width, height);
		}
		
	}
}
