/*
 * Defines the schema of the single sync table and opens it through Android's SQLiteOpenHelper.
 * That class calls onCreate the first time the database file is opened, and onUpgrade when the
 * stored version is lower than DATABASE_VERSION. Every column name is a public constant, so the
 * data source builds its queries and reads its cursors from the same names.
 */
package com.bribevan.androidradio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyncSQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_SYNC = "mp3";
    public static final String COLUMN_SYNC_ID = "itemId";
    public static final String COLUMN_SYNC_ACTIVE = "active";
    public static final String COLUMN_SYNC_DATE = "date";
    public static final String COLUMN_SYNC_FILEPATH = "filepath";
    public static final String COLUMN_SYNC_JSON = "json";
    public static final String COLUMN_SYNC_PHOTO = "photo";
    public static final String COLUMN_SYNC_PHOTO_LARGE = "photoLarge";
    public static final String COLUMN_SYNC_TYPE = "type";
    public static final String COLUMN_SYNC_URL = "url";
    public static final String COLUMN_SYNC_DOWNLOAD_ID = "syncDownloadId";

    private static final String DATABASE_NAME = "rj_sync.db";
    /**
     * Raising this number makes onUpgrade drop the table, and every stored row with it, on the
     * next open.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_SYNC + "("
            + COLUMN_SYNC_ID + " integer not null primary key"
            + ", " + COLUMN_SYNC_DOWNLOAD_ID + " integer not null default -1"
            + ", " + COLUMN_SYNC_ACTIVE + " integer not null default 1"
            + ", " + COLUMN_SYNC_DATE + " datetime not null"
            + ", " + COLUMN_SYNC_FILEPATH + " text not null"
            + ", " + COLUMN_SYNC_JSON + " text not null"
            + ", " + COLUMN_SYNC_PHOTO + " blob"
            + ", " + COLUMN_SYNC_PHOTO_LARGE + " blob"
            + ", " + COLUMN_SYNC_TYPE + " text not null"
            + ", " + COLUMN_SYNC_URL + " text not null"
            + ");";


    public SyncSQLiteHelper(Context context) {
        // A null factory selects the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards all rows rather than migrating them, then rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYNC);
        onCreate(db);
    }
}
