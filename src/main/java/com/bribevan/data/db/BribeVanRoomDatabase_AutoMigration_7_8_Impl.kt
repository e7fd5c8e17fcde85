/*
 * Replaces the playlist table with a freshly created one for schema version 8 by creating
 * `_new_playlist` with the target columns, copying every row from `playlist` into it, dropping the
 * old table and renaming the new one into its place. The steps must run in that order, because
 * rows are read from `playlist` before it is dropped. Once the swap is done, the spec's
 * post-migration hook runs on the same connection.
 */
package com.bribevan.data.db

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class BribeVanRoomDatabase_AutoMigration_7_8_Impl : Migration(7, 8) {
  /**
   * This spec instance's `onPostMigrate` is the last step of `migrate`.
   */
  private val callback: AutoMigrationSpec = BribeVanRoomDatabase.AutoMigration_7_8()

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_playlist` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `tracksCount` INTEGER NOT NULL, `createdAt` INTEGER, `lastUpdatedAt` INTEGER, `type` TEXT NOT NULL, `subtype` TEXT NOT NULL, `shareLink` TEXT NOT NULL, `followers` INTEGER NOT NULL, `isPublic` INTEGER NOT NULL, `bgColor` TEXT, `customPhoto` INTEGER NOT NULL, `desc` TEXT, `photo` TEXT, `thumbnail` TEXT, `createdBy` TEXT, `myPlaylist` INTEGER NOT NULL, `following` INTEGER NOT NULL, `username` TEXT, `lastUpdate` TEXT, PRIMARY KEY(`id`))")
    // Columns are copied by position between the two matching lists. Any existing row with a null
    // in a column that is now NOT NULL makes this insert fail.
    connection.execSQL("INSERT INTO `_new_playlist` (`id`,`title`,`tracksCount`,`createdAt`,`lastUpdatedAt`,`type`,`subtype`,`shareLink`,`followers`,`isPublic`,`bgColor`,`customPhoto`,`desc`,`photo`,`thumbnail`,`createdBy`,`myPlaylist`,`following`,`username`,`lastUpdate`) SELECT `id`,`title`,`tracksCount`,`createdAt`,`lastUpdatedAt`,`type`,`subtype`,`shareLink`,`followers`,`isPublic`,`bgColor`,`customPhoto`,`desc`,`photo`,`thumbnail`,`createdBy`,`myPlaylist`,`following`,`username`,`lastUpdate` FROM `playlist`")
    connection.execSQL("DROP TABLE `playlist`")
    connection.execSQL("ALTER TABLE `_new_playlist` RENAME TO `playlist`")
    // Runs after the rename, so the hook sees the final `playlist` table.
    callback.onPostMigrate(connection)
  }
}
