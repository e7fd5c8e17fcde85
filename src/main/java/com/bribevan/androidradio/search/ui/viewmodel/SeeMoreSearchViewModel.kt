/*
 * Backs a "see more" list of search results for one media type. loadItems runs a typed search
 * through SearchUseCase and mapDomain turns each SearchItem into MediaItemData, looking up library
 * and sync status as it goes. The results are kept in search order in _trendingList, and a copy
 * sorted by the stored artist sort preference is published in state. Two collectors started in
 * init patch single items in the published list when sync or library events arrive, and clicks are
 * sent to the screen as one-shot Event values. The patching methods leave state alone while its
 * list is empty, so they only take effect once a load has produced items.
 */
package com.bribevan.androidradio.search.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.api.common.Task
import com.bribevan.androidradio.backend.repository.MyMusicEvent
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.domain.model.ArtistSearchSort
import com.bribevan.androidradio.common.MediaIdConstants
import com.bribevan.androidradio.common.extensions.launchSafe
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.models.PlaylistType
import com.bribevan.androidradio.common.models.toBundle
import com.bribevan.androidradio.common.view.MediaOptions
import com.bribevan.androidradio.dagger.DefaultDispatcher
import com.bribevan.androidradio.media.MediaType
import com.bribevan.androidradio.media.extensions.toIntOrZero
import com.bribevan.androidradio.search.domain.SearchHit
import com.bribevan.androidradio.search.domain.SearchItem
import com.bribevan.androidradio.search.domain.SearchUseCase
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

/**
 * defaultDispatcher is passed to launchSafe for loading, sorting and library-status patches; the
 * other launches in this class call launchSafe without a dispatcher.
 */
