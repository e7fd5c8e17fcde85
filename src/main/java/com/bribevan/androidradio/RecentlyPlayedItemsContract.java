/*
 * Holds the table and column name constants for recently played items, used by
 * RecentlyPlayedDbHelper's CREATE statement; the outer class cannot be instantiated, and _ID comes
 * from BaseColumns.
 */
package com.bribevan.androidradio;

import android.provider.BaseColumns;

public final class RecentlyPlayedItemsContract {
    private RecentlyPlayedItemsContract() {

    }

    /* Class that defines the table contents */
    public static class RecentlyPlayedItems implements BaseColumns {
        public static final String TABLE_NAME = "recently_played_items";
        public static final String COLUMN_NAME_DATE = "_date";
        public static final String COLUMN_NAME_ITEM_ID = "_item_id";
        public static final String COLUMN_NAME_ITEM_TYPE = "_item_type";
        public static final String COLUMN_NAME_TITLE1 = "_title_1";
        public static final String COLUMN_NAME_TITLE2 = "_title_2";
        public static final String COLUMN_NAME_THUMB_URL = "_thumb_url";
    }
}
