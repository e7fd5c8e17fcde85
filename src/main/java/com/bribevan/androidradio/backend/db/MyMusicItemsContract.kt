/*
 * Holds the table and column names of the my_music_items table as constants. The column strings
 * match the literal keys that Cursor.toMyMusicItem reads and toContentValues writes. Those
 * functions use their own string literals rather than these constants, so a rename here must be
 * repeated there.
 */
package com.bribevan.androidradio.backend.db

import android.provider.BaseColumns

object MyMusicItemsContract {
    
    object MyMusicEntry : BaseColumns {
        
        const val TABLE_NAME = "my_music_items"
        
        const val COLUMN_NAME_ALBUM_NAME = "_album_name"
        
        const val COLUMN_NAME_ALBUM_ARTIST = "_album_artist"
        
        const val COLUMN_NAME_ALBUM_ID = "_album_id"
        
        const val COLUMN_NAME_ALBUM_TRACK = "_album_track"
        
        const val COLUMN_NAME_ITEM_ID = "_item_id"
        
        const val COLUMN_NAME_JSON = "_json_string"
        
        const val COLUMN_NAME_PHOTO_URL = "_photo_url"
        
        /**
         * The stored column name ends in _url, and that is the name toMyMusicItem and
         * toContentValues use.
         */
        const val COLUMN_NAME_THUMBNAIL_URI = "_thumbnail_url"
        
        const val COLUMN_NAME_TITLE_1 = "_title_1"
        
        const val COLUMN_NAME_TITLE_2 = "_title_2"
        
        const val COLUMN_NAME_TYPE = "_type"
        
        const val COLUMN_NAME_UPDATED_AT = "_updated_at"
    }
}
