/*
 * Callback that receives whether the export succeeded and the target file.
 */
package com.galvivel.app.draw.pdfex;

import java.io.File;

interface PdfExportThreadObserver {

	void done(boolean finish, File exportPdfFile);
}
