/*
 * Keeps a local SQLite list of user play items, each an item id, an item type and an optional
 * playlist id. onCreate builds the table from SQL_CREATE_ENTRIES, using the names in
 * UserPlayItemsContract. insert turns an item into a row with toContentValues, load turns every
 * row back into an item with Cursor.toUserPlayItem, and deleteAll removes the rows that match each
 * given item. onUpgrade and onDowngrade only log, so the schema stays as created whatever the
 * stored version.
 */
package com.bribevan.androidradio.backend.db

import android.provider.BaseColumns
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.bribevan.androidradio.backend.entity.UserPlayItem
import com.bribevan.androidradio.backend.entity.toContentValues
import com.bribevan.androidradio.backend.entity.toUserPlayItem
import com.bribevan.domain.Logger
import javax.inject.Inject

/**
 * _ID is an INTEGER PRIMARY KEY, so SQLite fills it with the row id; the three TEXT columns have
 * no UNIQUE constraint, so the same item can be stored more than once.
 */
private const val SQL_CREATE_ENTRIES: String =
    "CREATE TABLE ${UserPlayItemsContract.UserPlayEntry.TABLE_NAME} (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY," +
            "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_ID} TEXT," +
            "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_TYPE} TEXT," +
            "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_PLAYLIST_ID} TEXT)"


class UserPlayDbHelper @Inject constructor(context: Context) : SQLiteOpenHelper(
    context, DATABASE_NAME, null,
    DATABASE_VERSION
) {

    companion object {
        const val DATABASE_VERSION = 1
        const val DATABASE_NAME = "rj_user_play.db"
        private const val TAG = "UserPlayDbHelper"
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ENTRIES)
    }

    /**
     * Only logs; the table and its rows are left as they are on a version change.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Logger.d("Upgrading user play database oldVersion: $oldVersion newVersion: $newVersion", TAG)
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade, with the
     * same log-only handling as an upgrade.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    /**
     * Each call adds a new row, even when an equal item is already stored.
     */
    fun insert(userPlayItem: UserPlayItem) {
        writableDatabase.insert(
            UserPlayItemsContract.UserPlayEntry.TABLE_NAME,
            null,
            userPlayItem.toContentValues()
        )
    }

    /**
     * Returns every stored row with no filter or ordering, so the order is whatever SQLite yields;
     * an empty table gives an empty list.
     */
    fun load(): List<UserPlayItem> {
        val userPlayItems = mutableListOf<UserPlayItem>()
        // _ID is left out; toUserPlayItem reads only these three columns by name.
        val projection = arrayOf(
            UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_ID,
            UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_TYPE,
            UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_PLAYLIST_ID
        )

        val cursor = readableDatabase.query(
            UserPlayItemsContract.UserPlayEntry.TABLE_NAME, projection,
            null, null, null, null, null, null
        )

        with(cursor) {
            // moveToFirst is false when the query returns no rows, which skips the loop.
            if (cursor.moveToFirst()) {
                do {
                    userPlayItems.add(cursor.toUserPlayItem())
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        return userPlayItems
    }

    /**
     * Runs one DELETE per item and sums the deleted row counts for the log line; an empty list
     * deletes nothing and logs 0.
     */
    fun deleteAll(list: List<UserPlayItem>) {
        var rowsAffected = 0
        writableDatabase.run {
            list.forEach {
                // The playlist id is only part of the match when the item has one
                val selection = if (it.playlistId.isNullOrEmpty()) {
                    "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_ID} = ? AND " +
                            "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_TYPE} = ?"
                } else {
                    "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_ID} = ? AND "+
                            "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_TYPE} = ? AND "+
                            "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_PLAYLIST_ID} = ?"
                }

                // The argument count must match the placeholders chosen above. Example: an item
                // with a null or empty playlistId gives two arguments and deletes every row with
                // that id and type, whatever their playlist column holds.
                val selectionArgs = if (it.playlistId.isNullOrEmpty()) {
                    arrayOf(it.itemId, it.itemType)
                } else {
                    arrayOf(it.itemId, it.itemType, it.playlistId)
                }
                rowsAffected += delete(UserPlayItemsContract.UserPlayEntry.TABLE_NAME, selection, selectionArgs)
            }
        }

        Log.d(TAG, "Num of items deleted: $rowsAffected")
    }
}
