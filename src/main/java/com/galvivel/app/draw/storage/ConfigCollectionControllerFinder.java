/*
 * Persists the finder grid's column and row counts as two decimal strings in the "finder-config"
 * collection of the config database. Saving reads the counts from the model's matrix. Loading
 * rebuilds a model only when both keys are present and parse, and otherwise falls back to a new
 * default model.
 */
package com.galvivel.app.draw.storage;

import android.app.Activity;

import com.galvivel.app.draw.model.FinderMatrix;
import com.galvivel.app.draw.model.FinderModel;
import com.galvivel.lib.storage.DefaultCollectionStorage;
import com.galvivel.lib.storage.ICollectionStorage;
import com.galvivel.lib.storage.StorageHelper;

class ConfigCollectionControllerFinder {
    private ICollectionStorage storageForFinderConfig;
    private StorageHelper sf;

    public ConfigCollectionControllerFinder(Activity a,
            StorageHelper sf) {
        storageForFinderConfig = new DefaultCollectionStorage(a,
                "finder-config", Config.CONFIG_DATABASE_NAME);
        this.sf = sf;
    }

    public FinderModel loadFinderModel() {
        try {
            final String strColCnt = sf.getItem(storageForFinderConfig,
                    "finder_column_count");
            final String strRowCnt = sf.getItem(storageForFinderConfig,
                    "finder_row_count");

            // Both counts must be stored. If only one was saved, or either one fails to parse,
            // control falls through to the default model instead of returning a half-set one.
            if (strColCnt != null && strRowCnt != null) {
                int columnCount = Integer.parseInt(strColCnt);
                int rowCount = Integer.parseInt(strRowCnt);
                FinderModel m = new FinderModel();
                m.setValue(columnCount, rowCount);
                return m;
            }
        } catch (Exception e) {
        }

        return new FinderModel();
    }

    public void saveFinderModel(FinderModel finderModel) {
        final FinderMatrix matrix = finderModel.getFinderMatrix();
        sf.setItem(storageForFinderConfig, "finder_column_count", ""
                + matrix.getColumnCount());
        sf.setItem(storageForFinderConfig, "finder_row_count", ""
                + matrix.getRowCount());
    }

}
