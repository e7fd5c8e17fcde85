/*
 * Drives an artist page: the UI sends Action values to handleAction, and the view model answers
 * with State and HeaderState snapshots plus one-off Event values on a shared flow.
 * loadArtistProfile fetches ArtistPageData, converts it into a State on the default dispatcher and
 * stores it, and it also sets the header artwork. Two repository event streams, collected from
 * init, patch items in the MUSIC tabs through updateMusicsInTabs. The follow-button and pin state
 * are built by combining the followed-artists stream with the library pins stream. The saved state
 * must hold the artist name under "ArtistFragment.ARTIST_NAME_KEY", or construction throws.
 */
package com.bribevan.androidradio.artist.viewmodel

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.artist.ui.model.ListItem
import com.bribevan.androidradio.artist.ui.model.MediaListItem
import com.bribevan.androidradio.artist.ui.view.ArtistItemsType
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.common.models.toBundle
import com.bribevan.androidradio.common.toPinnableItemType
import com.bribevan.androidradio.common.view.MediaOptions
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.stories.Story
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.Logger
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.ArtistPageData
import com.bribevan.domain.model.FollowedArtist
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.ArtistRepository
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.FollowArtist
import com.bribevan.domain.usecase.GetArtistPage
import com.bribevan.domain.usecase.UnfollowArtist
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The injected dispatchers set where work runs: mainDispatcher for event emission, following and
 * profile loading, and defaultDispatcher for converting page data into a State. The three
 * repositories marked internal can be reached by other code in the module that is handed this
 * instance.
 */
