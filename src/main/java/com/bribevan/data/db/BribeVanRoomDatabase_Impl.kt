/*
 * Implements the BribeVanRoomDatabase contract on top of Room, defining nine tables and how they
 * are created, dropped, validated and cleared, and providing one lazily built DAO for each group
 * of data. When a connection opens, Room uses the delegate from createOpenDelegate. On a fresh
 * file it creates the schema. On an older file it runs onPreMigrate and the migrations, then
 * checks every table in onValidateSchema. In both cases onOpen then starts change tracking. The
 * same nine table names appear in createAllTables, dropAllTables, createInvalidationTracker and
 * clearAllTables, so adding or renaming a table means editing all four plus the validation block
 * and the DAO wiring.
 */
package com.bribevan.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.bribevan.data.db.dao.ArtistDao
import com.bribevan.data.db.dao.ArtistDao_Impl
import com.bribevan.data.db.dao.FollowedPodcastShowsDao
import com.bribevan.data.db.dao.FollowedPodcastShowsDao_Impl
import com.bribevan.data.db.dao.LibraryPinDao
import com.bribevan.data.db.dao.LibraryPinDao_Impl
import com.bribevan.data.db.dao.LocationSearchHistoryDao
import com.bribevan.data.db.dao.LocationSearchHistoryDao_Impl
import com.bribevan.data.db.dao.PlaylistDao
import com.bribevan.data.db.dao.PlaylistDao_Impl
import com.bribevan.data.db.dao.PlaylistItemDao
import com.bribevan.data.db.dao.PlaylistItemDao_Impl
import com.bribevan.data.db.dao.RecentlyPlayedDao
import com.bribevan.data.db.dao.RecentlyPlayedDao_Impl
import com.bribevan.data.db.dao.UserPlaySkipsDao
import com.bribevan.data.db.dao.UserPlaySkipsDao_Impl
import com.bribevan.data.db.dao.UserPlaysDao
import com.bribevan.data.db.dao.UserPlaysDao_Impl
import kotlin.reflect.KClass

