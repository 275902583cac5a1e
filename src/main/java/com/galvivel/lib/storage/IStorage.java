package com.galvivel.lib.storage;

/**
 * Storage interface for a program who needs values for each key.
 */
public interface IStorage {

    // --------------------------------------------------------------------
    // APP

    /**
     * Get count of all items.
     */
    int getCount();

    /**
     * Get count of all items inside collection.
     */
    int getCount(final String collection);

    /**
     * Get item at specified index
     */
    String getItemAt(final String collection, final int index);

    /**
     * Check existence of item
     *
     * @param collection name of collection
     * @param key        key
     * @return if there is an item, return true
     */
    boolean hasItem(final String collection, final String key);

    /**
     * Get item at specified key.
     *
     * @return item. It will be null if not exists.
     */
    String getItem(final String collection, final String key);

    /**
     * Set item at specified key.
     */
    void setItem(final String collection, final String key, final String value);

    /**
     * Remove item at specified key.
     */
    void removeItem(final String collection, final String key);

    /**
     * Remove all items from collection
     */
    void clear(final String collection);

    /**
     * Remove all items.
     */
    void clear();
}
