/*
 * Runs a screen that adds songs to a playlist. Typed queries are debounced, passed to the search
 * use case, and the mp3 hits are turned into UI items. The query text, the search focus and the
 * picked ids live in separate state flows, which are combined into one UI state. That state shows
 * the Normal layout only while the field is unfocused and the query is blank. Intents from the
 * view either update those flows or send one-off events through the delegated side-effect channel.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.search.domain.SearchItem
import com.bribevan.androidradio.search.domain.SearchUseCase
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

class AddSongToPlaylistViewModel(
    savedStateHandle: SavedStateHandle,
    private val searchUseCase: SearchUseCase
) : ViewModel(),
    SideEffect<AddSongToPlaylistEvent> by ChannelSideEffect() {

    companion object {
        const val ARG_PLAYLIST_NAME = "playlist_name"
    }

    /**
     * If the argument is missing, the name becomes an empty string instead of the screen failing.
     */
    private val playlistName: String =
        savedStateHandle.get<String>(ARG_PLAYLIST_NAME).orEmpty()

    private val _query = MutableStateFlow("")
    private val _isSearchFocused = MutableStateFlow(false)
    // Ids of songs already picked; they are hidden from the search results
    private val _removedIds = MutableStateFlow<Set<Int>>(emptySet())

    /**
     * transformLatest cancels a search still in flight when a newer debounced query arrives, so a
     * stale result never replaces a newer one. onStart gives combine a first value before the 300
     * ms debounce window passes.
     */
    private val searchState = _query
        .debounce(300)
        .transformLatest { query ->
            if (query.isBlank()) {
                // A blank query gives an empty, non-loading state without calling the use case.
                emit(AddSongSearchState())
            } else {
                emit(AddSongSearchState(isLoading = true))
                val searchResult = searchUseCase.search(query)
                // A null result and a null mp3 list both become an empty list. Items whose ids are
                // not numeric are dropped by the mapping.
                val mp3Results = searchResult?.mp3s
                    .orEmpty()
                    .filterIsInstance<SearchItem.Mp3>()
                    .mapNotNull { it.toMediaItemUiOrNull() }
                emit(
                    AddSongSearchState(
                        results = mp3Results
                    )
                )
            }
        }
        .onStart { emit(AddSongSearchState()) }

    /**
     * Picked ids are filtered out here, not in the search, so a picked song disappears at once
     * without a new request. Later searches also keep it hidden.
     */
    internal val state = combine(
        _query,
        searchState,
        _isSearchFocused,
        _removedIds
    ) { query, search, isFocused, removedIds ->
        if (!isFocused && query.isBlank()) {
            AddSongToPlaylistUiState.Normal(playlistName = playlistName)
        } else {
            AddSongToPlaylistUiState.Search(
                playlistName = playlistName,
                query = query,
                results = search.results
                    .filterNot { it.id in removedIds }
                    .toImmutableList(),
                isLoading = search.isLoading
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, AddSongToPlaylistUiState.Normal(playlistName = playlistName))

    fun onIntent(intent: AddSongToPlaylistIntent) {
        when (intent) {
            is AddSongToPlaylistIntent.Search -> {
                _query.value = intent.query
            }

            AddSongToPlaylistIntent.OnSearchFocused -> _isSearchFocused.value = true
            AddSongToPlaylistIntent.OnCancelSearch -> {
                _query.value = ""
                // Clearing both the query and the focus is what switches the combined state back
                // to Normal.
                _isSearchFocused.value = false
            }

            is AddSongToPlaylistIntent.OnItemClicked -> {
                sendEvent(AddSongToPlaylistEvent.ItemSelected(intent.item))
                // The ids are kept in a Set, so clicking the same item again leaves the set
                // unchanged, though ItemSelected is sent each time.
                _removedIds.value = _removedIds.value + intent.item.id
            }

            AddSongToPlaylistIntent.OnMySongsClicked -> sendEvent(AddSongToPlaylistEvent.NavigateToMySongs)
            AddSongToPlaylistIntent.OnRecentlyPlayedClicked -> sendEvent(AddSongToPlaylistEvent.NavigateToRecentlyPlayed)
            AddSongToPlaylistIntent.OnSuggestedSongsClicked -> sendEvent(AddSongToPlaylistEvent.NavigateToSuggestedSongs)
        }
    }
}

/**
 * Returns null unless the string id parses as both Int and Long. For example, "3000000000" fits a
 * Long but not an Int, so that item is dropped.
 */
internal fun SearchItem.Mp3.toMediaItemUiOrNull(): MediaItemUI.Mp3? {
    val intId = id.toIntOrNull() ?: return null
    val longId = id.toLongOrNull() ?: return null

    return MediaItemUI.Mp3(
        listingId = longId,
        id = intId,
        mediaId = "__MP3_ID__/$id",
        imageUrl = photo.toString(),
        isDownloaded = false,
        isAddedToMyMusic = false,
        isExplicitContent = explicit,
        shareLink = shareLink,
        topGradient = bgColors.topColor,
        bottomGradient = bgColors.bottomColor,
        artist = artist,
        song = song,
        artistTags = artistTags.toImmutableList(),
        creditTags = null
    )
}
