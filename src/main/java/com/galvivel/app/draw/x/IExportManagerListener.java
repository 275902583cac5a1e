/*
 * Callback that receives the complete generated HTML page whose script builds the PDF.
 */
package com.galvivel.app.draw.x;

public interface IExportManagerListener {
	
	public void resultHtml(String htmlCode);
}
