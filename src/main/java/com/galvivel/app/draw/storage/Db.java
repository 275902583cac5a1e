/*
 * Lazily creates and caches one StorageHelper and one controller of each kind for an activity, so
 * repeated getters return the same instances and every controller shares the same helper. The file
 * controller is an anonymous subclass that gets its drawing controller by calling back into this
 * object, so file and drawing code use the same drawing collection.
 */
package com.galvivel.app.draw.storage;

import android.app.Activity;

import com.galvivel.lib.awt.app.d.IDrawCollectionController;
import com.galvivel.lib.awt.app.f.IFileCollectionController;
import com.galvivel.lib.storage.StorageHelper;

public class Db {

    private StorageHelper sf;

    private Activity a;

    private IConfigCollectionController ccc;

    private IDrawCollectionController drawCollection;

    private IFileCollectionController fileCollection;

    public Db(Activity a) {
        this.a = a;
    }

    public final StorageHelper getStorageHelper() {
        if (sf == null) {
            sf = new StorageHelper();
        }
        return sf;
    }

    public final IConfigCollectionController getConfigCollectionController() {
        if (ccc == null) {
            ccc = new ConfigCollectionController(a, getStorageHelper());
        }
        return ccc;
    }

    public final IDrawCollectionController getDrawCollectionController() {
        if (drawCollection == null) {
            drawCollection = new DrawCollectionController(a,
                    getStorageHelper());
        }
        return drawCollection;
    }

    public final IFileCollectionController getFileCollectionController() {
        if (fileCollection == null) {
            fileCollection = new FileCollectionController(a,
                    getStorageHelper()) {

                // Delegates to the outer getter so the file controller reuses the cached drawing
                // controller rather than building its own.
                @Override
                IDrawCollectionController getDrawCollectionController() {
                    return Db.this.getDrawCollectionController();
                }

            };
        }
        return fileCollection;
    }
}
