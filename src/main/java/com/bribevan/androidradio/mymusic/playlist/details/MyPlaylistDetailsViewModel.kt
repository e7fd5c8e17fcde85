/*
 * Drives the details screen of one of the user's own MP3 playlists: it loads the playlist, layers
 * live state on top of it, and turns screen intents into repository calls and one-shot events. The
 * published uiState combines five inputs: content rebuilt on each playlist load or refresh, the
 * select-play restriction, folded maps of download and My Music changes, an optimistic follow
 * value, and the pin list. onIntent is the single entry point for the screen and routes each
 * intent either to sendEvent or to a coroutine in viewModelScope. Two pieces of state are shared
 * between paths. followingOverride is set when the user follows or unfollows and cleared whenever
 * a fresh playlist load arrives. The open-add-songs flag in SavedStateHandle is reset after its
 * first use.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bribevan.androidradio.backend.repository.MyMusicEvent
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.getItemIdFromMediaId
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet
import com.bribevan.androidradio.ui.model.toUI
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.screens.details.composables.SharePlaylistState
import com.bribevan.androidradio.ui.util.mapHexToColors
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.InviteLinkResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.model.PlaylistItem
import com.bribevan.domain.model.canToggleFollowPlaylist
import com.bribevan.domain.model.toTrackCollaborator
import com.bribevan.domain.model.PlaylistWithItems
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.FollowMp3Playlist
import com.bribevan.domain.usecase.LeavePlaylist
import com.bribevan.domain.model.FailureReason
import com.bribevan.domain.usecase.PlaylistsUseCase
import com.bribevan.domain.usecase.SelectPlayRestrictions
import com.bribevan.domain.usecase.UnfollowMP3Playlist

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * sendEvent, used by every intent path below, comes from the delegated ChannelSideEffect instance
 * rather than from code in this class.
 */
class MyPlaylistDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val syncedMusicRepository: SyncedMusicRepository,
    private val myMusicRepository: MyMusicRepository,
    private val useCase: PlaylistsUseCase,
    internal val followMp3Playlist: FollowMp3Playlist,
    internal val unfollowMP3Playlist: UnfollowMP3Playlist,
    private val pref: GlobalPreferencesRepository,
    private val pinsRepository: LibraryPinsRepository,
    private val addLibraryPin: AddLibraryPin,
    selectPlayRestrictions: SelectPlayRestrictions,
    private val leavePlaylist: LeavePlaylist,
) : ViewModel(),
    SideEffect<MyPlaylistDetailsEvent> by ChannelSideEffect() {
    /**
     * Read from SavedStateHandle on every access, never cached. If the key is absent, any use of
     * mediaId or playlistId throws, including the first playlist load.
     */
    private val mediaId: String
        get() = savedStateHandle["com.bribevan.androidradio.ATTR_MEDIA_ID"]
            ?: throw IllegalStateException("mediaId is required")

    /**
     * Recomputed from mediaId on each access, so it always matches whatever SavedStateHandle
     * currently holds.
     */
    internal val playlistId: String
        get() = getItemIdFromMediaId(mediaId)

    /**
     * Defaults to false when the key is absent. openAddSongsOnStartIfNeeded writes false back
     * after the sheet opens, so the flag can fire once at most per saved state.
     */
    private val openAddSongsOnStart: Boolean
        get() = savedStateHandle["com.bribevan.androidradio.ATTR_OPEN_ADD_SONGS_ON_START"] ?: false

    /**
     * With replay 0, a refresh emitted while nothing collects baseContentFlow is lost. The
     * one-slot buffer lets tryEmit succeed without suspending, and a second request is dropped
     * while the slot is still full.
     */
    private val refreshRequests = MutableSharedFlow<Boolean>(replay = 0, extraBufferCapacity = 1)
    /**
     * Null means "use the server value". A non-null value replaces followingState.following in
     * uiState until the next Loaded state resets this back to null.
     */
    internal val followingOverride = MutableStateFlow<Boolean?>(null)
    /**
     * Carries local download overrides that must show before the repository reports anything. The
     * buffer settings match refreshRequests, so tryEmit never suspends but can drop an event.
     */
    private val localSyncOverrideEvents = MutableSharedFlow<TrackDownloadOverride>(
        replay = 0,
        extraBufferCapacity = 1,
    )

    /**
     * Events that toTrackDownloadOverrideOrNull turns into null still travel downstream as null
     * values, and SyncOverridesTransform receives them.
     */
    private val syncOverrideEvents =
        syncedMusicRepository.getSyncEvent().map { event ->
            event.toTrackDownloadOverrideOrNull()
        }

    /**
     * Repository and local overrides share one stream and are folded by SyncOverridesTransform
     * into a map keyed by id. Eager start means events that arrive before the screen subscribes
     * are still folded in.
     */
    private val syncOverrides =
        merge(syncOverrideEvents, localSyncOverrideEvents)
            .scan(emptyMap<String, Boolean>()) { overrides, event ->
                SyncOverridesTransform(overrides, event)
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = emptyMap(),
            )

    /**
     * Each library event becomes an id to added/removed pair, and Failed becomes null. catch
     * swallows any upstream exception; the flow then completes and the StateFlow keeps its last
     * map. Example: Added "a", then Removed "a", gives {"a": false}.
     */
    private val myMusicOverrides =
        myMusicRepository
            .getMyMusicEvent()
            .map { event ->
                when (event) {
                    is MyMusicEvent.AddedToLibrary -> MyMusicOverride(id = event.id, isAdded = true)
                    is MyMusicEvent.RemovedFromLibrary -> MyMusicOverride(id = event.id, isAdded = false)
                    is MyMusicEvent.Failed -> null
                }
            }.catch { }
            .scan(emptyMap<String, Boolean>()) { overrides, event ->
                when (event) {
                    // A failed My Music change empties the whole map. Tracks then show the My Music
                    // flags read when the content was last built, not a partly stale mix.
                    null -> emptyMap()
                    else -> overrides + (event.id to event.isAdded)
                }
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = emptyMap(),
            )

    /**
     * Both inputs are eager StateFlows with empty initial maps, so this emits immediately and then
     * on every change to either map.
     */
    private val trackOverrides =
        combine(syncOverrides, myMusicOverrides) { sync, myMusic ->
            TrackOverrides(sync = sync, myMusic = myMusic)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = TrackOverrides(sync = emptyMap(), myMusic = emptyMap()),
        )

    /**
     * Starts empty and eagerly, so the pin lookup in uiState has a list to scan before the
     * repository's first emission.
     */
    private val pinsFlow =
        pinsRepository
            .pinsStream()
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The onStart false triggers the first, non-forced load. Each later refresh request sets
     * forceRefresh to true. transformLatest cancels the running playlist collection when a new
     * request arrives. scan then folds load states into UI states, starting from Loading. Example:
     * start gives Loading, then Content. A refresh then gives Content with refreshing set, then
     * fresh Content.
     */
    private val baseContentFlow: Flow<MyPlaylistDetailsUiState> =
        refreshRequests
            .onStart { emit(false) }
            .transformLatest<Boolean, PlaylistLoadState> { forceRefresh ->
                pinsRepository.refreshPins()
                // Only a forced refresh emits Refreshing, so the first load shows Loading rather
                // than a refreshing flag on missing content.
                if (forceRefresh) emit(PlaylistLoadState.Refreshing)
                // Keeps collecting the use-case flow, so every later playlist emission rebuilds
                // the content until the next refresh cancels this block.
                emitAll(
                    useCase.getMyMp3PlaylistFlow(playlistId, forceRefresh).map { playlist ->
                        PlaylistLoadState.Loaded(playlist)
                    },
                )
            }.scan<PlaylistLoadState, MyPlaylistDetailsUiState>(MyPlaylistDetailsUiState.Loading) { state, loadState ->
                when (loadState) {
                    // Keeps the current content on screen with a refreshing flag. If no content
                    // exists yet, the state stays Loading.
                    PlaylistLoadState.Refreshing -> {
                        when (state) {
                            is MyPlaylistDetailsUiState.Content -> state.copy(refreshing = true)
                            else -> MyPlaylistDetailsUiState.Loading
                        }
                    }

                    is PlaylistLoadState.Loaded -> {
                        // A new server state replaces any optimistic follow value. uiState also
                        // collects followingOverride, so this reset shows up there as well.
                        followingOverride.value = null
                        // Suspends for per-track sync and My Music lookups, so a long playlist
                        // delays this emission.
                        buildContent(loadState.playlist)
                    }
                }
            }.onEach { content ->
                if (content is MyPlaylistDetailsUiState.Content && openAddSongsOnStart) {
                    // This runs for every Content emission. The helper rechecks and clears the
                    // flag, so only the first Content opens the sheet.
                    openAddSongsOnStartIfNeeded(content.id, content.title)
                }
            }

    /**
     * combine emits only after each of the five inputs has emitted once, so uiState stays Loading
     * until allowSelectPlay produces a value. SharingStarted.Lazily starts the upstream at the
     * first subscriber and keeps it running for the life of viewModelScope. Refresh requests sent
     * before that first subscriber are therefore lost.
     */
    val uiState: StateFlow<MyPlaylistDetailsUiState> =
        combine(
            baseContentFlow,
            selectPlayRestrictions.allowSelectPlay,
            trackOverrides,
            followingOverride,
            pinsFlow,
        ) { state, allowSelectPlay, overrides, followingOverrideValue, pins ->
            when (state) {
                is MyPlaylistDetailsUiState.Content -> {
                    // Matches on both item type and id, so a pinned track with the same id as the
                    // playlist does not count. Only the first match is used.
                    val pin = pins.firstOrNull {
                        it.itemType == PinnableItemType.PLAYLIST &&
                            it.itemId == playlistId
                    }
                    // Carries the pin id so that an unpin request can name the exact pin to
                    // remove.
                    val pinStatus = pin?.let { PinStatus.Pinned(it.pinId) } ?: PinStatus.NotPinned
                    // Download and My Music overrides, then pin state, are applied on every
                    // emission on top of the tracks built at load time. The base content itself is
                    // never changed.
                    val tracks =
                        state.tracks
                            .applyOverrides(
                                overrides.sync,
                                overrides.myMusic,
                            ).applyPinStatus(pins)
                    // Recomputed from the overridden tracks. Removing one track's download locally
                    // can therefore clear the playlist-level synced flag before any reload.
                    val allDownloaded = tracks.map { it.item }.allDownloaded()
                    // When followingState is null (the role cannot toggle follow), the safe-call
                    // copy is skipped and its arguments are never evaluated, so the non-null
                    // assertion is reached only when followingState exists. The select-play banner
                    // shows exactly when select play is not allowed.
                    state
                        .copy(
                            tracks = tracks,
                            playlistIsSynced = allDownloaded,
                            pinStatus = pinStatus,
                        ).let { content ->
                            content.copy(
                                followingState =
                                    content.followingState?.copy(
                                        following = followingOverrideValue
                                            ?: state.followingState!!.following,
                                    ),
                                showSelectPlayLimitBanner = !allowSelectPlay,
                            )
                        }
                }
                else -> MyPlaylistDetailsUiState.Loading
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, MyPlaylistDetailsUiState.Loading)

    /**
     * Parameters come from the loaded content, so the sheet opens with the server's id and title
     * rather than with the navigation arguments.
     */
    private fun openAddSongsOnStartIfNeeded(
        playlistId: String,
        playlistName: String,
    ) {
        if (openAddSongsOnStart) {
            openAddSongsSheet(playlistId, playlistName)
            // Clearing the saved flag stops later Content emissions, and any recreated ViewModel
            // that restores this saved state, from opening the sheet again.
            savedStateHandle["com.bribevan.androidradio.ATTR_OPEN_ADD_SONGS_ON_START"] = false
        }
    }

    /**
     * Every intent resolves synchronously here. Only the branches whose handlers launch in
     * viewModelScope do suspending work.
     */
    fun onIntent(intent: MyPlaylistDetailsIntent) {
        when (intent) {
            // Forces a reload that bypasses whatever getMyMp3PlaylistFlow does when forceRefresh
            // is false.
            MyPlaylistDetailsIntent.Refresh -> refresh()
            is MyPlaylistDetailsIntent.PlayClicked -> playTrack(intent.track, PlaybackTrigger.PlayButton)
            is MyPlaylistDetailsIntent.ShuffleClicked -> playTrack(intent.track, PlaybackTrigger.ShuffleButton, shuffle = true)
            is MyPlaylistDetailsIntent.FollowUnfollow -> followUnfollowPlaylist(intent.following)
            is MyPlaylistDetailsIntent.AddMoreSongsClicked -> openAddSongsSheet(
                intent.playlistId,
                intent.playlistName
            )

            is MyPlaylistDetailsIntent.AddCollaborator ->
                requestCollaborationLink(intent.playlistName, intent.thumbnail)

            is MyPlaylistDetailsIntent.DownloadClicked -> onDownloadPlaylistClicked(intent.playlistIsSynced)

            is MyPlaylistDetailsIntent.ShowMoreMenu -> showMoreMenu(
                playlistTitle = intent.playlistTitle,
                shareLink = intent.shareLink,
                thumbnail = intent.thumbnail,
                artwork = intent.artwork,
                topColor = intent.topColor,
                bottomColor = intent.bottomColor,
                following = intent.following,
                downloaded = intent.downloaded,
                showDelete = intent.showDelete,
                showRename = intent.showRename,
                showEdit = intent.showEdit,
                pinStatus = intent.pinStatus,
            )

            // Reached only after the Delete menu option has asked for confirmation; that menu
            // option itself deletes nothing.
            MyPlaylistDetailsIntent.DeletePlaylistConfirmed -> deletePlaylist()
            is MyPlaylistDetailsIntent.SeeAllCollaborators -> sendEvent(
                MyPlaylistDetailsEvent.OpenCollaborators(
                    playlistId = intent.playlistId,
                    playlistTitle = intent.playlistTitle,
                    owner = intent.owner,
                    collaborators = intent.collaborators,
                    myPlaylist = intent.myPlaylist,
                ),
            )

            is MyPlaylistDetailsIntent.PlaylistMenuOptionSelected -> onPlaylistMenuOptionSelected(
                intent.option,
            )

            is MyPlaylistDetailsIntent.ItemOptionSelected -> onItemOptionSelected(
                intent.option,
            )

            is MyPlaylistDetailsIntent.TrackClicked -> sendEvent(
                MyPlaylistDetailsEvent.PlayMedia(
                    mediaId = intent.track.mediaId,
                    browsable = false,
                    extras = intent.track.createExtras(),
                ),
            )

            is MyPlaylistDetailsIntent.TrackMoreOptionsClicked -> sendEvent(
                MyPlaylistDetailsEvent.ShowItemOptions(
                    item = intent.track,
                ),
            )
        }
    }

    /**
     * tryEmit returns without waiting. The request is lost if baseContentFlow has no collector
     * yet, or if one request is already waiting in the buffer.
     */
    private fun refresh() {
        refreshRequests.tryEmit(true)
    }

    /**
     * Builds the base content from one load. The select-play banner starts false here and is set
     * in uiState. Following, download and pin values are also overridden there on each emission.
     */
    private suspend fun buildContent(details: PlaylistWithItems): MyPlaylistDetailsUiState.Content {
        val tracks = details.items.mapToUiTracks(details)
        // A null bgColor gives an empty list. Otherwise the comma-separated string is split before
        // mapHexToColors converts each part.
        val colorList = details.playlist.bgColor?.split(",") ?: emptyList()
        val bgColorParsed = GradientColors.fromJoinedString(details.playlist.bgColor)
        // Stays null unless the user role allows following to be toggled. uiState depends on this
        // null to skip the follow override.
        val followingState =
            details.playlist.userRole
                .takeIf { it.canToggleFollowPlaylist }
                ?.let {
                    MyPlaylistDetailsUiState.Content.FollowingState(
                        following = details.playlist.following
                    )
                }

        // playlistIsSynced here reflects only the load-time lookups; uiState recomputes it once
        // overrides apply.
        return MyPlaylistDetailsUiState.Content(
            refreshing = false,
            id = details.playlist.id,
            title = details.playlist.title,
            photo = details.playlist.photo,
            thumbnail = details.playlist.thumbnail,
            playlistBy = details.playlist.createdBy,
            description = details.playlist.desc,
            playlistIsSynced = tracks.map { it.item }.allDownloaded(),
            userRole = details.playlist.userRole,
            followingState = followingState,
            owner = details.playlist.owner,
            collaborators = details.playlist.collaborators.orEmpty().toImmutableList(),
            followersCount = details.playlist.followers,
            durationInSeconds = details.totalDurationInSeconds,
            lastUpdateDate = details.playlist.lastUpdate,
            backgroundColors = colorList.mapHexToColors().toImmutableList(),
            tracks = tracks,
            showSelectPlayLimitBanner = false,
            shareLink = details.playlist.shareLink,
            playlistTopColor = bgColorParsed.topColorHex,
            playlistBottomColor = bgColorParsed.bottomColorHex,
            videoLikesCountByMediaId =
                details.items
                    .mapNotNull { item -> item.likes?.let { buildItemMediaId(details.playlist.id, item.id) to it } }
                    .toMap()
                    .toImmutableMap(),
        )
    }

    /**
     * For each item, the repositories are asked in turn for its sync status, its synced copy if
     * there is one, and its My Music flag. These calls run one track after another, so the time
     * grows with the number of items.
     */
    private suspend fun List<PlaylistItem>.mapToUiTracks(
        details: PlaylistWithItems,
    ): ImmutableList<MyPlaylistDetailsTrackUi> {
        val bgColorParsed = GradientColors.fromJoinedString(details.playlist.bgColor)
        // Computed once for the whole list, so every track's badge follows the same rule.
        val hasCollaborator = any { it.collaborator != null }
        // Fallback badge for tracks without their own collaborator, computed once. It can be null
        // if the owner has no collaborator form.
        val ownerCollaborator = details.playlist.owner.toTrackCollaborator()?.toUI()
        return mapIndexed { index, track ->
            val itemMediaId = buildItemMediaId(details.playlist.id, track.id)
            // Only the exact synced status counts as downloaded; any other status is treated as
            // not downloaded.
            val isSynced =
                syncedMusicRepository.getSyncStatusSuspend(itemMediaId) == SyncStatus.STATUS_SYNCED.status
            val syncItem =
                if (isSynced) {
                    // The synced copy is fetched only for downloaded tracks, so its thumbnail can
                    // take priority over the remote image.
                    syncedMusicRepository.get(itemMediaId)
                } else {
                    null
                }
            val inMyMusic = myMusicRepository.isAddedToMyMusic(itemMediaId)
            // Collaborator badges are shown only when at least one track has a collaborator
            val collaborator =
                (track.collaborator?.toUI() ?: ownerCollaborator)
                    .takeIf { hasCollaborator }
            MyPlaylistDetailsTrackUi(
                itemKey = track.item.toString(),
                item =
                    MediaItemUI.Mp3(
                        track.id,
                        track.id.toInt(),
                        mediaId = itemMediaId,
                        imageUrl = syncItem?.thumbnailUri ?: track.getImage(),
                        isDownloaded = isSynced,
                        isAddedToMyMusic = inMyMusic,
                        isExplicitContent = track.explicit,
                        shareLink = track.shareLink,
                        trackNumber =
                            if (details.playlist.showTrackNumbers) {
                                // Track numbers are 1-based: the first item, at index 0, gets
                                // number 1.
                                index + 1
                            } else {
                                null
                            },
                        topGradient = bgColorParsed.topColorHex,
                        bottomGradient = bgColorParsed.bottomColorHex,
                        artist = track.artist,
                        song = track.song,
                        artistTags = track.artistTags.toImmutableList(),
                        creditTags = null,
                        trackCollaborator = collaborator,
                    ),
            )
        }.toImmutableList()
    }

    /**
     * Builds the same extras as a plain track click and then adds the trigger name. The shuffle
     * flag is added only when shuffling, so it is absent otherwise.
     */
    private fun playTrack(
        track: MediaItemUI,
        playbackTrigger: PlaybackTrigger,
        shuffle: Boolean = false,
    ) {
        sendEvent(
            MyPlaylistDetailsEvent.PlayMedia(
                mediaId = track.mediaId,
                browsable = false,
                extras =
                    track.createExtras().apply {
                        putString("com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER", playbackTrigger.name)
                        if (shuffle) {
                            putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true)
                        }
                    },
            ),
        )
    }

    /**
     * Passes the screen's values straight into the menu. Null colours fall back to a default
     * GradientColors, so the menu always gets both colours.
     */
    private fun showMoreMenu(
        playlistTitle: String,
        shareLink: String,
        thumbnail: String,
        artwork: String,
        topColor: String?,
        bottomColor: String?,
        following: Boolean?,
        downloaded: Boolean,
        showDelete: Boolean,
        showRename: Boolean,
        showEdit: Boolean,
        pinStatus: PinStatus,
    ) = sendEvent(
        MyPlaylistDetailsEvent.ShowPlaylistMenu(
            options =
                PlaylistMenuBottomSheet.MenuOptions(
                    mediaId = mediaId,
                    playlistTitle = playlistTitle,
                    shareLink = shareLink,
                    thumbnail = thumbnail,
                    artwork = artwork,
                    topColor = topColor ?: GradientColors().topColorHex,
                    bottomColor = bottomColor ?: GradientColors().bottomColorHex,
                    following = following,
                    downloaded = downloaded,
                    showRename = showRename,
                    showDelete = showDelete,
                    showEdit = showEdit,
                    pinStatus = pinStatus,
                ),
        ),
    )

    private fun openAddSongsSheet(
        playlistId: String,
        playlistName: String,
    ) = sendEvent(MyPlaylistDetailsEvent.OpenAddSongsSheet(playlistId, playlistName))

    /**
     * The override is set before the call, so the UI flips at once. Nothing here checks the call's
     * outcome or reverts the override; the value lasts until the next Loaded state clears it.
     */
    private fun followUnfollowPlaylist(following: Boolean) {
        viewModelScope.launch {
            followingOverride.value = following
            if (following) {
                followMp3Playlist(playlistId)
            } else {
                unfollowMP3Playlist(playlistId)
            }
        }
    }

    /**
     * Every result type is covered: success shares the link, and each error becomes a message. A
     * null or unparsable thumbnail leaves iconUri null.
     */
    private fun requestCollaborationLink(
        playlistTitle: String,
        thumbnail: String?,
    ) {
        viewModelScope.launch {
            when (val result = useCase.getMp3PlaylistCollaborationInviteLink(playlistId)) {
                is InviteLinkResult.Success ->
                    sendEvent(
                        MyPlaylistDetailsEvent.ShareCollaborationLink(
                            ShareCollaborationInviteLinkInfo(
                                link = result.link,
                                playlistTitle = playlistTitle,
                                iconUri = thumbnail?.toUriOrNull(),
                            ),
                        ),
                    )

                is InviteLinkResult.Error.Api ->
                    sendEvent(
                        MyPlaylistDetailsEvent.Message(
                            MyPlaylistDetailsMessage.Server(result.message),
                        ),
                    )

                // The offline case has no payload, so it uses a fixed message instead of server
                // text.
                InviteLinkResult.Error.NoInternetConnection ->
                    sendEvent(
                        MyPlaylistDetailsEvent.Message(
                            MyPlaylistDetailsMessage.Offline,
                        ),
                    )
            }
        }
    }

    /**
     * The paywall check runs first, so a user without download rights never reaches the
     * repository. An already-synced playlist does nothing.
     */
    private fun onDownloadPlaylistClicked(playlistIsSynced: Boolean) {
        if (!canDownload()) {
            sendEvent(MyPlaylistDetailsEvent.NavigateToPaywall(PaywallSource.DownloadPlaylist))
            return
        }

        if (!playlistIsSynced) {
            // The playlist mediaId goes in the second argument with the first set to null. A
            // single-track download passes the same two arguments the other way round.
            syncedMusicRepository.download(null, mediaId)
        }
    }

    /**
     * Both preferences must be true; either one being false sends the user to a paywall.
     */
    private fun canDownload() = pref.canDownloadNewMusic && pref.canAccessDownloads

    /**
     * The use case answers with a Boolean. Any false result maps to one generic failure message,
     * with no offline case.
     */
    private fun deletePlaylist() {
        viewModelScope.launch {
            if (useCase.deleteMp3Playlist(playlistId)) {
                sendEvent(MyPlaylistDetailsEvent.DeleteSuccess)
            } else {
                sendEvent(
                    MyPlaylistDetailsEvent.Message(
                        MyPlaylistDetailsMessage.DeletePlaylistFailed,
                    ),
                )
            }
        }
    }

    /**
     * Pin, unpin, delete, leave and download options act or ask for confirmation here. Share and
     * edit only forward an event.
     */
    private fun onPlaylistMenuOptionSelected(option: PlaylistMenuBottomSheet.OptionSelected) {
        when (option) {
            is PlaylistMenuBottomSheet.OptionSelected.PinPlaylist -> {
                viewModelScope.launch {
                    // Only failures are reported; a successful pin produces no event here.
                    val result = addLibraryPin(PinnableItemType.PLAYLIST, playlistId)
                    if (result is AddPinResult.Error) {
                        sendEvent(
                            MyPlaylistDetailsEvent.Message(
                                MyPlaylistDetailsMessage.PinError(result.toPinEvent()),
                            ),
                        )
                    }
                }
            }

            is PlaylistMenuBottomSheet.OptionSelected.UnpinPlaylist -> {
                viewModelScope.launch {
                    // removePin uses the pin id taken from PinStatus.Pinned, not the playlist id.
                    val result = pinsRepository.removePin(option.pinId)
                    if (result is GenericResult.Error) {
                        sendEvent(
                            MyPlaylistDetailsEvent.Message(
                                MyPlaylistDetailsMessage.PinError(
                                    PinUiEvent.Common.UnpinFailed,
                                ),
                            ),
                        )
                    }
                }
            }

            is PlaylistMenuBottomSheet.OptionSelected.FollowUnfollow ->
                followUnfollowPlaylist(option.following)

            is PlaylistMenuBottomSheet.OptionSelected.Share -> sendEvent(
                MyPlaylistDetailsEvent.SharePlaylistLink(
                    SharePlaylistState(
                        title = option.info.title,
                        shareLink = option.info.shareLink,
                        iconUri = option.info.thumbnail.toUriOrNull(),
                        photoUri = Uri.parse(option.info.artwork),
                        topColor = option.info.topColor,
                        bottomColor = option.info.bottomColor,
                    ),
                ),
            )

            // Shows a confirmation only; the deletion runs when DeletePlaylistConfirmed arrives
            // through onIntent.
            PlaylistMenuBottomSheet.OptionSelected.Delete -> {
                sendEvent(MyPlaylistDetailsEvent.ShowDeleteConfirmation)
            }

            // Leaving uses the same DeleteSuccess event as deleting, so the screen reacts to both
            // in the same way.
            PlaylistMenuBottomSheet.OptionSelected.Leave -> {
                viewModelScope.launch {
                    when (val result = leavePlaylist(playlistId)) {
                        GenericResult.Success -> sendEvent(MyPlaylistDetailsEvent.DeleteSuccess)
                        is GenericResult.Error -> sendEvent(
                            MyPlaylistDetailsEvent.Message(
                                if (result.reason == FailureReason.NoInternetConnection) {
                                    MyPlaylistDetailsMessage.Offline
                                } else {
                                    // Only an ApiError carries text. Any other non-offline reason
                                    // yields a Server message with null text.
                                    MyPlaylistDetailsMessage.Server((result.reason as? FailureReason.ApiError)?.errorMessage)
                                },
                            ),
                        )
                    }
                }
            }

            // Sends the full mediaId, not the id extracted from it that the other calls use.
            PlaylistMenuBottomSheet.OptionSelected.Edit -> {
                sendEvent(MyPlaylistDetailsEvent.EditPlaylist(mediaId))
            }

            is PlaylistMenuBottomSheet.OptionSelected.DownloadedClicked -> {
                // Shares the paywall and already-synced checks with the download button.
                onDownloadPlaylistClicked(option.downloaded)
            }
        }
    }

    /**
     * Options coming from a single track's menu. Podcast-show and remove-from-playlist results are
     * accepted but do nothing here.
     */
    private fun onItemOptionSelected(option: MediaOptionsDialogFragment.OptionResult) {
        when (option) {
            is MediaOptionsDialogFragment.OptionResult.ShareClicked ->
                sendEvent(
                    MyPlaylistDetailsEvent.ShareItemLink(
                        shareLink = option.link,
                        iconUri = option.iconUri,
                        sticker =
                            ShareInstagramSticker(
                                topColor = option.topColor,
                                bottomColor = option.bottomColor,
                                artworkUri = option.photoUri,
                                title = option.title,
                                subtitle = option.subtitle,
                            ),
                        title = option.title,
                        subtitle = option.subtitle,
                        tracking = option.tracking,
                    ),
                )

            is MediaOptionsDialogFragment.OptionResult.SyncClicked -> {
                // Same download rights check as for the playlist, but with a per-song paywall
                // source.
                if (!canDownload()) {
                    sendEvent(MyPlaylistDetailsEvent.NavigateToPaywall(PaywallSource.DownloadSong))
                    return
                }
                // On removal, a local override marks the track as not downloaded before the
                // repository call, so the UI updates at once. A download gets no local override
                // and waits for sync events.
                if (option.isSynced) {
                    localSyncOverrideEvents.tryEmit(
                        TrackDownloadOverride(
                            id = option.mediaId,
                            isDownloaded = false,
                        ),
                    )
                    syncedMusicRepository.remove(option.mediaId)
                } else {
                    syncedMusicRepository.download(option.mediaId, null)
                }
            }

            is MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked -> {
                // Toggles from the state the menu showed: already added means remove. The visible
                // change comes back through the My Music event stream.
                if (option.isAdded) {
                    myMusicRepository.remove(option.mediaId)
                } else {
                    myMusicRepository.add(option.mediaId)
                }
            }

            is MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked ->
                sendEvent(MyPlaylistDetailsEvent.AddToPlaylist(option.mediaId))

            is MediaOptionsDialogFragment.OptionResult.GoToArtistClicked ->
                sendEvent(MyPlaylistDetailsEvent.GoToArtist(option))

            is MediaOptionsDialogFragment.OptionResult.GoToPodcastShowClicked -> Unit

            is MediaOptionsDialogFragment.OptionResult.RemoveFromPlaylist -> Unit

            is MediaOptionsDialogFragment.OptionResult.PinTrackClicked -> {
                // Pins by the type the menu supplied and by the id extracted from the track's
                // mediaId.
                viewModelScope.launch {
                    val result = addLibraryPin(option.itemType, option.mediaId.extractId())
                    if (result is AddPinResult.Error) {
                        sendEvent(
                            MyPlaylistDetailsEvent.Message(
                                MyPlaylistDetailsMessage.PinError(result.toPinEvent()),
                            ),
                        )
                    }
                }
            }

            is MediaOptionsDialogFragment.OptionResult.UnpinTrackClicked -> {
                // Same unpin path and same failure message as the playlist unpin.
                viewModelScope.launch {
                    val result = pinsRepository.removePin(option.pinId)
                    if (result is GenericResult.Error) {
                        sendEvent(
                            MyPlaylistDetailsEvent.Message(
                                MyPlaylistDetailsMessage.PinError(
                                    PinUiEvent.Common.UnpinFailed,
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Example: playlist "p1" and item 42 give "__MP3_PLAYLIST_ID__/p1|42".
     */
    private fun buildItemMediaId(playlistId: String, itemId: Long): String =
        "__MP3_PLAYLIST_ID__/$playlistId|$itemId"

    /**
     * Reads a snapshot of uiState.value at call time. While that state is not Content, the
     * defaults apply: 0 followers, not following, and null playlist strings.
     */
    private fun MediaItemUI.createExtras(): Bundle {
        val currentState = uiState.value as? MyPlaylistDetailsUiState.Content
        val syncStatus =
            if (isDownloaded) {
                // Status comes from the item's isDownloaded flag, which includes local overrides,
                // not from a fresh repository query.
                SyncStatus.STATUS_SYNCED.status
            } else {
                SyncStatus.STATUS_NOT_SYNCED.status
            }

        return Bundle().apply {
            when (this@createExtras) {
                is MediaItemUI.Mp3 -> {
                    putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", imageUrl)
                    // Tags are joined with a fixed separator into one string; null tags store a
                    // null value under the key.
                    putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", artistTags?.joinToString("^*#*^"))
                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)

                    // Playlist-level values are copied onto each track's extras so the playback
                    // side has them too.
                    putInt(
                        "com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS",
                        currentState?.followersCount
                            ?: 0,
                    )
                    // Uses the following value already in uiState, which includes any optimistic
                    // override.
                    putBoolean(
                        "com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING",
                        currentState?.followingState?.following ?: false,
                    )
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", currentState?.photo)
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", currentState?.title)
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", currentState?.shareLink)
                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                }

                is MediaItemUI.Video -> {
                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)
                    putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", artistTags?.joinToString("^*#*^"))
                    // Looks up likes in the map built by buildContent. Items whose likes were null
                    // are missing from that map, so this stores null.
                    putString(
                        "com.bribevan.androidradio.ATTR_LIKES_COUNT",
                        currentState?.videoLikesCountByMediaId?.get(mediaId),
                    )
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", currentState?.title)
                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                }
            }
        }
    }
}
