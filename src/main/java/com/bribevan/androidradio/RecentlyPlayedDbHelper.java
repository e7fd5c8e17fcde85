/*
 * Opens the local SQLite database that records recently played items in one table. The play date,
 * item id, item type, two titles and a thumbnail URL are all stored as TEXT beside the integer _ID
 * key. The table is created on first open, and version changes are only logged to Crashlytics and
 * leave the table as it is.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.bribevan.androidradio.RecentlyPlayedItemsContract.RecentlyPlayedItems;

public class RecentlyPlayedDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "RecentlyPlayedDbHelper";

    /**
     * Column names come from RecentlyPlayedItemsContract; onCreate runs only once per database
     * file, so renaming a constant there changes only the table built for new databases.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + RecentlyPlayedItems.TABLE_NAME + " (" +
                    RecentlyPlayedItems._ID + " INTEGER PRIMARY KEY," +
                    RecentlyPlayedItems.COLUMN_NAME_DATE + " TEXT," +
                    RecentlyPlayedItems.COLUMN_NAME_ITEM_ID + " TEXT," +
                    RecentlyPlayedItems.COLUMN_NAME_ITEM_TYPE + " TEXT," +
                    RecentlyPlayedItems.COLUMN_NAME_TITLE1 + " TEXT," +
                    RecentlyPlayedItems.COLUMN_NAME_TITLE2 + " TEXT," +
                    RecentlyPlayedItems.COLUMN_NAME_THUMB_URL + " TEXT)";

    // If database schema changes, increase version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "rj_recently_played.db";

    private Context mContext;

    public RecentlyPlayedDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        mContext = context;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Crashlytics.log(Log.INFO, TAG, "Upgrading recently played database oldVersion: " + oldVersion + " newVersion: " + newVersion);
    }

    /**
     * Handling downgrades here overrides SQLiteOpenHelper's default, which throws, so a lower
     * requested version still opens.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
