/*
 * Forwards each operation to the ICollectionStorage passed in while holding this helper's monitor.
 * Calls made through the same StorageHelper run one at a time, even when they target different
 * storages. Calls made directly on a storage, or through another helper, are not coordinated with
 * them.
 */
package com.galvivel.lib.storage;

/**
 * a utility class for concurrent access
 */
public class StorageHelper {

    public final synchronized int getCount(ICollectionStorage collectionStorage) {
        return collectionStorage.getCount();
    }

    public final synchronized String getItemAt(
            ICollectionStorage collectionStorage, final int index) {
        return collectionStorage.getItemAt(index);
    }

    public final synchronized String getItem(ICollectionStorage collectionStorage, final String key) {
        return collectionStorage.getItem(key);
    }

    public final synchronized boolean hasItem(ICollectionStorage collectionStorage, final String key) {
        return collectionStorage.hasItem(key);
    }

    /**
     * The value is passed through unchanged; the storage decides how a null value is handled.
     */
    public final synchronized void setItem(
            ICollectionStorage collectionStorage, final String key, final String value) {
        collectionStorage.setItem(key, value);
    }

    public final synchronized void removeItem(ICollectionStorage collectionStorage, final String key) {
        collectionStorage.removeItem(key);
    }

    public final synchronized void clear(ICollectionStorage collectionStorage) {
        collectionStorage.clear();
    }
}
