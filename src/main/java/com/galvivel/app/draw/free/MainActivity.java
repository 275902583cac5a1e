/*
 * Free-edition file browser that opens the chosen drawing in this package's DrawingActivity.
 */
package com.galvivel.app.draw.free;

import android.content.Intent;

import com.galvivel.app.draw.BaseFinderActivity;
import com.galvivel.app.draw.Edition;
import com.galvivel.lib.awt.app.fm.IFileModel;

public class MainActivity extends BaseFinderActivity {

    @Override
    public Edition getEdition() {
        return Edition.Free;
    }

    /**
     * The superclass step runs first, even for null. Only a non-null model starts the editor, with
     * its id as a string extra and the result expected under REQUEST_CODE_FOR_DRAWING.
     */
    @Override
    protected final void goDrawingActivity(IFileModel fileModel) {
        super.goDrawingActivity(fileModel);
        if (fileModel != null) {
            Intent i = new Intent(this, DrawingActivity.class);
            i.putExtra("drawingId", "" + fileModel.getDrawingId());
            startActivityForResult(i, REQUEST_CODE_FOR_DRAWING);
        }
    }

}
