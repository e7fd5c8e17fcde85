/*
 * Carries the schema from 18 to 19 by adding a nullable followedAt text column to artists;
 * existing rows hold NULL.
 */
package com.bribevan.data.db

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class BribeVanRoomDatabase_AutoMigration_18_19_Impl : Migration(18, 19) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `artists` ADD COLUMN `followedAt` TEXT DEFAULT NULL")
    }
}
