/*
 * Names the synced_items table and its columns. The private constructor keeps the outer class from
 * being instantiated, and SyncDbHelper builds a CREATE TABLE string from these names.
 */
package com.bribevan.androidradio.backend.db

import android.provider.BaseColumns

class SyncedItemsContract private constructor() {
    
    object SyncedEntry : BaseColumns {
        
        const val TABLE_NAME = "synced_items"
        
        const val COLUMN_NAME_ITEM_ID = "_item_id"
        
        const val COLUMN_NAME_MEDIA_URI = "_media_uri"
        
        const val COLUMN_NAME_PHOTO_URI = "_photo_uri"
        
        const val COLUMN_NAME_JSON = "_json_string"
        
        const val COLUMN_NAME_THUMBNAIL_URI = "_thumbnail_uri"
    }
}
