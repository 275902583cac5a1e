/*
 * Stores string values in one SQLite table, keyed by a collection name and a key within it,
 * through the ItemsData helper. Every method is synchronized on the instance, opens the database,
 * runs one query or statement, and closes the cursor and database before returning, so no
 * connection stays open between calls. setItem replaces a row with the same collection and key by
 * deleting it before inserting. Reads by index follow whatever order SQLite returns, because no
 * ORDER BY is given.
 */
package com.galvivel.lib.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DefaultStorage implements IStorage {

    private ItemsData items;


    /**
     * getInstance builds a new ItemsData on each call, so each DefaultStorage has its own helper,
     * and synchronized orders only the calls made through this object.
     */
    public DefaultStorage(Context ctx) {
        this.items = ItemsData.getInstance(ctx);
    }

    public DefaultStorage(Context ctx, String databaseName) {
        this.items = ItemsData.getInstance(ctx, databaseName);
    }

    @Override
    public final synchronized int getCount() {
        // Counts rows across all collections by selecting only the _ID column and reading the
        // cursor's row count.
        SQLiteDatabase db = items.getReadableDatabase();
        String[] from = {Constants._ID};
        Cursor c = db.query(Constants.TABLE_NAME, from,
                null, null, null, null, null);
        int retVal = c.getCount();
        c.close();
        db.close();
        return retVal;
    }

    @Override
    public final synchronized int getCount(final String collection) {
        SQLiteDatabase db = items.getReadableDatabase();
        // The collection is bound as a ? argument rather than concatenated into the SQL, so any
        // string, quotes included, is matched literally.
        final String SQL_STM_SELECT_BY_COLLECTION =
                "select " + Constants._ID + " from " + Constants.TABLE_NAME +
                        " where " + Constants.COLLECTION + "=?";
        Cursor c = db.rawQuery(SQL_STM_SELECT_BY_COLLECTION,
                new String[]{collection});
        int retVal = c.getCount();
        c.close();
        db.close();
        return retVal;
    }

    @Override
    public final synchronized String getItemAt(
            final String collection, final int index) {
        String retVal = null;
        SQLiteDatabase db = items.getReadableDatabase();
        final String SQL_STM_SELECT_BY_COLLECTION =
                "select " + Constants.VALUE + " from " + Constants.TABLE_NAME +
                        " where " + Constants.COLLECTION + "=?";
        Cursor c = db.rawQuery(SQL_STM_SELECT_BY_COLLECTION,
                new String[]{collection});
        // An index at or past the row count yields null, and so does a negative index, which
        // moveToPosition rejects. Example: with 3 rows, index 3 fails the first test and returns
        // null, while index 2 returns the third row's value.
        if (index < c.getCount() && c.moveToPosition(index)) {
            retVal = c.getString(0);
        }
        c.close();
        db.close();
        return retVal;
    }

    @Override
    public final synchronized boolean hasItem(
            final String collection, final String key) {
        boolean retVal = false;
        SQLiteDatabase db = items.getReadableDatabase();
        final String SQL_STM_SELECT_BY_COLLECTION_AND_KEY =
                "select " + Constants._ID + " from " + Constants.TABLE_NAME +
                        " where " + Constants.COLLECTION + "=? and " +
                        Constants.KEY + "=?";
        Cursor c = db.rawQuery(SQL_STM_SELECT_BY_COLLECTION_AND_KEY,
                new String[]{collection, key});
        // Any matching row makes the result true, including when duplicates exist.
        if (c.getCount() > 0) {
            retVal = true;
        }
        c.close();
        db.close();
        return retVal;
    }

    @Override
    public final synchronized String getItem(
            final String collection, final String key) {
        String retVal = null;
        SQLiteDatabase db = items.getReadableDatabase();
        final String SQL_STM_SELECT_BY_COLLECTION_AND_KEY =
                "select " + Constants.VALUE + " from " + Constants.TABLE_NAME +
                        " where " + Constants.COLLECTION + "=? and " +
                        Constants.KEY + "=?";
        Cursor c = db.rawQuery(SQL_STM_SELECT_BY_COLLECTION_AND_KEY,
                new String[]{collection, key});
        // When several rows match, only the first row's value is returned.
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                retVal = c.getString(0);
            }
        }
        c.close();
        db.close();
        return retVal;
    }

    @Override
    public final synchronized void setItem(
            final String collection, final String key, final String value) {
        // A null value makes the whole call a no-op: nothing is written or removed.
        if (value != null) {
            // getItem and removeItem each open and close their own database before the write
            // handle below is opened; calling them here works because Java monitors are reentrant
            // for this instance.
            if (getItem(collection, key) != null) {
                // key exists, so do delete
                removeItem(collection, key);
            }

            ContentValues values = new ContentValues();
            values.put(Constants.COLLECTION, collection);
            values.put(Constants.KEY, key);
            values.put(Constants.VALUE, value);

            SQLiteDatabase wdb = items.getWritableDatabase();
            // insertOrThrow throws SQLException when the insert fails, instead of returning -1 as
            // insert does.
            wdb.insertOrThrow(Constants.TABLE_NAME, null, values);
            wdb.close();
        }
    }

    @Override
    public final synchronized void removeItem(
            final String collection,
            final String key) {
        SQLiteDatabase wdb = items.getWritableDatabase();
        final String SQL_STM_DELETE =
                "delete from " + Constants.TABLE_NAME +
                        " where " + Constants.COLLECTION + "=? and " +
                        Constants.KEY + "=?";
        // Deleting a key that is not present affects no rows and raises no error.
        wdb.execSQL(SQL_STM_DELETE,
                new String[]{collection, key});
        wdb.close();
    }

    @Override
    public final synchronized void clear(final String collection) {
        SQLiteDatabase wdb = items.getWritableDatabase();
        final String SQL_STM_DELETE =
                "delete from " + Constants.TABLE_NAME +
                        " where " + Constants.COLLECTION + "=?";
        wdb.execSQL(SQL_STM_DELETE,
                new String[]{collection});
        wdb.close();
    }

    @Override
    public final synchronized void clear() {
        // Removes every row in the table across all collections, but keeps the table itself.
        SQLiteDatabase wdb = items.getWritableDatabase();
        final String SQL_STM_DELETE = "delete from " + Constants.TABLE_NAME;
        wdb.execSQL(SQL_STM_DELETE);
        wdb.close();
    }

}
