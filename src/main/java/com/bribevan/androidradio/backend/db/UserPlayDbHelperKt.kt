@file:JvmName("UserPlayDbHelperKt")

package com.bribevan.androidradio.backend.db

import android.provider.BaseColumns

/**
 * _ID is the row key. The item columns have no constraints, so NULLs and repeated items are
 * accepted.
 */
internal const val SQL_CREATE_ENTRIES: String =
    "CREATE TABLE ${UserPlayItemsContract.UserPlayEntry.TABLE_NAME} (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY," +
            "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_ID} TEXT," +
            "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_ITEM_TYPE} TEXT," +
            "${UserPlayItemsContract.UserPlayEntry.COLUMN_NAME_PLAYLIST_ID} TEXT)"
