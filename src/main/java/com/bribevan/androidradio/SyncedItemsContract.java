/*
 * Holds the synced_items table name and column names used in SyncDbHelper's SQL. BaseColumns
 * supplies the _ID key, and the private constructor prevents instances.
 */
package com.bribevan.androidradio;

import android.provider.BaseColumns;

public final class SyncedItemsContract {
    private SyncedItemsContract() {
    }

    public static class SyncedItems implements BaseColumns {
        public static final String TABLE_NAME = "synced_items";
        public static final String COLUMN_NAME_ITEM_ID = "_item_id";
        public static final String COLUMN_NAME_JSON = "_json_string";
        public static final String COLUMN_NAME_MEDIA_URI = "_media_uri";
        public static final String COLUMN_NAME_PHOTO_URI = "_photo_uri";
        public static final String COLUMN_NAME_THUMBNAIL_URI = "_thumbnail_uri";
    }
}
