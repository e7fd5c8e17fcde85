/*
 * Folds outside state into the playlist's track rows: now-playing playback, download sync results
 * with My Music membership overrides, and library pins. Each step maps the immutable list and
 * copies only the rows whose value differs, by calling copy on the Mp3 or Video subtype.
 * applyPinStatus reads isAddedToMyMusic, so calling it after applyOverrides lets membership
 * overrides decide pin eligibility. Sync events turn into download overrides, and allDownloaded
 * reports whether every track is downloaded.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.common.getItemIdFromMediaId
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.media.NowPlayingItem
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.domain.model.LibraryPin
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.DownloadedLibraryRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * A sync event as a track's download override: true when synced, false when removed, null when the
 * sync failed.
 */
internal fun SyncEvent.toTrackDownloadOverrideOrNull(): TrackDownloadOverride? = when (this) {
    is SyncEvent.Success -> TrackDownloadOverride(id, true)
    is SyncEvent.Removed -> TrackDownloadOverride(id, false)
    is SyncEvent.Failed -> null
}

/**
 * Updates each track's playback state from [nowPlaying]; always returns a new list.
 */
internal fun ImmutableList<PlaylistDetailsTrackUi>.applyPlaybackState(
    nowPlaying: NowPlayingItem?,
): ImmutableList<PlaylistDetailsTrackUi> {
    return map { row ->
        val item = row.item
        val state = nowPlaying?.playbackStateIfMatches(item.mediaId)
        // Rows whose state already matches keep their instance; a null nowPlaying yields a null
        // state, so any row with a non-null state gets cleared.
        if (state == item.playbackState) return@map row
        val updatedItem: MediaItemUI = when (item) {
            is MediaItemUI.Mp3 -> item.copy(playbackState = state)
            is MediaItemUI.Video -> item.copy(playbackState = state)
        }
        row.copy(item = updatedItem)
    }.toImmutableList()
}

/**
 * Applies per-track download status and My Music membership overrides.
 * Returns [this] unchanged when both override maps are empty.
 */
internal fun ImmutableList<PlaylistDetailsTrackUi>.applyOverrides(
    syncOverrides: Map<String, Boolean>,
    myMusicOverrides: Map<String, Boolean>,
): ImmutableList<PlaylistDetailsTrackUi> {
    if (syncOverrides.isEmpty() && myMusicOverrides.isEmpty()) return this
    return map { row ->
        val item = row.item
        val trackId = getItemIdFromMediaId(item.mediaId)
        // A sync key matches when it equals the full media id, equals the track id, or parses to
        // the same track id; a key that fails to parse just skips the third test, and the first
        // match in the map's iteration order wins.
        val syncEntry = syncOverrides.entries.firstOrNull { (key, _) ->
            item.mediaId == key || trackId == key || trackId == runCatching { getItemIdFromMediaId(key) }.getOrNull()
        }
        val downloadOverride = syncEntry?.value
        // My Music overrides are looked up by track id only, never by full media id.
        val myMusicOverride = myMusicOverrides[trackId]
        if (downloadOverride == null && myMusicOverride == null) {
            row
        } else {
            // A null override keeps the item's existing flag.
            val updatedItem = when (item) {
                is MediaItemUI.Mp3 -> item.copy(
                    isDownloaded = downloadOverride ?: item.isDownloaded,
                    isAddedToMyMusic = myMusicOverride ?: item.isAddedToMyMusic,
                )
                is MediaItemUI.Video -> item.copy(
                    isDownloaded = downloadOverride ?: item.isDownloaded,
                    isAddedToMyMusic = myMusicOverride ?: item.isAddedToMyMusic,
                )
            }
            row.copy(item = updatedItem)
        }
    }.toImmutableList()
}

/**
 * Applies pin status onto the item list; returns [this] when nothing changed.
 * Items not added to My Music are always [PinStatus.NotEligible].
 */
internal fun ImmutableList<PlaylistDetailsTrackUi>.applyPinStatus(
    pins: List<LibraryPin>,
): ImmutableList<PlaylistDetailsTrackUi> {
    var changed = false
    val result = map { row ->
        val item = row.item
        val type = when (item) {
            is MediaItemUI.Mp3 -> PinnableItemType.MP3
            is MediaItemUI.Video -> PinnableItemType.VIDEO
        }
        val apiId = extractId(item.mediaId)
        val newStatus = when {
            // Rows outside My Music are never pinnable; otherwise the first pin with matching type
            // and extracted id gives Pinned with its pin id, and no match gives NotPinned.
            !item.isAddedToMyMusic -> PinStatus.NotEligible
            else -> pins.firstOrNull { it.itemType == type && it.itemId == apiId }
                ?.let { PinStatus.Pinned(it.pinId) }
                ?: PinStatus.NotPinned
        }
        if (newStatus == item.pinStatus) return@map row
        changed = true
        val newItem: MediaItemUI = when (item) {
            is MediaItemUI.Mp3 -> item.copy(pinStatus = newStatus)
            is MediaItemUI.Video -> item.copy(pinStatus = newStatus)
        }
        row.copy(item = newItem)
    }
    // Keeps the same list instance when no row's status differed.
    return if (changed) result.toImmutableList() else this
}

internal fun List<MediaItemUI>.allDownloaded(): Boolean {
    val items = this
    // The emptiness check makes an empty list report false, since all on an empty list is true.
    return items.isNotEmpty() && items.all { item -> item.isDownloaded }
}
