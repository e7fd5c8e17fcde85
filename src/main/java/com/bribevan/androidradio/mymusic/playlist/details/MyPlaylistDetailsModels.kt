/*
 * Maps download and library state onto playlist track rows. Sync events become per-id download
 * overrides. applyOverrides merges those and library-membership overrides into each MP3 or video
 * item. applyPinStatus recomputes pin status from the pin list. applyOverrides returns the
 * receiver when both maps are empty, and applyPinStatus returns it when no row changed.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.common.getItemIdFromMediaId
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.domain.model.LibraryPin
import com.bribevan.domain.model.PinnableItemType
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Success marks the id downloaded and Removed marks it not downloaded; a failed sync yields no
 * override, so the item's current flag stays.
 */
internal fun SyncEvent.toTrackDownloadOverrideOrNull(): TrackDownloadOverride? {
    return when (this) {
        is SyncEvent.Success -> TrackDownloadOverride(this.id, true)
        is SyncEvent.Removed -> TrackDownloadOverride(this.id, false)
        is SyncEvent.Failed -> null
    }
}

internal fun ImmutableList<MyPlaylistDetailsTrackUi>.applyOverrides(
    syncOverrides: Map<String, Boolean>,
    myMusicOverrides: Map<String, Boolean>,
): ImmutableList<MyPlaylistDetailsTrackUi> {
    // Skips the per-row search and the list copy when there is nothing to apply.
    if (syncOverrides.isEmpty() && myMusicOverrides.isEmpty()) {
        return this
    }
    return map { track ->
        val item = track.item
        val itemId = getItemIdFromMediaId(item.mediaId)
        // A sync key may be a full media id or a plain item id
        val syncKey = syncOverrides.entries.firstOrNull { entry ->
            val keyItemId = runCatching { getItemIdFromMediaId(entry.key) }.getOrNull()
            // A key matches by exact media id, by item id, or when both reduce to the same item
            // id; a key that fails to parse can still match the first two ways.
            item.mediaId == entry.key || itemId == entry.key || itemId == keyItemId
        }?.key
        // Only the first matching entry in the map's order counts.
        val downloaded = syncKey?.let { syncOverrides[it] }
        val addedToMyMusic = myMusicOverrides[itemId]
        if (downloaded == null && addedToMyMusic == null) {
            track
        } else {
            val updatedItem: MediaItemUI = when (item) {
                is MediaItemUI.Mp3 -> {
                    // A null override keeps the current flag, so a sync override alone changes
                    // only isDownloaded.
                    val isAdded = addedToMyMusic ?: item.isAddedToMyMusic
                    item.copy(
                        isDownloaded = downloaded ?: item.isDownloaded,
                        isAddedToMyMusic = isAdded,
                    )
                }
                is MediaItemUI.Video -> {
                    val isAdded = addedToMyMusic ?: item.isAddedToMyMusic
                    item.copy(
                        isDownloaded = downloaded ?: item.isDownloaded,
                        isAddedToMyMusic = isAdded,
                    )
                }
            }
            track.copy(item = updatedItem)
        }
    }.toImmutableList()
}

internal fun List<MediaItemUI>.allDownloaded(): Boolean {
    // An empty list counts as not all downloaded.
    return isNotEmpty() && all { it.isDownloaded }
}

internal fun ImmutableList<MyPlaylistDetailsTrackUi>.applyPinStatus(
    pins: List<LibraryPin>,
): ImmutableList<MyPlaylistDetailsTrackUi> {
    // Set when any row gets a new status, so an unchanged list comes back as the same instance.
    var changed = false
    val updated = map { track ->
        val item = track.item
        val itemType = when (item) {
            is MediaItemUI.Mp3 -> PinnableItemType.MP3
            is MediaItemUI.Video -> PinnableItemType.VIDEO
        }
        val itemId = extractId(item.mediaId)
        // Only items added to My Music are eligible; a pin counts when both its type and id match.
        val pinStatus: PinStatus = if (item.isAddedToMyMusic) {
            val pin = pins.firstOrNull { it.itemType == itemType && it.itemId == itemId }
            if (pin != null) PinStatus.Pinned(pin.pinId) else PinStatus.NotPinned
        } else {
            PinStatus.NotEligible
        }
        if (pinStatus != item.pinStatus) {
            val updatedItem: MediaItemUI = when (item) {
                is MediaItemUI.Mp3 -> item.copy(pinStatus = pinStatus)
                is MediaItemUI.Video -> item.copy(pinStatus = pinStatus)
            }
            changed = true
            track.copy(item = updatedItem)
        } else {
            track
        }
    }
    return if (changed) updated.toImmutableList() else this
}