class ArtistPageFragmentViewModel(
    private val getArtistPage: GetArtistPage,
    internal val syncedMusicRepository: SyncedMusicRepository,
    internal val myMusicRepository: MyMusicRepository,
    internal val pref: PreferenceSettingsManager,
    private val savedStateHandle: SavedStateHandle,
    private val followArtist: FollowArtist,
    private val unfollowArtist: UnfollowArtist,
    private val playlistRepository: PlaylistRepository,
    private val mainDispatcher: MainCoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val artistRepository: ArtistRepository,
    private val followedArtistsRepository: FollowedArtistsRepository,
    private val libraryPinsRepository: LibraryPinsRepository,
    private val addPinLibrary: AddLibraryPin,
) : ViewModel() {

    /**
     * Created with no replay and no buffer, so emit suspends until every current collector has
     * taken the event. An event emitted while nothing is collecting is dropped rather than queued.
     */
    private val _event = MutableSharedFlow<Event>()
    val event: SharedFlow<Event> = _event

    /**
     * Every user intent the page can raise; handleAction maps each subclass to exactly one private
     * handler.
     */
    sealed class Action {
        data object LoadArtistProfile : Action()
        data class ItemMenuClicked(val mediaItemData: MediaItemData) : Action()
        data class ItemClicked(val mediaItemData: MediaItemData) : Action()
        data class UpdateMyMusic(val mediaId: String, val isAdded: Boolean) : Action()
        data class FollowClicked(val following: Boolean) : Action()
        data object ToolbarMenuClicked : Action()
        data object ShareProfileMenuClicked : Action()
        data object ShuffleSongs : Action()
        data object ShuffleVideos : Action()
        data object SyncArtist : Action()
        data class SyncItem(val mediaId: String, val isSynced: Boolean) : Action()
        data class OnReelClicked(val selectedId: Int) : Action()
        data class PinClicked(val artistId: String) : Action()
        data class UnpinClicked(val pinId: Int) : Action()
        data class PinItemClicked(val mediaId: String, val itemType: PinnableItemType) : Action()
        data class UnpinItemClicked(val pinId: Int) : Action()
        data class SeeAllClicked(val mediaId: String) : Action()
        data class SuggestLessClicked(val currentSuggestLess: Boolean) : Action()
    }

    /**
     * One-shot outputs for the UI such as menus, navigation and error messages. They are not kept
     * in State, so a collector that subscribes later does not see events that were already
     * emitted.
     */
    sealed class Event {
        data class PinError(val event: PinUiEvent.Common) : Event()
        data class ShowMediaOptionsMenu(val mediaOptions: MediaOptions) : Event()
        data class ShowShareArtistMenu(
            val artist: String,
            val shareLink: String,
            val thumbnail: Uri?,
            val artworkUri: Uri?,
            val bgColors: BgColors
        ) : Event()

        data class ShowArtistMenu(
            val shareLink: String?,
            val followingArtist: Boolean,
            val isSuggestedLess: Boolean,
            val thumbnail: Uri?,
            val showFollow: Boolean,
            val hasVideos: Boolean,
            val hasSongs: Boolean,
            val artistName: String,
            val pinStatus: PinStatus
        ) : Event()

        data class BrowseMediaItem(
            val mediaId: String,
            val browsable: Boolean,
            val extras: Bundle? = null
        ) : Event()

        data class SuggestLessError(val isSuggestedLess: Boolean) : Event()
        object SnackbarProfileLoadFailed : Event()
        data class PlayReel(val selectedIndex: Int, val reels: List<Story.Reel>) : Event()
        data class NavigateToArtistItems(
            val type: ArtistItemsType,
            val title: String,
        ) : Event()
    }

    /**
     * loadingProfile starts as true, so the page shows as loading until loadArtistProfile
     * finishes. Every writer replaces the whole snapshot with copy().
     */
    data class State(
        val loadingProfile: Boolean = true,
        val shareLink: String? = null,
        val artistThumbnail: String? = null,
        val title: String = "",
        val showButtons: Boolean = false,
        val following: Boolean = false,
        val suggestLess: Boolean = false,
        val showFollow: Boolean = false,
        val followers: Int = 0,
        val monthlyPlays: String? = null,
        val allTimePlays: String? = null,
        val isArtistSongsSynced: Boolean = false,
        val tabs: List<TabModel> = emptyList(),
        val artistBgColors: BgColors = BgColors(),
        val showingDownloadedOnly: Boolean = false,
        val rank: String? = null
    )

    /**
     * Only tabs of type MUSIC have their items rewritten by the sync and my-music handlers; REELS
     * and EVENTS tabs pass through unchanged.
     */
    data class TabModel(
        val type: TabType,
        val title: Int,
        val items: List<ListItem>
    )

    /**
     * backgroundVideoUrl stays null unless the visualCover preference was on when the profile
     * loaded.
     */
    data class HeaderState(
        val artworkUrl: String? = null,
        val backgroundVideoUrl: String? = null
    )

    /**
     * isFollowing comes from the followed-artists stream, not from State.following.
     */
    data class FollowButtonState(
        val isFollowing: Boolean = false
    )

    /**
     * The exhaustive when in updateMusicsInTabs lists each constant, so adding one requires a
     * branch there.
     */
    enum class TabType {
        MUSIC, REELS, EVENTS
    }

    /**
     * When null, shuffleArtistSongs does nothing and the artist menu reports hasSongs as false.
     */
    internal var firstSongMediaId: String? = null
    /**
     * When null or empty, shuffleArtistVideos does nothing (null case) and the artist menu reports
     * hasVideos as false.
     */
    internal var firstVideoMediaId: String? = null

    /**
     * Reads always go to savedStateHandle under "profile_is_loaded", so the backing field is only
     * written. A missing key counts as false.
     */
    private var profileIsLoaded: Boolean = false
        set(value) {
            field = value
            // Writing through the handle keeps the getter and the stored value in step.
            savedStateHandle.set("profile_is_loaded", value)
        }
        get() {
            return savedStateHandle.get<Boolean>("profile_is_loaded") ?: false
        }

    /**
     * Kept only in memory, unlike profileIsLoaded, so it starts again at 0 when a new instance is
     * created.
     */
    private var selectedTabIndex: Int = 0

    /**
     * Written by several coroutines that each read a snapshot, copy it and write it back. Because
     * they all run on the main thread, the steps of one update are not interleaved with another.
     */
    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    private val _headerState = MutableStateFlow(HeaderState())
    val headerState = _headerState.asStateFlow()

    /**
     * The !! makes a missing name fail at construction. The name is also what identifies the
     * artist in the followed-artist and pin lookups.
     */
    internal val artistName = savedStateHandle.get<String>("ArtistFragment.ARTIST_NAME_KEY")!!

    /**
     * Started eagerly, so it collects from construction and keeps its latest list even when no UI
     * is observing. The derived flows below read from this cached value.
     */
    private val followedArtists: StateFlow<List<FollowedArtist>> =
        followedArtistsRepository.getFollowedArtistsStream()
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Follow button model derived from the artist state and the followed artists
    val followButtonState: StateFlow<FollowButtonState?> =
        combine(state, followedArtists) { artistState, follows ->
            if (!artistState.showFollow) {
                // When showFollow is false, the UI gets no follow-button model at all, rather than
                // one with isFollowing set to false.
                null
            } else {
                // Matching is by exact name. For example, a followed entry named "Ana" matches
                // only when artistName is exactly "Ana".
                val isFollowing = follows.any { it.name == artistName }
                FollowButtonState(isFollowing)
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    // Only a followed artist can be pinned
    val pinStatus: StateFlow<PinStatus> =
        combine(
            followedArtists,
            libraryPinsRepository.pinsStream()
        ) { followedArtistList, pins ->
            val artist = followedArtistList.firstOrNull { it.name == artistName }
                ?: return@combine PinStatus.NotEligible
            // A pin matches only when it has the ARTIST type and its itemId equals the followed
            // entry's id. For example, followed id "7" with a pin (ARTIST, "7", pinId 12) gives
            // Pinned(12).
            val isPinned = pins.firstOrNull { pin ->
                pin.itemType == PinnableItemType.ARTIST && pin.itemId == artist.id
            }
            // A followed artist with no matching pin is NotPinned, which tells the menu that
            // pinning is offered.
            if (isPinned != null) PinStatus.Pinned(isPinned.pinId) else PinStatus.NotPinned
        }.stateIn(viewModelScope, SharingStarted.Eagerly, PinStatus.NotEligible)

    /**
     * It holds the same name test as followButtonState but does not depend on showFollow. It
     * starts as false until the followed list arrives.
     */
    val following: StateFlow<Any> =
        this.followedArtists
            .map { artists -> artists.any { it.name == artistName } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * The flag is added to playback extras and, together with the showDownloadedOnly preference,
     * selects the downloaded-only page mapping.
     */
    val filterByMyMusicSetting = savedStateHandle.get<Boolean>("ArtistFragment.FILTER_BY_SETTING_KEY") ?: false

    /**
     * Keys are reel ids and values are the reel lists they belong to. reelClicked reads from it to
     * find the list to play.
     */
    internal val artistReelsMap = HashMap<Int, List<Story.Reel>>()

    /**
     * Each collector wraps its whole collect call in try, so one exception ends that stream's
     * updates for the rest of this instance's life.
     */
    init {
        viewModelScope.launch {
            try {
                // Each sync event from the repository is applied to matching items on the page.
                syncedMusicRepository.syncEvent.collect { syncEvent ->
                    updateSyncStatus(syncEvent.mediaId, syncEvent.status)
                }
            } catch (e: Throwable) {
                // Errors in the event stream are ignored
            }
        }
        viewModelScope.launch {
            try {
                // Each add or remove event from the repository is applied to matching items on the
                // page.
                myMusicRepository.myMusicEvent.collect { myMusicEvent ->
                    updateMyMusicStatus(myMusicEvent.mediaId, myMusicEvent.isAdded)
                }
            } catch (e: Throwable) {
                // Errors in the event stream are ignored
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The flag is reset in saved state as well, so a later load through this handle treats the
        // profile as not yet shown.
        profileIsLoaded = false
    }

    /**
     * Synchronous dispatch; handlers that do I/O start their own coroutines, so this returns
     * before their results arrive.
     */
    fun handleAction(action: Action) {
        when (action) {
            Action.LoadArtistProfile -> loadArtistProfile()
            is Action.ItemMenuClicked -> itemMenuClicked(action.mediaItemData)
            is Action.ItemClicked -> mediaItemClicked(action.mediaItemData)
            is Action.UpdateMyMusic -> addToMyMusic(action.mediaId, action.isAdded)
            is Action.FollowClicked -> followArtist(action.following)
            Action.ToolbarMenuClicked -> artistMoreMenuClicked()
            Action.ShareProfileMenuClicked -> shareProfileMenuClicked()
            Action.ShuffleSongs -> shuffleArtistSongs()
            Action.ShuffleVideos -> shuffleArtistVideos()
            Action.SyncArtist -> syncArtistSongs()
            is Action.SyncItem -> syncItem(action.mediaId, action.isSynced)
            is Action.OnReelClicked -> reelClicked(action.selectedId)
            is Action.PinClicked -> pinArtist(action.artistId)
            is Action.UnpinClicked -> unpinArtist(action.pinId)
            is Action.PinItemClicked -> pinItemClicked(action.mediaId, action.itemType)
            is Action.UnpinItemClicked -> unpinItemClicked(action.pinId)
            is Action.SeeAllClicked -> seeAllClicked(action.mediaId)
            is Action.SuggestLessClicked -> suggestLessArtist(action.currentSuggestLess)
        }
    }

    /**
     * No bounds check; the index is stored as given and returned by getSelectedTab.
     */
    fun onTabSelected(newIndex: Int) {
        selectedTabIndex = newIndex
    }

    fun getSelectedTab(): Int {
        return selectedTabIndex
    }

    /**
     * This runs on the main dispatcher, like the other state writers. It builds the new tabs from
     * one snapshot of the state and then writes back that whole snapshot.
     */
    internal fun updateMyMusicStatus(id: String, added: Boolean) {
        // Items match when extractId of their mediaId equals id, so the event may carry the
        // extracted form.
        viewModelScope.launch {
            val state = _state.value
            var isArtistSongsSynced = state.isArtistSongsSynced
            val updatedTabs = updateMusicsInTabs(state.tabs) { item ->
                if (item is MediaListItem && extractId(item.mediaItemData.mediaId) == id) {
                    // A removal also clears the sync status. For a song (MP3), it turns off the
                    // artist-wide synced flag, because at least one song is no longer stored. An
                    // addition keeps the current sync status.
                    val syncStatus = if (!added) {
                        if (item.mediaItemData.type == MediaType.MP3) {
                            isArtistSongsSynced = false
                        }
                        SyncStatus.STATUS_NOT_SYNCED
                    } else {
                        item.mediaItemData.syncStatus
                    }
                    item.copy(
                        mediaItemData = item.mediaItemData.copy(
                            syncStatus = syncStatus,
                            isAddedToMyMusic = added
                        )
                    )
                } else {
                    item
                }
            }
            // Writing back the copied snapshot means any change made to _state between the read
            // and this write is overwritten.
            _state.value = state.copy(isArtistSongsSynced = isArtistSongsSynced, tabs = updatedTabs)
        }
    }

    internal fun updateSyncStatus(id: String, newStatus: SyncStatus) {
        viewModelScope.launch {
            // The flag can only stay the same or become false here. For example, true with an MP3
            // event of STATUS_NOT_SYNCED gives false, while STATUS_SYNCED or STATUS_SYNCING leave
            // it unchanged. It never turns true on this path.
            var isArtistSongsSynced = _state.value.isArtistSongsSynced
            val state = _state.value
            val updatedTabs = updateMusicsInTabs(state.tabs) { item ->
                if (item is MediaListItem && extractId(item.mediaItemData.mediaId) == id) {
                    if (item.mediaItemData.type == MediaType.MP3) {
                        // Only songs affect the artist-wide synced flag; videos and other types do
                        // not.
                        isArtistSongsSynced = isArtistSongsSynced && newStatus != SyncStatus.STATUS_NOT_SYNCED
                    }
                    // A synced item is always part of my music
                    val isAdded = if (newStatus == SyncStatus.STATUS_SYNCED) {
                        true
                    } else {
                        item.mediaItemData.isAddedToMyMusic
                    }
                    item.copy(
                        mediaItemData = item.mediaItemData.copy(
                            syncStatus = newStatus,
                            isAddedToMyMusic = isAdded
                        )
                    )
                } else {
                    item
                }
            }
            // Like updateMyMusicStatus, this replaces the whole snapshot it read before the loop.
            _state.value = state.copy(isArtistSongsSynced = isArtistSongsSynced, tabs = updatedTabs)
        }
    }

    private fun shuffleArtistVideos() {
        // The shuffle request reuses the first video's id. The extras tell the receiver to shuffle
        // and name the artist page as the origin.
        val id = firstVideoMediaId ?: return
        emitEvent(
            Event.BrowseMediaItem(
                mediaId = id,
                browsable = false,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_SHUFFLE" to true,
                    "com.bribevan.androidradio.ATTR_ARTIST_NAME" to artistName,
                    "com.bribevan.androidradio.ATTR_FROM_ARTIST_PAGE" to true
                )
            )
        )
    }

    private fun shuffleArtistSongs() {
        // Compared with the video shuffle, this also records the shuffle button as the playback
        // trigger and passes the my-music filter flag.
        val id = firstSongMediaId ?: return
        emitEvent(
            Event.BrowseMediaItem(
                mediaId = id,
                browsable = false,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_SHUFFLE" to true,
                    "com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER" to "ShuffleButton",
                    "com.bribevan.androidradio.ATTR_ARTIST_NAME" to artistName,
                    "com.bribevan.androidradio.ATTR_FROM_MY_MUSIC" to filterByMyMusicSetting,
                    "com.bribevan.androidradio.ATTR_FROM_ARTIST_PAGE" to true
                )
            )
        )
    }

    private fun itemMenuClicked(mediaItemData: MediaItemData) {
        // This and the next flag use the same type test, so both are true for MP3, PODCAST, VIDEO
        // and PODCAST_SHOW and both are false for every other type.
        val showAddToMyMusic = mediaItemData.type == MediaType.MP3 ||
                mediaItemData.type == MediaType.PODCAST ||
                mediaItemData.type == MediaType.VIDEO ||
                mediaItemData.type == MediaType.PODCAST_SHOW
        val showRemoveFromMyMusic = mediaItemData.type == MediaType.MP3 ||
                mediaItemData.type == MediaType.PODCAST ||
                mediaItemData.type == MediaType.VIDEO ||
                mediaItemData.type == MediaType.PODCAST_SHOW
        val mediaId = mediaItemData.mediaId
        val artistId = mediaItemData.artist
        val artistTags = mediaItemData.artistTags
        val title = mediaItemData.title ?: ""
        val subtitle = mediaItemData.subtitle ?: ""
        val thumbnail = mediaItemData.thumbnail
        val photoUri = mediaItemData.photoUri
        val shareLink = mediaItemData.shareLink
        val albumId = mediaItemData.albumId
        val podcastPermLink = mediaItemData.podcastShowPermLink
        // Rating is offered only for MP3 and ALBUM items.
        val withRate = mediaItemData.type == MediaType.MP3 || mediaItemData.type == MediaType.ALBUM
        val isSynced = mediaItemData.syncStatus == SyncStatus.STATUS_SYNCED
        val marked = mediaItemData.isAddedToMyMusic
        val topColor = mediaItemData.bgColors.topColor
        val bottomColor = mediaItemData.bgColors.bottomColor
        val mediaType = mediaItemData.type
        // The pin state is worked out once, when the menu opens, from the pins cached at that
        // moment.
        val pinStatus = derivePinStatus(mediaItemData)
        emitEvent(
            Event.ShowMediaOptionsMenu(
                MediaOptions(
                    title,
                    subtitle,
                    mediaId,
                    artistId,
                    artistTags,
                    thumbnail,
                    photoUri,
                    albumId,
                    shareLink,
                    podcastPermLink,
                    withRate,
                    false,
                    showRemoveFromMyMusic,
                    isSynced,
                    showAddToMyMusic,
                    marked,
                    topColor,
                    bottomColor,
                    mediaType,
                    pinStatus = pinStatus
                )
            )
        )
    }

    private fun derivePinStatus(mediaItemData: MediaItemData): PinStatus {
        val pinnableType = mediaItemData.type.toPinnableItemType()
        return when {
            // Items not in my music can never be pinned, even if a pin with the same id is cached.
            !mediaItemData.isAddedToMyMusic -> PinStatus.NotEligible
            pinnableType == null               -> PinStatus.NotEligible
            else -> {
                // The cached pins are compared with the extracted id. For example, a song of a
                // pinnable type whose mediaId extracts to "55", with a cached pin of the same type
                // and itemId "55" and pinId 3, gives Pinned(3).
                val existingPin = libraryPinsRepository.getCachedPins()
                    .firstOrNull { it.itemType == pinnableType && it.itemId == extractId(mediaItemData.mediaId) }
                if (existingPin != null) PinStatus.Pinned(existingPin.pinId) else PinStatus.NotPinned
            }
        }
    }

    private fun shareProfileMenuClicked() {
        val state = _state.value
        val link = state.shareLink
        val thumbnail = state.artistThumbnail.toUriOrNull()
        // Without a share link, nothing is emitted, so the share menu does not open.
        link?.let {
            val event = Event.ShowShareArtistMenu(
                artist = artistName,
                shareLink = link,
                thumbnail = thumbnail,
                artworkUri = headerState.value.artworkUrl.toUriOrNull(),
                bgColors = state.artistBgColors
            )
            emitEvent(event)
        }
    }

    private fun artistMoreMenuClicked() {
        val state = _state.value
        // The arguments are positional, so their order must follow the ShowArtistMenu declaration.
        // pinStatus.value is the latest combined value at the time of the click.
        emitEvent(
            Event.ShowArtistMenu(
                state.shareLink,
                state.following,
                state.suggestLess,
                state.artistThumbnail.toUriOrNull(),
                state.showFollow,
                firstVideoMediaId.isNullOrEmpty().not(),
                firstSongMediaId.isNullOrEmpty().not(),
                state.title,
                pinStatus = pinStatus.value
            )
        )
    }

    private fun suggestLessArtist(isSuggestedLess: Boolean) {
        viewModelScope.launch {
            val result = artistRepository.toggleSuggestLess(artistName, isSuggestedLess)
            if (result) {
                // On success, the stored flag becomes the opposite of the value passed in. On
                // failure, the state is unchanged and the old value is reported.
                _state.value = _state.value.copy(suggestLess = !isSuggestedLess)
            } else {
                emitEvent(Event.SuggestLessError(isSuggestedLess))
            }
        }
    }

    private fun pinArtist(artistId: String) {
        viewModelScope.launch {
            // The artist id is passed unchanged; only an Error result produces an event, and a
            // success changes nothing here.
            val result = addPinLibrary(PinnableItemType.ARTIST, artistId)
            if (result is AddPinResult.Error) {
                emitEvent(Event.PinError(result.toPinEvent()))
            }
        }
    }

    private fun unpinArtist(pinId: Int) {
        viewModelScope.launch {
            val result = libraryPinsRepository.removePin(pinId)
            if (result is GenericResult.Error) {
                emitEvent(Event.PinError(PinUiEvent.Common.UnpinFailed))
            }
        }
    }

    private fun pinItemClicked(mediaId: String, itemType: PinnableItemType) {
        viewModelScope.launch {
            // Item ids go through extractId before pinning, unlike the artist path.
            val result = addPinLibrary(itemType, extractId(mediaId))
            if (result is AddPinResult.Error) {
                emitEvent(Event.PinError(result.toPinEvent()))
            }
        }
    }

    private fun unpinItemClicked(pinId: Int) {
        viewModelScope.launch {
            val result = libraryPinsRepository.removePin(pinId)
            if (result is GenericResult.Error) {
                emitEvent(Event.PinError(PinUiEvent.Common.UnpinFailed))
            }
        }
    }

    private fun seeAllClicked(mediaId: String) {
        when (mediaId) {
            // Only these six ids lead somewhere, and each uses the artist name as the title. Any
            // other id, including the latest-songs, pre-release and similar-artists ids, emits
            // nothing.
            MEDIA_ID_TOP_SONGS_MORE_ID -> emitEvent(
                Event.NavigateToArtistItems(
                    ArtistItemsType.MP3S, artistName
                )
            )

            MEDIA_ID_PODCASTS_MORE_ID -> emitEvent(
                Event.NavigateToArtistItems(
                    ArtistItemsType.PODCASTS, artistName
                )
            )

            MEDIA_ID_VIDEOS_MORE_ID -> emitEvent(
                Event.NavigateToArtistItems(
                    ArtistItemsType.VIDEOS, artistName
                )
            )

            MEDIA_ID_EVENTS_MORE_ID -> emitEvent(
                Event.NavigateToArtistItems(
                    ArtistItemsType.EVENTS, artistName
                )
            )

            MEDIA_ID_PLAYLISTS_MORE_ID -> emitEvent(
                Event.NavigateToArtistItems(
                    ArtistItemsType.PLAYLISTS, artistName
                )
            )
            MEDIA_ID_ALBUMS_MORE_ID -> emitEvent(
                Event.NavigateToArtistItems(
                    ArtistItemsType.ALBUMS, artistName
                )
            )
        }
    }

    private fun mediaItemClicked(mediaItemData: MediaItemData) {
        val id = mediaItemData.mediaId
        val browsable = mediaItemData.browsable
        // The item's own bundle is extended with two flags before it is sent, so those keys
        // override any values toBundle had put under the same names.
        val extras = mediaItemData.toBundle()
        extras.putBoolean(
            "com.bribevan.androidradio.ATTR_FROM_MY_MUSIC",
            filterByMyMusicSetting
        )
        extras.putBoolean(
            "com.bribevan.androidradio.ATTR_FROM_ARTIST_PAGE",
            true
        )
        emitEvent(
            Event.BrowseMediaItem(
                mediaId = id,
                browsable = browsable,
                extras = extras
            )
        )
    }

    private fun followArtist(following: Boolean) {
        // The flag says whether the artist is followed now: true calls unfollow and false calls
        // follow. Both build the same FollowedArtist, with nulls replaced by empty strings.
        viewModelScope.launch(mainDispatcher) {
            val state = _state.value
            val success = if (following) {
                unfollowArtist(
                    FollowedArtist(
                        artistName,
                        artistName,
                        headerState.value.artworkUrl ?: "",
                        state.artistThumbnail ?: "",
                        state.shareLink ?: ""
                    )
                )
            } else {
                followArtist.invoke(
                    FollowedArtist(
                        artistName,
                        artistName,
                        headerState.value.artworkUrl ?: "",
                        state.artistThumbnail ?: "",
                        state.shareLink ?: ""
                    )
                )
            }
            if (success) {
                // Toggles only on success. The copy is taken from _state after the call returns,
                // so changes made during the suspension are kept.
                _state.value = _state.value.copy(following = !following)
            }
        }
    }

    private fun addToMyMusic(mediaId: String, isAdded: Boolean) {
        // isAdded describes the current state, so true removes the item and false adds it. No
        // state is changed here; any change arrives later through the my-music event stream.
        if (isAdded) {
            myMusicRepository.remove(mediaId)
        } else {
            myMusicRepository.add(mediaId)
        }
    }

    private fun syncItem(mediaId: String, isSynced: Boolean) {
        // The repository call goes first, then the list is updated optimistically. Unlike the
        // event handlers, this compares the full mediaId and not the extracted id.
        if (isSynced) {
            syncedMusicRepository.remove(mediaId)
        } else {
            syncedMusicRepository.download(mediaId, null)
        }
        // A removal shows as not synced straight away, and a new download shows as syncing.
        // updateSyncStatus overwrites these values when later events arrive.
        val updatedTabs = updateMusicsInTabs(_state.value.tabs) { item ->
            if (item is MediaListItem && item.mediaItemData.mediaId == mediaId) {
                val s = if (isSynced) {
                    SyncStatus.STATUS_NOT_SYNCED
                } else {
                    SyncStatus.STATUS_SYNCING
                }
                item.copy(mediaItemData = item.mediaItemData.copy(syncStatus = s))
            } else {
                item
            }
        }
        _state.value = _state.value.copy(tabs = updatedTabs)
    }

    private fun syncArtistSongs() {
        // A null id with the artist name asks for all of the artist's songs to download.
        syncedMusicRepository.download(null, artistName)
        val updatedTabs = updateMusicsInTabs(_state.value.tabs) { item ->
            if (item is MediaListItem && item.mediaItemData.type == MediaType.MP3) {
                // Only songs not yet synced change, to syncing; items already syncing or synced
                // keep their status.
                when (item.mediaItemData.syncStatus) {
                    SyncStatus.STATUS_NOT_SYNCED -> {
                        item.copy(
                            mediaItemData = item.mediaItemData.copy(
                                syncStatus = SyncStatus.STATUS_SYNCING
                            )
                        )
                    }
                    SyncStatus.STATUS_SYNCING,
                    SyncStatus.STATUS_SYNCED -> item
                }
            } else {
                item
            }
        }
        // The artist-wide flag is set to true at once, before any download finishes.
        _state.value = _state.value.copy(isArtistSongsSynced = true, tabs = updatedTabs)
    }

    private fun reelClicked(id: Int) {
        // If the id has no entry, nothing is emitted.
        artistReelsMap[id]?.let { reels ->
            val selectedIndex = reels.indexOfFirst { it.id == id }
            // indexOfFirst gives -1 when the id is not in its list, and the coercion turns that
            // into 0, so playback then starts at the first reel.
            emitEvent(
                Event.PlayReel(
                    selectedIndex = selectedIndex.coerceAtLeast(0),
                    reels = reels
                )
            )
        }
    }

    private fun updateMusicsInTabs(
        tabs: List<TabModel>,
        updateMusic: (ListItem) -> ListItem
    ): List<TabModel> {
        // Returns new tab objects and never mutates the given list; the items of tabs other than
        // MUSIC are returned as they are.
        return tabs.map { tab ->
            when (tab.type) {
                TabType.MUSIC -> tab.copy(items = tab.items.map(updateMusic))
                TabType.REELS -> tab
                TabType.EVENTS -> tab
            }
        }
    }

    private fun loadArtistProfile() {
        viewModelScope.launch(mainDispatcher) {
            // A refresh after a successful load does not show the loading indicator again, so the
            // current content stays visible.
            if (!profileIsLoaded) {
                _state.value = _state.value.copy(loadingProfile = true)
            }
            // The downloaded-only request flag is the my-music filter combined with the
            // preference. The same condition is read again below to choose the mapping.
            val result = getArtistPage(
                artistName,
                filterByMyMusicSetting && pref.showDownloadedOnly
            )
            if (result == null) {
                // A failed load ends the loading indicator and reports an error only if nothing has
                // been shown yet. A failed refresh keeps the old state and emits no event.
                if (!profileIsLoaded) {
                    _state.value = _state.value.copy(loadingProfile = false)
                    emitEvent(Event.SnackbarProfileLoadFailed)
                }
                return@launch
            }
            Logger.d("Artist is not null")
            profileIsLoaded = true
            // The conversion runs on the default dispatcher and then resumes here on the main
            // dispatcher, so _state is assigned on the main thread.
            if (filterByMyMusicSetting && pref.showDownloadedOnly) {
                _state.value = mapPageToDownloadOnly(result)
            } else {
                _state.value = parse(result)
            }
            // The background video is kept only when the visualCover preference is on; otherwise
            // the header gets null for it.
            val mediaPresence = if (
                pref.visualCover
            ) {
                result.backgroundVideoUrl
            } else {
                null
            }
            // The header is written after the state, so for a short time collectors can see the
            // new tabs with the old header.
            _headerState.value = HeaderState(result.photo, mediaPresence)
        }
    }

    private fun emitEvent(
        event: Event,
    ): Job = viewModelScope.launch(mainDispatcher) {
        // Launching a separate coroutine means callers never suspend, even while emit waits for
        // slow collectors. Two events emitted one after another are each emitted from their own
        // coroutine.
        _event.emit(event)
    }

    private suspend fun mapPageToDownloadOnly(artist: ArtistPageData): State {
        // Passing this view model lets the mapping code reach its internal members, such as the
        // first-media ids, the reels map and getPlaylistType.
        return withContext(defaultDispatcher) {
            artist.mapPageToDownloadOnlyData(this@ArtistPageFragmentViewModel)
        }
    }

    private suspend fun parse(artist: ArtistPageData): State {
        return withContext(defaultDispatcher) {
            // It takes the same route as mapPageToDownloadOnly but uses the full-page conversion.
            artist.parseArtistPageData(this@ArtistPageFragmentViewModel)
        }
    }

    internal suspend fun getPlaylistType(
        playlistId: String
    ): String {
        // Followed playlists and the user's own playlists share one type string; every other
        // playlist counts as featured.
        return if (playlistRepository.isFollowedOrMyPlaylist(playlistId)) {
            "PLAYLIST_TYPE_MY_PLAYLIST"
        } else {
            "PLAYLIST_TYPE_FEATURED_PLAYLIST"
        }
    }
}

/**
 * This is the only constant here visible outside this file.
 */
const val ARTIST_GRID_SPAN_COUNT = 3

private const val MAX_VIDEOS_DISPLAYED = 8
private const val MAX_SECTION_ITEMS_DISPLAYED = 4

/**
 * seeAllClicked matches these ids by exact string equality, so a see-all row must carry exactly
 * one of these values to navigate.
 */
private const val MEDIA_ID_ALBUMS_MORE_ID = "__MEDIA_ID_ALBUMS_MORE_ID__"
private const val MEDIA_ID_EVENTS_MORE_ID = "__MEDIA_ID_EVENTS_MORE_ID__"
private const val MEDIA_ID_LATEST_SONGS_TITLE_ID = "__MEDIA_ID_LATEST_SONGS_TITLE_ID__"
private const val MEDIA_ID_PLAYLISTS_MORE_ID = "__MEDIA_ID_PLAYLISTS_MORE_ID__"
private const val MEDIA_ID_PODCASTS_MORE_ID = "__MEDIA_ID_PODCASTS_MORE_ID__"
private const val MEDIA_ID_PRE_RELEASE_MORE_ID = "__MEDIA_ID_PRE_RELEASE_SEE_ALL_ID__"
private const val MEDIA_ID_SIMILAR_ARTISTS_MORE_ID = "__MEDIA_ID_SIMILAR_ARTISTS_MORE_ID__"
private const val MEDIA_ID_TOP_SONGS_MORE_ID = "__MEDIA_ID_TOP_SONGS_MORE_ID__"
private const val MEDIA_ID_VIDEOS_MORE_ID = "__MEDIA_ID_VIDEOS_MORE_ID__"
