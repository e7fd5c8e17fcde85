/*
 * Stores and reads `playlist_item` rows through the shared RoomDatabase. An insert adapter binds
 * the 26 fields of a PlaylistItem to an INSERT OR REPLACE, and readPlaylistItems turns each result
 * row back into a PlaylistItem, finding its columns by name. Each method runs its SQL through
 * performSuspending on __db: writes run as write transactions and the lookup as a read-only call.
 * The bulk deletes return how many rows they removed, read from the connection right after the
 * DELETE steps. The two private helpers map Kotlin null to SQL NULL and back for the nullable text
 * columns.
 */
package com.bribevan.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.bribevan.data.db.entity.PlaylistItem
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST"])
internal class PlaylistItemDao_Impl(
  __db: RoomDatabase,
) : PlaylistItemDao() {
  private val __db: RoomDatabase = __db

  /**
   * bind() fills placeholders in the same order as the column list in createQuery, so placeholder
   * n gets column n. A new column must go at the same position in both places, or values land in
   * the wrong columns.
   */
  private val __insertAdapterOfPlaylistItem: EntityInsertAdapter<PlaylistItem> = object : EntityInsertAdapter<PlaylistItem>() {
    // With OR REPLACE, an incoming row that clashes with an existing row on a key deletes that row
    // and inserts the new one instead of failing.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `playlist_item` (`item`,`id`,`title`,`explicit`,`photo`,`thumbnail`,`plays`,`views`,`artist`,`song`,`type`,`displayOrder`,`likes`,`link`,`hls`,`lq_link`,`hq_link`,`lq_hls`,`hq_hls`,`hls_hevc`,`hd_4k_link`,`share_link`,`artist_tags`,`playlist_id`,`collaborator`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PlaylistItem) {
      statement.bindLong(1, entity.item)
      statement.bindLong(2, entity.id)
      statement.bindText(3, entity.title)
      // SQLite has no boolean type, so explicit is stored as 1 or 0 and read back as true for any
      // non-zero value.
      statement.bindLong(4, if (entity.explicit) 1L else 0L)
      statement.bindText(5, entity.photo)
      bindNullableText(statement, 6, entity.thumbnail)
      statement.bindText(7, entity.plays)
      statement.bindText(8, entity.views)
      statement.bindText(9, entity.artist)
      statement.bindText(10, entity.song)
      statement.bindText(11, entity.type)
      statement.bindLong(12, entity.displayOrder.toLong())
      statement.bindText(13, entity.likes)
      statement.bindText(14, entity.link)
      bindNullableText(statement, 15, entity.hls)
      bindNullableText(statement, 16, entity.lqLink)
      bindNullableText(statement, 17, entity.hqLink)
      bindNullableText(statement, 18, entity.lqHls)
      bindNullableText(statement, 19, entity.hqHls)
      bindNullableText(statement, 20, entity.hlsHevc)
      bindNullableText(statement, 21, entity.hd4kLink)
      statement.bindText(22, entity.shareLink)
      bindNullableText(statement, 23, entity.artistTags)
      statement.bindText(24, entity.playlistId)
      bindNullableText(statement, 25, entity.collaborator)
      // Held in a local so the null check smart-casts; a null duration is stored as NULL, not as
      // 0.0.
      val _tmpDuration: Double? = entity.durationInSeconds
      if (_tmpDuration == null) statement.bindNull(26) else statement.bindDouble(26, _tmpDuration)
    }
  }

  /**
   * The adapter prepares the statement once, then binds and steps it for each item. The whole list
   * is one transaction, so a failure partway writes none of it, and an empty list writes nothing.
   */
  protected override suspend fun insertAllInternal(playlists: List<PlaylistItem>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistItem.insert(_connection, playlists)
  }

  /**
   * Deletes every row of every playlist and returns how many went; for example, 3 playlists of 10
   * tracks each return 30.
   */
  protected override suspend fun deleteAll(): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM playlist_item").use { it.step() }
    // getTotalChangedRows reads SQLite's change count for the latest statement on this connection,
    // so it must come right after the step, inside the same block.
    getTotalChangedRows(_connection)
  }

  /**
   * Matches type exactly; a type that no row has deletes nothing and returns 0.
   */
  protected override suspend fun deleteAllByTypeInternal(type: String): Int =
      performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM playlist_item WHERE type = ?").use { _stmt ->
      _stmt.bindText(1, type)
      _stmt.step()
    }
    getTotalChangedRows(_connection)
  }

  /**
   * Runs read-only and outside a transaction. The pair of playlistId and track id picks the row.
   */
  protected override suspend fun find(playlistId: String, id: Long): PlaylistItem? =
      performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM playlist_item WHERE playlist_id = ? AND id = ? LIMIT 1").use { _stmt ->
      _stmt.bindText(1, playlistId)
      _stmt.bindLong(2, id)
      // readPlaylistItems steps the statement itself; LIMIT 1 gives it at most one row, so
      // firstOrNull returns that row, or null when nothing matched.
      readPlaylistItems(_stmt).firstOrNull()
    }
  }

  /**
   * Removes every row with this track id, whichever playlist it sits in; unlike the other deletes,
   * it returns no count.
   */
  protected override suspend fun deleteInternal(itemId: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM playlist_item WHERE id = ?").use { _stmt ->
      _stmt.bindLong(1, itemId)
      _stmt.step()
    }
  }

  /**
   * Returns the number of removed rows, 0 when the playlist had no items.
   */
  protected override suspend fun deleteItemsByPlaylistInternal(playlistId: String): Int =
      performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM playlist_item WHERE playlist_id = ?").use { _stmt ->
      _stmt.bindText(1, playlistId)
      _stmt.step()
    }
    getTotalChangedRows(_connection)
  }

  public companion object {
    /**
     * Returns an empty list: every field here maps straight to text, integer or real, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/**
 * Kotlin null becomes SQL NULL; any other string, including an empty one, is bound as text.
 */
private fun bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
  if (value == null) statement.bindNull(index) else statement.bindText(index, value)
}

