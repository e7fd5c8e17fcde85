/*
 * Opens rj_user_play.db, whose single table holds plays waiting to be sent, with item id, item
 * type and an optional playlist id as TEXT next to the _ID key. onCreate builds the table the
 * first time the database is opened. onUpgrade only logs the versions and changes nothing, and
 * onDowngrade calls it, so a lower version is logged instead of raising SQLiteOpenHelper's default
 * exception.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class UserPlayDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "UserPlayDbHelper";

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "rj_user_play.db";

    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + UserPlayItemsContract.UserPlayItems.TABLE_NAME + " (" +
                    UserPlayItemsContract.UserPlayItems._ID + " INTEGER PRIMARY KEY," +
                    UserPlayItemsContract.UserPlayItems.COLUMN_NAME_ITEM_ID + " TEXT," +
                    UserPlayItemsContract.UserPlayItems.COLUMN_NAME_ITEM_TYPE + " TEXT," +
                    UserPlayItemsContract.UserPlayItems.COLUMN_NAME_PLAYLIST_ID + " TEXT)";

    private Context mContext;

    public UserPlayDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);

    }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Crashlytics.log(Log.INFO, TAG, "Upgrading user play database " + "oldVersion: " + oldVersion + " newVersion: " + newVersion);
    }
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
