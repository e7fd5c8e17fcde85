/*
 * Keeps `user_plays` rows, each a UserPlayItem with an optional playlist id and album id, through
 * the shared RoomDatabase. Writes run through performSuspending as write transactions, and the
 * load as a read-only call. The insert adapter and the load map the nullable ids to SQL NULL and
 * back.
 */
package com.bribevan.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.bribevan.data.db.entity.UserPlayItem
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST"])
internal class UserPlaysDao_Impl(
  __db: RoomDatabase,
) : UserPlaysDao() {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfUserPlayItem: EntityInsertAdapter<UserPlayItem> = object : EntityInsertAdapter<UserPlayItem>() {
    // With OR REPLACE, saving a row that clashes with an existing one on a key overwrites it
    // rather than failing.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `user_plays` (`id`,`itemType`,`playlistId`,`albumId`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UserPlayItem) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.itemType)
      val _tmpPlaylistId: String? = entity.playlistId
      // A null playlistId or albumId is stored as NULL.
      if (_tmpPlaylistId == null) statement.bindNull(3) else statement.bindText(3, _tmpPlaylistId)
      val _tmpAlbumId: String? = entity.albumId
      if (_tmpAlbumId == null) statement.bindNull(4) else statement.bindText(4, _tmpAlbumId)
    }
  }

  protected override suspend fun insertOrReplaceInternal(item: UserPlayItem): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserPlayItem.insert(_connection, item)
  }

  protected override suspend fun deleteAllInternal(ids: List<String>): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql = "DELETE FROM user_plays WHERE id IN (" + ids.joinToString(",") { "?" } + ")"
    _connection.prepare(_sql).use { _stmt ->
      ids.forEachIndexed { _index, _id -> _stmt.bindText(_index + 1, _id) }
      _stmt.step()
    }
  }

  /**
   * Loads the whole table in the order SQLite returns it. Columns are found by name, and NULL ids
   * come back as null.
   */
  protected override suspend fun loadAllInternal(): List<UserPlayItem> =
      performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM user_plays").use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
      val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
      val _columnIndexOfAlbumId: Int = getColumnIndexOrThrow(_stmt, "albumId")
      val _result: MutableList<UserPlayItem> = mutableListOf()
      while (_stmt.step()) {
        _result.add(UserPlayItem(
            id = _stmt.getText(_columnIndexOfId),
            itemType = _stmt.getText(_columnIndexOfItemType),
            playlistId = if (_stmt.isNull(_columnIndexOfPlaylistId)) null else _stmt.getText(_columnIndexOfPlaylistId),
            albumId = if (_stmt.isNull(_columnIndexOfAlbumId)) null else _stmt.getText(_columnIndexOfAlbumId),
        ))
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
