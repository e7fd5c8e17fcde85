/*
 * Defines the Room database over nine entity tables, and the chain of schema steps that carries an
 * installed database from version 1 up to 21. Most manual steps are built by the private migration
 * helper, which runs a SQL block inside a transaction and logs before and after it. The 3 -> 4
 * step is a custom Migration because it also needs a Context to read an older standalone database
 * file. The remaining four steps are listed under autoMigrations in the annotation, so build
 * registers every manual step and Room joins both sets into one upgrade path.
 */
package com.bribevan.data.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.db.dao.ArtistDao
import com.bribevan.data.db.dao.FollowedPodcastShowsDao
import com.bribevan.data.db.dao.LibraryPinDao
import com.bribevan.data.db.dao.LocationSearchHistoryDao
import com.bribevan.data.db.dao.PlaylistDao
import com.bribevan.data.db.dao.PlaylistItemDao
import com.bribevan.data.db.dao.RecentlyPlayedDao
import com.bribevan.data.db.dao.UserPlaySkipsDao
import com.bribevan.data.db.dao.UserPlaysDao
import com.bribevan.data.db.entity.Artist
import com.bribevan.data.db.entity.LibraryPinEntity
import com.bribevan.data.db.entity.LocationSearchHistory
import com.bribevan.data.db.entity.Playlist
import com.bribevan.data.db.entity.PlaylistItem
import com.bribevan.data.db.entity.PodcastShow
import com.bribevan.data.db.entity.RecentlyPlayedItem
import com.bribevan.data.db.entity.UserPlayItem
import com.bribevan.data.db.entity.UserPlaySkipItem
import java.util.Date

/**
 * The app's local database (schema 21). [BribeVanRoomDatabase_Impl] holds the schema and builds
 * the DAOs; [build] opens the app's file with every migration.
 */
@Database(
    entities = [
        Playlist::class, PlaylistItem::class, RecentlyPlayedItem::class, Artist::class,
        PodcastShow::class, UserPlayItem::class, UserPlaySkipItem::class,
        LocationSearchHistory::class, LibraryPinEntity::class,
    ],
    version = 21,
    autoMigrations = [
        AutoMigration(from = 7, to = 8, spec = BribeVanRoomDatabase.AutoMigration_7_8::class),
        AutoMigration(from = 17, to = 18),
        AutoMigration(from = 18, to = 19),
        AutoMigration(from = 20, to = 21),
    ],
)
abstract class BribeVanRoomDatabase : RoomDatabase() {
    /**
     * Each DAO getter is abstract and Room supplies its implementation; callers reach every table
     * through these nine methods.
     */
    abstract fun artistDao(): ArtistDao

    abstract fun podcastShowsDao(): FollowedPodcastShowsDao

    abstract fun playlistDao(): PlaylistDao

    abstract fun playlistItemDao(): PlaylistItemDao

    abstract fun recentlyPlayedDao(): RecentlyPlayedDao

    abstract fun userPlaysDao(): UserPlaysDao

    abstract fun userPlaySkipsDao(): UserPlaySkipsDao

    abstract fun locationSearchHistoryDao(): LocationSearchHistoryDao

    abstract fun libraryPinDao(): LibraryPinDao

    /** The spec of the 7 -> 8 step, which rebuilds `playlist`; it adds nothing after the copy. */
    class AutoMigration_7_8 : AutoMigrationSpec

    /**
     * The addMigrations list skips 7 -> 8, 17 -> 18, 18 -> 19 and 20 -> 21, which the
     * autoMigrations in the annotation cover. If a step were in neither list, Room would refuse to
     * open an older file, since no destructive fallback is set. migration3to4 is built on each
     * call because it holds the given Context.
     */
    companion object {
        /** Opens the app's database file, upgrading it from any earlier version. */
        fun build(context: Context): BribeVanRoomDatabase =
            Room.databaseBuilder(context, BribeVanRoomDatabase::class.java, DATABASE_NAME)
                .addMigrations(
                    MIGRATION_1_2, MIGRATION_2_3, migration3to4(context), MIGRATION_4_5,
                    MIGRATION_5_6, MIGRATION_6_7, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11,
                    MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15,
                    MIGRATION_15_16, MIGRATION_16_17, MIGRATION_19_20,
                )
                .build()
    }
}

