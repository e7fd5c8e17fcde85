/*
 * Runs playlist edits (rename, delete, make public or private, reorder, remove an item) through
 * the repository and reports each outcome to the UI as an Event<Boolean>. Each action has its own
 * LiveData, so observers can tell which operation finished. Every call launches a coroutine on
 * viewModelScope using the injected dispatcher. An APIResult.Success maps to the response's
 * success flag, and an APIResult.Error maps to false. The nested Factory supplies the repository
 * and the main dispatcher through injection, and the four item and reorder methods first parse a
 * combined mediaId.
 */
package com.bribevan.androidradio.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.dagger.MainDispatcher
import com.bribevan.androidradio.util.Event
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaylistActionsViewModel(
    private val rjRepository: RJRepository,
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewModel() {

    /**
     * Each action pairs a private MutableLiveData, written only inside this class, with a
     * read-only LiveData getter for observers; every outcome is wrapped in a new Event instance.
     */
    private val _renameVideoPlaylistResult = MutableLiveData<Event<Boolean>>()
    val renameVideoPlaylistResult: LiveData<Event<Boolean>>
        get() = _renameVideoPlaylistResult

    private val _renameMp3PlaylistResult = MutableLiveData<Event<Boolean>>()
    val renameMp3PlaylistResult: LiveData<Event<Boolean>>
        get() = _renameMp3PlaylistResult

    private val _deleteMp3PlaylistResult = MutableLiveData<Event<Boolean>>()
    val deleteMp3PlaylistResult: LiveData<Event<Boolean>>
        get() = _deleteMp3PlaylistResult

    private val _deleteVideoPlaylistResult = MutableLiveData<Event<Boolean>>()
    val deleteVideoPlaylistResult: LiveData<Event<Boolean>>
        get() = _deleteVideoPlaylistResult

    private val _publicPlaylistResult = MutableLiveData<Event<Boolean>>()
    val publicPlaylistResult: LiveData<Event<Boolean>>
        get() = _publicPlaylistResult

    private val _privatePlaylistResult = MutableLiveData<Event<Boolean>>()
    val privatePlaylistResult: LiveData<Event<Boolean>>
        get() = _privatePlaylistResult

    private val _reorderMp3PlaylistResult = MutableLiveData<Event<Boolean>>()
    val reorderMp3PlaylistResult: LiveData<Event<Boolean>>
        get() = _reorderMp3PlaylistResult

    private val _reorderVideoPlaylistResult = MutableLiveData<Event<Boolean>>()
    val reorderVideoPlaylistResult: LiveData<Event<Boolean>>
        get() = _reorderVideoPlaylistResult

    private val _removeMp3PlaylistItemResult = MutableLiveData<Event<Boolean>>()
    val removeMp3PlaylistItemResult: LiveData<Event<Boolean>>
        get() = _removeMp3PlaylistItemResult

    private val _removeVideoPlaylistItemResult = MutableLiveData<Event<Boolean>>()
    val removeVideoPlaylistItemResult: LiveData<Event<Boolean>>
        get() = _removeVideoPlaylistItemResult

    fun removeVideoPlaylistItem(mediaId: String, itemId: String) {
        // Parses mediaId by its first '|' segment, e.g. "__VIDEO_PLAYLIST_ID__/42|x" gives segment
        // "__VIDEO_PLAYLIST_ID__/42", type "__VIDEO_PLAYLIST_ID__" and playlistId "42"; that
        // segment must contain a '/', because index 1 is read before the type is checked.
        val type = mediaId.split('|')[0].split('/')[0]
        val playlist = mediaId.split('|')[0]
        val playlistId = playlist.split('/')[1]
        // When the type does not match, no coroutine is launched and nothing is posted, so
        // observers of removeVideoPlaylistItemResult receive no value at all.
        if ("__VIDEO_PLAYLIST_ID__" == type) {
            viewModelScope.launch(uiDispatcher) {
                // The repository call runs inside the coroutine; assigning LiveData.value
                // afterwards needs the main thread, which the default and injected main dispatcher
                // provide.
                when (val result = rjRepository.removeVideoPlaylistItem(playlistId, itemId)) {
                    is APIResult.Success -> {
                        _removeVideoPlaylistItemResult.value = Event(result.data.success)
                    }
                    is APIResult.Error -> {
                        // Any error, whatever its cause, is reported only as false, so the
                        // observer cannot tell a network failure apart from a server refusal.
                        _removeVideoPlaylistItemResult.value = Event(false)
                    }
                }
            }
        }
    }

    fun removeMp3PlaylistItem(mediaId: String, itemId: String) {
        // Same parsing as removeVideoPlaylistItem, but the request is sent only for the
        // "__MP3_PLAYLIST_ID__" type, e.g. "__MP3_PLAYLIST_ID__/7|x" removes itemId from playlist
        // "7".
        val type = mediaId.split('|')[0].split('/')[0]
        val playlist = mediaId.split('|')[0]
        val playlistId = playlist.split('/')[1]
        if ("__MP3_PLAYLIST_ID__" == type) {
            viewModelScope.launch(uiDispatcher) {
                when (val result = rjRepository.removeMp3PlaylistItem(playlistId, itemId)) {
                    is APIResult.Success -> {
                        _removeMp3PlaylistItemResult.value = Event(result.data.success)
                    }
                    is APIResult.Error -> {
                        _removeMp3PlaylistItemResult.value = Event(false)
                    }
                }
            }
        }
    }

    fun reorderVideoPlaylist(mediaId: String, order: String) {
        // Uses the same mediaId parsing and video type check as removeVideoPlaylistItem; order is
        // handed to the repository unchanged.
        val type = mediaId.split('|')[0].split('/')[0]
        val playlist = mediaId.split('|')[0]
        val playlistId = playlist.split('/')[1]
        if ("__VIDEO_PLAYLIST_ID__" == type) {
            viewModelScope.launch(uiDispatcher) {
                when (val result = rjRepository.reorderVideoPlaylist(playlistId, order)) {
                    is APIResult.Success -> {
                        _reorderVideoPlaylistResult.value = Event(result.data.success)
                    }
                    is APIResult.Error -> {
                        _reorderVideoPlaylistResult.value = Event(false)
                    }
                }
            }
        }
    }

    fun reorderMp3Playlist(mediaId: String, order: String) {
        // Uses the MP3 type check and passes order through unchanged; on a type mismatch
        // reorderMp3PlaylistResult stays untouched.
        val type = mediaId.split('|')[0].split('/')[0]
        val playlist = mediaId.split('|')[0]
        val playlistId = playlist.split('/')[1]
        if ("__MP3_PLAYLIST_ID__" == type) {
            viewModelScope.launch(uiDispatcher) {
                when (val result = rjRepository.reorderMp3Playlist(playlistId, order)) {
                    is APIResult.Success -> {
                        _reorderMp3PlaylistResult.value = Event(result.data.success)
                    }
                    is APIResult.Error -> {
                        _reorderMp3PlaylistResult.value = Event(false)
                    }
                }
            }
        }
    }

    /**
     * Unlike the parsing methods, this takes a bare playlistId and makes no video/MP3 distinction;
     * the repository's publicPlaylist decides what the id refers to.
     */
    fun makePlaylistPublic(playlistId: String) {
        viewModelScope.launch(uiDispatcher) {
            when (val result = rjRepository.publicPlaylist(playlistId)) {
                is APIResult.Success -> {
                    _publicPlaylistResult.value = Event(result.data.success)
                }
                is APIResult.Error -> {
                    _publicPlaylistResult.value = Event(false)
                }
            }
        }
    }

    /**
     * The counterpart of makePlaylistPublic, reporting on its own privatePlaylistResult so the two
     * toggles do not overwrite each other's outcome.
     */
    fun makePlaylistPrivate(playlistId: String) {
        viewModelScope.launch(uiDispatcher) {
            when (val result = rjRepository.privatePlaylist(playlistId)) {
                is APIResult.Success -> {
                    _privatePlaylistResult.value = Event(result.data.success)
                }
                is APIResult.Error -> {
                    _privatePlaylistResult.value = Event(false)
                }
            }
        }
    }

    /**
     * Takes a bare playlistId with no type check; success reflects the server's flag, not merely
     * that the request completed.
     */
    fun deleteVideoPlaylist(playlistId: String) {
        viewModelScope.launch(uiDispatcher) {
            when (val result = rjRepository.deleteVideoPlaylist(playlistId)) {
                is APIResult.Success -> {
                    _deleteVideoPlaylistResult.value = Event(result.data.success)
                }
                is APIResult.Error -> {
                    _deleteVideoPlaylistResult.value = Event(false)
                }
            }
        }
    }

    /**
     * Mirrors deleteVideoPlaylist for MP3 playlists, posting to deleteMp3PlaylistResult.
     */
    fun deleteMp3Playlist(playlistId: String) {
        viewModelScope.launch(uiDispatcher) {
            when (val result = rjRepository.deleteMp3Playlist(playlistId)) {
                is APIResult.Success -> {
                    _deleteMp3PlaylistResult.value = Event(result.data.success)
                }
                is APIResult.Error -> {
                    _deleteMp3PlaylistResult.value = Event(false)
                }
            }
        }
    }

    /**
     * newPlaylistName is passed through without trimming or validation, so empty or duplicate
     * names are left for the repository and server to accept or reject.
     */
    fun renameVideoPlaylist(playListId: String, newPlaylistName: String) {
        viewModelScope.launch(uiDispatcher) {
            when (val renamePlaylistResult =
                rjRepository.renameVideoPlaylist(playListId, newPlaylistName)) {
                is APIResult.Success -> {
                    _renameVideoPlaylistResult.value = Event(renamePlaylistResult.data.success)
                }
                is APIResult.Error -> {
                    _renameVideoPlaylistResult.value = Event(false)
                }
            }
        }
    }

    /**
     * Mirrors renameVideoPlaylist for MP3 playlists, with its result posted to
     * renameMp3PlaylistResult.
     */
    fun renameMp3Playlist(playlistId: String, newPlaylistName: String) {
        viewModelScope.launch(uiDispatcher) {
            when (val renamePlaylistResult =
                rjRepository.renameMp3Playlist(playlistId, newPlaylistName)) {
                is APIResult.Success -> {
                    _renameMp3PlaylistResult.value = Event(renamePlaylistResult.data.success)
                }
                is APIResult.Error -> {
                    _renameMp3PlaylistResult.value = Event(false)
                }
            }
        }
    }

    class Factory @Inject constructor(
        private val rjRepository: RJRepository,
        @MainDispatcher private val mainDispatcher: CoroutineDispatcher
    ) : ViewModelProvider.Factory {

        /**
         * create always builds a PlaylistActionsViewModel, whatever modelClass is asked for; the
         * cast to T is unchecked because T is erased at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return PlaylistActionsViewModel(rjRepository, mainDispatcher) as T
        }
    }
}
