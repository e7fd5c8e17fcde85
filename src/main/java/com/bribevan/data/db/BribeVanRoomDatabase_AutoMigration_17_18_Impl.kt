/*
 * Carries the schema from 17 to 18 by adding the premium_only and show_premium_badge flags to
 * recently_played, with existing rows set to 0.
 */
package com.bribevan.data.db

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class BribeVanRoomDatabase_AutoMigration_17_18_Impl : Migration(17, 18) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `recently_played` ADD COLUMN `premium_only` INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE `recently_played` ADD COLUMN `show_premium_badge` INTEGER NOT NULL DEFAULT 0")
    }
}
