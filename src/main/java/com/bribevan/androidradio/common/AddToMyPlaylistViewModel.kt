/*
 * Reads the item's media id from saved state when the view model is built. `items` mirrors the
 * repository's live playlist list, and `init` forces one reload so the list starts fresh. Adding
 * and creating share the `_loading` flag, which turns away a second request while one is running.
 * Each outcome goes out through a buffered channel as a one-shot event.
 */
package com.bribevan.androidradio.common

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.domain.model.Playlist
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The add-to-playlist page of one item (its media id comes in the page's arguments): the user's
 * playlists to pick from, and a new playlist made with the item. A song or album goes to the
 * playlist that is picked; a song that the playlist already holds asks for confirmation first.
 */
class AddToMyPlaylistViewModel(
    savedStateHandle: SavedStateHandle,
    private val playlistRepository: PlaylistRepository,
) : ViewModel() {

    /**
     * Outcomes the page reacts to once each. `ShowConfirmBottomSheet` carries the playlist's media
     * id so that the confirmation can retry the same playlist.
     */
    sealed class Event {
        data object AddToPlaylistSuccess : Event()
        data object AddToPlaylistError : Event()
        data object CreateNewPlaylistSuccess : Event()
        data object CreateNewPlaylistError : Event()
        data class ShowConfirmBottomSheet(val playlistMediaId: String) : Event()
    }

    /**
     * Throws `IllegalArgumentException` when the page was opened without the extra, so the view
     * model cannot exist without an item.
     */
    private val mediaId: String = requireNotNull(savedStateHandle[AddToMyPlaylistActivity.EXTRA_MEDIA_ID]) {
        "missing key ${AddToMyPlaylistActivity.EXTRA_MEDIA_ID}"
    }
    private val itemId = extractId(mediaId)
    /**
     * An id with the album prefix counts as an album only without a `'|'`. An album-prefixed id
     * that contains `'|'` takes the song paths.
     */
    private val isAlbum = mediaId.startsWith("__ALBUM_ID__") && !mediaId.contains('|')

    val items: LiveData<List<MediaItemData>> =
        playlistRepository.observeUserPlaylists().map { playlists -> playlists.map { it.toMediaItemData() } }.asLiveData()

    private val _refreshing = MutableStateFlow(false)
    /**
     * Kept separate from `loading`, so a reload and an add can be shown at the same time.
     */
    val refreshing: StateFlow<Boolean> = _refreshing

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    // Each event is delivered once, so a recreated page does not finish or ask again.
    private val _event = Channel<Event>(Channel.BUFFERED)
    val event: LiveData<Event> = _event.receiveAsFlow().asLiveData()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _refreshing.value = true
            // The loaded value is discarded. `runCatching` swallows a failed reload, so
            // `_refreshing` returns to false either way.
            runCatching { playlistRepository.getMyMp3Playlists(forceRefresh = true).first() }
            _refreshing.value = false
        }
    }

    /** With [checkDuplicate], a song that the playlist already holds asks for confirmation instead. */
    fun playlistClicked(playlistMediaId: String, checkDuplicate: Boolean = true) {
        // `viewModelScope` starts on `Dispatchers.Main.immediate`, so when this is called on the
        // main thread, `_loading` is already true before the click handler returns.
        if (_loading.value == true) return
        val playlistId = extractId(playlistMediaId)
        viewModelScope.launch {
            _loading.value = true
            // Only songs with a numeric id are checked. For example, `itemId` `"abc"` gives
            // `toLongOrNull() == null`, so it is not a duplicate and is added directly.
            val duplicate = checkDuplicate && !isAlbum &&
                itemId.toLongOrNull()?.let { playlistRepository.isInPlaylist(playlistId, it) } == true
            if (duplicate) {
                // Calling again with `checkDuplicate = false` skips this check and adds the song
                // anyway.
                _event.send(Event.ShowConfirmBottomSheet(playlistMediaId))
            } else {
                val added = runCatching {
                    if (isAlbum) playlistRepository.addAlbumToPlaylist(playlistId, itemId)
                    else playlistRepository.addMp3ToPlaylist(playlistId, itemId)
                }.getOrDefault(false)
                _event.send(if (added) Event.AddToPlaylistSuccess else Event.AddToPlaylistError)
            }
            _loading.value = false
        }
    }

    fun createPlaylist(name: String) {
        if (_loading.value == true) return
        viewModelScope.launch {
            _loading.value = true
            // As in `playlistClicked()`, a failure and a `false` answer both become the error
            // event.
            val created = runCatching {
                if (isAlbum) playlistRepository.createNewPlaylistWithAlbum(name, itemId)
                else playlistRepository.createNewPlaylistWithMp3(name, itemId)
            }.getOrDefault(false)
            _event.send(if (created) Event.CreateNewPlaylistSuccess else Event.CreateNewPlaylistError)
            _loading.value = false
        }
    }

    /**
     * Each playlist becomes a browsable MP3-playlist item with the id `"__MP3_PLAYLIST_ID__/" +
     * id`. This is the form `playlistClicked()` receives and passes through `extractId`.
     */
    private fun Playlist.toMediaItemData() = MediaItemData(
        mediaId = "__MP3_PLAYLIST_ID__/$id",
        browsable = true,
        type = MediaType.PLAYLIST_MP3,
        photoUri = Uri.parse(photo),
        hasMoreOptions = false,
        title = title,
        subtitle = caption,
        thumbnail = Uri.parse(thumbnail),
    )
}
