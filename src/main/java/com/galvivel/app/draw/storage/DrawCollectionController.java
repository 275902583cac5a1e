/*
 * Adapts a PaintModelHelper to the drawing-controller interface. The helper is bound at
 * construction to the shared StorageHelper and to a "drawing" collection made with the
 * two-argument storage constructor. Save and both load forms forward to it.
 */
package com.galvivel.app.draw.storage;

import android.app.Activity;

import com.galvivel.lib.awt.app.d.IDrawCollectionController;
import com.galvivel.lib.awt.app.d.PaintModel;
import com.galvivel.lib.awt.app.d.PaintModelHelper;
import com.galvivel.lib.storage.DefaultCollectionStorage;
import com.galvivel.lib.storage.ICollectionStorage;
import com.galvivel.lib.storage.StorageHelper;

class DrawCollectionController implements IDrawCollectionController {

    private PaintModelHelper helper;
    private ICollectionStorage drawingCollection;

    public DrawCollectionController(Activity activity, StorageHelper sf) {
        drawingCollection = new DefaultCollectionStorage(activity, "drawing");
        // The collection must be assigned first, because otherwise the getter passed here would
        // hand null to the helper.
        this.helper = new PaintModelHelper(sf, getDrawingCollection());
    }

    @Override
    public final void save(PaintModel model) {
        helper.save(model);
    }

    @Override
    public PaintModel load(String collectionKey) {
        return helper.load(collectionKey);
    }

    @Override
    public PaintModel load() {
        return helper.load();
    }

    @Override
    public final ICollectionStorage getDrawingCollection() {
        return drawingCollection;
    }

}
