/*
 * Builds the playlists page state in three layered combines. The loaded playlists are sorted by
 * the stored order and the recently played ids. The result is then joined with the refresh flag,
 * message and view mode. Finally it is filtered by the search query and decorated with pin data.
 * Loading runs in a single job that each load replaces: it starts once at construction and again
 * on every refresh, which create, follow, leave and delete trigger. Failures post a Message that
 * stays until onMessageShown clears it. The options sheet records its row in optionsMediaId, which
 * later id-less sheet actions and deletePlaylist read.
 */
package com.bribevan.androidradio.mymusic.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.mymusic.composables.MyMusicPlaylistItemUI
import com.bribevan.androidradio.mymusic.composables.MyMusicPlaylistItemUI.Companion.FollowedStatus
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet.OptionSelected
import com.bribevan.androidradio.search.ui.behavior.DefaultSearchable
import com.bribevan.androidradio.search.ui.behavior.Searchable
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.LibraryPin
import com.bribevan.domain.model.MyMusicViewMode
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.model.Playlist
import com.bribevan.domain.model.SortPlaylistsBy
import com.bribevan.domain.model.UserRole
import com.bribevan.domain.model.canDeletePlaylist
import com.bribevan.domain.model.canLeavePlaylist
import com.bribevan.domain.model.hasEditTracksAccess
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.FollowMp3Playlist
import com.bribevan.domain.usecase.LeavePlaylist
import com.bribevan.domain.usecase.UnfollowMP3Playlist
import com.bribevan.domain.usecase.PlaylistsUseCase
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * A null receiver (no list yet) and a missing id both give null, which pin and unpin treat as
 * nothing to do.
 */
private fun List<MyMusicPlaylistItemUI>?.findItemByMediaId(
    mediaId: String
): MyMusicPlaylistItemUI? = this?.firstOrNull { it.mediaId == mediaId }

/**
 * In the order the sort sheet keeps (as MyPlaylistsViewModel sorts): by title; own playlists first; or recently
 * played first; each group by title.
 */
private fun List<Playlist>.sortedFor(sort: SortPlaylistsBy, recentlyPlayed: List<String>): List<Playlist> {
    val byTitle = sortedBy { it.title }
    return when (sort) {
        SortPlaylistsBy.Title -> byTitle
        // partition keeps the title order inside both groups. For example, A(member), B(owner),
        // C(owner) becomes B, C, A.
        SortPlaylistsBy.Type -> byTitle.partition { it.userRole == UserRole.OWNER }.let { it.first + it.second }
        // Only membership counts: played playlists stay in title order ahead of the rest, not in
        // the order they were played.
        SortPlaylistsBy.RecentlyPlayed -> byTitle.partition { it.id in recentlyPlayed }.let { it.first + it.second }
    }
}

