/*
 * Stores a recently played list in one SQLite table, created from SQL_CREATE_ENTRIES on first
 * open. insert adds or refreshes a row keyed by item id and type. load reads rows newest first, up
 * to a limit the caller gives. clean trims the table and deleteAll empties it. Recency always
 * means descending order of the _date text.
 */
package com.bribevan.androidradio.backend.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import com.bribevan.androidradio.backend.entity.RecentlyPlayedItem
import com.bribevan.androidradio.backend.entity.toContentValues
import com.bribevan.androidradio.backend.entity.toRecentlyPlayedItem
import com.bribevan.androidradio.util.CrashUtil
import javax.inject.Inject

/**
 * SQLite assigns _ID because it is an INTEGER PRIMARY KEY; the item id and type pair has no unique
 * constraint, and insert keeps it unique by looking the pair up first.
 */
private const val SQL_CREATE_ENTRIES: String =
    "CREATE TABLE ${RecentlyPlayedItemsContract.RecentlyPlayedEntry.TABLE_NAME} (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_DATE} TEXT," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_ITEM_ID} TEXT," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_ITEM_TYPE} TEXT," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_TITLE1} TEXT," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_TITLE2} TEXT," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_THUMB_URL} TEXT)"


class RecentlyPlayedDbHelper @Inject constructor(context: Context) : SQLiteOpenHelper(
    context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ENTRIES)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        CrashUtil.log(
            "Upgrading recently played database oldVersion: $oldVersion newVersion: $newVersion", TAG
        )
    }

    /**
     * Downgrades go to onUpgrade, which only logs the versions, so the table and rows stay as they
     * are instead of the SQLiteOpenHelper default of throwing.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    /**
     * If a row with the same item id and type exists, every column including _date is overwritten,
     * which moves the item to the front of load's order; otherwise a new row is added.
     */
    fun insert(recentlyPlayedItem: RecentlyPlayedItem) {
        val selectionArgs = arrayOf(recentlyPlayedItem.itemId, recentlyPlayedItem.itemType)
        val cursor = this.writableDatabase.query(
            RecentlyPlayedItemsContract.RecentlyPlayedEntry.TABLE_NAME,
            null,
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_ITEM_ID} = ? AND " +
                    "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_ITEM_TYPE} = ?",
            selectionArgs,
            null,
            null,
            null,
        )
        val insertValues = recentlyPlayedItem.toContentValues()
        if (!cursor.moveToFirst()) {
            writableDatabase.insert(
                RecentlyPlayedItemsContract.RecentlyPlayedEntry.TABLE_NAME,
                null,
                insertValues
            )
        } else {
            val updateValues = insertValues
            writableDatabase.update(
                RecentlyPlayedItemsContract.RecentlyPlayedEntry.TABLE_NAME,
                updateValues,
                "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_ITEM_ID} = ? AND " +
                        "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_ITEM_TYPE} = ?",
                selectionArgs,
            )
        }
        cursor.close()
    }

    /**
     * limit is the SQL LIMIT text, such as HOME_BROWSE_LIMIT "10" for at most ten rows; an empty
     * table gives an empty list because moveToFirst fails.
     */
    fun load(limit: String): List<RecentlyPlayedItem> {
        val recentlyPlayedItems = mutableListOf<RecentlyPlayedItem>()

        val cursor = readableDatabase.query(
            RecentlyPlayedItemsContract.RecentlyPlayedEntry.TABLE_NAME,
            null,
            null,
            null,
            null,
            null,
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_DATE} DESC",
            limit,
        )
        if (cursor.moveToFirst()) {
            do {
                recentlyPlayedItems.add(cursor.toRecentlyPlayedItem())
            } while (cursor.moveToNext())
        }
        cursor.close()
        return recentlyPlayedItems
    }

    // Keeps only the newest LIMIT_RECENTLY_PLAYED rows.
    fun clean() {
        // With 1005 rows, the subquery keeps the ids of the 1000 greatest _date values and the
        // other 5 rows are deleted; with 1000 rows or fewer nothing is removed.
        val sql = "DELETE FROM " +
                "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.TABLE_NAME} WHERE " +
                "${BaseColumns._ID} NOT IN " +
                "(SELECT ${BaseColumns._ID} " +
                "FROM ${RecentlyPlayedItemsContract.RecentlyPlayedEntry.TABLE_NAME} " +
                "ORDER BY ${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_DATE} DESC " +
                "LIMIT $LIMIT_RECENTLY_PLAYED)"
        writableDatabase.execSQL(sql)
    }

    /**
     * The "1" where clause matches every row and makes delete return how many rows were removed.
     */
    fun deleteAll(): Int {
        return writableDatabase.delete(
            RecentlyPlayedItemsContract.RecentlyPlayedEntry.TABLE_NAME,
            "1",
            null,
        )
    }

    companion object {
        const val DATABASE_VERSION: Int = 1
        const val DATABASE_NAME: String = "rj_recently_played.db"
        /**
         * The two browse limits are Strings because load passes them straight to the query's limit
         * argument, while LIMIT_RECENTLY_PLAYED is an Int written into clean's SQL.
         */
        const val LIMIT_RECENTLY_PLAYED: Int = 1000
        const val HOME_BROWSE_LIMIT: String = "10"
        const val MY_MUSIC_LIMIT: String = "100"
        private const val TAG = "RecentlyPlayedDbHelper"
    }
}
