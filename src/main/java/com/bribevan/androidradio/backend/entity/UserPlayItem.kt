/*
 * Defines the stored play item and maps it in both directions between a cursor row and
 * ContentValues, keyed by the contract's column names.
 */
package com.bribevan.androidradio.backend.entity

import android.content.ContentValues
import android.database.Cursor
import com.bribevan.androidradio.backend.db.UserPlayItemsContract

data class UserPlayItem(
    val itemId: String,
    val itemType: String,
    val playlistId: String? = null
)

/**
 * Columns are found by name, so the cursor must include all three, as load's projection does;
 * getColumnIndex gives -1 for a missing column.
 */
fun Cursor.toUserPlayItem(): UserPlayItem {
    val itemId = this.getString(this.getColumnIndex(UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_ID))
    val itemType = this.getString(this.getColumnIndex(UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_TYPE))
    val playlistId = this.getString(this.getColumnIndex(UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_PLAYLIST_ID))

    return UserPlayItem(itemId, itemType, playlistId)
}

/**
 * A null playlistId is put as a null value, so the row stores SQL NULL in that column.
 */
fun UserPlayItem.toContentValues(): ContentValues {
    return ContentValues().apply {
        put(UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_ID, this@toContentValues.itemId)
        put(UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_TYPE, this@toContentValues.itemType)
        put(UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_PLAYLIST_ID, this@toContentValues.playlistId)
    }
}
