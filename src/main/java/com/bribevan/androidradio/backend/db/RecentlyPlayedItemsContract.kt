/*
 * Names the recently played table and its columns, shared by the create, query and conversion code
 * so the SQL and ContentValues keys use the same strings.
 */
package com.bribevan.androidradio.backend.db

import android.provider.BaseColumns

object RecentlyPlayedItemsContract {
    object RecentlyPlayedEntry : BaseColumns {
        const val TABLE_NAME = "recently_played_items"
        const val COLUMN_NAME_ITEM_ID = "_item_id"
        const val COLUMN_NAME_DATE = "_date"
        const val COLUMN_NAME_ITEM_TYPE = "_item_type"
        const val COLUMN_NAME_TITLE1 = "_title_1"
        const val COLUMN_NAME_TITLE2 = "_title_2"
        const val COLUMN_NAME_THUMB_URL = "_thumb_url"
    }
}
