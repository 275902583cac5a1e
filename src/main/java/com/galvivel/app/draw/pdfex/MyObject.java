/*
 * Object exposed to page script. setResult passes the script's string on to the listener.
 */
package com.galvivel.app.draw.pdfex;

import android.webkit.JavascriptInterface;

import com.galvivel.app.draw.x.IPdfBuilderListener;

class MyObject {

	private IPdfBuilderListener listener;

	MyObject(IPdfBuilderListener listener) {
		this.listener = listener;
	}

	/**
	 * Without this annotation the method cannot be called from script on newer Android versions.
	 */
	@JavascriptInterface
	public void setResult(String s) {
		this.listener.result(s);
	}
}
