/*
 * Holds the table name and column names for pending user plays, shared by UserPlayDbHelper and
 * UserPlayManager. BaseColumns adds _ID, and the private constructor prevents instances.
 */
package com.bribevan.androidradio;

import android.provider.BaseColumns;

public final class UserPlayItemsContract {
    private UserPlayItemsContract() {
    }

    public static class UserPlayItems implements BaseColumns {
        public static final String TABLE_NAME = "user_play_items";
        public static final String COLUMN_NAME_ITEM_ID = "_item_id";
        public static final String COLUMN_NAME_ITEM_TYPE = "_item_type";
        public static final String COLUMN_NAME_PLAYLIST_ID = "_playlist_id";
    }
}
