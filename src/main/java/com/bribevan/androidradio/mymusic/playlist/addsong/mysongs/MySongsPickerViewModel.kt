/*
 * Builds the list of the user's MP3 library songs to pick from when adding to a playlist, and
 * hides each song once it is clicked. Starting the state flow eagerly runs one fetch, which fills
 * a nullable song list. That list is combined with a set of clicked ids to give Loading or
 * Content. A click sends a selection event through the side-effect channel and adds the item's id
 * to that set, which makes Content emit again without the item.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.mysongs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.repository.MyMusicLibraryRepository
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MySongsPickerViewModel(
    private val repository: MyMusicLibraryRepository,
) : ViewModel(), SideEffect<MySongsPickerEvent> by ChannelSideEffect() {

    /**
     * Songs start as null until the fetch finishes, so combine emits Loading until then and
     * Content afterwards.
     */
    private val _allSongs = MutableStateFlow<List<MediaItemUI.Mp3>?>(null)
    /**
     * Ids clicked in this view model; the set is never cleared, so a picked song stays hidden for
     * as long as the view model lives.
     */
    private val _removedIds = MutableStateFlow<Set<Int>>(emptySet())

    // Songs already picked are hidden from the list.
    val uiState: StateFlow<MySongsPickerUiState> =
        combine(_allSongs, _removedIds) { songs, removed ->
            if (songs == null) MySongsPickerUiState.Loading
            else MySongsPickerUiState.Content(songs.filter { it.id !in removed }.toImmutableList())
        }
            .onStart { fetch() }
            .stateIn(viewModelScope, SharingStarted.Eagerly, MySongsPickerUiState.Loading)

    fun onIntent(intent: MySongsPickerIntent) {
        when (intent) {
            is MySongsPickerIntent.OnItemClicked -> {
                sendEvent(MySongsPickerEvent.ItemSelected(intent.item))
                // Adding to a set is idempotent, so a repeated id leaves the filtered list
                // unchanged.
                _removedIds.update { it + intent.item.id }
            }
        }
    }

    private fun fetch() {
        viewModelScope.launch {
            // filterIsInstance drops non-Mp3 items and mapNotNull drops ids that are not numeric;
            // for example itemId "42" gives id 42, listingId 42L and mediaId "__MP3_ID__/42",
            // while "abc" is skipped.
            _allSongs.value = repository.getItemsByType(MyMusicLibraryRepository.ItemType.Mp3)
                .filterIsInstance<MyMusicMediaItem.Mp3>()
                .mapNotNull { it.toMediaItemUiOrNull() }
                .toImmutableList()
        }
    }
}

// Items whose id is not numeric are skipped.
private fun MyMusicMediaItem.Mp3.toMediaItemUiOrNull(): MediaItemUI.Mp3? = itemId.toIntOrNull()?.let { intId ->
    MediaItemUI.Mp3(
        listingId = intId.toLong(),
        id = intId,
        mediaId = "__MP3_ID__/$itemId",
        imageUrl = photoUrl,
        isDownloaded = false,
        isAddedToMyMusic = true,
        isExplicitContent = explicit,
        shareLink = shareLink,
        topGradient = colors.topColorHex,
        bottomGradient = colors.bottomColorHex,
        artist = artist,
        song = song,
        artistTags = artistTags?.toImmutableList(),
        creditTags = null,
    )
}
