/*
 * Turns the media-browser children of one video playlist into a PlaylistDetailsScreenState for the
 * details screen. The init block subscribes to the music service with mediaId, and each
 * onChildrenLoaded result replaces _items. The combined state is rebuilt whenever _items, the
 * pending single action, the now-playing item or an update tick from the downloads or my-music
 * event buses changes. The subscription opened in init is closed in onCleared with the same
 * callback. The two remove methods send the playlist's track media ids to the repositories.
 */
package com.bribevan.androidradio.ui.screens.videoplaylist

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.model.SingleActionState
import com.bribevan.androidradio.ui.screens.details.composables.PlaylistDetailsDataState
import com.bribevan.androidradio.ui.screens.details.composables.PlaylistDetailsEvent
import com.bribevan.androidradio.ui.screens.details.composables.PlaylistDetailsScreenState
import com.bribevan.androidradio.ui.screens.details.composables.PlaylistDetailsSingleActionStates
import com.bribevan.androidradio.ui.util.mapHexToColors
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class VideoPlaylistDetailsViewModel(
    private val mediaId: String,
    private val musicServiceConnection: MusicServiceConnection,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    observeNowPlayingItem: ObserveNowPlayingItem
) : ViewModel(), SideEffect<PlaylistDetailsEvent> by ChannelSideEffect() {

    //media items of the playlist (the first item holds the playlist metadata)
    private val _items = MutableStateFlow<List<MediaBrowserCompat.MediaItem>?>(null)

    //used to notify the combine when a change in downloads or my music library happens
    private val _updateEvent = MutableStateFlow(UpdateEvent())

    /**
     * Holds at most one pending one-shot action; null means none. Only showMoreOptions sets it,
     * and its callback resets it to null.
     */
    private val actionState = MutableStateFlow<SingleActionState<PlaylistDetailsSingleActionStates>?>(null)

    /**
     * combine emits only after every source has emitted once, and filterNotNull keeps the default
     * state until the first children load. The update event's value is ignored; it only forces the
     * download and library lookups below to run again.
     */
    val state: StateFlow<PlaylistDetailsScreenState> = combine(actionState, _items.filterNotNull(), _updateEvent, observeNowPlayingItem()) { singleActionState, items, _, nowPlayingItem ->
        val metadata = items.firstOrNull()
        // A playlist whose metadata sets this flag gets a full-screen error state with no playlist
        // details.
        if (metadata?.description?.extras?.getBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE") == true) {
            return@combine PlaylistDetailsScreenState(isLoading = false, isFullErrorShown = true)
        }

        // If the children list is empty, metadata is null and there are no rows, so the screen
        // shows an empty playlist with a blank name.
        val mappedItems = items.drop(1)

        // The extra is a comma-separated string, for example "a,b" gives ["a","b"]; when the extra
        // is missing, fromList receives null.
        val gradientColors = GradientColors.fromList(metadata?.description?.extras?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR")?.split(","))

        // Starts true, so a playlist with no videos counts as fully downloaded.
        var hasAllTracksBeenDownloaded = true
        //1-based index of each track
        val uis = mappedItems.mapIndexed { index, item ->
            val mediaId = item.mediaId!!
            // The numeric id is the second '|' segment, for example "video|42" gives 42. A media
            // id with no '|' throws IndexOutOfBoundsException, and a non-numeric segment throws
            // NumberFormatException.
            val id = mediaId.split('|')[1].toInt()
            val extras = item.description.extras
            val hasDownloaded = downloadedLibraryRepository.isDownloaded(id, DownloadedLibraryRepository.ItemType.Video)
            val addedToMyMusicLibrary = myMusicLibraryRepository.isAddedToLibrary(
                id,
                MyMusicLibraryRepository.ItemType.Video
            )

            // Once any video is not downloaded, the flag stays false for the rest of the list.
            hasAllTracksBeenDownloaded = hasAllTracksBeenDownloaded && hasDownloaded

            // listingId and id carry the same number. trackNumber is index + 1, so the first video
            // after the metadata item is 1. Artist tags are split on the literal "^*#*^".
            MediaItemUI.Video(
                listingId = id.toLong(),
                id = id,
                mediaId = mediaId,
                imageUrl = item.description.iconUri?.toString(),
                isDownloaded = hasDownloaded,
                isAddedToMyMusic = addedToMyMusicLibrary,
                isExplicitContent = extras?.getBoolean("com.bribevan.androidradio.ATTR_EXPLICIT")
                    ?: false,
                shareLink = extras?.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"),
                trackNumber = index + 1,
                topGradient = gradientColors.topColorHex,
                bottomGradient = gradientColors.bottomColorHex,
                artist = extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME")
                    ?: "",
                song = item.description.title?.toString()
                    ?: "",
                artistTags = extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")?.split("^*#*^")
                    ?.toImmutableList<String>(),
                disabled = false,
                playbackState = nowPlayingItem?.playbackStateIfMatches(mediaId)
            )
        }

        // Here id is the playlist's constructor mediaId, not the per-row mediaId local declared
        // inside the lambda above.
        val mappedPlaylistData = PlaylistDetailsDataState(
            id = mediaId,
            playlistName = metadata?.description?.title?.toString()
                ?: "",
            artists = metadata?.description?.extras?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_BY"),
            description = metadata?.description?.extras?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_DESC"),
            shareText = metadata?.description?.extras?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT"),
            items = uis.toImmutableList(),
            hasAllTracksBeenDownloaded = hasAllTracksBeenDownloaded,
            updatedTimeAgo = null,
            gradient = (metadata?.description?.extras?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR")?.split(",")
                    ?: emptyList()).mapHexToColors().toImmutableList(),
            coverUrl = metadata?.description?.iconUri,
            isGradientVisible = true,
            gradientColors = gradientColors,
            totalDurationSecs = mappedItems.sumOf {
                // A video with no duration extra adds 0.0, so durations 120.5 and 200 with one
                // missing total 320.5.
                it.description.extras?.getDouble("com.bribevan.androidradio.ATTR_DURATION_SECS") ?: 0.0
            }
        )

        return@combine PlaylistDetailsScreenState(
            isLoading = false,
            playlistDetails = mappedPlaylistData,
            singleActionState = singleActionState,
            isDataLoaded = true
        )
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, PlaylistDetailsScreenState())

    private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            // Each load replaces the whole list, which triggers a full rebuild of the state.
            _items.value = children
        }
    }

    init {
        // The same callback instance is passed to unsubscribe in onCleared.
        musicServiceConnection.subscribe(mediaId, subscriptionCallback)

        viewModelScope.launch {
            // Each download event stores a new UpdateEvent with the event id and the current time,
            // which triggers a recompute.
            downloadedLibraryRepository.downloadsEventBus.collectLatest { event ->
                _updateEvent.value = UpdateEvent(event.id, System.currentTimeMillis())
            }
        }

        viewModelScope.launch {
            myMusicLibraryRepository.eventBus.collectLatest { event ->
                _updateEvent.value = UpdateEvent(event.id, System.currentTimeMillis())
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
    }

    fun showMoreOptions() {
        // The callback clears actionState, so once it is invoked the next state carries no action.
        actionState.value = SingleActionState(PlaylistDetailsSingleActionStates.DisplayMoreOptionsSheet) {
            actionState.value = null
        }
    }

    fun removeAllDownloadedTracks() {
        // Items are excluded by the literal mediaId "metadata", not by position as in state. The
        // full media ids, not the parsed numeric ids, are passed on.
        val trackIds = _items.value?.filter { it.mediaId != "metadata" }
            ?.mapNotNull {
                it.mediaId
            }
            ?: emptyList()

        // A null or empty item list skips the repository call.
        if (trackIds.isNotEmpty()) {
            downloadedLibraryRepository.removeIds(trackIds)
        }
    }

    fun removeTracksFromMyMusicLibrary() {
        val trackIds = _items.value?.filter { it.mediaId != "metadata" }
            ?.mapNotNull {
                it.mediaId
            }
            ?: emptyList()

        if (trackIds.isNotEmpty()) {
            // The removal runs in a coroutine on viewModelScope, so it is cancelled if the
            // ViewModel is cleared. removeIds above is called directly instead.
            viewModelScope.launch { myMusicLibraryRepository.removeFromLibrary(trackIds) }
        }
    }
}