/**
 * Empties both playlist tables instead of converting their rows, so every playlist stored at
 * version 1 is lost on upgrade.
 */
val MIGRATION_1_2 = migration(1, 2) { db ->
    db.execSQL("DELETE FROM playlist")
    db.execSQL("DELETE FROM playlist_item")
}

/**
 * Clears the playlists and replaces playlist_item with the version 3 layout; the old item rows go
 * with the dropped table, so none carry over.
 */
val MIGRATION_2_3 = migration(2, 3) { db ->
    db.execSQL("DELETE FROM playlist")
    db.execSQL("DROP TABLE playlist_item")
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `playlist_item` (`item` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT NOT NULL, `explicit` INTEGER NOT NULL, `photo` TEXT NOT NULL, `thumbnail` TEXT, `plays` TEXT NOT NULL, `views` TEXT NOT NULL, `artist` TEXT NOT NULL, `song` TEXT NOT NULL, `type` TEXT NOT NULL, `displayOrder` INTEGER NOT NULL, `likes` TEXT NOT NULL, `link` TEXT NOT NULL, `hls` TEXT, `lq_link` TEXT, `hq_link` TEXT, `lq_hls` TEXT, `hq_hls` TEXT, `share_link` TEXT NOT NULL, `artist_tags` TEXT, `playlist_id` TEXT NOT NULL, PRIMARY KEY(`item`))"
    )
}

/**
 * Creates recently_played and fills it from a separate read-only database file when one can be
 * opened. Rows come from recently_played_items, with their underscore-prefixed columns mapped to
 * the new names; an id seen twice replaces the earlier row through CONFLICT_REPLACE.
 */
fun migration3to4(context: Context) = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        logMigration(LogPriority.Info, "Migrating 3 -> 4")
        // This transaction is marked successful even when the import below fails, so the new table
        // is always kept.
        db.beginTransaction()
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `recently_played` (`id` TEXT NOT NULL, `date` INTEGER NOT NULL, `item_type` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `thumbnail` TEXT, PRIMARY KEY(`id`))"
        )
        // Any failure, such as a missing file or getColumnIndexOrThrow not finding a column, is
        // logged and swallowed. Rows inserted before the failure stay, because the transaction
        // still commits.
        try {
            val path = context.getDatabasePath("rj_recently_played.db").path
            SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { legacyDb ->
            legacyDb.rawQuery("SELECT * FROM recently_played_items", arrayOf()).use { legacyCursor ->
            if (legacyCursor.moveToFirst()) {
                do {
                    val dateString = legacyCursor.getString(legacyCursor.getColumnIndexOrThrow("_date"))
                    // A numeric string such as "1700000000000" becomes that epoch-millisecond
                    // Date; text that does not parse falls back to the current time.
                    val date = dateString.toLongOrNull()?.let { Date(it) } ?: Date()
                    val id = legacyCursor.getString(legacyCursor.getColumnIndexOrThrow("_item_id"))
                    val itemType = legacyCursor.getString(legacyCursor.getColumnIndexOrThrow("_item_type"))
                    val title = legacyCursor.getString(legacyCursor.getColumnIndexOrThrow("_title_1"))
                    val subTitle = legacyCursor.getString(legacyCursor.getColumnIndexOrThrow("_title_2"))
                    val thumbnail = legacyCursor.getString(legacyCursor.getColumnIndexOrThrow("_thumb_url"))
                    val contentValues = ContentValues()
                    contentValues.put("id", id)
                    contentValues.put("date", date.time)
                    contentValues.put("item_type", itemType)
                    contentValues.put("title", title)
                    contentValues.put("subtitle", subTitle)
                    contentValues.put("thumbnail", thumbnail)
                    db.insert("recently_played", SQLiteDatabase.CONFLICT_REPLACE, contentValues)
                } while (legacyCursor.moveToNext())
            }
            }
            }
        } catch (e: Exception) {
            logMigration(LogPriority.Warn, "Legacy recently_played import skipped", e)
        }
        db.setTransactionSuccessful()
        db.endTransaction()
        logMigration(LogPriority.Info, "Migration 3 -> 4 done")
    }
}

