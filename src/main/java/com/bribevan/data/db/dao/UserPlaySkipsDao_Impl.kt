/*
 * Implements the DAO's three protected operations against a RoomDatabase, running each one through
 * performSuspending with flags for read-only and transactional work. Inserts go through one
 * reusable adapter that binds an item's six fields to an INSERT OR REPLACE statement. Load and
 * delete each prepare their own statement on the connection, step it, and close it in a finally
 * block. Column names and their order must match the user_play_skips table, because binding and
 * reading both depend on them.
 */
package com.bribevan.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.bribevan.data.db.entity.UserPlaySkipItem
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class UserPlaySkipsDao_Impl(
  private val __db: RoomDatabase,
) : UserPlaySkipsDao() {
  /**
   * Created once per DAO instance. createQuery supplies the SQL, and bind fills its placeholders
   * for each inserted item.
   */
  private val __insertAdapterOfUserPlaySkipItem: EntityInsertAdapter<UserPlaySkipItem> = object :
      EntityInsertAdapter<UserPlaySkipItem>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `user_play_skips` (`id`,`itemType`,`position`,`duration`,`playlistId`,`albumId`) VALUES (?,?,?,?,?,?)"

    // Placeholder indices are 1-based and follow the column list in createQuery, so reordering one
    // means reordering the other.
    protected override fun bind(statement: SQLiteStatement, entity: UserPlaySkipItem) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.itemType)
      // Int fields are widened to Long for SQLite integer binding and narrowed back with toInt
      // when loaded.
      statement.bindLong(3, entity.position.toLong())
      statement.bindLong(4, entity.duration.toLong())
      val _tmpPlaylistId: String? = entity.playlistId
      // A null value is bound as SQL NULL explicitly, because bindText takes a non-null string.
      if (_tmpPlaylistId == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpPlaylistId)
      }
      val _tmpAlbumId: String? = entity.albumId
      if (_tmpAlbumId == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpAlbumId)
      }
    }
  }

  /**
   * The flags mark this as a write that runs inside a transaction.
   */
  protected override suspend fun insertOrReplaceInternal(item: UserPlaySkipItem): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserPlaySkipItem.insert(_connection, item)
  }

  protected override suspend fun loadAllInternal(): List<UserPlaySkipItem> {
    val _sql: String = "SELECT * FROM user_play_skips"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indices are looked up once before the loop, and a missing column throws rather
        // than letting the wrong field be read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfAlbumId: Int = getColumnIndexOrThrow(_stmt, "albumId")
        val _result: MutableList<UserPlaySkipItem> = mutableListOf()
        // Each step advances to the next row. An empty table skips the loop and returns an empty
        // list.
        while (_stmt.step()) {
          val _item: UserPlaySkipItem
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpItemType: String
          _tmpItemType = _stmt.getText(_columnIndexOfItemType)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpPlaylistId: String?
          if (_stmt.isNull(_columnIndexOfPlaylistId)) {
            _tmpPlaylistId = null
          } else {
            _tmpPlaylistId = _stmt.getText(_columnIndexOfPlaylistId)
          }
          val _tmpAlbumId: String?
          if (_stmt.isNull(_columnIndexOfAlbumId)) {
            _tmpAlbumId = null
          } else {
            _tmpAlbumId = _stmt.getText(_columnIndexOfAlbumId)
          }
          _item =
              UserPlaySkipItem(_tmpId,_tmpItemType,_tmpPosition,_tmpDuration,_tmpPlaylistId,_tmpAlbumId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  protected override suspend fun deleteAllInternal(ids: List<String>) {
    // The SQL is rebuilt on each call because the placeholder count depends on the list size. For
    // example, three ids give "DELETE FROM user_play_skips WHERE id IN (?,?,?)", bound at indices
    // 1 to 3.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM user_play_skips WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because the columns of this DAO use no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
