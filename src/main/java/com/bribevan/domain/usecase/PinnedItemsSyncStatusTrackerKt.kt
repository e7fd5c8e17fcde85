package com.bribevan.domain.usecase

import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.DownloadEvent
import com.bribevan.domain.repository.DownloadedLibraryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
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
