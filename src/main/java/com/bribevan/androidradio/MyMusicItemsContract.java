/*
 * Defines the table and column names for saved music items, so the database helper's CREATE
 * statement and any queries use the same strings. The outer class cannot be instantiated. The
 * nested class inherits _ID from BaseColumns, and that column is used as the integer primary key.
 */
package com.bribevan.androidradio;

import android.provider.BaseColumns;

public final class MyMusicItemsContract {
    private MyMusicItemsContract() {

    }

    /* Class that defines the table contents */
    public static class MyMusicItems implements BaseColumns {
        public static final String TABLE_NAME = "my_music_items";
        public static final String COLUMN_NAME_ALBUM_ARTIST = "_album_artist";
        public static final String COLUMN_NAME_ALBUM_ID = "_album_id";
        public static final String COLUMN_NAME_ALBUM_NAME = "_album_name";
        public static final String COLUMN_NAME_ALBUM_TRACK = "_album_track";
        public static final String COLUMN_NAME_ITEM_ID = "_item_id";
        /**
         * This column holds the item's full JSON object as a string.
         */
        public static final String COLUMN_NAME_JSON = "_json_string";
        public static final String COLUMN_NAME_PHOTO_URL = "_photo_url";
        public static final String COLUMN_NAME_THUMBNAIL_URI = "_thumbnail_url";
        public static final String COLUMN_NAME_TITLE_1 = "_title_1";
        public static final String COLUMN_NAME_TITLE_2 = "_title_2";
        public static final String COLUMN_NAME_TYPE = "_type";
        public static final String COLUMN_NAME_UPDATED_AT = "_updated_at";
    }
}
