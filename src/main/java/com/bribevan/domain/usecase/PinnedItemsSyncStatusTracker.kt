package com.bribevan.domain.usecase

import com.bribevan.domain.model.LibraryPin
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.DownloadEvent
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart

// Emits once on start, then whenever a pinned item has a non-failed download event.
private fun DownloadedLibraryRepository.relevantChanges(pinnedIds: Set<String>): Flow<Unit> =
    downloadsEventBus
        .filter { event -> event !is DownloadEvent.Failed && event.id in pinnedIds }
        .map { }
        .onStart { emit(Unit) }

/**
 * Only MP3, video and podcast have a downloaded item type; any other PinnableItemType throws
 * IllegalStateException, so callers must pass only those three.
 */
private fun PinnableItemType.toDownloadedItemType(): DownloadedLibraryRepository.ItemType =
    when (this) {
        PinnableItemType.MP3 -> DownloadedLibraryRepository.ItemType.Mp3
        PinnableItemType.VIDEO -> DownloadedLibraryRepository.ItemType.Video
        PinnableItemType.PODCAST -> DownloadedLibraryRepository.ItemType.Podcast
        else -> error("$this is not a syncable type")
    }

/**
 * Observes the current pins and, for each syncable pin, resolves whether its
 * content is already present in the downloaded library. The status map is
 * rebuilt whenever the pins change or a relevant library change is reported
 * for one of the watched item ids. Pins whose type is not syncable are left
 * out of the map.
 */
class PinnedItemsSyncStatusTracker(
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val pinsRepository: LibraryPinsRepository,
    private val defaultDispatcher: CoroutineDispatcher,
) {
    operator fun invoke(): Flow<Map<Int, PinSyncStatus>> =
        pinsRepository
            .pinsStream()
            .flatMapLatest { pins ->
                val syncable = pins.filter { it.itemType.isSyncable }
                // A set, so pins sharing an item id watch it once.
                val idsToWatch = syncable.mapTo(HashSet()) { it.itemId }
                downloadedLibraryRepository
                    .relevantChanges(idsToWatch)
                    .mapLatest { buildStatusMap(syncable) }
            }.flowOn(defaultDispatcher)

    private suspend fun buildStatusMap(syncable: List<LibraryPin>): Map<Int, PinSyncStatus> =
        syncable.associate { pin -> pin.pinId to syncStatus(pin) }

    private suspend fun syncStatus(pin: LibraryPin): PinSyncStatus {
        val id = pin.itemId.toInt()
        val type = pin.itemType.toDownloadedItemType()
        return if (downloadedLibraryRepository.isDownloaded(id, type)) {
            PinSyncStatus.Synced
        } else {
            PinSyncStatus.NotSynced
        }
    }
}
