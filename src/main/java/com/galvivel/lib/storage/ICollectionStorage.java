package com.galvivel.lib.storage;

/**
 * Key-value access scoped to one collection name, which can be switched at runtime. In
 * DefaultCollectionStorage, a null collection makes reads empty and writes no-ops, and a null
 * value in setItem changes nothing.
 */
public interface ICollectionStorage {

    // --------------------------------------------------------------------
    // COLLECTION
    /**
     * get collection id
     *
     * @return name of collection
     */
    String getCollection();

    /**
     * set collection id
     *
     * @param collection name of collection
     */
    void setCollection(final String collection);

    /**
     * Get count of items
     *
     * @return 0 if there is no item
     */
    int getCount();

    /**
     * Get item at specified index
     *
     * @param index i(zero-origin)
     * @return item, or null if there is none
     */
    String getItemAt(final int index);

    /**
     * Check existence of item
     *
     * @param key key
     * @return if #getItem(key) returns a value, return true.
     */
    boolean hasItem(final String key);

    /**
     * Get item at specified key.
     *
     * @return item. It will be null if not exists.
     */
    String getItem(final String key);

    /**
     * Set item at specified key.
     */
    void setItem(final String key, final String value);

    /**
     * Remove item at specified key.
     */
    void removeItem(final String key);

    /**
     * Remove all items of collection.
     */
    void clear();
}