/**
 * Removes only the entries stored under these two fixed id strings; every other row stays.
 */
val MIGRATION_4_5 = migration(4, 5) { db ->
    db.execSQL("DELETE FROM recently_played WHERE id = \"__PODCAST_ID__\"")
    db.execSQL("DELETE FROM recently_played WHERE id = \"__MP3_ID__\"")
}

/**
 * artists and podcastShows, created in the next step, share the same five-column layout keyed by
 * id.
 */
val MIGRATION_5_6 = migration(5, 6) { db ->
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `artists` (" +
                "`id` TEXT NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "`photo` TEXT NOT NULL, " +
                "`thumbnail` TEXT NOT NULL, " +
                "`shareLink` TEXT NOT NULL, PRIMARY KEY(`id`))"
    )
}

val MIGRATION_6_7 = migration(6, 7) { db ->
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `podcastShows` (" +
                "`id` TEXT NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "`photo` TEXT NOT NULL, " +
                "`thumbnail` TEXT NOT NULL, " +
                "`shareLink` TEXT NOT NULL, PRIMARY KEY(`id`))"
    )
}

/**
 * Existing rows take show = 1 from the default.
 */
val MIGRATION_8_9 = migration(8, 9) { db ->
    db.execSQL("ALTER TABLE recently_played ADD COLUMN show INTEGER NOT NULL DEFAULT(1)")
}

val MIGRATION_9_10 = migration(9, 10) { db ->
    db.execSQL("CREATE TABLE IF NOT EXISTS `user_plays` (`id` TEXT NOT NULL, `itemType` TEXT NOT NULL, `playlistId` TEXT, `albumId` TEXT, PRIMARY KEY(`id`))")
}

/**
 * Existing playlists get NULL owner and collaborators and isCollaborator 0; existing items get a
 * NULL collaborator.
 */
val MIGRATION_10_11 = migration(10, 11) { db ->
    db.execSQL("ALTER TABLE playlist ADD COLUMN owner TEXT")
    db.execSQL("ALTER TABLE playlist ADD COLUMN collaborators TEXT")
    db.execSQL("ALTER TABLE playlist ADD COLUMN isCollaborator INTEGER NOT NULL DEFAULT(0)")
    db.execSQL("ALTER TABLE playlist_item ADD COLUMN collaborator TEXT")
}

/**
 * showTrackNumbers starts at 0 for existing playlists, and item durations stay NULL until written.
 */
val MIGRATION_11_12 = migration(11, 12) { db ->
    db.execSQL("ALTER TABLE playlist ADD COLUMN showTrackNumbers INT NOT NULL DEFAULT(0)")
    db.execSQL("ALTER TABLE playlist_item ADD COLUMN duration REAL DEFAULT NULL")
}

val MIGRATION_12_13 = migration(12, 13) { db ->
    db.execSQL("ALTER TABLE playlist ADD COLUMN caption TEXT DEFAULT NULL")
}

