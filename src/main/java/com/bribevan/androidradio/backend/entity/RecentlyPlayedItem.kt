/*
 * Defines the row model for the recently played table and converts it both ways: toContentValues
 * builds what insert writes, and Cursor.toRecentlyPlayedItem rebuilds an item from the cursor's
 * current row during load. A new field needs a contract column, a create-SQL column and a line in
 * both functions.
 */
package com.bribevan.androidradio.backend.entity

import android.content.ContentValues
import android.database.Cursor
import com.bribevan.androidradio.backend.db.RecentlyPlayedItemsContract.RecentlyPlayedEntry

data class RecentlyPlayedItem(
    val date: String,
    val itemId: String,
    val itemType: String,
    val title1: String,
    val title2: String,
    val thumbUrl: String? = null
)

/**
 * Values for itemType; together with itemId they form the key insert matches on, so the same id
 * under two types gives two rows.
 */
const val ITEM_TYPE_MP3: String = "mp3"
const val ITEM_TYPE_VIDEO: String = "video"
const val ITEM_TYPE_PODCAST: String = "podcast"
const val ITEM_TYPE_MP3_PLAYLIST: String = "mp3_playlist"

fun Cursor.toRecentlyPlayedItem(): RecentlyPlayedItem {
    val date = getString(getColumnIndex(RecentlyPlayedEntry.COLUMN_NAME_DATE))
    val itemId = getString(getColumnIndex(RecentlyPlayedEntry.COLUMN_NAME_ITEM_ID))
    val itemType = getString(getColumnIndex(RecentlyPlayedEntry.COLUMN_NAME_ITEM_TYPE))
    val title1 = getString(getColumnIndex(RecentlyPlayedEntry.COLUMN_NAME_TITLE1))
    val title2 = getString(getColumnIndex(RecentlyPlayedEntry.COLUMN_NAME_TITLE2))
    val thumbUrl = getString(getColumnIndex(RecentlyPlayedEntry.COLUMN_NAME_THUMB_URL))
    return RecentlyPlayedItem(date, itemId, itemType, title1, title2, thumbUrl)
}

/**
 * No _ID is put, so SQLite assigns it on insert and an update leaves it unchanged.
 */
fun RecentlyPlayedItem.toContentValues(): ContentValues {
    val value = ContentValues()
    value.put(RecentlyPlayedEntry.COLUMN_NAME_DATE, date)
    value.put(RecentlyPlayedEntry.COLUMN_NAME_ITEM_ID, itemId)
    value.put(RecentlyPlayedEntry.COLUMN_NAME_ITEM_TYPE, itemType)
    value.put(RecentlyPlayedEntry.COLUMN_NAME_TITLE1, title1)
    value.put(RecentlyPlayedEntry.COLUMN_NAME_TITLE2, title2)
    value.put(RecentlyPlayedEntry.COLUMN_NAME_THUMB_URL, thumbUrl)
    return value
}
