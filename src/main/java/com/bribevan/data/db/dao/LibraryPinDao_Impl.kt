/*
 * Stores library pins in the Room table library_pin and reads them back as a Flow ordered by rank.
 * Writes use a reusable INSERT OR REPLACE adapter, and clearing is a single DELETE over the whole
 * table. Each write runs in its own transaction. replaceAll wraps the parent class's replaceAll in
 * one outer transaction, so its steps commit together, and observers re-query only after that
 * commit.
 */
package com.bribevan.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.bribevan.data.db.entity.LibraryPinEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
internal class LibraryPinDao_Impl(
  __db: RoomDatabase,
) : LibraryPinDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfLibraryPinEntity: EntityInsertAdapter<LibraryPinEntity>
  init {
    this.__db = __db
    // Because of OR REPLACE, a row that clashes with an existing key is overwritten rather than
    // causing the insert to fail.
    this.__insertAdapterOfLibraryPinEntity = object : EntityInsertAdapter<LibraryPinEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `library_pin` (`pinId`,`itemType`,`itemId`,`rank`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LibraryPinEntity) {
        // Bind indices start at 1 and follow the column order in the query. Int fields are widened
        // to Long for SQLite's integer binding.
        statement.bindLong(index = 1, value = entity.pinId.toLong())
        statement.bindText(index = 2, value = entity.itemType)
        statement.bindText(index = 3, value = entity.itemId)
        statement.bindLong(index = 4, value = entity.rank.toLong())
      }
    }
  }

  protected override suspend fun insertAllInternal(pins: List<LibraryPinEntity>): Unit {
    // The whole list is inserted inside one write transaction, so a failing row rolls back the
    // rows before it. An empty list writes nothing.
    return performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
      __insertAdapterOfLibraryPinEntity.insert(_connection, pins)
    }
  }

  override suspend fun replaceAll(pins: List<LibraryPinEntity>): Unit = performInTransactionSuspending(__db) {
    super@LibraryPinDao_Impl.replaceAll(pins)
  }

  protected override fun observePinsInternal(): Flow<List<LibraryPinEntity>> {
    val _sql: String = "SELECT * FROM library_pin ORDER BY rank ASC"
    // The query runs again each time library_pin is invalidated by a committed write. An empty
    // table emits an empty list.
    return createFlow(__db, false, arrayOf("library_pin")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name because the query uses SELECT *; a missing column
        // throws here instead of reading the wrong data.
        val _columnIndexOfPinId: Int = getColumnIndexOrThrow(_stmt, "pinId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
        val _columnIndexOfRank: Int = getColumnIndexOrThrow(_stmt, "rank")
        val _result: MutableList<LibraryPinEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LibraryPinEntity
          val _tmpPinId: Int
          _tmpPinId = _stmt.getLong(_columnIndexOfPinId).toInt()
          val _tmpItemType: String
          _tmpItemType = _stmt.getText(_columnIndexOfItemType)
          val _tmpItemId: String
          _tmpItemId = _stmt.getText(_columnIndexOfItemId)
          val _tmpRank: Int
          // Rank is narrowed back to Int, mirroring the widening in bind.
          _tmpRank = _stmt.getLong(_columnIndexOfRank).toInt()
          _item = LibraryPinEntity(pinId = _tmpPinId, itemType = _tmpItemType, itemId = _tmpItemId,
              rank = _tmpRank)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when reading a row throws.
        _stmt.close()
      }
    }
  }

  protected override suspend fun deleteAllInternal(): Unit {
    val _sql: String = "DELETE FROM library_pin"
    return performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the DELETE; it returns no rows to iterate.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps to an Int or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
