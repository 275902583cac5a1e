/*
 * Stores the editor's pen colour and stroke width as decimal strings under fixed keys in the
 * "editor-config" collection of the config database. Each load starts from a fresh model and
 * overwrites its value only when a stored string exists and parses. Otherwise the model keeps its
 * defaults, and any exception is swallowed.
 */
package com.galvivel.app.draw.storage;

import android.app.Activity;

import com.galvivel.app.draw.model.PenColorModel;
import com.galvivel.app.draw.model.PenStrokeWidthModel;
import com.galvivel.lib.storage.DefaultCollectionStorage;
import com.galvivel.lib.storage.ICollectionStorage;
import com.galvivel.lib.storage.StorageHelper;

class ConfigCollectionControllerEditor {
    private ICollectionStorage storageForEditorConfig;
    private StorageHelper sf;

    public ConfigCollectionControllerEditor(Activity a, StorageHelper sf) {
        storageForEditorConfig = new DefaultCollectionStorage(a,
                "editor-config", Config.CONFIG_DATABASE_NAME);
        this.sf = sf;
    }

    public PenColorModel loadPenColorModel() {
        final PenColorModel model = new PenColorModel();
        try {
            String selectedColor = sf.getItem(storageForEditorConfig,
                    "editor_pen_color");
            // A missing key leaves the default colour. A non-numeric string throws
            // NumberFormatException, which is caught below, so the default also survives corrupt
            // data.
            if (selectedColor != null) {
                model.setSelectedColor(Integer.parseInt(selectedColor));
            }
        } catch (Exception e) {
        }
        return model;
    }

    public void savePenColorModel(PenColorModel model) {
        final int selectedColor = model.getSelectedColor();
        // Concatenating with an empty string writes the int in decimal, so 255 is stored as "255",
        // which Integer.parseInt reads back exactly.
        sf.setItem(storageForEditorConfig, "editor_pen_color", ""
                + selectedColor);
    }

    public PenStrokeWidthModel loadPenStrokeWidthModel() {
        PenStrokeWidthModel model = new PenStrokeWidthModel();
        try {
            String sValue = sf.getItem(storageForEditorConfig,
                    "editor_pen_stroke_width_value");
            if (sValue != null) {
                model.setValue(Integer.parseInt(sValue));
            }
        } catch (Exception e) {
        }
        return model;
    }

    public void savePenStrokeWidthModel(PenStrokeWidthModel model) {
        final int val = model.getValue();
        sf.setItem(storageForEditorConfig, "editor_pen_stroke_width_value", ""
                + val);
    }

}
