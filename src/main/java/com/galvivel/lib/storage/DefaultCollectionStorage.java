/*
 * Binds a DefaultStorage to one collection name so callers pass only keys. Each method forwards to
 * the matching collection-scoped call. While the collection is null, reads report 0, null or
 * false, and writes are skipped without error. setCollection can swap the collection at any time,
 * which redirects later calls without touching stored rows.
 */
package com.galvivel.lib.storage;

import android.content.Context;

public class DefaultCollectionStorage implements ICollectionStorage {

    // --------------------------------------------------------------------
    // fields
    private DefaultStorage storage;
    private String collection;

    /**
     * Uses the default database file; the three-argument constructor lets a caller choose another
     * file.
     */
    public DefaultCollectionStorage(final Context ctx, final String collection) {
        this.storage = new DefaultStorage(ctx);
        this.collection = collection;
    }

    public DefaultCollectionStorage(
            final Context ctx,
            final String collection,
            final String databaseName) {
        this.storage = new DefaultStorage(ctx, databaseName);
        this.collection = collection;
    }

    @Override
    public final String getCollection() {
        return collection;
    }

    @Override
    public final void setCollection(final String collection) {
        this.collection = collection;
    }

    @Override
    public final int getCount() {
        return ((collection == null) ? 0 : storage.getCount(collection));
    }

    @Override
    public final String getItemAt(final int index) {
        return (collection == null ? null : storage.getItemAt(collection, index));
    }

    /**
     * Unlike the other accessors, hasItem is not final, so a subclass may override it.
     */
    @Override
    public boolean hasItem(final String key) {
        return (collection == null ? false : storage.hasItem(collection, key));
    }

    @Override
    public final String getItem(final String key) {
        return (collection == null ? null : storage.getItem(collection, key));
    }

    @Override
    public final void setItem(final String key, final String value) {
        if (collection != null) {
            storage.setItem(collection, key, value);
        }
    }

    @Override
    public final void removeItem(final String key) {
        if (collection != null) {
            storage.removeItem(collection, key);
        }
    }

    @Override
    public final void clear() {
        if (collection != null) {
            storage.clear(collection);
        }
    }

}