/**
 * Checks isNull before getText, so a NULL column gives Kotlin null.
 */
private fun SQLiteStatement.nullableText(index: Int): String? = if (isNull(index)) null else getText(index)

/** Reads every row of a `playlist_item` query; PlaylistDao_Impl reads a playlist's items with it. */
internal fun readPlaylistItems(_stmt: SQLiteStatement): List<PlaylistItem> {
  // Expects a statement that is prepared and bound but not yet stepped, and the caller closes it.
  // Columns are looked up by name once, before the loop, so SELECT * works whatever the column
  // order, and a missing column throws here before any row is read.
  val _columnIndexOfItem: Int = getColumnIndexOrThrow(_stmt, "item")
  val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
  val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
  val _columnIndexOfExplicit: Int = getColumnIndexOrThrow(_stmt, "explicit")
  val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
  val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
  val _columnIndexOfPlays: Int = getColumnIndexOrThrow(_stmt, "plays")
  val _columnIndexOfViews: Int = getColumnIndexOrThrow(_stmt, "views")
  val _columnIndexOfArtist: Int = getColumnIndexOrThrow(_stmt, "artist")
  val _columnIndexOfSong: Int = getColumnIndexOrThrow(_stmt, "song")
  val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
  val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
  val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "likes")
  val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
  val _columnIndexOfHls: Int = getColumnIndexOrThrow(_stmt, "hls")
  val _columnIndexOfLqLink: Int = getColumnIndexOrThrow(_stmt, "lq_link")
  val _columnIndexOfHqLink: Int = getColumnIndexOrThrow(_stmt, "hq_link")
  val _columnIndexOfLqHls: Int = getColumnIndexOrThrow(_stmt, "lq_hls")
  val _columnIndexOfHqHls: Int = getColumnIndexOrThrow(_stmt, "hq_hls")
  val _columnIndexOfHlsHevc: Int = getColumnIndexOrThrow(_stmt, "hls_hevc")
  val _columnIndexOfHd4kLink: Int = getColumnIndexOrThrow(_stmt, "hd_4k_link")
  val _columnIndexOfShareLink: Int = getColumnIndexOrThrow(_stmt, "share_link")
  val _columnIndexOfArtistTags: Int = getColumnIndexOrThrow(_stmt, "artist_tags")
  val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlist_id")
  val _columnIndexOfCollaborator: Int = getColumnIndexOrThrow(_stmt, "collaborator")
  val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
  val _result: MutableList<PlaylistItem> = mutableListOf()
  // Each step moves to the next row, and the loop ends when step returns false, so an empty result
  // gives an empty list.
  while (_stmt.step()) {
    _result.add(PlaylistItem(
        item = _stmt.getLong(_columnIndexOfItem),
        id = _stmt.getLong(_columnIndexOfId),
        title = _stmt.getText(_columnIndexOfTitle),
        explicit = _stmt.getLong(_columnIndexOfExplicit) != 0L,
        photo = _stmt.getText(_columnIndexOfPhoto),
        thumbnail = _stmt.nullableText(_columnIndexOfThumbnail),
        plays = _stmt.getText(_columnIndexOfPlays),
        views = _stmt.getText(_columnIndexOfViews),
        artist = _stmt.getText(_columnIndexOfArtist),
        song = _stmt.getText(_columnIndexOfSong),
        type = _stmt.getText(_columnIndexOfType),
        displayOrder = _stmt.getLong(_columnIndexOfDisplayOrder).toInt(),
        likes = _stmt.getText(_columnIndexOfLikes),
        link = _stmt.getText(_columnIndexOfLink),
        hls = _stmt.nullableText(_columnIndexOfHls),
        lqLink = _stmt.nullableText(_columnIndexOfLqLink),
        hqLink = _stmt.nullableText(_columnIndexOfHqLink),
        lqHls = _stmt.nullableText(_columnIndexOfLqHls),
        hqHls = _stmt.nullableText(_columnIndexOfHqHls),
        hlsHevc = _stmt.nullableText(_columnIndexOfHlsHevc),
        hd4kLink = _stmt.nullableText(_columnIndexOfHd4kLink),
        shareLink = _stmt.getText(_columnIndexOfShareLink),
        artistTags = _stmt.nullableText(_columnIndexOfArtistTags),
        playlistId = _stmt.getText(_columnIndexOfPlaylistId),
        collaborator = _stmt.nullableText(_columnIndexOfCollaborator),
        durationInSeconds = if (_stmt.isNull(_columnIndexOfDuration)) null else _stmt.getDouble(_columnIndexOfDuration),
    ))
  }
  return _result
}
