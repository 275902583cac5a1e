/*
 * Free-edition PDF export screen that adds only the Free edition to its parent.
 */
package com.galvivel.app.draw.free;

import com.galvivel.app.draw.Edition;
import com.galvivel.app.draw.view.AbstractPdfExportActivity;

public class PdfExportActivity extends AbstractPdfExportActivity {

    @Override
    public Edition getEdition() {
        return Edition.Free;
    }
}
