/*
 * Free-edition drawing screen: it reports the Free edition and sends PDF export to this package's
 * own PdfExportActivity.
 */
package com.galvivel.app.draw.free;

import android.content.Intent;

import com.galvivel.app.draw.BaseDrawingActivity;
import com.galvivel.app.draw.Edition;

public class DrawingActivity extends BaseDrawingActivity {

    @Override
    public Edition getEdition() {
        return Edition.Free;
    }

    @Override
    protected Intent createPdfExportActivityIntent() {
        return new Intent(this, PdfExportActivity.class);
    }
}
