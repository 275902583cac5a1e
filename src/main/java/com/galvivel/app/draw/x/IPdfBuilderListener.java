/*
 * Callback that receives the PDF content string returned by the generated script.
 */
package com.galvivel.app.draw.x;

public interface IPdfBuilderListener {
	
	public void result(String encodedPdfCode);

}
