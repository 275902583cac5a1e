/*
 * Contract for builders that turn a paint model into PDF-producing content. Set the watermark
 * flag, paper size and model before calling createPdfContent. Observers receive progress, and
 * pleaseStop requests cancellation during a build.
 */
package com.galvivel.app.draw.x;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.app.d.PaintModel;

public interface IPdfBuilder {
	public boolean isPrintWatermark();
	public void setPrintWatermark(boolean p) ;
	public void setPaperSize(MDimension paperSize) ;
	public void setPaintModel(PaintModel paintModel);
	public void addObserver(PdfBuilderObserver ob);
	public void removeObserver(PdfBuilderObserver ob);
	public void createPdfContent();
	public void pleaseStop();
	public boolean isCanceled() ;
}
