package com.bribevan.androidradio.backend.db

import android.provider.BaseColumns

/**
 * Each synced item keeps its JSON plus media, photo and thumbnail URIs, all as TEXT.
 */
private const val SQL_CREATE_ENTRIES = "CREATE TABLE " + SyncedItemsContract.SyncedEntry.TABLE_NAME + " (" +
        BaseColumns._ID + " INTEGER PRIMARY KEY," +
        SyncedItemsContract.SyncedEntry.COLUMN_NAME_ITEM_ID + " TEXT," +
        SyncedItemsContract.SyncedEntry.COLUMN_NAME_JSON + " TEXT," +
        SyncedItemsContract.SyncedEntry.COLUMN_NAME_MEDIA_URI + " TEXT, " +
        SyncedItemsContract.SyncedEntry.COLUMN_NAME_PHOTO_URI + " TEXT, " +
        SyncedItemsContract.SyncedEntry.COLUMN_NAME_THUMBNAIL_URI + " TEXT)"
