/*
 * Runs FollowedPodcastShowsDao's queries on the podcastShows table through Room's connection API.
 * Writes run in a write transaction through performSuspending. The stream goes through createFlow
 * and re-queries whenever the table changes. deleteIfNotInOrInsert wraps the inherited method in a
 * single transaction.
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
import com.bribevan.data.db.entity.PodcastShow
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST"])
internal class FollowedPodcastShowsDao_Impl(
  __db: RoomDatabase,
) : FollowedPodcastShowsDao() {
  private val __db: RoomDatabase = __db

  /**
   * Five text columns, bound in query order and none nullable. A row whose key matches a stored
   * one replaces it.
   */
  private val __insertAdapterOfPodcastShow: EntityInsertAdapter<PodcastShow> = object : EntityInsertAdapter<PodcastShow>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `podcastShows` (`id`,`name`,`photo`,`thumbnail`,`shareLink`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PodcastShow) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.photo)
      statement.bindText(4, entity.thumbnail)
      statement.bindText(5, entity.shareLink)
    }
  }

  /**
   * The whole list is written in one transaction, so an exception leaves none of it stored.
   */
  protected override suspend fun insertOrReplaceInternal(shows: List<PodcastShow>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPodcastShow.insert(_connection, shows)
  }

  /**
   * The delete and the insert of the inherited method commit or roll back together.
   */
  override suspend fun deleteIfNotInOrInsert(shows: List<PodcastShow>): Unit =
      performInTransactionSuspending(__db) {
    super@FollowedPodcastShowsDao_Impl.deleteIfNotInOrInsert(shows)
  }

  /**
   * An unknown id deletes nothing and raises no error.
   */
  protected override suspend fun deleteInternal(id: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM podcastShows WHERE id = ?").use { _stmt ->
      _stmt.bindText(1, id)
      _stmt.step()
    }
  }

  /**
   * Column positions are resolved by name before stepping. Each change to podcastShows emits a
   * complete new list.
   */
  protected override fun loadShowsStreamInternal(): Flow<List<PodcastShow>> =
      createFlow(__db, false, arrayOf("podcastShows")) { _connection ->
    _connection.prepare("SELECT * FROM podcastShows").use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
      val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
      val _columnIndexOfShareLink: Int = getColumnIndexOrThrow(_stmt, "shareLink")
      val _result: MutableList<PodcastShow> = mutableListOf()
      while (_stmt.step()) {
        _result.add(PodcastShow(
            id = _stmt.getText(_columnIndexOfId),
            name = _stmt.getText(_columnIndexOfName),
            photo = _stmt.getText(_columnIndexOfPhoto),
            thumbnail = _stmt.getText(_columnIndexOfThumbnail),
            shareLink = _stmt.getText(_columnIndexOfShareLink),
        ))
      }
      _result
    }
  }

  /**
   * Same placeholder expansion as the artists table: ids ["x", "y"] gives NOT IN (?,?) with "x"
   * bound to 1 and "y" to 2.
   */
  protected override suspend fun deleteAllShowsNotInInternal(ids: List<String>): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql = "DELETE FROM podcastShows WHERE id NOT IN (" + ids.joinToString(",") { "?" } + ")"
    _connection.prepare(_sql).use { _stmt ->
      ids.forEachIndexed { _index, _id -> _stmt.bindText(_index + 1, _id) }
      _stmt.step()
      // Taken right after the step on the same connection, so it counts the shows this delete
      // removed.
      getTotalChangedRows(_connection)
    }
  }

  public companion object {
    /**
     * Every PodcastShow field is text, so no converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
