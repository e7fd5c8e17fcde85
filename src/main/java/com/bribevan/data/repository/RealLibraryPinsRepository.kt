package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.db.entity.LibraryPinEntity
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.LibraryPinResponse
import com.bribevan.data.source.local.librarypin.LibraryPinsLocalDataSource
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.FailureReason
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.LibraryPin
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.LibraryPinsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class RealLibraryPinsRepository(
  private val service: BribeVanAPI,
  private val localDataSource: LibraryPinsLocalDataSource,
  private val appScope: CoroutineScope,
  private val mutationLock: LibraryItemMutationLock,
) : LibraryPinsRepository {
  override fun pinsStream(): Flow<List<LibraryPin>> =
    localDataSource.observePins().map { entities ->
      entities.mapNotNull { it.toDomainOrNull() }
    }

  /**
   * This reads the local source again on each access instead of reusing what the stream has
   * already emitted.
   */
  override val cachedPins: List<LibraryPin>
    get() = localDataSource.getCachedPins().mapNotNull { it.toDomainOrNull() }

  // A refresh fetches and saves under this lock, so refreshes save in the order they fetched: an
  // answer fetched before a pin was added can no longer be saved over the one fetched after it.
  private val refreshLock = Mutex()

  override suspend fun refreshPins(): GenericResult = refreshLock.withLock {
    when (val result = service.getLibraryPins()) {
      is NetworkResult.Success -> {
        // The server's list order becomes each pin's rank; the save below assigns the same indices
        // again.
        val entities = result.data.mapIndexed { index, item -> item.toEntity(index) }
        savePinsWithNormalizedRanks(entities)
        GenericResult.Success
      }
      is NetworkResult.Failure.NetworkConnectionError,
      is NetworkResult.Failure.Timeout,
      -> GenericResult.Error(FailureReason.NoInternetConnection)
      is NetworkResult.Failure.HttpError,
      is NetworkResult.Failure.ParsingError,
      is NetworkResult.Failure.UnexpectedCancellation,
      -> GenericResult.Error(FailureReason.Network)
    }
  }

  override suspend fun addPin(
    itemType: PinnableItemType,
    itemId: String,
  ): AddPinResult =
    mutationLock.withLock(itemType, itemId) {
      when (val result = service.addLibraryPin(itemType.toApiValue(), itemId)) {
        is NetworkResult.Success ->
          if (result.data.success) {
            // The refresh is launched in the app scope, so addPin returns without waiting for the
            // fetch and the fetch can outlive the caller. The new pin reaches pinsStream only
            // after that refresh saves.
            appScope.launch { refreshPins() }
            AddPinResult.Success
          } else {
            // Nothing local was changed before the call, so a response reporting no success needs
            // no rollback.
            AddPinResult.Error.General
          }
        is NetworkResult.Failure -> AddPinResult.Error.General
      }
    }

  // The local change is applied first; the previous pins are restored if the server call fails.
  override suspend fun removePin(pinId: Int): GenericResult {
    val previous = localDataSource.getCachedPins()
    // With cached ids 5, 7 and 9, removing 7 saves 5 at rank 0 and 9 at rank 1. An id that is not
    // cached leaves the list as it is, but the server is still asked to remove it.
    savePinsWithNormalizedRanks(previous.filterNot { it.pinId == pinId })
    return when (val result = service.removeLibraryPin(pinId)) {
      is NetworkResult.Success ->
        if (result.data.success) {
          GenericResult.Success
        } else {
          savePinsWithNormalizedRanks(previous)
          GenericResult.Error(FailureReason.ApiError(null))
        }
      is NetworkResult.Failure.NetworkConnectionError,
      is NetworkResult.Failure.Timeout,
      -> {
        savePinsWithNormalizedRanks(previous)
        GenericResult.Error(FailureReason.NoInternetConnection)
      }
      is NetworkResult.Failure.HttpError,
      is NetworkResult.Failure.ParsingError,
      is NetworkResult.Failure.UnexpectedCancellation,
      -> {
        savePinsWithNormalizedRanks(previous)
        GenericResult.Error(FailureReason.Network)
      }
    }
  }

  override suspend fun reorderPins(orderedPinIds: List<Int>): GenericResult {
    val previous = localDataSource.getCachedPins()
    // Ids that are not cached are dropped, and cached pins missing from the order are left out of
    // the saved list. With a cache of 5, 7, 9 and an order of 9, 5, 3, the list saves 9 at rank 0
    // and 5 at rank 1. The server is still sent "9,5,3".
    val reordered =
      orderedPinIds.mapNotNull { id -> previous.firstOrNull { it.pinId == id } }
    savePinsWithNormalizedRanks(reordered)
    // The server takes the whole new order as one comma-separated string.
    val orderedIds = orderedPinIds.joinToString(",")
    return when (val result = service.reorderLibraryPins(orderedIds)) {
      is NetworkResult.Success ->
        if (result.data.success) {
          GenericResult.Success
        } else {
          savePinsWithNormalizedRanks(previous)
          GenericResult.Error(FailureReason.ApiError(null))
        }
      is NetworkResult.Failure.NetworkConnectionError,
      is NetworkResult.Failure.Timeout,
      -> {
        savePinsWithNormalizedRanks(previous)
        GenericResult.Error(FailureReason.NoInternetConnection)
      }
      is NetworkResult.Failure.HttpError,
      is NetworkResult.Failure.ParsingError,
      is NetworkResult.Failure.UnexpectedCancellation,
      -> {
        savePinsWithNormalizedRanks(previous)
        GenericResult.Error(FailureReason.Network)
      }
    }
  }

  override fun observePinInfoBannerDismissed(): Flow<Boolean> =
    localDataSource.observePinInfoBannerDismissed()

  override fun dismissPinInfoBanner() {
    localDataSource.markPinInfoBannerAsDismissed()
  }

  override suspend fun clearLocalPins() {
    localDataSource.clearPins()
  }

  /**
   * Ranks come from list position, not from the incoming entities, so a saved list of n pins
   * always has ranks 0 through n-1 with no gaps.
   */
  private suspend fun savePinsWithNormalizedRanks(pins: List<LibraryPinEntity>) {
    localDataSource.savePins(
      pins.mapIndexed { index, entity ->
        entity.copy(rank = index)
      },
    )
  }
}

/** The server's name of a pinnable type (its handler and item type): mp3, video, album, ... */
private fun PinnableItemType.toApiValue(): String = name.lowercase()

/**
 * The server's type string is stored unchecked; a type this version does not know is kept in
 * storage and only filtered out when read.
 */
private fun LibraryPinResponse.toEntity(rank: Int) =
  LibraryPinEntity(pinId = pinId, itemType = item.type, itemId = item.id, rank = rank)

/** A stored pin of a type this version does not know is left out. */
private fun LibraryPinEntity.toDomainOrNull(): LibraryPin? =
  PinnableItemType.entries.firstOrNull { it.toApiValue() == itemType }
    ?.let { LibraryPin(pinId = pinId, itemType = it, itemId = itemId) }
