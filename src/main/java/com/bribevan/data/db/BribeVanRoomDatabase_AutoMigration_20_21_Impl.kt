/*
 * Carries the schema from 20 to 21 by adding the nullable hls_hevc and hd_4k_link text columns to
 * playlist_item; existing items hold NULL.
 */
package com.bribevan.data.db

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class BribeVanRoomDatabase_AutoMigration_20_21_Impl : Migration(20, 21) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `playlist_item` ADD COLUMN `hls_hevc` TEXT DEFAULT NULL")
        connection.execSQL("ALTER TABLE `playlist_item` ADD COLUMN `hd_4k_link` TEXT DEFAULT NULL")
    }
}
