/*
 * Root panel that stays matched to its MView. On every size change it moves to a default MPoint
 * and takes the view's current width and height.
 */
package com.galvivel.lib.awt;

import android.content.Context;
import android.view.View;

import com.galvivel.lib.awt.event.MViewListener;

public class MDefaultRootPanel extends MRootPanel{
	public MDefaultRootPanel(Context ctx){
		this(new MView(ctx));
	}

	public MDefaultRootPanel(MView view){
		super(view);

		this.getMView().addListener(new MViewListener() {
			@Override
			public void sizeChanged(View view) {
				int w = view.getWidth();
				int h = view.getHeight();
				MDefaultRootPanel.this.setLocation(new MPoint());
				MDefaultRootPanel.this.setSize(new MDimension(w, h));
			}
		});
	}
}
