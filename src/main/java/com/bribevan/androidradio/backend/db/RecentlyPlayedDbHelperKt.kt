@file:JvmName("RecentlyPlayedDbHelperKt")

package com.bribevan.androidradio.backend.db

import android.provider.BaseColumns

/**
 * _ID INTEGER PRIMARY KEY aliases rowid, so SQLite assigns it on insert. There is no UNIQUE
 * constraint on item id and type.
 */
internal const val SQL_CREATE_ENTRIES: String =
    "CREATE TABLE ${RecentlyPlayedItemsContract.RecentlyPlayedEntry.TABLE_NAME} (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_DATE} TEXT," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_ITEM_ID} TEXT," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_ITEM_TYPE} TEXT," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_TITLE1} TEXT," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_TITLE2} TEXT," +
            "${RecentlyPlayedItemsContract.RecentlyPlayedEntry.COLUMN_NAME_THUMB_URL} TEXT)"
