/*
 * Turns the user's own MP3 or video playlists into browsable media items and exposes them sorted
 * by a stored preference. Kotlin runs property initializers and the init block in source order, so
 * the flows below already exist when init picks a loader from the saved media id. Each loader
 * cancels the previous job, collects its use case flow, rewrites _items and clears the refreshing
 * flag. items recombines the raw list, the sort choice and the recently played ids, so a change in
 * any of them re-sorts.
 */
package com.bribevan.androidradio.mymusic.viewmodel

import android.app.Application
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.extensions.launchSafe
import com.bribevan.androidradio.media.extensions.toUri
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.domain.model.SortPlaylistsBy
import com.bribevan.domain.model.UserRole
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.PlaylistsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MyPlaylistsViewModel(
    private val handle: SavedStateHandle,
    private val app: Application,
    private val useCase: PlaylistsUseCase,
    recentlyPlayedStore: RecentlyPlayedLocalDataStore,
    pref: GlobalPreferencesRepository,
) : ViewModel() {

    /**
     * Re-read from the saved state on every access; a missing id throws IllegalStateException.
     */
    private val mediaId: String
        get() = handle.get<String>("com.bribevan.androidradio.ATTR_MEDIA_ID")
            ?: error("mediaId must not be null")

    /**
     * Holds the running loader so the next load cancels it first; without this, two collectors
     * could overwrite _items in turn.
     */
    private var job: Job? = null

    private val _items = MutableStateFlow<List<MediaBrowserCompat.MediaItem>>(emptyList())
    /**
     * Eagerly started and seeded with the current preference, so combine has a sort value before
     * the stream first emits.
     */
    private val _sort: StateFlow<SortPlaylistsBy> = pref.sortPlaylistsByStream
        .stateIn(viewModelScope, SharingStarted.Eagerly, pref.sortPlaylistsBy)

    /**
     * Keeps only playlist ids and starts as an empty list, so the combined flow can emit before
     * the store answers.
     */
    private val recentPlaylists = recentlyPlayedStore.getRecentPlayedMP3Playlists()
        .map { it.map { p -> p.id } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * combine emits once all three inputs have a value; the three are StateFlows with initial
     * values, so the first list appears at once and every later emission re-sorts the whole list.
     */
    val items: Flow<List<MediaBrowserCompat.MediaItem>> = combine(_items, _sort, recentPlaylists) { list, sort, recentlyPlayed ->
        sortPlaylists(sort, list, recentlyPlayed)
    }

    private fun sortPlaylists(
        sort: SortPlaylistsBy,
        list: List<MediaBrowserCompat.MediaItem>,
        recentlyPlayed: List<String>
    ): List<MediaBrowserCompat.MediaItem> {
        return when (sort) {
            // Titles are compared as Strings, so the order is case-sensitive: "B" sorts before
            // "a". A null title becomes the text "null".
            SortPlaylistsBy.Title -> list.sortedBy { it.description.title.toString() }
            // Own playlists first, then the others; each group sorted by title
            SortPlaylistsBy.Type -> list.filter { it.description.extras?.getBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE", false) == true }.sortedBy { it.description.title.toString() } +
                    list.filter { it.description.extras?.getBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE", false) == false }.sortedBy { it.description.title.toString() }
            // Recently played playlists first, then the rest; each group sorted by title
            SortPlaylistsBy.RecentlyPlayed -> list.filter { recentlyPlayed.contains((it.mediaId ?: "").extractId()) }.sortedBy { it.description.title.toString() } +
                    list.filter { !recentlyPlayed.contains((it.mediaId ?: "").extractId()) }.sortedBy { it.description.title.toString() }
        }
    }

    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean>
        get() = _refreshing

    init {
        loadPlaylists(false)
    }

    /**
     * Called from init and from refresh; the id check chooses between the MP3 and video loaders.
     */
    private fun loadPlaylists(forceRefresh: Boolean) {
        // Any other id loads nothing, so items stay an empty list.
        // The My Music hub opens this page with its playlists section id.
        if (mediaId == "__SECTION_MY_MP3_PLAYLISTS__" || mediaId.endsWith("__MY_MUSIC_SECTION_PLAYLISTS__")) {
            loadMp3Playlists(forceRefresh)
        } else if (mediaId == "__SECTION_MY_VIDEO_PLAYLISTS__") {
            loadVideoPlaylists(forceRefresh)
        }
    }

    /**
     * Sets the flag before loading; it is cleared inside the loader's collect, that is, only when
     * the use case emits a list.
     */
    fun refresh() {
        _refreshing.value = true
        loadPlaylists(true)
    }

    private fun loadMp3Playlists(forceRefresh: Boolean) {
        // Cancelling first keeps only the newest collection writing to _items.
        job?.cancel()
        job = viewModelScope.launchSafe {
            useCase.getMyMp3Playlists(forceRefresh)
                .collect { list ->
                    _items.value = list.map { playlist ->
                        val subtitle = app.resources.getQuantityString(R.plurals.playlist_items_subtitle, playlist.itemsCount, playlist.itemsCount)
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat.Builder()
                                .setMediaId("__MP3_PLAYLIST_ID__/" + playlist.id)
                                .setTitle(playlist.title)
                                .setSubtitle(subtitle)
                                .setIconUri(playlist.thumbnail.toUri())
                                .setExtras(Bundle().apply {
                                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", playlist.shareLink)
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_MY_PLAYLIST")
                                    // Only an OWNER role marks the playlist as mine, which puts it
                                    // in the first group of the Type sort.
                                    putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE", playlist.userRole == UserRole.OWNER)
                                })
                                .build(),
                            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                        )
                    }
                    // Runs on every emission, so a cached list followed by a fresh one clears the
                    // flag on the first.
                    _refreshing.value = false
                }
        }
    }

    /**
     * Same mapping as the MP3 loader, but with the video id prefix and no ATTR_PLAYLIST_MINE
     * extra.
     */
    private fun loadVideoPlaylists(forceRefresh: Boolean) {
        job?.cancel()
        job = viewModelScope.launchSafe {
            useCase.getMyVideoPlaylists(forceRefresh)
                .collect { list ->
                    _items.value = list.map { playlist ->
                        val subtitle = app.resources.getQuantityString(R.plurals.playlist_items_subtitle, playlist.itemsCount, playlist.itemsCount)
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat.Builder()
                                .setMediaId("__VIDEO_PLAYLIST_ID__/" + playlist.id)
                                .setTitle(playlist.title)
                                .setSubtitle(subtitle)
                                .setIconUri(playlist.thumbnail.toUri())
                                .setExtras(Bundle().apply {
                                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", playlist.shareLink)
                                    // No ATTR_PLAYLIST_MINE is stored, so under the Type sort
                                    // getBoolean returns its false default and every video
                                    // playlist lands in the second group.
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_MY_PLAYLIST")
                                })
                                .build(),
                            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                        )
                    }
                    _refreshing.value = false
                }
        }
    }
}
