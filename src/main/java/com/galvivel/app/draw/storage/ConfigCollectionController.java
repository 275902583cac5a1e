/*
 * Implements the config interface by delegation: pen colour and stroke width go to an editor
 * helper, and the finder grid goes to a finder helper. Both helpers share one StorageHelper and
 * each opens its own named collection in the same config database, so this class keeps no state
 * beyond those two references.
 */
package com.galvivel.app.draw.storage;

import android.app.Activity;

import com.galvivel.app.draw.model.FinderModel;
import com.galvivel.app.draw.model.PenColorModel;
import com.galvivel.app.draw.model.PenStrokeWidthModel;
import com.galvivel.lib.storage.StorageHelper;

class ConfigCollectionController implements IConfigCollectionController {
    private ConfigCollectionControllerEditor cccEditor;
    private ConfigCollectionControllerFinder cccFinder;

    /**
     * Both helpers are built at once, each creating its own collection over the given activity.
     */
    public ConfigCollectionController(Activity a, StorageHelper sf) {
        this.cccFinder = new ConfigCollectionControllerFinder(a, sf);
        this.cccEditor = new ConfigCollectionControllerEditor(a, sf);
    }

    @Override
    public PenColorModel loadPenColorModel() {
        return cccEditor.loadPenColorModel();
    }

    @Override
    public void savePenColorModel(PenColorModel model) {
        cccEditor.savePenColorModel(model);
    }

    @Override
    public PenStrokeWidthModel loadPenStrokeWidthModel() {
        return cccEditor.loadPenStrokeWidthModel();
    }

    @Override
    public void savePenStrokeWidthModel(
            PenStrokeWidthModel model) {
        cccEditor.savePenStrokeWidthModel(model);
    }

    @Override
    public FinderModel loadFinderModel() {
        return cccFinder.loadFinderModel();
    }

    @Override
    public void saveFinderModel(FinderModel model) {
        cccFinder.saveFinderModel(model);
    }

}
