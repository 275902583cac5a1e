/*
 * SQLiteOpenHelper that creates the storage table the first time the file is opened, and drops and
 * recreates it on a version change. Each getInstance call returns a new helper for the named file
 * rather than a shared one. The private constructor makes these factories the only way to build a
 * helper.
 */
package com.galvivel.lib.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ItemsData extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run, which deletes every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    // ------------------------------------------------------------
    // factory
    public static final ItemsData getInstance(final Context ctx) {
        return new ItemsData(ctx, Constants.DEFAULT_DATABASE_NAME);
    }

    public static final ItemsData getInstance(
            final Context ctx, final String databaseName) {
        return new ItemsData(ctx, databaseName);
    }

    // ------------------------------------------------------------
    // Constructor
    private ItemsData(final Context ctx, final String databaseName) {
        /*
        databaseName  - database file name
        factory - specify null for default factory
        version - db version
         */
        super(ctx, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append(Constants.TABLE_NAME);
        sb.append(" (");
        // Column names come from Constants, so renaming a constant changes only newly created
        // databases; existing files keep the old schema until onUpgrade runs.
        sb.append(Constants._ID).append(" integer primary key autoincrement, ");
        sb.append(Constants.COLLECTION)
                .append(" key text not null, ");
        sb.append(Constants.KEY).append(" key text not null, ");
        sb.append(Constants.VALUE).append(" key text not null ");
        sb.append(")");
        String sqlstm = sb.toString();
        db.execSQL(sqlstm);
    }

    @Override
    public final void onUpgrade(
            final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Upgrade discards all data instead of migrating it, then rebuilds an empty table through
        // onCreate.
        String sqlstm = "drop table if exists " + Constants.TABLE_NAME;
        db.execSQL(sqlstm);
        onCreate(db);
    }

}
