/*
 * Names the database file, the table and the column names used by the storage classes; _ID is
 * inherited from BaseColumns.
 */
package com.galvivel.lib.storage;

import android.provider.BaseColumns;

public interface Constants extends BaseColumns {
    public static final String DEFAULT_DATABASE_NAME = "items.db";
    public static final String TABLE_NAME = "storage";
    public static final String COLLECTION = "collection";
    public static final String KEY = "key";
    public static final String VALUE = "value";
}
