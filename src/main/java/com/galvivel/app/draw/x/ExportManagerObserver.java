/*
 * Public observer type for export callers; it adds nothing to PdfBuilderObserver.
 */
package com.galvivel.app.draw.x;

public interface ExportManagerObserver extends PdfBuilderObserver {

}