/** The My Music playlists page: the user's song playlists (own, collaborating, followed), searchable, sorted, with pins. */
class MyMusicPlaylistsViewModel(
    private val useCase: PlaylistsUseCase,
    private val pref: GlobalPreferencesRepository,
    private val pinsRepository: LibraryPinsRepository,
    private val addLibraryPin: AddLibraryPin,
    recentlyPlayedStore: RecentlyPlayedLocalDataStore,
    private val followMp3Playlist: FollowMp3Playlist,
    private val unfollowMP3Playlist: UnfollowMP3Playlist,
    private val leavePlaylist: LeavePlaylist,
) : ViewModel(), Searchable by DefaultSearchable(),
    SideEffect<MyMusicPlaylistsSideEffect> by ChannelSideEffect() {

    /**
     * Only one message is held at a time; a new one replaces an unshown one.
     */
    sealed interface Message {
        sealed interface Error : Message {
            data object CreatePlaylistFailed : Error
            data class PinError(val event: PinUiEvent.Common) : Error
        }
    }

    /**
     * totalCount is the size of the sorted list before search filtering, while songPlaylists holds
     * only the matches.
     */
    data class State(
        val refreshing: Boolean = false,
        val searchTerm: String = "",
        val isSearchFocused: Boolean = false,
        val message: Message? = null,
        /** Null until the first list arrives. */
        val songPlaylists: ImmutableList<MyMusicPlaylistItemUI>? = null,
        val viewMode: MyMusicViewMode = MyMusicViewMode.List,
        val totalCount: Int? = null,
    )

    /**
     * Null until getMyMp3Playlists first emits; a failed load leaves the previous value in place.
     */
    private val playlists = MutableStateFlow<List<Playlist>?>(null)
    private val refreshing = MutableStateFlow(false)
    private val message = MutableStateFlow<Message?>(null)
    private val viewMode = MutableStateFlow(pref.myMusicViewMode)
    /**
     * The running load, which is cancelled whenever another load starts.
     */
    private var loadJob: Job? = null

    /** The playlist whose options sheet was opened last: the options that carry no id (edit, delete, leave, unpin) act on it. */
    var optionsMediaId: String? = null
        private set

    /**
     * onStart seeds the sort preference and an empty recently played list, so combine can emit
     * without waiting for those streams.
     */
    private val sortedPlaylists = combine(
        playlists,
        pref.sortPlaylistsByStream.onStart { emit(pref.sortPlaylistsBy) },
        recentlyPlayedStore.getRecentPlayedMP3Playlists().onStart { emit(emptyList()) },
    ) { list, sort, recent -> list?.sortedFor(sort, recent.map { it.id }) }

    /**
     * Pairs the base State with the sorted list, so the last combine filters it by query without
     * sorting again.
     */
    private val ui = combine(sortedPlaylists, refreshing, message, viewMode) { list, isRefreshing, msg, mode ->
        State(refreshing = isRefreshing, message = msg, viewMode = mode, totalCount = list?.size) to list
    }

    /**
     * Pins start from the repository's cached pins; after a stream failure they stay empty while
     * the other inputs keep updating. Unlike the artists page, an empty query shows every
     * playlist, focused or not.
     */
    val state: StateFlow<State> = combine(
        ui,
        pinsRepository.pinsStream().onStart { emit(pinsRepository.cachedPins) }.catch { emit(emptyList()) },
        searchQuery,
        searchFocused,
    ) { (base, list), pins, query, focused ->
        base.copy(
            searchTerm = query,
            isSearchFocused = focused,
            songPlaylists = list
                ?.filter { query.isEmpty() || it.title.contains(query, ignoreCase = true) }
                ?.map { it.toItemUI(pins) }
                ?.toImmutableList(),
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, State())

    init {
        load(forceRefresh = false)
    }

    /**
     * refreshing is set before the load so the indicator shows at once; the load clears it on its
     * first emission or on failure.
     */
    fun refresh() {
        refreshing.value = true
        load(forceRefresh = true)
    }

    private fun load(forceRefresh: Boolean) {
        // Cancelling the previous job leaves only the newest load writing to playlists. For
        // example, a refresh during the initial load drops the initial collection.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Each emission replaces the list. An error ends the collection and only clears the
            // refresh flag.
            useCase.getMyMp3Playlists(forceRefresh)
                .catch { refreshing.value = false }
                .collect {
                    playlists.value = it
                    refreshing.value = false
                }
        }
    }

    fun onToggleViewMode() {
        val next = when (viewMode.value) {
            MyMusicViewMode.List -> MyMusicViewMode.Grid
            MyMusicViewMode.Grid -> MyMusicViewMode.List
        }
        // Writes both the preference and the local flow, so state changes at once instead of
        // waiting on a preference stream.
        pref.myMusicViewMode = next
        viewMode.value = next
    }

    /** Creates an empty playlist; a ready one is opened, a failure is shown as a message. */
    fun createPlaylist(name: String) {
        viewModelScope.launch {
            // CreatedButUnavailable only reloads. ReadyToOpen also reloads and then asks the
            // screen to open the playlist.
            when (val result = useCase.createEmptyPlaylist(name)) {
                CreatePlaylistResult.Failure -> message.value = Message.Error.CreatePlaylistFailed
                is CreatePlaylistResult.CreatedButUnavailable -> refresh()
                is CreatePlaylistResult.ReadyToOpen -> {
                    refresh()
                    // The id gets the same prefix that toItemUI gives row media ids.
                    sendEvent(MyMusicPlaylistsSideEffect.OpenCreatedPlaylist("__MP3_PLAYLIST_ID__/${result.playlistId}"))
                }
            }
        }
    }

    fun pin(mediaId: String) {
        // The row is looked up in the current state, so a row hidden by the search filter is not
        // found and the call does nothing.
        val playlist = state.value.songPlaylists.findItemByMediaId(mediaId) ?: return
        viewModelScope.launch {
            // The pin API takes the bare playlist id, which is the part after the last slash of
            // the media id.
            val result = addLibraryPin(PinnableItemType.PLAYLIST, playlist.mediaId.substringAfterLast('/'))
            if (result is AddPinResult.Error) message.value = Message.Error.PinError(result.toPinEvent())
        }
    }

    fun unpin(mediaId: String) {
        val playlist = state.value.songPlaylists.findItemByMediaId(mediaId) ?: return
        // Only a row whose status carries a pin id can be unpinned. Success needs no state change
        // here; failure posts UnpinFailed.
        val pinId = (playlist.pinStatus as? PinStatus.Pinned)?.pinId ?: return
        viewModelScope.launch {
            if (pinsRepository.removePin(pinId) is GenericResult.Error) {
                message.value = Message.Error.PinError(PinUiEvent.Common.UnpinFailed)
            }
        }
    }

    /** The options sheet of a row (as the playlist page offers them, by the user's role in the playlist). */
    fun playlistOptionsClicked(item: MyMusicPlaylistItemUI): PlaylistMenuBottomSheet.MenuOptions {
        // Recorded before the options are built, so later sheet callbacks and deletePlaylist act
        // on this row.
        optionsMediaId = item.mediaId
        // The role comes from the raw playlists matched by bare id. It is null when the list is
        // not loaded or the playlist is gone, and then every role-based option is hidden.
        val role = playlists.value?.firstOrNull { it.id == item.mediaId.substringAfterLast('/') }?.userRole
        // following is null for an unknown role and for roles with track edit access. Otherwise it
        // is true only when the row shows Following.
        return PlaylistMenuBottomSheet.MenuOptions(
            mediaId = item.mediaId,
            playlistTitle = item.title,
            shareLink = item.shareLink,
            thumbnail = item.thumbnail,
            artwork = item.albumArtwork,
            topColor = item.bgColors.topColor,
            bottomColor = item.bgColors.bottomColor,
            following = (item.followedStatus == FollowedStatus.Following).takeIf { role != null && !role.hasEditTracksAccess },
            showDelete = role?.canDeletePlaylist == true,
            showLeave = role?.canLeavePlaylist == true,
            showEdit = role?.hasEditTracksAccess == true,
            pinStatus = item.pinStatus,
        )
    }

    /** The sheet's options that change the list; unpin goes by the row the sheet was opened for (unpin finds the row's pin). */
    fun onPlaylistMenuOptionSelected(option: OptionSelected) {
        // Nothing happens unless an options sheet was opened first.
        val mediaId = optionsMediaId ?: return
        val id = mediaId.substringAfterLast('/')
        // Pin uses the option's own media id while unpin uses the recorded row; both resolve
        // through the rows of the current state.
        when (option) {
            is OptionSelected.PinPlaylist -> pin(option.mediaId)
            is OptionSelected.UnpinPlaylist -> unpin(mediaId)
            is OptionSelected.FollowUnfollow -> viewModelScope.launch {
                // option.following reflects the sheet as shown, so true means unfollow. The result
                // is not checked, and the list reloads either way.
                if (option.following) unfollowMP3Playlist(id) else followMp3Playlist(id)
                refresh()
            }
            OptionSelected.Leave -> viewModelScope.launch {
                // The result is not checked; the reload shows whatever the server now returns.
                leavePlaylist(id)
                refresh()
            }
            else -> Unit
        }
    }

    /** Deletes the playlist of the options sheet once the user confirms; the list then leaves it out. */
    fun deletePlaylist() {
        // Acts on the row recorded by playlistOptionsClicked; does nothing if no sheet was opened.
        val id = optionsMediaId?.substringAfterLast('/') ?: return
        viewModelScope.launch {
            useCase.deleteMp3Playlist(id)
            refresh()
        }
    }

    /**
     * Call this once the message is displayed, so later state emissions no longer carry it.
     */
    fun onMessageShown() {
        message.value = null
    }

    private fun Playlist.toItemUI(pins: List<LibraryPin>): MyMusicPlaylistItemUI {
        // bgColor is split on commas; a null value becomes an empty list.
        val colors = GradientColors.fromList(bgColor?.split(",").orEmpty())
        // The first pin of type PLAYLIST whose item id equals this playlist's bare id.
        val pin = pins.firstOrNull { it.itemType == PinnableItemType.PLAYLIST && it.itemId == id }
        return MyMusicPlaylistItemUI(
            thumbnail = thumbnail,
            title = title,
            downloaded = false,
            mediaId = "__MP3_PLAYLIST_ID__/$id",
            shareLink = shareLink,
            owner = owner.displayName.takeIf { userRole != UserRole.OWNER },
            followedStatus = when {
                // Ownership takes precedence over following; owned playlists also leave the owner
                // name out.
                userRole == UserRole.OWNER -> FollowedStatus.UsersPlaylist
                following -> FollowedStatus.Following
                else -> FollowedStatus.NotFollowing
            },
            bgColors = BgColors(colors.topColorHex, colors.bottomColorHex),
            albumArtwork = photo,
            pinStatus = pin?.let { PinStatus.Pinned(it.pinId) } ?: PinStatus.NotPinned,
        )
    }
}
