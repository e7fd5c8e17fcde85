/*
 * Holds the table and column names shared by the create SQL, the helper's queries and the entity
 * mappers.
 */
package com.bribevan.androidradio.backend.db

import android.provider.BaseColumns

class UserPlayItemsContract private constructor() {
    object UserPlayEntry : BaseColumns {
        const val TABLE_NAME = "user_play_items"
        const val COLUMN_NAME_ITEM_ID = "_item_id"
        const val COLUMN_NAME_ITEM_TYPE = "_item_type"
        const val COLUMN_NAME_PLAYLIST_ID = "_playlist_id"
    }
}
