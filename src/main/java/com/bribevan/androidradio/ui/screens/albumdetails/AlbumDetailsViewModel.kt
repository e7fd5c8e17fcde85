/*
 * Builds the album page state by combining four inputs: the children from a media-browser
 * subscription, a trigger set on each download or My Music event, the pins stream and the
 * now-playing item. Each emission rebuilds every track and the album header from the first child's
 * extras. It also reads download, library and pin status again from the repositories. The pending
 * sheet is kept in a single-action flow and one-time events go out through the channel side
 * effect. Downloads, queueing, library changes and pins are handed to the matching repository or
 * use case.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

import android.support.v4.media.MediaBrowserCompat
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.model.SingleActionState
import com.bribevan.androidradio.ui.util.mapHexToColors
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.AddLibraryPin
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * An album's page: its tracks come from the media service's browse tree ("__ALBUM_ID__/7" gives one
 * playable child a track, each carrying the album's name, artist, art, colours and share link), with the
 * downloaded, My Music, pin and now-playing state laid over them (only what is in My Music can be pinned).
 * With [canOnlyPlayDownloadedTracks] (offline browsing) the tracks that are not downloaded are disabled.
 */
class AlbumDetailsViewModel(
    private val mediaId: String,
    private val canOnlyPlayDownloadedTracks: Boolean,
    private val musicServiceConnection: MusicServiceConnection,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pinsRepository: LibraryPinsRepository,
    private val addLibraryPin: AddLibraryPin,
    private val pref: GlobalPreferencesRepository,
    observeNowPlayingItem: ObserveNowPlayingItem,
) : ViewModel(), SideEffect<AlbumDetailsEvent> by ChannelSideEffect() {

    /**
     * Null until the first onChildrenLoaded. filterNotNull holds state at its initial value, with
     * loaded false, until then.
     */
    private val items = MutableStateFlow<List<MediaBrowserCompat.MediaItem>?>(null)
    /**
     * Used only as a trigger: combine ignores its value (the underscore parameter), so assigning a
     * new UpdateEvent reruns the whole build.
     */
    private val updateEvent = MutableStateFlow(UpdateEvent())
    /**
     * Either the pending sheet or null; each action is built with a callback that resets this to
     * null.
     */
    private val actionState = MutableStateFlow<SingleActionState<AlbumDetailsSingleActionStates>?>(null)
    private val albumId = extractId(mediaId)

    val singleActionState: StateFlow<SingleActionState<AlbumDetailsSingleActionStates>?> = actionState

    /** Whether the album itself is in My Music (read again on every library or download change). */
    val albumAddedToMyMusic = MutableStateFlow(false)

    /**
     * combine waits for a value from every input before its first build. Starting the pins stream
     * with an empty list keeps a pins source with no value yet from holding the page back.
     */
    val state: StateFlow<AlbumDetailsState> = combine(
        items.filterNotNull(),
        updateEvent,
        pinsRepository.pinsStream().onStart { emit(emptyList()) },
        observeNowPlayingItem(),
    ) { children, _, pins, nowPlaying ->
        albumAddedToMyMusic.value = myMusicLibraryRepository.isAlbumAddedToMyMusic(albumId)
        // Album-wide fields come from the first child's extras. With no children these are null,
        // and the header falls back to empty text, no art and no link.
        val extras = children.firstOrNull()?.description?.extras
        val gradient = GradientColors.fromJoinedString(extras?.getString("com.bribevan.androidradio.ATTR_BG_COLORS"))
        // Track numbers are list positions plus one; for example, the third child becomes track 3.
        val tracks = children.mapIndexed { index, item ->
            val trackMediaId = item.mediaId!!
            // The id part must be numeric. The Int is used for the download and library lookups
            // and for matching MP3 pins, whose itemId is compared as its string form.
            val id = extractId(trackMediaId).toInt()
            val itemExtras = item.description.extras
            val downloaded = downloadedLibraryRepository.isDownloaded(id, DownloadedLibraryRepository.ItemType.Mp3)
            val added = myMusicLibraryRepository.isAddedToLibrary(id, MyMusicLibraryRepository.ItemType.Mp3)
            // A track not in My Music gets NotEligible. An added track becomes Pinned with the
            // matching MP3 pin's id, or NotPinned if there is none. Tracks not downloaded are
            // disabled only in offline mode.
            MediaItemUI.Mp3(
                listingId = id.toLong(),
                id = id,
                mediaId = trackMediaId,
                imageUrl = itemExtras?.getString("com.bribevan.androidradio.ATTR_ALBUM_THUMBNAIL_ART_URI"),
                isDownloaded = downloaded,
                isAddedToMyMusic = added,
                isExplicitContent = itemExtras?.getBoolean("com.bribevan.androidradio.ATTR_EXPLICIT") ?: false,
                shareLink = itemExtras?.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"),
                trackNumber = index + 1,
                topGradient = gradient.topColorHex,
                bottomGradient = gradient.bottomColorHex,
                artist = item.description.subtitle?.toString() ?: "",
                song = item.description.title?.toString() ?: "",
                artistTags = itemExtras?.getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")?.split("^*#*^")?.toImmutableList(),
                creditTags = null,
                disabled = canOnlyPlayDownloadedTracks && !downloaded,
                pinStatus = if (!added) PinStatus.NotEligible else pins.firstOrNull { it.itemType == PinnableItemType.MP3 && it.itemId == id.toString() }
                    ?.let { PinStatus.Pinned(it.pinId) } ?: PinStatus.NotPinned,
                playbackState = nowPlaying?.playbackStateIfMatches(trackMediaId),
            )
        }
        // allTracksDownloaded is false for an empty album. The duration adds up each child's
        // seconds, counting a missing value as 0.0.
        AlbumDetailsState(
            backgroundColors = listOf(gradient.topColorHex, gradient.bottomColorHex).mapHexToColors().toImmutableList(),
            albumArtwork = extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI")?.toUri(),
            albumThumbnail = extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_THUMBNAIL_ART_URI")?.toUri(),
            title = extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_NAME") ?: "",
            subtitle = extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_ARTIST") ?: "",
            shareLink = extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_SHARE_TEXT"),
            tracks = tracks.toImmutableList(),
            allTracksDownloaded = tracks.isNotEmpty() && tracks.all { it.isDownloaded },
            gradientColors = gradient,
            durationInSeconds = children.sumOf { it.description.extras?.getDouble("com.bribevan.androidradio.ATTR_DURATION_SECS") ?: 0.0 },
            trackCount = tracks.size,
            releaseYear = extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_RELEASE_YEAR"),
            pinStatus = if (!albumAddedToMyMusic.value) PinStatus.NotEligible else pins.firstOrNull { it.itemType == PinnableItemType.ALBUM && it.itemId == albumId }
                ?.let { PinStatus.Pinned(it.pinId) } ?: PinStatus.NotPinned,
            albumId = albumId,
            loaded = true,
        )
    }.stateIn(
        viewModelScope, SharingStarted.Eagerly,
        AlbumDetailsState(persistentListOf(), title = "", subtitle = "", shareLink = null, tracks = persistentListOf(),
            allTracksDownloaded = false, durationInSeconds = 0.0, trackCount = 0, releaseYear = null, albumId = albumId),
    )

    /**
     * Each delivery replaces the whole list, which reruns the combine above.
     */
    private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            items.value = children
        }
    }

    /**
     * Subscribing starts delivery of the album's children. The bus collector runs in
     * viewModelScope, so it stops when the view model is cleared.
     */
    init {
        musicServiceConnection.subscribe(mediaId, subscriptionCallback)
        viewModelScope.launch {
            merge(downloadedLibraryRepository.downloadsEventBus, myMusicLibraryRepository.eventBus).collect {
                updateEvent.value = UpdateEvent(it.toString(), System.currentTimeMillis())
            }
        }
    }

    /**
     * Unsubscribes with the same id and the same callback object used in init.
     */
    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
    }

    fun showMoreOptions() {
        actionState.value = SingleActionState(AlbumDetailsSingleActionStates.DisplayAlbumMoreOptionsSheet) { actionState.value = null }
    }

    /** Downloading is premium: others get the paywall. A downloaded album asks before its downloads go. */
    fun downloadClicked() {
        // The checks are read from the latest state, in order. A fully downloaded album always
        // gets the removal sheet, even without download rights. Otherwise both download
        // preferences must hold, or the paywall event is sent. With no playable track, nothing is
        // downloaded.
        val current = state.value
        when {
            current.allTracksDownloaded -> actionState.value =
                SingleActionState(AlbumDetailsSingleActionStates.DisplayDeleteAlbumDownloadsSheet) { actionState.value = null }
            !(pref.canDownloadNewMusic && pref.canAccessDownloads) -> sendEvent(AlbumDetailsEvent.Paywall(PaywallSource.DownloadSong))
            else -> current.firstPlayableTrack?.let { downloadedLibraryRepository.downloadAlbum(it.mediaId, albumId) }
        }
    }

    /**
     * Removes by the track mediaIds in the current state, so only tracks already loaded are
     * affected.
     */
    fun removeDownloads() {
        downloadedLibraryRepository.removeIds(state.value.tracks.map { it.mediaId })
    }

    /**
     * Share never reaches here from the screen, which handles it itself. UnpinAlbum is handed to
     * the same unpin path used for tracks, by pinId.
     */
    fun onMoreOptionSelected(action: AlbumDetailsMoreOptionAction) {
        when (action) {
            AlbumDetailsMoreOptionAction.AddToPlaylist -> sendEvent(AlbumDetailsEvent.AddToPlaylist(mediaId))
            is AlbumDetailsMoreOptionAction.ShareClicked -> Unit // the screen hands the share state on
            AlbumDetailsMoreOptionAction.AddToMyMusic -> viewModelScope.launch { myMusicLibraryRepository.addToLibrary(mediaId) }
            AlbumDetailsMoreOptionAction.RemoveFromMyMusic -> viewModelScope.launch { myMusicLibraryRepository.removeFromLibrary(mediaId) }
            AlbumDetailsMoreOptionAction.AddToQueue -> {
                // Disabled tracks are left out of the queue. The added-to-queue event is sent in
                // every case, even when the list is empty.
                musicServiceConnection.addQueueItem(state.value.tracks.filterNot { it.disabled }.map { it.mediaId })
                sendEvent(AlbumDetailsEvent.AddedToQueue)
            }
            AlbumDetailsMoreOptionAction.PinAlbum -> pin(PinnableItemType.ALBUM, albumId)
            is AlbumDetailsMoreOptionAction.UnpinAlbum -> unpinTrackClicked(action.pinId)
        }
    }

    /**
     * Pins a single track by the id part of its media id.
     */
    fun pinTrackClicked(trackMediaId: String) = pin(PinnableItemType.MP3, extractId(trackMediaId))

    /**
     * Only an error result sends an event, which the screen shows as a toast.
     */
    fun unpinTrackClicked(pinId: Int) {
        viewModelScope.launch {
            if (pinsRepository.removePin(pinId) is GenericResult.Error) sendEvent(AlbumDetailsEvent.PinError(PinUiEvent.Common.UnpinFailed))
        }
    }

    /**
     * An error from addLibraryPin is turned into a pin UI event for the screen's toast; success
     * sends nothing.
     */
    private fun pin(type: PinnableItemType, id: String) {
        viewModelScope.launch {
            val result = addLibraryPin(type, id)
            if (result is AddPinResult.Error) sendEvent(AlbumDetailsEvent.PinError(result.toPinEvent()))
        }
    }
}
