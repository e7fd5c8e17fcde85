/*
 * Creates a new playlist holding one media item and reports the outcome to the UI.
 * createNewPlaylist chooses the repository call from the media id's prefix. A coroutine on the UI
 * dispatcher then awaits the result and posts it as an Event. On success it posts the server's
 * success flag, and on failure it posts an error-toast signal. The Factory supplies the
 * repository, the settings and the main dispatcher.
 */
package com.bribevan.androidradio.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider

import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.dagger.MainDispatcher
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.Event

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * uiDispatcher must run on the main thread, because the coroutines assign LiveData.value, which is
 * only allowed there.
 */
class CreateNewPlaylistViewModel(
    private val rjRepository: RJRepository,
    private val preferenceSettingsManager: PreferenceSettingsManager,
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewModel() {

    /**
     * Set to Event(true) whenever any of the three repository calls returns APIResult.Error.
     */
    private val _showErrorToast = MutableLiveData<Event<Boolean>>()
    val showErrorToast: LiveData<Event<Boolean>> = _showErrorToast

    /**
     * Carries result.data.success from a successful call, which can itself be false.
     */
    private val _createNewPlaylistResult = MutableLiveData<Event<Boolean>>()
    val createNewPlaylistResult : LiveData<Event<Boolean>> = _createNewPlaylistResult

    fun createNewPlaylist(playlistName: String, mediaId: String) {
        // itemId goes to whichever add call matches below. addFirst turns the boolean setting into
        // the 1 or 0 that the repository expects.
        val itemId = MediaIdConstants.getItemIdFromMediaId(mediaId)
        val addFirst = if (preferenceSettingsManager.getAddFirst()) 1 else 0
        // Branches are tried in order. A media id matching none of the prefixes does nothing, so
        // neither LiveData is updated.
        when {
            mediaId.startsWith("__MP3_ID__") ||
                    mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
                    mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
                    mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") -> {
                addMp3ToNewPlaylist(playlistName, itemId, addFirst)
            }

            mediaId.startsWith("__ALBUM_ID__") -> {
                // Under an album prefix, a leaf id is added as a single mp3, and any other album
                // id adds the whole album.
                if (MediaIdConstants.isLeafItem(mediaId)) {
                    addMp3ToNewPlaylist(playlistName, itemId, addFirst)
                } else {
                    addAlbumToNewPlaylist(playlistName, itemId, addFirst)
                }
            }

            mediaId.startsWith("__VIDEO_ID__") ||
                    mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
                    mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                    mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") -> {
                addVideoToNewPlaylist(playlistName, itemId, addFirst)
            }
        }
    }

    private fun addMp3ToNewPlaylist(playlistName: String, mp3Id: String, addFirst: Int) {
        viewModelScope.launch(uiDispatcher) {
            when (val result = rjRepository.addMp3ToNewPlaylist(playlistName, mp3Id, addFirst)) {
                is APIResult.Success -> {
                    _createNewPlaylistResult.value = Event(result.data.success)
                }
                is APIResult.Error -> {
                    _showErrorToast.value = Event(true)
                }
            }
        }
    }

    private fun addAlbumToNewPlaylist(playlistName: String, albumId: String, addFirst: Int) {
        viewModelScope.launch(uiDispatcher) {
            // Same result handling as the mp3 path, but this one calls the album endpoint.
            when (val result = rjRepository.addAlbumToNewPlaylist(playlistName, albumId, addFirst)) {
                is APIResult.Success -> {
                    _createNewPlaylistResult.value = Event(result.data.success)
                }
                is APIResult.Error -> {
                    _showErrorToast.value = Event(true)
                }
            }
        }
    }

    private fun addVideoToNewPlaylist(playlistName: String, videoId: String, addFirst: Int) {
        viewModelScope.launch(uiDispatcher) {
            // Same result handling again, this time through the video endpoint.
            when (val result = rjRepository.addVideoToNewPlaylist(playlistName, videoId, addFirst)) {
                is APIResult.Success -> {
                    _createNewPlaylistResult.value = Event(result.data.success)
                }
                is APIResult.Error -> {
                    _showErrorToast.value = Event(true)
                }
            }
        }
    }

    class Factory @Inject constructor(
        private val rjRepository: RJRepository,
        private val preferenceSettingsManager: PreferenceSettingsManager,
        @MainDispatcher private val mainDispatcher: CoroutineDispatcher
    ) : ViewModelProvider.Factory {
        /**
         * The suppressed unchecked cast returns a CreateNewPlaylistViewModel whatever modelClass
         * is passed.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return CreateNewPlaylistViewModel(rjRepository, preferenceSettingsManager, mainDispatcher) as T
        }
    }
}