val MIGRATION_13_14 = migration(13, 14) { db ->
    db.execSQL("CREATE TABLE IF NOT EXISTS `location_search_history` (`id` INTEGER NOT NULL, `city` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
}

val MIGRATION_14_15 = migration(14, 15) { db ->
    db.execSQL("CREATE TABLE IF NOT EXISTS `user_play_skips` (`id` TEXT NOT NULL, `itemType` TEXT NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `playlistId` TEXT, `albumId` TEXT, PRIMARY KEY(`id`))")
}

val MIGRATION_15_16 = migration(15, 16) { db ->
    db.execSQL("CREATE TABLE IF NOT EXISTS `library_pin` (`pinId` INTEGER NOT NULL, `itemType` TEXT NOT NULL, `itemId` TEXT NOT NULL, `rank` INTEGER NOT NULL, PRIMARY KEY(`pinId`))")
}

/**
 * SQLite's ALTER TABLE cannot change a primary key, so the table is rebuilt in four steps: copy
 * the rows into a new table keyed by an autoincrement entry_id, drop the old table, rename the new
 * one, then index it. Copied rows get fresh entry_id values and explicit 0. Since id becomes a
 * plain column, the same id can now appear in many rows.
 */
val MIGRATION_16_17 = migration(16, 17) { db ->
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `recently_played_tmp` (" +
            "`entry_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`id` TEXT NOT NULL, " +
            "`date` INTEGER NOT NULL, " +
            "`item_type` TEXT NOT NULL, " +
            "`title` TEXT NOT NULL, " +
            "`subtitle` TEXT NOT NULL, " +
            "`thumbnail` TEXT, " +
            "`show` INTEGER NOT NULL DEFAULT 1, " +
            "`explicit` INTEGER NOT NULL DEFAULT 0)",
    )
    db.execSQL(
        "INSERT INTO `recently_played_tmp` (`id`, `date`, `item_type`, `title`, `subtitle`, `thumbnail`, `show`) " +
            "SELECT `id`, `date`, `item_type`, `title`, `subtitle`, `thumbnail`, `show` FROM `recently_played`",
    )
    db.execSQL("DROP TABLE `recently_played`")
    db.execSQL("ALTER TABLE `recently_played_tmp` RENAME TO `recently_played`")
    // Restores lookup by id, which lost its primary-key index in the rebuild.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_recently_played_id` ON `recently_played` (`id`)")
}

/**
 * Deletes every video playlist together with its items and its recently played entries. Both child
 * deletes select ids from playlist, so they must run before the playlist rows go; in the other
 * order they would match nothing.
 */
val MIGRATION_19_20 = migration(19, 20) { db ->
    db.execSQL("DELETE FROM `playlist_item` WHERE `playlist_id` IN (SELECT `id` FROM `playlist` WHERE `subtype` = 'video')")
    db.execSQL("DELETE FROM `recently_played` WHERE `item_type` = 'video_playlist' AND `id` IN (SELECT `id` FROM `playlist` WHERE `subtype` = 'video')")
    db.execSQL("DELETE FROM `playlist` WHERE `subtype` = 'video'")
}

/**
 * Wraps block in its own transaction, with a log line before and after it; Room calls migrate once
 * for each step on the upgrade path.
 */
private fun migration(
    oldVersion: Int,
    newVersion: Int,
    block: (SupportSQLiteDatabase) -> Unit,
): Migration = object : Migration(oldVersion, newVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        logMigration(LogPriority.Info, "Migrating $oldVersion -> $newVersion")
        db.beginTransaction()
        block(db)
        db.setTransactionSuccessful()
        db.endTransaction()
        logMigration(LogPriority.Info, "Migration $oldVersion -> $newVersion done")
    }
}

// Writes the message to the local and remote log sinks that accept it.
private fun logMigration(priority: LogPriority, message: String, throwable: Throwable? = null) {
    val destination = LogDestination.LocalAndRemote
    // One iterator is shared by both calls, so sendToSinks receives it at the position
    // firstAcceptingSink left it; when no sink accepts, nothing is sent.
    val iterator = LogSinks.sinks.iterator()
    val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
    if (sink != null) {
        Log.sendToSinks(sink, iterator, destination, priority, TAG, message, throwable)
    }
}

/**
 * Name of the file in the app's database directory; changing it would open a new, empty database
 * instead of upgrading the existing one.
 */
private const val DATABASE_NAME = "radio-javan-db"
private const val TAG = "BribeVanRoomDB"
