/*
 * Opens the local SQLite database that stores the user's saved music items in a single table,
 * whose column names come from MyMusicItemsContract. The table is created the first time the
 * database is opened. Version changes in either direction are only logged to Crashlytics and leave
 * the existing table as it is.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.bribevan.androidradio.MyMusicItemsContract.MyMusicItems;

public class MyMusicDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "MyMusicDbHelper";

    /**
     * Every column except the integer primary key is TEXT, so values such as track numbers are
     * stored as strings.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + MyMusicItems.TABLE_NAME + " (" +
                    MyMusicItems._ID + " INTEGER PRIMARY KEY," +
                    MyMusicItems.COLUMN_NAME_ALBUM_ARTIST + " TEXT," +
                    MyMusicItems.COLUMN_NAME_ALBUM_ID + " TEXT," +
                    MyMusicItems.COLUMN_NAME_ALBUM_NAME + " TEXT, " +
                    MyMusicItems.COLUMN_NAME_ALBUM_TRACK + " TEXT, " +
                    MyMusicItems.COLUMN_NAME_ITEM_ID + " TEXT, " +
                    MyMusicItems.COLUMN_NAME_JSON + " TEXT, " +
                    MyMusicItems.COLUMN_NAME_PHOTO_URL + " TEXT, " +
                    MyMusicItems.COLUMN_NAME_THUMBNAIL_URI + " TEXT, " +
                    MyMusicItems.COLUMN_NAME_TITLE_1 + " TEXT, " +
                    MyMusicItems.COLUMN_NAME_TITLE_2 + " TEXT, " +
                    MyMusicItems.COLUMN_NAME_TYPE + " TEXT, " +
                    MyMusicItems.COLUMN_NAME_UPDATED_AT + " TEXT)";

    // If database schema changes, increase version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "rj_my_music.db";

    private Context mContext;

    public MyMusicDbHelper(Context context) {
        // A null cursor factory means the default cursor is used; the file is opened lazily on the
        // first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        mContext = context;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Crashlytics.log(Log.INFO, TAG, "Upgrading my music database oldVersion: " + oldVersion + " newVersion: " + newVersion);
    }

    /**
     * Routing downgrades to onUpgrade replaces SQLiteOpenHelper's default, which throws, so
     * opening with an older version number keeps working.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