class SeeMoreSearchViewModel(
    private val syncedMusicRepository: SyncedMusicRepository,
    private val myMusicRepository: MyMusicRepository,
    private val searchUseCase: SearchUseCase,
    private val preferenceSettingsManager: PreferenceSettingsManager,
    private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * loading and error both carry an empty list, and the patching methods read an empty list as
     * nothing to update.
     */
    data class State(
        val isLoading: Boolean,
        val showError: Boolean,
        val items: List<MediaItemData>
    ) {
        companion object {
            fun success(items: List<MediaItemData>) = State(false, false, items)
            fun error() = State(false, true, listOf())
            fun loading() = State(true, false, listOf())
        }
    }

    /**
     * One-shot requests for the screen, as opposed to State, which is the screen's current
     * content.
     */
    sealed class Event {
        data class ShowMediaOptionsMenu(val mediaOptions: MediaOptions) : Event()
        data class BrowseMediaItem(
            val mediaId: String,
            val browsable: Boolean,
            val extras: Bundle? = null
        ) : Event()
    }

    /**
     * Built with default arguments, so there is no replay: an event emitted while nothing is
     * collecting is not kept for a later collector.
     */
    private val _event = MutableSharedFlow<Event>()
    val event: SharedFlow<Event> = _event

    /**
     * Starts in loading, so the screen shows progress before the first loadItems call finishes.
     */
    private val _state = MutableStateFlow(State.loading())
    val state: StateFlow<State> = _state

    /**
     * Holds the mapped results in the order the search returned them. Only TRENDING publishes it
     * directly; the other sorts publish sorted copies, so this list keeps the original order for
     * any later re-sort.
     */
    private val _trendingList: MutableList<MediaItemData> = mutableListOf()

    init {
        viewModelScope.launch {
            // Failures of the event stream are swallowed.
            try {
                // Only Success and Removed change an item, moving it to STATUS_SYNCED or
                // STATUS_NOT_SYNCED; every other SyncEvent is ignored.
                syncedMusicRepository.getSyncEvent().collect {
                    when (it) {
                        is SyncEvent.Success -> {
                            updateSyncStatus(it.id, SyncStatus.STATUS_SYNCED)
                        }
                        is SyncEvent.Removed -> {
                            updateSyncStatus(it.id, SyncStatus.STATUS_NOT_SYNCED)
                        }
                        else -> {}
                    }
                }
            } catch (e: Throwable) {
            }
        }

        viewModelScope.launch {
            try {
                // Turns library add and remove events into isAddedToMyMusic patches on the
                // matching item; other MyMusicEvent values are ignored.
                myMusicRepository.getMyMusicEvent().collect {
                    when (it) {
                        is MyMusicEvent.AddedToLibrary -> {
                            updateMyMusicStatus(it.id, true)
                        }
                        is MyMusicEvent.RemovedFromLibrary -> {
                            updateMyMusicStatus(it.id, false)
                        }
                        else -> {}
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Sets loading, runs the search, then on success rebuilds _trendingList and hands off to
     * sortClicked, which publishes the success state in a separate coroutine.
     */
    fun loadItems(query: String, type: MediaType) {
        viewModelScope.launchSafe(defaultDispatcher) {
            _state.value = State.loading()
            when (val result = searchUseCase.searchByType(query, type)) {
                is Task.Success -> {
                    // Cleared before refilling, so a repeated load replaces the previous results
                    // instead of appending to them.
                    _trendingList.clear()
                    // mapDomain suspends for repository lookups, and map calls it for one item at
                    // a time, so with 20 results up to 20 rounds of lookups run in sequence before
                    // anything is shown.
                    _trendingList.addAll(result.data.results.map { mapDomain(it) })
                    // The preference is read at the moment results arrive, so a sort chosen later
                    // only applies to the next load.
                    sortClicked(preferenceSettingsManager.artistSearchSort)
                }
                is Task.Loading -> {
                    _state.value = State.loading()
                }
                is Task.Error -> {
                    // Any error from the search replaces the list with the empty error state; the
                    // previous results stay in _trendingList but are no longer shown.
                    _state.value = State.error()
                }
                else -> {}
            }
        }
    }

    /**
     * Publishes _trendingList in the order the sort asks for; a sort value that none of the
     * branches handles leaves state as it was, which after loadItems is the loading state.
     */
    private fun sortClicked(sort: ArtistSearchSort) {
        viewModelScope.launchSafe(defaultDispatcher) {
            when (sort) {
                ArtistSearchSort.TRENDING -> {
                    _state.value = State.success(_trendingList)
                }
                ArtistSearchSort.MOST_POPULAR -> {
                    // Commas are removed before conversion, so a play count of "1,234" becomes
                    // "1234" and can rank above "987"; a null playCount counts as 0 and sinks to
                    // the end.
                    _state.value = State.success(_trendingList.sortedByDescending {
                        it.playCount?.replace(
                            ",",
                            ""
                        )?.toIntOrZero() ?: 0
                    })
                }
                ArtistSearchSort.RECENTLY_ADDED -> {
                    // Largest createdAtDate first. sortedByDescending returns a new list, so
                    // _trendingList itself is left unchanged.
                    _state.value = State.success(_trendingList.sortedByDescending { it.createdAtDate })
                }
                else -> {}
            }
        }
    }

    /**
     * Builds the option set for one item's overflow menu and sends it as a ShowMediaOptionsMenu
     * event; it makes no repository calls and does not change state.
     */
    fun mediaItemMenuClicked(data: MediaItemData) {
        // Both flags are true for exactly MP3, PODCAST, VIDEO and PODCAST_SHOW and false for every
        // other type.
        val supportsGoToArtists = data.type == MediaType.MP3
                || data.type == MediaType.PODCAST
                || data.type == MediaType.VIDEO
                || data.type == MediaType.PODCAST_SHOW

        val supportsGoToAlbum = data.type == MediaType.MP3
                || data.type == MediaType.PODCAST
                || data.type == MediaType.VIDEO
                || data.type == MediaType.PODCAST_SHOW

        // MediaOptions is built from positional arguments, so the order here must match its
        // constructor; null titles and subtitles become empty strings.
        val options = MediaOptions(
            data.title ?: "",
            data.subtitle ?: "",
            data.mediaId,
            data.artist,
            data.artistTags,
            data.thumbnail,
            data.photoUri,
            data.albumId,
            data.shareLink,
            data.podcastShowPermLink,
            data.type == MediaType.MP3 || data.type == MediaType.ALBUM,
            true,
            supportsGoToAlbum,
            data.syncStatus == SyncStatus.STATUS_SYNCED,
            supportsGoToArtists,
            data.isAddedToMyMusic,
            data.bgColors.topColor,
            data.bgColors.bottomColor,
            data.type,
            premiumOnly = data.premiumOnly
        )
        emitEvent(Event.ShowMediaOptionsMenu(options))
    }

    /**
     * Saves the item as a recent search, reports a SearchHit for the types it knows, then asks the
     * screen to open the item; all three steps run in order inside one coroutine.
     */
    fun mediaItemClicked(data: MediaItemData) {
        viewModelScope.launchSafe {
            searchUseCase.saveRecentSearchItem(data)
            // Each branch fills only the SearchHit fields for its kind; ALBUM, ARTIST, MP3, VIDEO
            // and PODCAST produce a hit, and any other type produces null.
            val hit = when (data.type) {
                MediaType.ALBUM -> {
                    SearchHit(
                        "album",
                        albumAlbum = data.title,
                        albumArtist = data.artist,
                        albumId = MediaIdConstants.getItemIdFromMediaId(data.albumId ?: "")
                    )
                }
                MediaType.ARTIST -> {
                    SearchHit(
                        "artist",
                        name = data.title
                    )
                }
                MediaType.MP3 -> {
                    SearchHit(
                        "mp3",
                        artist = data.artist,
                        song = data.title,
                        id = MediaIdConstants.getItemIdFromMediaId(data.mediaId)
                    )
                }
                MediaType.VIDEO -> {
                    SearchHit(
                        "video",
                        artist = data.artist,
                        song = data.title,
                        id = MediaIdConstants.getItemIdFromMediaId(data.mediaId)
                    )
                }
                MediaType.PODCAST -> {
                    SearchHit(
                        "podcast",
                        id = MediaIdConstants.getItemIdFromMediaId(data.mediaId),
                        title = data.title,
                        shortDate = data.subtitle
                    )
                }
                else -> null
            }
            // A null hit skips the report, but the browse event below is still sent for every
            // clicked item.
            hit?.let { searchUseCase.searchHit(it) }
            // The browse event carries the item's own mediaId, its browsable flag and its data as
            // a Bundle, so the screen can open it without another lookup.
            emitEvent(Event.BrowseMediaItem(data.mediaId, data.browsable, data.toBundle()))
        }
    }

    /**
     * isSynced is the item's current state: true removes its download and false starts one through
     * masterSync. The list is then updated at once instead of waiting for a SyncEvent.
     */
    fun syncClicked(mediaId: String, isSynced: Boolean) {
        if (isSynced) {
            syncedMusicRepository.remove(mediaId)
        } else {
            syncedMusicRepository.masterSync(mediaId, null)
        }
        // This update matches on the full mediaId, while the event-driven updates below compare
        // getItemIdFromMediaId of each mediaId with the event id.
        if (_state.value.items.isNotEmpty()) {
            _state.value = State.success(_state.value.items.map {
                if (it.mediaId == mediaId) {
                    if (isSynced) {
                        it.copy(syncStatus = SyncStatus.STATUS_NOT_SYNCED)
                    } else {
                        // A newly requested item shows STATUS_SYNCING until a SyncEvent.Success
                        // for it moves it to STATUS_SYNCED through updateSyncStatus.
                        it.copy(syncStatus = SyncStatus.STATUS_SYNCING)
                    }
                } else {
                    it
                }
            })
        }
    }

    /**
     * isAdded is the item's current state, so true removes it from the library and false adds it.
     * State is not touched here; the list only changes when the init collector gets the matching
     * MyMusicEvent.
     */
    fun updateMyMusic(mediaId: String, isAdded: Boolean) {
        if (isAdded) {
            myMusicRepository.remove(mediaId)
        } else {
            myMusicRepository.add(mediaId)
        }
    }

    /**
     * Rebuilds the published list with the matching items patched; items that do not match are
     * kept as the same instances.
     */
    private fun updateMyMusicStatus(id: String, isAddedToMyMusic: Boolean) {
        viewModelScope.launchSafe(defaultDispatcher) {
            if (_state.value.items.isNotEmpty()) {
                _state.value = State.success(_state.value.items.map {
                    if (MediaIdConstants.getItemIdFromMediaId(it.mediaId) == id) {
                        // Removing an item from the library also marks it not synced, while adding
                        // it keeps its current sync status; for example, a synced MP3 that is
                        // removed ends up with isAddedToMyMusic false and STATUS_NOT_SYNCED.
                        it.copy(
                            syncStatus = if (!isAddedToMyMusic) SyncStatus.STATUS_NOT_SYNCED else it.syncStatus,
                            isAddedToMyMusic = isAddedToMyMusic
                        )
                    } else {
                        it
                    }
                })
            }
        }
    }

    /**
     * Mirror of updateMyMusicStatus for sync events; it matches items the same way and leaves
     * state alone while the list is empty.
     */
    private fun updateSyncStatus(id: String, newStatus: SyncStatus) {
        viewModelScope.launchSafe {
            if (_state.value.items.isNotEmpty()) {
                _state.value = State.success(_state.value.items.map {
                    if (MediaIdConstants.getItemIdFromMediaId(it.mediaId) == id) {
                        it.copy(
                            syncStatus = newStatus,
                            isAddedToMyMusic = if (newStatus == SyncStatus.STATUS_SYNCED) {
                                true
                            } else {
                                it.isAddedToMyMusic
                            }
                        )
                    } else {
                        it
                    }
                })
            }
        }
    }

    /**
     * Emitting in a coroutine lets non-suspending callers such as mediaItemMenuClicked send
     * events.
     */
    private fun emitEvent(event: Event) {
        viewModelScope.launchSafe {
            _event.emit(event)
        }
    }

   /**
    * Builds each mediaId from a type prefix plus the item's key. Only Album, Mp3, Lyrics, Podcast
    * and Video look up library membership, and only Mp3, Lyrics, Podcast and Video look up sync
    * status. All other kinds keep MediaItemData's defaults for those fields.
    */
   private suspend fun mapDomain(response: SearchItem): MediaItemData {
        return when (response) {
            is SearchItem.Album -> {
                // albumId gets the same prefix, which mediaItemClicked later strips again with
                // getItemIdFromMediaId when it builds the album hit.
                val mediaId = "__ALBUM_ID__/${response.id}"
                val isMyMusic = myMusicRepository.isAddedToMyMusic(mediaId)
                MediaItemData(
                    mediaId = mediaId,
                    browsable = true,
                    type = MediaType.ALBUM,
                    photoUri = response.photo,
                    isAddedToMyMusic = isMyMusic,
                    title = response.name,
                    subtitle = response.artist,
                    thumbnail = response.thumbnail,
                    shareLink = response.shareLink,
                    artist = response.artist,
                    albumId = "__ALBUM_ID__/${response.albumId}",
                    bgColors = response.bgColors
                )
            }
            is SearchItem.Artist -> {
                // Artists are keyed by name rather than by an id.
                val mediaId = "__ARTIST_NAME__/${response.name}"
                MediaItemData(
                    mediaId = mediaId,
                    browsable = true,
                    type = MediaType.ARTIST,
                    title = response.name,
                    thumbnail = response.thumbnail,
                    shareLink = response.shareLink,
                    photoUri = response.photo,
                    bgColors = response.bgColors
                )
            }
            is SearchItem.Mp3 -> {
                val mediaId = "__MP3_ID__/${response.id}"
                val syncStatus =
                    SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend(mediaId))
                val isMyMusic = myMusicRepository.isAddedToMyMusic(mediaId)
                MediaItemData(
                    mediaId = mediaId,
                    browsable = false,
                    type = MediaType.MP3,
                    title = response.song,
                    photoUri = response.photo,
                    isAddedToMyMusic = isMyMusic,
                    subtitle = response.artist,
                    thumbnail = response.thumbnail,
                    shareLink = response.shareLink,
                    artist = response.artist,
                    createdAtDate = response.createdAt,
                    likesCount = response.likes,
                    playCount = response.plays,
                    explicit = response.explicit,
                    bgColors = response.bgColors,
                    syncStatus = syncStatus,
                )
            }
            is SearchItem.Lyrics -> {
                // A lyrics hit becomes an MP3 item with the same prefix as Mp3, so both kinds
                // share sync and library status; the only extra is the lyric snippet stored as
                // description.
                val mediaId = "__MP3_ID__/${response.id}"
                val syncStatus =
                    SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend(mediaId))
                val isMyMusic = myMusicRepository.isAddedToMyMusic(mediaId)
                MediaItemData(
                    mediaId = mediaId,
                    browsable = false,
                    type = MediaType.MP3,
                    title = response.song,
                    photoUri = response.photo,
                    isAddedToMyMusic = isMyMusic,
                    subtitle = response.artist,
                    thumbnail = response.thumbnail,
                    shareLink = response.shareLink,
                    artist = response.artist,
                    createdAtDate = response.createdAt,
                    likesCount = response.likes,
                    playCount = response.plays,
                    explicit = response.explicit,
                    bgColors = response.bgColors,
                    syncStatus = syncStatus,
                    description = response.lyricSnippet
                )
            }
            is SearchItem.Playlist -> {
                // Playlist results are always tagged as Featured playlists.
                val mediaId = "__MP3_PLAYLIST_ID__/${response.id}"
                MediaItemData(
                    mediaId = mediaId,
                    browsable = true,
                    type = MediaType.PLAYLIST_MP3,
                    photoUri = response.photo,
                    title = response.title,
                    thumbnail = response.thumbnail,
                    shareLink = response.shareLink,
                    playlistType = PlaylistType.Featured,
                    bgColors = response.bgColors
                )
            }
            is SearchItem.Profile -> {
                // Profiles are keyed by username, and their thumbnail also serves as photoUri.
                val mediaId = "__PROFILE_ID__/${response.username}"
                MediaItemData(
                    mediaId = mediaId,
                    browsable = true,
                    type = MediaType.PROFILE,
                    title = response.username,
                    subtitle = response.displayName,
                    thumbnail = response.thumbnail,
                    photoUri = response.thumbnail
                )
            }
            is SearchItem.Show -> {
                // Shows are keyed by permalink, which is also passed on as podcastShowPermLink for
                // the menu options.
                val mediaId = "__PODCAST_SHOW_ID__/${response.showPermLink}"
                MediaItemData(
                    mediaId = mediaId,
                    browsable = true,
                    type = MediaType.PODCAST_SHOW,
                    title = response.title,
                    photoUri = response.photo,
                    thumbnail = response.thumbnail,
                    shareLink = response.shareLink,
                    artist = response.podcastArtist,
                    subtitle = response.podcastArtist,
                    createdAtDate = response.createdAt,
                    likesCount = response.likes,
                    playCount = response.plays,
                    podcastShowPermLink = response.showPermLink,
                )
            }
            is SearchItem.Podcast -> {
                // Unlike shows, podcast episodes get library and sync lookups, but no artist,
                // likes or play count.
                val mediaId = "__PODCAST_ID__/${response.id}"
                val syncStatus =
                    SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend(mediaId))
                val isMyMusic = myMusicRepository.isAddedToMyMusic(mediaId)
                MediaItemData(
                    mediaId = mediaId,
                    browsable = false,
                    type = MediaType.PODCAST,
                    title = response.title,
                    photoUri = response.photo,
                    thumbnail = response.thumbnail,
                    shareLink = response.shareLink,
                    subtitle = response.podcastArtist,
                    createdAtDate = response.createdAt,
                    isAddedToMyMusic = isMyMusic,
                    syncStatus = syncStatus,
                )
            }
            is SearchItem.Video -> {
                // For videos, the view count is stored as playCount, so the MOST_POPULAR sort
                // ranks videos by views.
                val mediaId = "__VIDEO_ID__/${response.id}"
                val syncStatus =
                    SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend(mediaId))
                val isMyMusic = myMusicRepository.isAddedToMyMusic(mediaId)
                MediaItemData(
                    mediaId = mediaId,
                    browsable = false,
                    type = MediaType.VIDEO,
                    title = response.song,
                    photoUri = response.photo,
                    isAddedToMyMusic = isMyMusic,
                    subtitle = response.artist,
                    thumbnail = response.thumbnail,
                    shareLink = response.shareLink,
                    artist = response.artist,
                    createdAtDate = response.createdAt,
                    likesCount = response.likes,
                    explicit = response.explicit,
                    bgColors = response.bgColors,
                    syncStatus = syncStatus,
                    playCount = response.views
                )
            }
        }
    }

    class Factory @Inject constructor(
        private val syncedMusicRepository: SyncedMusicRepository,
        private val myMusicRepository: MyMusicRepository,
        private val useCase: SearchUseCase,
        private val preferenceSettingsManager: PreferenceSettingsManager,
        @DefaultDispatcher private val dispatcher: CoroutineDispatcher
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is not consulted; every call builds a new SeeMoreSearchViewModel, and the
         * unchecked cast returns it as T.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SeeMoreSearchViewModel(
                syncedMusicRepository,
                myMusicRepository,
                useCase,
                preferenceSettingsManager,
                dispatcher
            ) as T
        }
    }
}
