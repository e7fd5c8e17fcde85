/*
 * Lists recently played MP3s in a picker and reports each clicked song as an event. The store's
 * flow is mapped to UI items and then combined with a set of removed ids into uiState. onIntent
 * sends the selection and adds the song's id to that set, so a picked song drops out of the list.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class RecentlyPlayedSongsPickerViewModel(
    recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore,
) : ViewModel(), SideEffect<RecentlyPlayedSongsPickerEvent> by ChannelSideEffect() {

    // Last 200
    private val _allSongs = recentlyPlayedLocalDataStore
        .getRecentPlayedMP3s(RECENTLY_PLAYED_MP3_LIMIT)
        .map { list ->
            list.mapNotNull { it.toMediaItemUiOrNull() }
        }

    // Temporary in-memory removals for this picker session
    private val _removedIds = MutableStateFlow<Set<Int>>(emptySet())

    /**
     * Eagerly starts collecting when the view model is created. The removed set starts empty, so
     * combine emits as soon as the store sends its first list, and again on every new list or
     * removal.
     */
    val uiState: StateFlow<RecentlyPlayedSongsPickerUiState> =
        combine(_allSongs, _removedIds) { songs, removed ->
            val filtered = songs.filterNot { removed.contains(it.id) }
            // Every song whose id is in the removed set is dropped, and those removals still apply
            // when the store emits a fresh list.
            RecentlyPlayedSongsPickerUiState.Content(
                songs = filtered.toImmutableList()
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            RecentlyPlayedSongsPickerUiState.Loading
        )

    fun onIntent(intent: RecentlyPlayedSongsPickerIntent) {
        when (intent) {
            is RecentlyPlayedSongsPickerIntent.OnItemClicked -> {
                // The event is sent before the id is hidden. Adding an id that is already in the
                // set changes nothing.
                sendEvent(RecentlyPlayedSongsPickerEvent.ItemSelected(intent.item))
                // Remove item in-memory so it disappears from the list immediately
                _removedIds.update { it + intent.item.id }
            }
        }
    }

    private companion object {
        @Deprecated("")
        const val RECENTLY_PLAYED_MP3_LIMIT = 200
    }
}

/**
 * Example: id "42" gives id 42 and listingId 42, while "3000000000" parses as a Long but not an
 * Int, so that item is skipped.
 */
private fun RecentlyPlayedItem.toMediaItemUiOrNull(): MediaItemUI.Mp3? {
    // Returns null unless the id is numeric; the id is kept for client-side removal.
    val numericId = id.toIntOrNull() ?: return null
    val longId = id.toLongOrNull() ?: return null
    return MediaItemUI.Mp3(
        listingId = longId,
        id = numericId,
        mediaId = "__MP3_ID__/$id",
        imageUrl = thumbnail,
        isDownloaded = false,
        isAddedToMyMusic = false,
        isExplicitContent = explicit,
        shareLink = null,
        topGradient = "",
        bottomGradient = "",
        artist = subtitle,
        song = title,
        artistTags = null,
        creditTags = null,
    )
}
