/*
 * Stores location search history rows in the location_search_history table through Room's SQLite
 * connection API, implementing the abstract DAO it extends. Inserts go through one INSERT OR
 * REPLACE adapter built in init, while the query and the deletes prepare their own statements on
 * the connection Room passes to each block. The observed query is a Flow that re-emits whenever
 * the table changes. The overridden insert runs the base class logic inside one transaction, so
 * whatever writes it performs commit as one unit.
 */
package com.bribevan.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.bribevan.data.db.entity.LocationSearchHistory
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class LocationSearchHistoryDao_Impl(
  __db: RoomDatabase,
) : LocationSearchHistoryDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfLocationSearchHistory: EntityInsertAdapter<LocationSearchHistory>
  init {
    this.__db = __db
    this.__insertAdapterOfLocationSearchHistory = object : EntityInsertAdapter<LocationSearchHistory>() {
      // INSERT OR REPLACE makes a row whose id already exists replace the old row instead of
      // failing; bind fills the four placeholders in the same column order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `location_search_history` (`id`,`city`,`countryCode`,`createdAt`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocationSearchHistory) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.city)
        statement.bindText(3, entity.countryCode)
        statement.bindLong(4, entity.createdAt)
      }
    }
  }

  /**
   * The flags request a writable connection inside a transaction, and the adapter binds and runs
   * the statement on that connection.
   */
  protected override suspend fun upsert(item: LocationSearchHistory): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocationSearchHistory.insert(_connection, item)
  }

  /**
   * Wrapping the base class insert in a transaction means every DAO call it makes commits together
   * or rolls back together.
   */
  public override suspend fun insert(item: LocationSearchHistory): Unit = performInTransactionSuspending(__db) {
    super@LocationSearchHistoryDao_Impl.insert(item)
  }

  protected override fun observeHistoryInternal(): Flow<List<LocationSearchHistory>> {
    val _sql: String = "SELECT * FROM location_search_history ORDER BY createdAt DESC"
    // Registering the table name makes the flow rerun this query after each write to
    // location_search_history, emitting the full list newest first.
    return createFlow(__db, false, arrayOf("location_search_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<LocationSearchHistory> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocationSearchHistory
          val _tmpId: Int
          // id is bound and read as a SQLite integer, then narrowed back to Int.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = LocationSearchHistory(_tmpId,_tmpCity,_tmpCountryCode,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup throws.
        _stmt.close()
      }
    }
  }

  protected override suspend fun deleteByIdInternal(id: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM location_search_history WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    }
  }

  // Keeps only the newest `max` rows and deletes the rest.
  protected override suspend fun enforceMaxRowsLimit(max: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM location_search_history WHERE id NOT IN ( SELECT id FROM location_search_history ORDER BY createdAt DESC, id DESC LIMIT ?)"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Ties on createdAt are broken by the larger id, so the kept set is fixed. With 5 rows and
      // max 3, the two oldest rows go. A max of 0 empties the table, and a negative LIMIT means no
      // limit in SQLite, so nothing is deleted.
      _stmt.bindLong(_argIndex, max.toLong())
      _stmt.step()
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column binds as a plain Long or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
