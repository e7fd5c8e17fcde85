/*
 * Keeps the recently played history in a local database through the DAO and converts stored
 * entities to domain items on every read. Writes go through a lock so that the read of the
 * existing row, the merge with the new item and the write happen as one step. The non-suspending
 * variants start work on the injected scope and return right away. Last-played timestamps are kept
 * as one shared flow per item type, cached until that flow's upstream ends.
 */
package com.bribevan.data.repository

import com.bribevan.data.db.dao.RecentlyPlayedDao
import com.bribevan.data.db.entity.toDomain
import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.utils.time.TimeProvider
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RealRecentlyPlayedLocalDataStore(
  private val scope: CoroutineScope,
  private val dao: RecentlyPlayedDao,
  private val timeProvider: TimeProvider,
) : RecentlyPlayedLocalDataStore {

  /**
   * Without this lock, two inserts for the same id could both read the old row, and the later
   * write would overwrite the first merge.
   */
  private val insertMutex = Mutex()
  private val lastPlayedAtByType =
      ConcurrentHashMap<String, Flow<Map<String, Long>>>()

  /**
   * Returns before the insert runs, so any failure is handled only by the scope, not by the
   * caller.
   */
  override fun insertNonSuspend(item: RecentlyPlayedItem) {
    scope.launch {
      insert(item)
    }
  }

  override suspend fun insert(item: RecentlyPlayedItem) {
    insertMutex.withLock {
      val existing = dao.getLastPlayedItemById(item.id)
      // The stored row, if one exists, is merged with the new item, using timeProvider for the
      // current time.
      val resolved = resolveRecentlyPlayedInsert(existing, item, timeProvider)
      dao.insert(resolved)
    }
  }

  override fun observeRecentlyPlayed(limit: Int): Flow<List<RecentlyPlayedItem>> {
    return dao.observeItemsToShow(limit).map { items -> items.map { it.toDomain() } }
  }

  override suspend fun load(limit: Int, showOnly: Boolean): List<RecentlyPlayedItem> {
    return dao.loadAll(limit, showOnly).map { it.toDomain() }
  }

  override suspend fun deleteAll() {
    dao.nuke()
  }

  /**
   * Like insertNonSuspend, this returns without waiting for the trim to finish.
   */
  override fun enforceTableLimit() {
    scope.launch {
      dao.enforceTableLimit()
    }
  }

  override suspend fun deleteRecentlyPlayed(id: String) {
    dao.delete(id)
  }

  override fun getRecentPlayedMP3Playlists(): Flow<List<RecentlyPlayedItem>> {
    return dao.loadAllPlaylists("mp3_playlist").map { items -> items.map { it.toDomain() } }
  }

  override fun getRecentPlayedVideoPlaylists(): Flow<List<RecentlyPlayedItem>> {
    return dao.loadAllPlaylists("video_playlist").map { items ->
      items.map { it.toDomain() }
    }
  }

  override fun getRecentPlayedMP3s(limit: Int): Flow<List<RecentlyPlayedItem>> {
    return dao.loadItemsByType("mp3", limit).map { items -> items.map { it.toDomain() } }
  }

  /**
   * One shared flow per item type; the cached entry is dropped once its upstream completes.
   */
  override fun observeLastPlayedAt(itemType: String): Flow<Map<String, Long>> {
    return lastPlayedAtByType.computeIfAbsent(itemType) {
      // Each row becomes an id-to-epoch-millis entry, so id "a" dated 1000 ms gives {"a"=1000}.
      // Lazily starts on the first subscriber, and replay = 1 hands later subscribers the latest
      // map.
      dao.observeLastPlayedDates(itemType)
          .map { dates -> dates.associate { it.id to it.date.time } }
          .onEmpty { emit(emptyMap()) }
          .onCompletion { lastPlayedAtByType.remove(itemType) }
          .shareIn(scope, SharingStarted.Lazily, replay = 1)
    }
  }
}

/**
 * Item type keys, the same strings passed as literals to the DAO type queries.
 */
private const val ITEM_TYPE_MP3 = "mp3"

private const val ITEM_TYPE_MP3_PLAYLIST = "mp3_playlist"

private const val ITEM_TYPE_VIDEO_PLAYLIST = "video_playlist"
