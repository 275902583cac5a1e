/*
 * Receives build progress as an integer percentage that starts at 0.
 */
package com.galvivel.app.draw.x;

/*package*/
interface PdfBuilderObserver {
	void progress(int currentPercent) ;
}
