package com.galvivel.app.draw.x;

import android.content.Context;

import com.galvivel.lib.awt.app.d.PaintModel;

public abstract class WvExportManager {

	private IPdfBuilder pdfb;

	/**
	 * @param ctx context
	 *            for the asset directory
	 * @param l receives the generated html
	 */
	public WvExportManager(Context ctx, IExportManagerListener l) {
		// This builder asks the manager for the background colour, so subclasses supply it in one
		// place.
		pdfb = new WvPdfBuilder(ctx, l) {

			@Override
			protected int getDrawPanelBackgroundColor() {
				return WvExportManager.this.getDrawPanelBackgroundColor();
			}

		};
	}

	/**
	 * The same builder is reused; ob is notified of this call's progress only.
	 */
	public final void toPdfContent(boolean printWatermark,
			PaintModel paintModel, ExportManagerObserver ob) {
		pdfb.setPaintModel(paintModel);
		pdfb.setPrintWatermark(printWatermark);
		pdfb.addObserver(ob);
		pdfb.createPdfContent();
		pdfb.removeObserver(ob);
	}

	public final void pleaseStop() {
		if (pdfb != null) {
			pdfb.pleaseStop();
		}
	}

	abstract protected int getDrawPanelBackgroundColor();

}
