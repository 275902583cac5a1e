package com.galvivel.app.draw.view;

import android.view.View;

/**
 * Device settings applied to the app's views.
 */
public class DefaultDeviceConfig {

	/**
	 * Draws the view in software, so that the panels' canvas calls behave alike on every device.
	 */
	public static void setGpuRenderingOff(View view) {
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
