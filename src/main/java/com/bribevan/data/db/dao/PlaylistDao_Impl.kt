/*
 * Reads and writes playlists and their items through Room's connection API. Playlist rows are
 * written through one INSERT OR REPLACE adapter and read back through readPlaylists. Queries that
 * return PlaylistWithItems go through queryPlaylistsWithItems, which runs one playlist query and
 * then one item query per playlist. For that reason those reads run inside a transaction, and
 * their flow watches both tables. Dates are stored as epoch milliseconds and booleans as integers,
 * with two private helpers for nullable text.
 */
package com.bribevan.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.bribevan.data.db.entity.Playlist
import com.bribevan.data.db.entity.PlaylistWithItems
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST"])
internal class PlaylistDao_Impl(
  __db: RoomDatabase,
) : PlaylistDao() {
  private val __db: RoomDatabase = __db

  /**
   * The upserts write through this: a row with a stored id replaces it.
   */
  private val __upsertAdapterOfPlaylist: EntityInsertAdapter<Playlist> = object : EntityInsertAdapter<Playlist>() {
    // 25 placeholders, in the same order as the bind calls below. A row whose key matches a stored
    // one replaces it.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `playlist` (`id`,`title`,`tracksCount`,`createdAt`,`lastUpdatedAt`,`type`,`subtype`,`shareLink`,`followers`,`isPublic`,`bgColor`,`customPhoto`,`desc`,`photo`,`thumbnail`,`createdBy`,`myPlaylist`,`following`,`username`,`lastUpdate`,`isCollaborator`,`owner`,`collaborators`,`showTrackNumbers`,`caption`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // entity.itemsCount goes to the tracksCount column, and subType goes to subtype.
    protected override fun bind(statement: SQLiteStatement, entity: Playlist) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.title)
      statement.bindLong(3, entity.itemsCount.toLong())
      val _tmpCreatedAt: Date? = entity.createdAt
      // A Date is stored as its epoch milliseconds via time, so a Date with time 1000 binds 1000.
      // Null stays NULL.
      if (_tmpCreatedAt == null) statement.bindNull(4) else statement.bindLong(4, _tmpCreatedAt.time)
      val _tmpLastUpdatedAt: Date? = entity.lastUpdatedAt
      if (_tmpLastUpdatedAt == null) statement.bindNull(5) else statement.bindLong(5, _tmpLastUpdatedAt.time)
      statement.bindText(6, entity.type)
      statement.bindText(7, entity.subType)
      statement.bindText(8, entity.shareLink)
      statement.bindLong(9, entity.followers.toLong())
      // bindBoolean stores true as 1 and false as 0, which readPlaylists reads back by testing for
      // non-zero.
      statement.bindBoolean(10, entity.isPublic)
      statement.bindNullableText(11, entity.bgColor)
      statement.bindBoolean(12, entity.customPhoto)
      statement.bindNullableText(13, entity.desc)
      statement.bindNullableText(14, entity.photo)
      statement.bindNullableText(15, entity.thumbnail)
      statement.bindNullableText(16, entity.createdBy)
      statement.bindBoolean(17, entity.myplaylist)
      statement.bindBoolean(18, entity.following)
      statement.bindNullableText(19, entity.username)
      statement.bindNullableText(20, entity.lastUpdate)
      statement.bindBoolean(21, entity.isCollaborator)
      statement.bindNullableText(22, entity.owner)
      statement.bindNullableText(23, entity.collaborators)
      statement.bindBoolean(24, entity.showTrackNumbers)
      statement.bindNullableText(25, entity.caption)
    }
  }

  /**
   * Throws IllegalStateException through error() when no playlist has the id. The transaction
   * keeps the playlist read and the item read on the same data.
   */
  protected override suspend fun loadPlaylistInternal(id: String): PlaylistWithItems =
      performSuspending(__db, true, true) { _connection ->
    queryPlaylistsWithItems(_connection, "SELECT * FROM playlist WHERE id = ? LIMIT 1", id).firstOrNull()
        ?: error("The query result was empty, but expected a single row to return a NON-NULL object of type <PlaylistWithItems>.")
  }

  /**
   * Returns the id of the newest playlist of that type by createdAt, or null when there is none or
   * the id is NULL.
   */
  protected override suspend fun loadId(type: String): String? = performSuspending(__db, true, true) { _connection ->
    _connection.prepare("SELECT id FROM playlist WHERE type = ? order by createdAt DESC LIMIT 1").use { _stmt ->
      _stmt.bindText(1, type)
      if (_stmt.step() && !_stmt.isNull(0)) _stmt.getText(0) else null
    }
  }

  /**
   * Re-runs on changes to either table, so item edits also emit. If the playlist is deleted, the
   * re-run throws through error().
   */
  protected override fun loadPlaylistFlowInternal(id: String): Flow<PlaylistWithItems> =
      createFlow(__db, true, arrayOf("playlist_item", "playlist")) { _connection ->
    queryPlaylistsWithItems(_connection, "SELECT * FROM playlist WHERE id = ? LIMIT 1", id).firstOrNull()
        ?: error("The query result was empty, but expected a single row to return a NON-NULL object of type <PlaylistWithItems>.")
  }

  /**
   * One entry per CUSTOM playlist. NULL thumbnails stay as null entries, so the list size equals
   * the number of such playlists.
   */
  protected override suspend fun loadPhotosInternal(): List<String?> = performSuspending(__db, true, true) { _connection ->
    _connection.prepare("SELECT thumbnail FROM playlist WHERE type='CUSTOM'").use { _stmt ->
      val _result: MutableList<String?> = mutableListOf()
      while (_stmt.step()) _result.add(if (_stmt.isNull(0)) null else _stmt.getText(0))
      _result
    }
  }

  /**
   * term goes to LIKE unchanged, so the caller adds any % wildcards. Without them, only titles
   * equal to term, ignoring ASCII case, match.
   */
  protected override suspend fun searchPlaylistTitlesInternal(term: String): List<PlaylistWithItems> =
      performSuspending(__db, true, true) { _connection ->
    queryPlaylistsWithItems(_connection, "SELECT * FROM playlist WHERE title LIKE ?", term)
  }

  protected override suspend fun deletePlaylistInternal(playlistId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM playlist WHERE id=?").use { _stmt ->
      _stmt.bindText(1, playlistId)
      _stmt.step()
    }
  }

  /**
   * The single and list inserts share the adapter, so both replace existing rows.
   */
  protected override suspend fun insertInternal(playlist: Playlist): Unit =
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPlaylist.insert(_connection, playlist)
  }

  protected override suspend fun insertAllInternal(playlists: List<Playlist>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPlaylist.insert(_connection, playlists)
  }

  /**
   * The delete and the insert of the inherited method commit or roll back together.
   */
  override suspend fun deleteAndInsert(type: String, playlists: List<Playlist>): Unit =
      performInTransactionSuspending(__db) {
    // The inherited body runs inside the transaction that performInTransactionSuspending opens.
    super@PlaylistDao_Impl.deleteAndInsert(type, playlists)
  }

  /**
   * Binds the argument to the type column and returns how many rows were deleted. The count is
   * read after the statement closes and still reports the last statement on this connection.
   */
  protected override suspend fun deleteAllByTypeInternal(subtype: String): Int =
      performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM playlist WHERE type=?").use { _stmt ->
      _stmt.bindText(1, subtype)
      _stmt.step()
    }
    getTotalChangedRows(_connection)
  }

  /**
   * Same type filter, newest first. Emits again on changes to playlist but not to playlist_item.
   */
  protected override fun loadPlaylistBySubtypeInternal(subtype: String): Flow<List<Playlist>> =
      createFlow(__db, false, arrayOf("playlist")) { _connection ->
    _connection.prepare("SELECT * FROM playlist WHERE type=? ORDER BY createdAt DESC").use { _stmt ->
      _stmt.bindText(1, subtype)
      readPlaylists(_stmt)
    }
  }

  /**
   * Title is bound first and the id second, matching the placeholders.
   */
  protected override suspend fun updateTitleInternal(playlistId: String, title: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE playlist SET title=? WHERE id=?").use { _stmt ->
      _stmt.bindText(1, title)
      _stmt.bindText(2, playlistId)
      _stmt.step()
    }
  }

  /**
   * Returns how many playlists were removed.
   */
  protected override suspend fun deleteAll(): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM playlist").use { it.step() }
    getTotalChangedRows(_connection)
  }

  /**
   * Runs a playlist query with one text argument, then reads each playlist's items (the
   * `playlist_item` rows whose playlist_id is its id) in display order.
   */
  private fun queryPlaylistsWithItems(_connection: SQLiteConnection, _sql: String, arg: String): List<PlaylistWithItems> {
    // The playlists are read in full, and their statement closed, before any item query is
    // prepared on the same connection.
    val _playlists = _connection.prepare(_sql).use { _stmt ->
      _stmt.bindText(1, arg)
      readPlaylists(_stmt)
    }
    // Example: a query matching three playlists runs three item queries, one per id, each ordered
    // by displayOrder.
    return _playlists.map { _playlist ->
      val _items = _connection.prepare("SELECT * FROM playlist_item WHERE playlist_id = ? ORDER BY displayOrder").use { _stmt ->
        _stmt.bindText(1, _playlist.id)
        readPlaylistItems(_stmt)
      }
      PlaylistWithItems(playlist = _playlist, items = _items)
    }
  }

  private fun readPlaylists(_stmt: SQLiteStatement): List<Playlist> {
    // Positions in _i follow this list, so _i[2] is tracksCount. A column added here must be added
    // at the same place in the reads below.
    val _i = listOf("id", "title", "tracksCount", "createdAt", "lastUpdatedAt", "type", "subtype",
        "shareLink", "followers", "isPublic", "bgColor", "customPhoto", "desc", "photo", "thumbnail",
        "createdBy", "myPlaylist", "following", "username", "lastUpdate", "isCollaborator", "owner",
        "collaborators", "showTrackNumbers", "caption").map { getColumnIndexOrThrow(_stmt, it) }
    val _result: MutableList<Playlist> = mutableListOf()
    while (_stmt.step()) {
      // Integer columns are read as Long and narrowed with toInt, and non-zero values become true.
      _result.add(Playlist(
          id = _stmt.getText(_i[0]),
          title = _stmt.getText(_i[1]),
          itemsCount = _stmt.getLong(_i[2]).toInt(),
          createdAt = if (_stmt.isNull(_i[3])) null else Date(_stmt.getLong(_i[3])),
          lastUpdatedAt = if (_stmt.isNull(_i[4])) null else Date(_stmt.getLong(_i[4])),
          type = _stmt.getText(_i[5]),
          subType = _stmt.getText(_i[6]),
          shareLink = _stmt.getText(_i[7]),
          followers = _stmt.getLong(_i[8]).toInt(),
          isPublic = _stmt.getLong(_i[9]) != 0L,
          bgColor = _stmt.nullableText(_i[10]),
          customPhoto = _stmt.getLong(_i[11]) != 0L,
          desc = _stmt.nullableText(_i[12]),
          photo = _stmt.nullableText(_i[13]),
          thumbnail = _stmt.nullableText(_i[14]),
          createdBy = _stmt.nullableText(_i[15]),
          myplaylist = _stmt.getLong(_i[16]) != 0L,
          following = _stmt.getLong(_i[17]) != 0L,
          username = _stmt.nullableText(_i[18]),
          lastUpdate = _stmt.nullableText(_i[19]),
          isCollaborator = _stmt.getLong(_i[20]) != 0L,
          owner = _stmt.nullableText(_i[21]),
          collaborators = _stmt.nullableText(_i[22]),
          showTrackNumbers = _stmt.getLong(_i[23]) != 0L,
          caption = _stmt.nullableText(_i[24]),
      ))
    }
    return _result
  }

  public companion object {
    /**
     * No converters: Date is converted by hand in bind and readPlaylists.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

private fun SQLiteStatement.bindNullableText(index: Int, value: String?) {
  if (value == null) bindNull(index) else bindText(index, value)
}

/**
 * Reads NULL back as null instead of calling getText on it.
 */
private fun SQLiteStatement.nullableText(index: Int): String? = if (isNull(index)) null else getText(index)