/**
 * Only warnings are suppressed here; nothing in this annotation alters runtime behavior.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class BribeVanRoomDatabase_Impl : BribeVanRoomDatabase() {
  /**
   * Each DAO field is a Kotlin lazy in its default synchronized mode, so the DAO is built once per
   * database instance on the first getter call, even when threads race, and later calls return the
   * same object. The lambda captures this, the database, but runs only after construction has
   * finished.
   */
  private val _artistDao: Lazy<ArtistDao> = lazy { ArtistDao_Impl(this) }

  private val _followedPodcastShowsDao: Lazy<FollowedPodcastShowsDao> = lazy {
      FollowedPodcastShowsDao_Impl(this) }

  private val _playlistDao: Lazy<PlaylistDao> = lazy { PlaylistDao_Impl(this) }

  private val _playlistItemDao: Lazy<PlaylistItemDao> = lazy { PlaylistItemDao_Impl(this) }

  private val _recentlyPlayedDao: Lazy<RecentlyPlayedDao> = lazy { RecentlyPlayedDao_Impl(this) }

  private val _userPlaysDao: Lazy<UserPlaysDao> = lazy { UserPlaysDao_Impl(this) }

  private val _userPlaySkipsDao: Lazy<UserPlaySkipsDao> = lazy { UserPlaySkipsDao_Impl(this) }

  private val _locationSearchHistoryDao: Lazy<LocationSearchHistoryDao> = lazy {
      LocationSearchHistoryDao_Impl(this) }

  private val _libraryPinDao: Lazy<LibraryPinDao> = lazy { LibraryPinDao_Impl(this) }

  /**
   * Room calls this while building the database to get the callbacks that create, check and open
   * the schema; a new delegate object is made on each call and keeps no state of its own.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version this code expects. The second is the identity hash
    // that createAllTables stores in room_master_table and that Room compares with the stored
    // value on open, and the third is a legacy hash also accepted in that comparison. Changing a
    // table definition below without updating these values makes the stored and expected identity
    // disagree.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(21,
        "77096adb2d1b8349c8bd80adaa79f94d", "eeff26116f89dbe1a0b7cf24ff7cd98f") {
      // Runs on a database file that has no schema yet; every statement uses IF NOT EXISTS, so
      // tables already present do not make it fail. Column names, types, nullability, keys and
      // defaults here must match onValidateSchema exactly, since that check compares against the
      // same definitions.
      public override fun createAllTables(connection: SQLiteConnection) {
        // playlist is keyed by its TEXT id, while createdAt, lastUpdatedAt and the other columns
        // without NOT NULL accept null; desc, like every name here, is backquoted, which is
        // required because DESC is an SQL keyword.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `tracksCount` INTEGER NOT NULL, `createdAt` INTEGER, `lastUpdatedAt` INTEGER, `type` TEXT NOT NULL, `subtype` TEXT NOT NULL, `shareLink` TEXT NOT NULL, `followers` INTEGER NOT NULL, `isPublic` INTEGER NOT NULL, `bgColor` TEXT, `customPhoto` INTEGER NOT NULL, `desc` TEXT, `photo` TEXT, `thumbnail` TEXT, `createdBy` TEXT, `myPlaylist` INTEGER NOT NULL, `following` INTEGER NOT NULL, `username` TEXT, `lastUpdate` TEXT, `isCollaborator` INTEGER NOT NULL, `owner` TEXT, `collaborators` TEXT, `showTrackNumbers` INTEGER NOT NULL, `caption` TEXT, PRIMARY KEY(`id`))")
        // playlist_item is keyed by the INTEGER item column, not by id, so the same id may appear
        // in many rows; playlist_id links a row to a playlist only by value, because no foreign
        // key is declared and the database does not remove rows when their playlist goes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist_item` (`item` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT NOT NULL, `explicit` INTEGER NOT NULL, `photo` TEXT NOT NULL, `thumbnail` TEXT, `plays` TEXT NOT NULL, `views` TEXT NOT NULL, `artist` TEXT NOT NULL, `song` TEXT NOT NULL, `type` TEXT NOT NULL, `displayOrder` INTEGER NOT NULL, `likes` TEXT NOT NULL, `link` TEXT NOT NULL, `hls` TEXT, `lq_link` TEXT, `hq_link` TEXT, `lq_hls` TEXT, `hq_hls` TEXT, `hls_hevc` TEXT, `hd_4k_link` TEXT, `share_link` TEXT NOT NULL, `artist_tags` TEXT, `playlist_id` TEXT NOT NULL, `collaborator` TEXT, `duration` REAL, PRIMARY KEY(`item`))")
        // entry_id is an AUTOINCREMENT key, so SQLite hands out ever-increasing values and never
        // reuses one from a deleted row; the DEFAULT clauses on the last four columns must stay in
        // step with the "1" and "0" defaults listed in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recently_played` (`entry_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `date` INTEGER NOT NULL, `item_type` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `thumbnail` TEXT, `show` INTEGER NOT NULL DEFAULT 1, `explicit` INTEGER NOT NULL DEFAULT 0, `premium_only` INTEGER NOT NULL DEFAULT 0, `show_premium_badge` INTEGER NOT NULL DEFAULT 0)")
        // The index is not unique, so several rows may share the same id while lookups by id avoid
        // a full scan; the same index is declared again in the validation set.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recently_played_id` ON `recently_played` (`id`)")
        // artists, podcastShows, user_plays and user_play_skips are each keyed by a TEXT id, so a
        // second row with an existing id collides with the primary key instead of adding a
        // duplicate.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `artists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `photo` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `shareLink` TEXT NOT NULL, `followedAt` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `podcastShows` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `photo` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `shareLink` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_plays` (`id` TEXT NOT NULL, `itemType` TEXT NOT NULL, `playlistId` TEXT, `albumId` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_play_skips` (`id` TEXT NOT NULL, `itemType` TEXT NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `playlistId` TEXT, `albumId` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `location_search_history` (`id` INTEGER NOT NULL, `city` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `library_pin` (`pinId` INTEGER NOT NULL, `itemType` TEXT NOT NULL, `itemId` TEXT NOT NULL, `rank` INTEGER NOT NULL, PRIMARY KEY(`pinId`))")
        // room_master_table is not an entity table; dropAllTables and clearAllTables leave it
        // alone, and Room reads it on later opens to compare identities.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row for that key and overwrites any earlier identity;
        // the string written must equal the identity hash given to the delegate above, or the next
        // open sees a mismatch.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77096adb2d1b8349c8bd80adaa79f94d')")
      }

      // Drops the nine entity tables, which also removes the recently_played index along with its
      // table, while room_master_table stays; Room uses this when rebuilding the schema from
      // scratch, after which createAllTables runs again.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `playlist`")
        connection.execSQL("DROP TABLE IF EXISTS `playlist_item`")
        connection.execSQL("DROP TABLE IF EXISTS `recently_played`")
        connection.execSQL("DROP TABLE IF EXISTS `artists`")
        connection.execSQL("DROP TABLE IF EXISTS `podcastShows`")
        connection.execSQL("DROP TABLE IF EXISTS `user_plays`")
        connection.execSQL("DROP TABLE IF EXISTS `user_play_skips`")
        connection.execSQL("DROP TABLE IF EXISTS `location_search_history`")
        connection.execSQL("DROP TABLE IF EXISTS `library_pin`")
      }

      // Runs on every open once the schema is in place; it prepares this connection for the
      // InvalidationTracker from createInvalidationTracker so that writes to the tracked tables
      // can notify observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step; it drops FTS sync triggers found on the connection so that
      // table changes during migration do not set off stale triggers. The current schema declares
      // no FTS tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No extra work after first creation; the tables and the identity row are already written by
      // createAllTables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Nothing runs after migrations here; the schema check happens in onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the nine tables one at a time. For each, it builds the TableInfo the entities
      // expect and compares it with what SQLite reports for that table. It returns on the first
      // mismatch, so only the earliest bad table in this order, playlist first and library_pin
      // last, appears in the message; a valid result needs all nine to match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPlaylist: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Each Column gives the name, declared type, NOT NULL, position in the primary key (0 when
        // not part of it) and default value; here id is NOT NULL with position 1, matching PRIMARY
        // KEY(`id`) in createAllTables.
        _columnsPlaylist.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("tracksCount", TableInfo.Column("tracksCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("lastUpdatedAt", TableInfo.Column("lastUpdatedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("subtype", TableInfo.Column("subtype", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("shareLink", TableInfo.Column("shareLink", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("followers", TableInfo.Column("followers", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("isPublic", TableInfo.Column("isPublic", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("bgColor", TableInfo.Column("bgColor", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("customPhoto", TableInfo.Column("customPhoto", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("photo", TableInfo.Column("photo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("createdBy", TableInfo.Column("createdBy", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("myPlaylist", TableInfo.Column("myPlaylist", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("following", TableInfo.Column("following", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("username", TableInfo.Column("username", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("lastUpdate", TableInfo.Column("lastUpdate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("isCollaborator", TableInfo.Column("isCollaborator", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("owner", TableInfo.Column("owner", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("collaborators", TableInfo.Column("collaborators", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("showTrackNumbers", TableInfo.Column("showTrackNumbers", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylist.put("caption", TableInfo.Column("caption", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // playlist declares no foreign keys and no indices, so both sets stay empty; an index
        // added in SQL without being listed here would make the comparison fail.
        val _foreignKeysPlaylist: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlaylist: MutableSet<TableInfo.Index> = mutableSetOf()
        // Bundles the table name, columns, foreign keys and indices; equals compares these with
        // the TableInfo read from SQLite.
        val _infoPlaylist: TableInfo = TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist,
            _indicesPlaylist)
        // read queries the live connection for the table's columns, foreign keys and indices; if
        // the table is missing, the result has no columns and cannot equal the expected one.
        val _existingPlaylist: TableInfo = read(connection, "playlist")
        if (!_infoPlaylist.equals(_existingPlaylist)) {
          // trimMargin strips everything up to and including each leading bar, so the message
          // gives the table and entity name, then Expected with the expected TableInfo, a blank
          // line, then Found with what SQLite reported; Room aborts the open with this text.
          return RoomOpenDelegate.ValidationResult(false, """
              |playlist(com.bribevan.data.db.entity.Playlist).
              | Expected:
              |""".trimMargin() + _infoPlaylist + """
              |
              | Found:
              |""".trimMargin() + _existingPlaylist)
        }
        val _columnsPlaylistItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // item is the only key column, at position 1, while id below is a plain NOT NULL column at
        // position 0, matching PRIMARY KEY(`item`) in the create statement.
        _columnsPlaylistItem.put("item", TableInfo.Column("item", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("id", TableInfo.Column("id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("explicit", TableInfo.Column("explicit", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("photo", TableInfo.Column("photo", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("plays", TableInfo.Column("plays", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("views", TableInfo.Column("views", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("artist", TableInfo.Column("artist", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("song", TableInfo.Column("song", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("displayOrder", TableInfo.Column("displayOrder", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("likes", TableInfo.Column("likes", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("link", TableInfo.Column("link", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("hls", TableInfo.Column("hls", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("lq_link", TableInfo.Column("lq_link", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("hq_link", TableInfo.Column("hq_link", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("lq_hls", TableInfo.Column("lq_hls", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("hq_hls", TableInfo.Column("hq_hls", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("hls_hevc", TableInfo.Column("hls_hevc", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("hd_4k_link", TableInfo.Column("hd_4k_link", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("share_link", TableInfo.Column("share_link", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("artist_tags", TableInfo.Column("artist_tags", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("playlist_id", TableInfo.Column("playlist_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItem.put("collaborator", TableInfo.Column("collaborator", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // duration is the only REAL column here and may be null.
        _columnsPlaylistItem.put("duration", TableInfo.Column("duration", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylistItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlaylistItem: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlaylistItem: TableInfo = TableInfo("playlist_item", _columnsPlaylistItem,
            _foreignKeysPlaylistItem, _indicesPlaylistItem)
        val _existingPlaylistItem: TableInfo = read(connection, "playlist_item")
        if (!_infoPlaylistItem.equals(_existingPlaylistItem)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |playlist_item(com.bribevan.data.db.entity.PlaylistItem).
              | Expected:
              |""".trimMargin() + _infoPlaylistItem + """
              |
              | Found:
              |""".trimMargin() + _existingPlaylistItem)
        }
        val _columnsRecentlyPlayed: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // entry_id is expected as an INTEGER NOT NULL column at key position 1, like the
        // AUTOINCREMENT key in createAllTables.
        _columnsRecentlyPlayed.put("entry_id", TableInfo.Column("entry_id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("id", TableInfo.Column("id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("item_type", TableInfo.Column("item_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("subtitle", TableInfo.Column("subtitle", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Defaults are compared as text: "1" must match DEFAULT 1 in the create statement, and the
        // next three columns expect "0"; columns without a DEFAULT pass null.
        _columnsRecentlyPlayed.put("show", TableInfo.Column("show", "INTEGER", true, 0, "1",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("explicit", TableInfo.Column("explicit", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("premium_only", TableInfo.Column("premium_only", "INTEGER", true,
            0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("show_premium_badge", TableInfo.Column("show_premium_badge",
            "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecentlyPlayed: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentlyPlayed: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected index is not unique and covers only id in ascending order, under the same
        // name as in createAllTables; renaming it on one side only breaks validation.
        _indicesRecentlyPlayed.add(TableInfo.Index("index_recently_played_id", false,
            listOf("id"), listOf("ASC")))
        val _infoRecentlyPlayed: TableInfo = TableInfo("recently_played", _columnsRecentlyPlayed,
            _foreignKeysRecentlyPlayed, _indicesRecentlyPlayed)
        val _existingRecentlyPlayed: TableInfo = read(connection, "recently_played")
        if (!_infoRecentlyPlayed.equals(_existingRecentlyPlayed)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |recently_played(com.bribevan.data.db.entity.RecentlyPlayedItem).
              | Expected:
              |""".trimMargin() + _infoRecentlyPlayed + """
              |
              | Found:
              |""".trimMargin() + _existingRecentlyPlayed)
        }
        // In artists, followedAt is the only column that may be null.
        val _columnsArtists: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsArtists.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsArtists.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsArtists.put("photo", TableInfo.Column("photo", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsArtists.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsArtists.put("shareLink", TableInfo.Column("shareLink", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsArtists.put("followedAt", TableInfo.Column("followedAt", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysArtists: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesArtists: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoArtists: TableInfo = TableInfo("artists", _columnsArtists, _foreignKeysArtists,
            _indicesArtists)
        val _existingArtists: TableInfo = read(connection, "artists")
        if (!_infoArtists.equals(_existingArtists)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |artists(com.bribevan.data.db.entity.Artist).
              | Expected:
              |""".trimMargin() + _infoArtists + """
              |
              | Found:
              |""".trimMargin() + _existingArtists)
        }
        // podcastShows expects the same five required columns as artists, without followedAt.
        val _columnsPodcastShows: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPodcastShows.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastShows.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastShows.put("photo", TableInfo.Column("photo", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastShows.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastShows.put("shareLink", TableInfo.Column("shareLink", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPodcastShows: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPodcastShows: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPodcastShows: TableInfo = TableInfo("podcastShows", _columnsPodcastShows,
            _foreignKeysPodcastShows, _indicesPodcastShows)
        val _existingPodcastShows: TableInfo = read(connection, "podcastShows")
        if (!_infoPodcastShows.equals(_existingPodcastShows)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |podcastShows(com.bribevan.data.db.entity.PodcastShow).
              | Expected:
              |""".trimMargin() + _infoPodcastShows + """
              |
              | Found:
              |""".trimMargin() + _existingPodcastShows)
        }
        // In user_plays only id and itemType are required; playlistId and albumId may both be
        // null.
        val _columnsUserPlays: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserPlays.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPlays.put("itemType", TableInfo.Column("itemType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPlays.put("playlistId", TableInfo.Column("playlistId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPlays.put("albumId", TableInfo.Column("albumId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserPlays: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserPlays: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserPlays: TableInfo = TableInfo("user_plays", _columnsUserPlays,
            _foreignKeysUserPlays, _indicesUserPlays)
        val _existingUserPlays: TableInfo = read(connection, "user_plays")
        if (!_infoUserPlays.equals(_existingUserPlays)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |user_plays(com.bribevan.data.db.entity.UserPlayItem).
              | Expected:
              |""".trimMargin() + _infoUserPlays + """
              |
              | Found:
              |""".trimMargin() + _existingUserPlays)
        }
        // user_play_skips expects the user_plays columns plus the required INTEGER columns
        // position and duration.
        val _columnsUserPlaySkips: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserPlaySkips.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPlaySkips.put("itemType", TableInfo.Column("itemType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPlaySkips.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPlaySkips.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPlaySkips.put("playlistId", TableInfo.Column("playlistId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPlaySkips.put("albumId", TableInfo.Column("albumId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserPlaySkips: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserPlaySkips: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserPlaySkips: TableInfo = TableInfo("user_play_skips", _columnsUserPlaySkips,
            _foreignKeysUserPlaySkips, _indicesUserPlaySkips)
        val _existingUserPlaySkips: TableInfo = read(connection, "user_play_skips")
        if (!_infoUserPlaySkips.equals(_existingUserPlaySkips)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |user_play_skips(com.bribevan.data.db.entity.UserPlaySkipItem).
              | Expected:
              |""".trimMargin() + _infoUserPlaySkips + """
              |
              | Found:
              |""".trimMargin() + _existingUserPlaySkips)
        }
        // Every location_search_history column is NOT NULL, and the INTEGER id is the key.
        val _columnsLocationSearchHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocationSearchHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationSearchHistory.put("city", TableInfo.Column("city", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationSearchHistory.put("countryCode", TableInfo.Column("countryCode", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationSearchHistory.put("createdAt", TableInfo.Column("createdAt", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLocationSearchHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocationSearchHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocationSearchHistory: TableInfo = TableInfo("location_search_history",
            _columnsLocationSearchHistory, _foreignKeysLocationSearchHistory,
            _indicesLocationSearchHistory)
        val _existingLocationSearchHistory: TableInfo = read(connection, "location_search_history")
        if (!_infoLocationSearchHistory.equals(_existingLocationSearchHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |location_search_history(com.bribevan.data.db.entity.LocationSearchHistory).
              | Expected:
              |""".trimMargin() + _infoLocationSearchHistory + """
              |
              | Found:
              |""".trimMargin() + _existingLocationSearchHistory)
        }
        // library_pin is keyed by pinId, and itemType, itemId and rank are all required.
        val _columnsLibraryPin: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLibraryPin.put("pinId", TableInfo.Column("pinId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLibraryPin.put("itemType", TableInfo.Column("itemType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLibraryPin.put("itemId", TableInfo.Column("itemId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLibraryPin.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLibraryPin: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLibraryPin: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLibraryPin: TableInfo = TableInfo("library_pin", _columnsLibraryPin,
            _foreignKeysLibraryPin, _indicesLibraryPin)
        val _existingLibraryPin: TableInfo = read(connection, "library_pin")
        if (!_infoLibraryPin.equals(_existingLibraryPin)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |library_pin(com.bribevan.data.db.entity.LibraryPinEntity).
              | Expected:
              |""".trimMargin() + _infoLibraryPin + """
              |
              | Found:
              |""".trimMargin() + _existingLibraryPin)
        }
        // Reached only when all nine tables matched; the message is null because nothing failed.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker that turns writes on the listed tables into observer notifications; onOpen
   * prepares each connection for it.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty: no table here is a shadow of another, so each name below is tracked as itself.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty: the database declares no views, so no view name maps to underlying tables.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Writes to a table left off this list would not reach observers, so a new table must be added
    // here too.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "playlist", "playlist_item",
        "recently_played", "artists", "podcastShows", "user_plays", "user_play_skips",
        "location_search_history", "library_pin")
  }

  /**
   * Deletes the rows of all nine tables but keeps the tables, the index and room_master_table;
   * false tells performClear that no table declares foreign keys, so there are no constraint
   * checks to suspend.
   */
  public override fun clearAllTables() {
    super.performClear(false, "playlist", "playlist_item", "recently_played", "artists",
        "podcastShows", "user_plays", "user_play_skips", "location_search_history", "library_pin")
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation asks for; Room checks
   * this against the converters supplied when the database is built, and a DAO with an empty list
   * needs none.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ArtistDao::class, ArtistDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FollowedPodcastShowsDao::class,
        FollowedPodcastShowsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PlaylistDao::class, PlaylistDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PlaylistItemDao::class, PlaylistItemDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecentlyPlayedDao::class, RecentlyPlayedDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserPlaysDao::class, UserPlaysDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserPlaySkipsDao::class, UserPlaySkipsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LocationSearchHistoryDao::class,
        LocationSearchHistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LibraryPinDao::class, LibraryPinDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty: none of the auto-migrations below needs a spec class, so no spec instance has to be
   * supplied when the database is built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns the auto-migrations in the order they are added; the autoMigrationSpecs argument is
   * not read, which fits the empty spec set above.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // The four classes are named for single version steps (7 to 8, 17 to 18, 18 to 19 and 20 to
    // 21); no other step up to version 21 is in this list.
    _autoMigrations.add(BribeVanRoomDatabase_AutoMigration_7_8_Impl())
    _autoMigrations.add(BribeVanRoomDatabase_AutoMigration_17_18_Impl())
    _autoMigrations.add(BribeVanRoomDatabase_AutoMigration_18_19_Impl())
    _autoMigrations.add(BribeVanRoomDatabase_AutoMigration_20_21_Impl())
    return _autoMigrations
  }

  /**
   * Each DAO getter returns the lazily created instance from its field, so repeated calls on one
   * database return the same object.
   */
  public override fun artistDao(): ArtistDao = _artistDao.value

  public override fun podcastShowsDao(): FollowedPodcastShowsDao = _followedPodcastShowsDao.value

  public override fun playlistDao(): PlaylistDao = _playlistDao.value

  public override fun playlistItemDao(): PlaylistItemDao = _playlistItemDao.value

  public override fun recentlyPlayedDao(): RecentlyPlayedDao = _recentlyPlayedDao.value

  public override fun userPlaysDao(): UserPlaysDao = _userPlaysDao.value

  public override fun userPlaySkipsDao(): UserPlaySkipsDao = _userPlaySkipsDao.value

  public override fun locationSearchHistoryDao(): LocationSearchHistoryDao =
      _locationSearchHistoryDao.value

  public override fun libraryPinDao(): LibraryPinDao = _libraryPinDao.value
}
