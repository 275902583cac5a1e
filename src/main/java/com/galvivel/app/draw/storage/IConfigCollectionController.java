/*
 * Contract for loading and saving the editor pen colour, the stroke width and the finder grid.
 * Each load pairs with a save of the same model type.
 */
package com.galvivel.app.draw.storage;

import com.galvivel.app.draw.model.FinderModel;
import com.galvivel.app.draw.model.PenColorModel;
import com.galvivel.app.draw.model.PenStrokeWidthModel;

public interface IConfigCollectionController {

    public PenColorModel loadPenColorModel();

    public void savePenColorModel(PenColorModel model);

    public PenStrokeWidthModel loadPenStrokeWidthModel();

    public void savePenStrokeWidthModel(PenStrokeWidthModel model);

    public FinderModel loadFinderModel();

    public void saveFinderModel(FinderModel finderModel);
}
