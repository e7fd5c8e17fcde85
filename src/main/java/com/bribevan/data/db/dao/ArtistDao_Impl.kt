/*
 * Runs ArtistDao's queries on the artists table through Room's SQLite connection API. Writes go
 * through performSuspending on a write connection inside a transaction, and one-shot reads on a
 * read-only connection. The stream goes through createFlow, which re-runs its query whenever the
 * artists table changes. Every read maps rows with readArtists, and deleteIfNotInOrInsert wraps
 * the inherited method in one transaction.
 */
package com.bribevan.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.bribevan.data.db.entity.Artist
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST"])
internal class ArtistDao_Impl(
  __db: RoomDatabase,
) : ArtistDao() {
  private val __db: RoomDatabase = __db

  /**
   * With INSERT OR REPLACE, a row whose key matches a stored one overwrites it instead of failing.
   */
  private val __insertAdapterOfArtist: EntityInsertAdapter<Artist> = object : EntityInsertAdapter<Artist>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `artists` (`id`,`name`,`photo`,`thumbnail`,`shareLink`,`followedAt`) VALUES (?,?,?,?,?,?)"

    // Parameters are 1-based and follow the column order of the query. followedAt is the only
    // nullable column and is bound as NULL when absent.
    protected override fun bind(statement: SQLiteStatement, entity: Artist) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.photo)
      statement.bindText(4, entity.thumbnail)
      statement.bindText(5, entity.shareLink)
      val _tmpFollowedAt: String? = entity.followedAt
      if (_tmpFollowedAt == null) statement.bindNull(6) else statement.bindText(6, _tmpFollowedAt)
    }
  }

  /**
   * Every artist in the list is written inside one transaction, so an exception leaves none of
   * them stored.
   */
  protected override suspend fun insertOrReplaceInternal(artists: List<Artist>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfArtist.insert(_connection, artists)
  }

  /**
   * The delete and the insert of the inherited method commit or roll back together.
   */
  public override suspend fun deleteIfNotInOrInsert(artists: List<Artist>): Unit =
      performInTransactionSuspending(__db) {
    super@ArtistDao_Impl.deleteIfNotInOrInsert(artists)
  }

  protected override suspend fun deleteInternal(id: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM artists WHERE id = ?").use { _stmt ->
      _stmt.bindText(1, id)
      _stmt.step()
    }
  }

  /**
   * LIMIT 1 with firstOrNull gives null when no artist has exactly that name. When several do,
   * SQLite picks which row comes first.
   */
  protected override suspend fun getArtistByNameInternal(name: String): Artist? =
      performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM artists WHERE name = ? LIMIT 1").use { _stmt ->
      _stmt.bindText(1, name)
      readArtists(_stmt).firstOrNull()
    }
  }

  /**
   * Not wrapped in a transaction. Every change to artists emits a fresh full list.
   */
  protected override fun loadArtistsStreamInternal(): Flow<List<Artist>> =
      createFlow(__db, false, arrayOf("artists")) { _connection ->
    _connection.prepare("SELECT * FROM artists").use { _stmt -> readArtists(_stmt) }
  }

  /**
   * The bound text gets % on both sides, so it matches anywhere in the name, and % or _ inside
   * query also act as wildcards. Example: "be" also matches "Beyond", since SQLite LIKE ignores
   * ASCII case.
   */
  protected override suspend fun searchByNameInternal(query: String): List<Artist> =
      performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM artists WHERE name LIKE '%' || ? || '%' ORDER BY name").use { _stmt ->
      _stmt.bindText(1, query)
      readArtists(_stmt)
    }
  }

  /**
   * Example: ids ["a", "b"] builds NOT IN (?,?) and binds "a" to 1 and "b" to 2.
   */
  protected override suspend fun deleteAllArtistsNotInInternal(ids: List<String>): Int =
      performSuspending(__db, false, true) { _connection ->
    // One placeholder per id, as Room expands a list argument.
    val _sql = "DELETE FROM artists WHERE id NOT IN (" + ids.joinToString(",") { "?" } + ")"
    _connection.prepare(_sql).use { _stmt ->
      ids.forEachIndexed { _index, _id -> _stmt.bindText(_index + 1, _id) }
      _stmt.step()
      // Read on the same connection right after the step, so the count is the number of rows this
      // delete removed.
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Column positions are looked up by name once, before the loop, so the column order of SELECT *
   * does not matter. A missing column throws.
   */
  private fun readArtists(_stmt: SQLiteStatement): List<Artist> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
    val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
    val _columnIndexOfShareLink: Int = getColumnIndexOrThrow(_stmt, "shareLink")
    val _columnIndexOfFollowedAt: Int = getColumnIndexOrThrow(_stmt, "followedAt")
    val _result: MutableList<Artist> = mutableListOf()
    while (_stmt.step()) {
      _result.add(Artist(
          id = _stmt.getText(_columnIndexOfId),
          name = _stmt.getText(_columnIndexOfName),
          photo = _stmt.getText(_columnIndexOfPhoto),
          thumbnail = _stmt.getText(_columnIndexOfThumbnail),
          shareLink = _stmt.getText(_columnIndexOfShareLink),
          followedAt = if (_stmt.isNull(_columnIndexOfFollowedAt)) null else _stmt.getText(_columnIndexOfFollowedAt),
      ))
    }
    return _result
  }

  public companion object {
    /**
     * Every Artist field is text, so no converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
