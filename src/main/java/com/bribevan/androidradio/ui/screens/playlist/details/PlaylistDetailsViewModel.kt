/*
 * Drives the playlist details screen. It loads the playlist named by the saved navigation
 * arguments and turns each result into a Loading, Error or Content state. On top of that state it
 * layers live changes: download and My Music overrides per track, pins, the now-playing item, the
 * select-play allowance and an optimistic follow state, then exposes the result as uiState. A
 * refresh restarts the load through transformLatest, and a scan keeps the content already on
 * screen when a refresh fails, sending a one-shot message instead. User actions arrive through
 * onIntent and become repository or use-case calls, or one-shot UI events emitted with sendEvent.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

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
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet.OptionSelected
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.model.toUI
import com.bribevan.androidradio.ui.screens.details.composables.SharePlaylistState
import com.bribevan.androidradio.ui.util.mapHexToColors
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.FailureReason
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.InviteLinkResult
import com.bribevan.domain.model.Mp3PlaylistDetailsResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.model.PlaylistItem
import com.bribevan.domain.model.PlaylistWithItems
import com.bribevan.domain.model.UserRole
import com.bribevan.domain.model.canToggleFollowPlaylist
import com.bribevan.domain.model.toTrackCollaborator
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.FollowMp3Playlist
import com.bribevan.domain.usecase.LeavePlaylist
import com.bribevan.domain.usecase.PlaylistsUseCase
import com.bribevan.domain.usecase.SelectPlayRestrictions
import com.bribevan.domain.usecase.UnfollowMP3Playlist
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
 * Implements SideEffect by delegating to a ChannelSideEffect, and the sendEvent calls below emit
 * PlaylistDetailsUiEvent values as one-shot events. selectPlayRestrictions and
 * observeNowPlayingItem are plain constructor parameters, not fields, because they are read only
 * once, while uiState is being built.
 */
class PlaylistDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val syncedMusicRepository: SyncedMusicRepository,
    private val myMusicRepository: MyMusicRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val useCase: PlaylistsUseCase,
    private val followMp3Playlist: FollowMp3Playlist,
    private val unfollowMP3Playlist: UnfollowMP3Playlist,
    private val leavePlaylist: LeavePlaylist,
    private val pref: GlobalPreferencesRepository,
    internal val pinsRepository: LibraryPinsRepository,
    private val addLibraryPin: AddLibraryPin,
    selectPlayRestrictions: SelectPlayRestrictions,
    observeNowPlayingItem: ObserveNowPlayingItem,
) : ViewModel(), SideEffect<PlaylistDetailsUiEvent> by ChannelSideEffect() {

    /**
     * Carries refresh requests into baseContentFlow. The value true marks a user refresh, while
     * the initial load comes from the false emitted in onStart. The buffer of one lets the
     * non-suspending tryEmit in refresh() succeed while the collector is still busy with the
     * previous load.
     */
    private val refreshRequests = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    // Visibility of the remove-downloads bottom sheet. Shown when a synced playlist's download
    // action is tapped, hidden when the sheet is dismissed or one of its actions is chosen.
    private val removeDownloadsSheetVisible = MutableStateFlow(false)

    /**
     * Optimistic follow state shown until fresh playlist details arrive.
     * `null` means "use the server value"; it is cleared on every loaded [PlaylistLoadState.Result].
     */
    internal val followingOverride = MutableStateFlow<Boolean?>(null)

    // Per-track download overrides derived from the repository's sync events.
    private val syncOverrideEvents = syncedMusicRepository.syncEvent.map { event -> event.toTrackDownloadOverrideOrNull() }

    // Removing a track from My Music also clears its downloaded state.
    private val libraryRemovalSyncOverrides: Flow<TrackDownloadOverride?> =
        myMusicRepository.myMusicEvent.map { event ->
            if (event is MyMusicEvent.RemovedFromLibrary) TrackDownloadOverride(event.id, false) else null
        }

    /**
     * Folds every override into one map from track id to downloaded flag, where the latest event
     * for an id wins. A null, which is an event that does not concern a single track, leaves the
     * map as it is. For example, a sync event marking id A downloaded followed by
     * RemovedFromLibrary for A gives {A=false}. Eager sharing starts collecting at construction,
     * so events that arrive before the screen subscribes still count.
     */
    private val syncOverrides = merge(syncOverrideEvents, libraryRemovalSyncOverrides)
        .scan(emptyMap<String, Boolean>()) { acc, override ->
            if (override == null) acc else acc + (override.id to override.isDownloaded)
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    // Mirrors syncOverrides for the "added to My Music" badge.
    private val myMusicOverrides = myMusicRepository.myMusicEvent
        .map { event ->
            when (event) {
                is MyMusicEvent.AddedToLibrary -> event.id to true
                is MyMusicEvent.RemovedFromLibrary -> event.id to false
                is MyMusicEvent.Failed -> event.id to false
            }
        }
        .catch { }
        .scan(emptyMap<String, Boolean>()) { acc, change ->
            acc + change
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * Both inputs are StateFlows with initial values, so this combine emits at once and then again
     * on every change to either map.
     */
    private val trackOverrides = combine(syncOverrides, myMusicOverrides) { sync, myMusic ->
        TrackOverrides(sync, myMusic)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, TrackOverrides(emptyMap(), emptyMap()))

    /**
     * Eager so that pin status is ready when content arrives. Until the repository stream emits,
     * the empty list makes the playlist and every track read as not pinned.
     */
    private val pinsFlow = pinsRepository.pinsStream()
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            emptyList()
        )

    /**
     * Cold pipeline that is collected only through uiState. onStart triggers the first load
     * without a refresh request. transformLatest cancels a load still in flight when a new refresh
     * arrives. Pins are refreshed in a separate viewModelScope coroutine, so that work neither
     * blocks loading nor is cancelled when a newer refresh restarts the transform.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val baseContentFlow = refreshRequests
        .onStart { emit(false) }
        .transformLatest { isRefreshing ->
            viewModelScope.launch { pinsRepository.refreshPins() }
            // Only a user refresh announces itself first, so the initial load goes straight from
            // Loading to its first result.
            if (isRefreshing) emit(PlaylistLoadState.Refreshing)
            // Each value of the details flow is wrapped as a Result. The refreshing flag is passed
            // along so the use case can tell a forced reload from the first load.
            emitAll(
                useCase.getMp3PlaylistDetailsFlow(playlistId, isRefreshing)
                    .map { PlaylistLoadState.Result(it) }
            )
        }
        .scan<PlaylistLoadState, PlaylistDetailsUiState>(PlaylistDetailsUiState.Loading) { state, loadState ->
            when (loadState) {
                // A refresh keeps the content on screen and only sets its refreshing flag. From
                // Loading or Error it falls back to full-screen Loading.
                PlaylistLoadState.Refreshing -> when (state) {
                    is PlaylistDetailsUiState.Content -> state.copy(refreshing = true)
                    else -> PlaylistDetailsUiState.Loading
                }

                is PlaylistLoadState.Result -> when (val mp3 = loadState.result) {
                    // A fresh server response is authoritative for the followed state, so drop any
                    // optimistic override left over from a prior mutation.
                    is Mp3PlaylistDetailsResult.Loaded -> {
                        followingOverride.value = null
                        // Rebuilds the whole Content from the server data, so refreshing goes back
                        // to false and every per-track flag is read again from the repositories.
                        mp3.details.buildContent()
                    }
                    is Mp3PlaylistDetailsResult.Offline -> {
                        // When content is already shown, an offline result keeps it, clears the
                        // spinner and reports Offline as a message. When nothing is shown yet, it
                        // becomes a full-screen offline error.
                        if (state is PlaylistDetailsUiState.Content) {
                            sendEvent(PlaylistDetailsUiEvent.Message(PlaylistDetailsMessage.Offline))
                            state.copy(refreshing = false)
                        } else {
                            PlaylistDetailsUiState.Error(offline = true, message = null)
                        }
                    }
                    is Mp3PlaylistDetailsResult.Error -> {
                        // Same rule as the offline case, except the server's message travels
                        // either in the one-shot message or in the full-screen error.
                        if (state is PlaylistDetailsUiState.Content) {
                            sendEvent(PlaylistDetailsUiEvent.Message(PlaylistDetailsMessage.Server(mp3.message)))
                            state.copy(refreshing = false)
                        } else {
                            PlaylistDetailsUiState.Error(offline = false, message = mp3.message)
                        }
                    }
                }
            }
        }
        .onEach { state: PlaylistDetailsUiState ->
            if (state is PlaylistDetailsUiState.Content && openAddSongsOnStart) {
                // Runs on every Content emission, including refreshes. The helper clears the saved
                // flag after opening the sheet, so the add-songs sheet opens once, not on each
                // reload.
                openAddSongsOnStartIfNeeded(state.id, state.title)
            }
        }

    /**
     * The two inner combines pack four sources into pairs, which keeps the outer call within
     * kotlinx's five-flow combine overload. Overrides are applied only to Content. Loading and
     * Error pass through, so a change to pins or to now-playing never turns an error into content.
     */
    val uiState: StateFlow<PlaylistDetailsUiState> =
        combine(
            baseContentFlow,
            selectPlayRestrictions.allowSelectPlay,
            trackOverrides,
            combine(followingOverride, removeDownloadsSheetVisible, ::Pair),
            combine(pinsFlow, observeNowPlayingItem(), ::Pair)
        ) { base, allowSelectPlay, overrides, followingAndRemoveSheet, pinsAndNowPlaying ->
            if (base is PlaylistDetailsUiState.Content) {
                // followingOverride here is the optimistic value captured in the pair; inside this
                // lambda it shadows the field of the same name.
                val (followingOverride, isRemoveSheetVisible) = followingAndRemoveSheet
                val (pins, nowPlaying) = pinsAndNowPlaying
                // A follower who is not following cannot pin. The following flag is the override
                // first, then the server value, then false. For example, a follower with no
                // override and a null followingState resolves to false and gets NotEligible. Every
                // other role goes on to the pin lookup.
                val pinStatus = run {
                    if (base.userRole == UserRole.FOLLOWER &&
                        !(followingOverride ?: base.followingState?.following ?: false)
                    ) {
                        return@run PinStatus.NotEligible
                    }
                    // Matching on both the item type and the id keeps a track pin that happens to
                    // share this id from marking the playlist as pinned.
                    pins.firstOrNull {
                        it.itemType == PinnableItemType.PLAYLIST && it.itemId == playlistId
                    }?.let { PinStatus.Pinned(it.pinId) } ?: PinStatus.NotPinned
                }
                // Order of the chain: the download and My Music overrides are applied to the
                // loaded tracks first, then pin status, then the now-playing marker.
                val tracks = base.tracks.applyOverrides(
                    overrides.sync,
                    overrides.myMusic
                ).applyPinStatus(pins).applyPlaybackState(nowPlaying)
                // Optimistically adjust the follower count while a follow change is pending; the
                // server value takes over once a fresh result clears the override.
                val currentFollowing = base.followingState?.following
                // Adjusts the count only while the override differs from the server value. Example
                // with 10 followers: a server value of false with an override of true gives 11; a
                // server value of true with an override of false gives 9, held at 0 or more; a
                // matching override gives 10. With no override or no server following state, the
                // server count stands.
                val followersCount = when {
                    followingOverride == null || currentFollowing == null -> base.followersCount
                    followingOverride == currentFollowing -> base.followersCount
                    followingOverride == true -> base.followersCount + 1
                    else -> (base.followersCount - 1).coerceAtLeast(0)
                }
                // playlistIsSynced is recomputed from the overridden tracks, so the download
                // button changes as soon as a sync event arrives, without a reload. followingState
                // is replaced only where the server gave one, that is, for roles that can toggle
                // follow.
                base.copy(
                    playlistIsSynced = tracks.map { it.item }.allDownloaded(),
                    followingState = base.followingState?.copy(
                        following = followingOverride ?: base.followingState.following,
                    ),
                    followersCount = followersCount,
                    tracks = tracks,
                    showSelectPlayLimitBanner = !allowSelectPlay,
                    pinStatus = pinStatus,
                    showRemoveDownloadsSheet = isRemoveSheetVisible,
                )
            } else if (base == PlaylistDetailsUiState.Loading) {
                // Loading is returned as the same state object, so repeated emissions while
                // loading compare equal.
                PlaylistDetailsUiState.Loading
            } else {
                // Error states pass through untouched.
                base
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, PlaylistDetailsUiState.Loading)

    /**
     * Read from the saved state on every access. It throws IllegalStateException when the argument
     * is missing, so any load or action that needs playlistId fails without it.
     */
    private val mediaId: String
        get() = savedStateHandle.get<String>("com.bribevan.androidradio.ATTR_MEDIA_ID")
            ?: error("mediaId is required")

    /**
     * Derived again on each access from mediaId. It is the bare playlist id used by the use cases
     * and by the pin lookup.
     */
    internal val playlistId: String
        get() = getItemIdFromMediaId(mediaId)

    /**
     * Missing argument means false, so the add-songs sheet opens only when navigation asked for
     * it.
     */
    private val openAddSongsOnStart: Boolean
        get() = savedStateHandle.get<Boolean>("com.bribevan.androidradio.ATTR_OPEN_ADD_SONGS_ON_START") ?: false

    /**
     * The check is repeated here because the caller tests the flag too. Writing false back into
     * the saved state handle makes later Content emissions skip the sheet.
     */
    private fun openAddSongsOnStartIfNeeded(id: String, title: String) {
        if (openAddSongsOnStart) {
            openAddSongsSheet(id, title)
            savedStateHandle["com.bribevan.androidradio.ATTR_OPEN_ADD_SONGS_ON_START"] = false
        }
    }

    // region Events

    fun onIntent(intent: PlaylistDetailsIntent) {
        // Maps each screen intent to a helper call or a one-shot event. Nothing here changes
        // uiState directly except the remove-downloads sheet flag.
        when (intent) {
            // Requests a forced reload through refreshRequests.
            PlaylistDetailsIntent.Refresh -> refresh()
            is PlaylistDetailsIntent.PlayClicked -> {
                // Plays the given track with the play-button trigger and no shuffle flag.
                playTrack(
                    track = intent.track,
                    playbackTrigger = PlaybackTrigger.PlayButton
                )
            }

            is PlaylistDetailsIntent.ShuffleClicked -> {
                // Same as play, but with the shuffle-button trigger and the shuffle extra set.
                playTrack(
                    track = intent.track,
                    playbackTrigger = PlaybackTrigger.ShuffleButton,
                    shuffle = true,
                )
            }

            is PlaylistDetailsIntent.FollowUnfollow -> followUnfollowPlaylist(intent.following)
            is PlaylistDetailsIntent.AddMoreSongsClicked -> {
                // Uses the id and name carried by the intent rather than those in the current
                // uiState.
                openAddSongsSheet(intent.playlistId, intent.playlistName)
            }

            is PlaylistDetailsIntent.AddCollaborator -> {
                // Fetches an invite link asynchronously; the thumbnail becomes the share icon when
                // it parses as a Uri.
                requestCollaborationLink(
                    playlistTitle = intent.playlistName,
                    thumbnail = intent.thumbnail
                )
            }

            PlaylistDetailsIntent.EditClicked -> {
                // Passes the full mediaId, not the bare playlist id.
                sendEvent(PlaylistDetailsUiEvent.EditPlaylist(mediaId))
            }

            is PlaylistDetailsIntent.DownloadClicked -> onDownloadPlaylistClicked(intent.playlistIsSynced)
            is PlaylistDetailsIntent.ShowMoreMenu -> showMoreMenu(intent)
            // Deletes without a further prompt. The confirmation is shown earlier, by the Delete
            // menu option.
            PlaylistDetailsIntent.DeletePlaylistConfirmed -> deletePlaylist()
            is PlaylistDetailsIntent.SeeAllCollaborators -> {
                // Forwards the intent's data unchanged so the collaborators screen can open.
                sendEvent(
                    PlaylistDetailsUiEvent.OpenCollaborators(
                        playlistId = intent.playlistId,
                        playlistTitle = intent.playlistTitle,
                        owner = intent.owner,
                        collaborators = intent.collaborators,
                        myPlaylist = intent.myPlaylist
                    )
                )
            }

            is PlaylistDetailsIntent.PlaylistMenuOptionSelected -> {
                // Playlist-level menu choices are handled in onPlaylistMenuOptionSelected.
                onPlaylistMenuOptionSelected(intent.option)
            }

            is PlaylistDetailsIntent.ItemOptionSelected -> {
                // Track-level menu choices are handled in onItemOptionSelected.
                onItemOptionSelected(intent.option)
            }

            is PlaylistDetailsIntent.TrackClicked -> {
                // Builds the same extras as playTrack, but with the fixed DirectSelect trigger and
                // no shuffle flag, and plays the tapped track.
                val mediaId = intent.track.mediaId
                val extras = intent.track.createExtras().apply {
                    putString(
                        "com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER",
                        "DirectSelect"
                    )
                }
                sendEvent(
                    PlaylistDetailsUiEvent.PlayMedia(
                        mediaId = mediaId,
                        browsable = false,
                        extras = extras,
                    )
                )
            }

            is PlaylistDetailsIntent.TrackMoreOptionsClicked -> {
                // Only asks the UI to open the track's option sheet; the chosen option comes back
                // as ItemOptionSelected.
                sendEvent(PlaylistDetailsUiEvent.ShowItemOptions(intent.track))
            }

            PlaylistDetailsIntent.RemoveDownloadsSheetDismissed -> {
                // Dismissing only hides the sheet; no downloads or library entries are removed.
                removeDownloadsSheetVisible.value = false
            }

            // Removes downloaded copies only; the helper also hides the sheet.
            PlaylistDetailsIntent.RemoveFromDownloadsOnly -> removeAllDownloadedTracks()
            // Removes the playlist's tracks from the library; the helper also hides the sheet.
            PlaylistDetailsIntent.RemoveFromAllMusic -> removeTracksFromMyMusicLibrary()
        }
    }

    // endregion

    // region Business logic

    private fun refresh() {
        // tryEmit does not suspend, and the buffer of one on refreshRequests lets it go through.
        // The value reaches transformLatest, which cancels any load still running and starts a
        // forced one.
        refreshRequests.tryEmit(true)
    }

    /**
     * Adds the trigger's name, and the shuffle flag when asked, to the track's extras, then emits
     * a non-browsable PlayMedia event.
     */
    private fun playTrack(
        track: MediaItemUI,
        playbackTrigger: PlaybackTrigger,
        shuffle: Boolean = false,
    ) {
        // createExtras also reads the current uiState for playlist-level values, so the player
        // receives what the screen shows right now.
        val extras = track.createExtras().apply {
            putString("com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER", playbackTrigger.name)
            if (shuffle) {
                putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true)
            }
        }
        sendEvent(
            PlaylistDetailsUiEvent.PlayMedia(
                mediaId = track.mediaId,
                browsable = false,
                extras = extras,
            )
        )
    }

    /**
     * Copies the intent's fields into MenuOptions and adds this screen's mediaId. No values are
     * read from uiState here.
     */
    private fun showMoreMenu(intent: PlaylistDetailsIntent.ShowMoreMenu) {
        val state = PlaylistMenuBottomSheet.MenuOptions(
            mediaId = mediaId,
            playlistTitle = intent.playlistTitle,
            shareLink = intent.shareLink,
            thumbnail = intent.thumbnail,
            artwork = intent.artwork,
            topColor = intent.topColor,
            bottomColor = intent.bottomColor,
            following = intent.following,
            downloaded = intent.downloaded,
            showRename = intent.showRename,
            showDelete = intent.showDelete,
            showLeave = intent.showLeave,
            showEdit = intent.showEdit,
            pinStatus = intent.pinStatus
        )
        sendEvent(
            PlaylistDetailsUiEvent.ShowPlaylistMenu(state)
        )
    }

    /**
     * Only emits the event. The sheet itself, and any songs added, are handled outside this view
     * model.
     */
    private fun openAddSongsSheet(id: String, title: String) {
        sendEvent(
            PlaylistDetailsUiEvent.OpenAddSongsSheet(
                playlistId = id,
                playlistName = title,
            )
        )
    }

    /**
     * The parameter is the current following state, so true means unfollow. On success the
     * override flips the UI and the follower count at once, until the next Loaded result clears
     * it. On failure the message matches the attempted action.
     */
    private fun followUnfollowPlaylist(following: Boolean) {
        viewModelScope.launch {
            val isSuccess = if (following) {
                unfollowMP3Playlist(playlistId)
            } else {
                followMp3Playlist(playlistId)
            }
            if (isSuccess) {
                followingOverride.value = !following
            } else {
                sendEvent(
                    PlaylistDetailsUiEvent.Message(
                        if (following) PlaylistDetailsMessage.UnfollowPlaylistFailed else PlaylistDetailsMessage.FollowPlaylistFailed
                    )
                )
            }
        }
    }

    /**
     * A successful result is shared together with the given title and icon. Errors become either a
     * server message or an offline message.
     */
    private fun requestCollaborationLink(playlistTitle: String, thumbnail: String?) {
        viewModelScope.launch {
            when (val event = useCase.getMp3PlaylistCollaborationInviteLink(playlistId)) {
                is InviteLinkResult.Success -> {
                    sendEvent(
                        PlaylistDetailsUiEvent.ShareCollaborationLink(
                            ShareCollaborationInviteLinkInfo(
                                link = event.link,
                                playlistTitle = playlistTitle,
                                iconUri = thumbnail?.toUriOrNull(),
                            )
                        )
                    )
                }

                is InviteLinkResult.Error -> {
                    // Api errors carry the server's text; a missing connection maps to the generic
                    // Offline message.
                    when (event) {
                        is InviteLinkResult.Error.Api -> {
                            sendEvent(
                                PlaylistDetailsUiEvent.Message(
                                    PlaylistDetailsMessage.Server(
                                        event.message
                                    )
                                )
                            )
                        }

                        InviteLinkResult.Error.NoInternetConnection -> {
                            sendEvent(
                                PlaylistDetailsUiEvent.Message(
                                    PlaylistDetailsMessage.Offline
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters here. An already synced playlist offers removal first, even when downloads are
     * not allowed. Next the download entitlement is checked. A follower who is not following must
     * follow before downloading. Anyone else downloads the whole playlist at once.
     */
    private fun onDownloadPlaylistClicked(playlistIsSynced: Boolean) {
        // A snapshot of the current state. When it is not Content, it is null and the follower
        // branch is skipped.
        val currentState = uiState.value as? PlaylistDetailsUiState.Content
        // All tracks already downloaded → the action becomes destructive: confirm before removing.
        if (playlistIsSynced) {
            removeDownloadsSheetVisible.value = true
            return
        }
        if (!canDownload()) {
            sendEvent(PlaylistDetailsUiEvent.NavigateToPaywall(PaywallSource.DownloadPlaylist))
        } else if (currentState?.userRole == UserRole.FOLLOWER && currentState.followingState?.following == false) {
            // Implicit playlist follow: follow first, then download only on success.
            viewModelScope.launch {
                // Follows first and downloads only on success, using the snapshot taken at tap
                // time to pick the tracks still missing.
                if (followMp3Playlist(playlistId)) {
                    followingOverride.value = true
                    downloadMissingTracks(currentState)
                } else {
                    sendEvent(
                        PlaylistDetailsUiEvent.Message(
                            PlaylistDetailsMessage.FollowPlaylistFailed
                        )
                    )
                }
            }
        } else {
            // Playlist-wide download: there is no track id, and the playlist is named by its full
            // mediaId.
            syncedMusicRepository.download(trackId = null, playlistId = mediaId)
        }
    }

    /**
     * Collects the tracks in the given state that are not yet downloaded. When all of them are
     * downloaded, no repository call is made.
     */
    private fun downloadMissingTracks(state: PlaylistDetailsUiState.Content) {
        val missingIds =
            state.tracks.filterNot { it.item.isDownloaded }.map { it.item.mediaId }
        if (missingIds.isNotEmpty()) {
            downloadedLibraryRepository.downloadMediaIds(missingIds)
        }
    }

    /**
     * Hides the sheet before removing anything. The ids come from the current uiState, so the
     * tracks shown on screen are the ones removed.
     */
    private fun removeAllDownloadedTracks() {
        removeDownloadsSheetVisible.value = false
        val ids = currentTrackMediaIds()
        if (ids.isNotEmpty()) {
            downloadedLibraryRepository.removeIds(ids)
        }
    }

    /**
     * Same steps as removing downloads, but the library removal runs in a viewModelScope
     * coroutine.
     */
    private fun removeTracksFromMyMusicLibrary() {
        removeDownloadsSheetVisible.value = false
        val ids = currentTrackMediaIds()
        if (ids.isNotEmpty()) {
            viewModelScope.launch { myMusicLibraryRepository.removeFromLibrary(ids) }
        }
    }

    /**
     * Empty when the screen is not showing Content, which makes both removal actions do nothing.
     */
    private fun currentTrackMediaIds(): List<String> {
        val state = uiState.value as? PlaylistDetailsUiState.Content
        return state?.tracks.orEmpty().map { it.item.mediaId }
    }

    /**
     * Downloading needs both preferences to be true; if either is false, the caller shows the
     * paywall.
     */
    private fun canDownload() = pref.canDownloadNewMusic && pref.canAccessDownloads

    /**
     * Success emits DeleteSuccess for the UI to leave the screen; failure emits a message only.
     */
    private fun deletePlaylist() {
        viewModelScope.launch {
            val isSuccess = useCase.deleteMp3Playlist(playlistId)
            if (isSuccess) {
                sendEvent(PlaylistDetailsUiEvent.DeleteSuccess)
            } else {
                sendEvent(
                    PlaylistDetailsUiEvent.Message(
                        PlaylistDetailsMessage.DeletePlaylistFailed
                    )
                )
            }
        }
    }

    /**
     * Maps the generic result to UI feedback. Success emits LeaveSuccess. With no internet the
     * message is Offline, a network failure gives a server message with no text, and an API error
     * carries its message.
     */
    private fun onLeavePlaylistSelected() {
        viewModelScope.launch {
            val result = leavePlaylist(playlistId)
            if (result == GenericResult.Success) {
                sendEvent(PlaylistDetailsUiEvent.LeaveSuccess)
            } else if (result is GenericResult.Error) {
                val message = when (val reason = result.reason) {
                    FailureReason.NoInternetConnection -> {
                        PlaylistDetailsMessage.Offline
                    }
                    FailureReason.Network -> PlaylistDetailsMessage.Server(text = null)
                    is FailureReason.ApiError -> PlaylistDetailsMessage.Server(text = reason.errorMessage
                    )
                }
                sendEvent(PlaylistDetailsUiEvent.Message(message))
            }
        }
    }

    /**
     * Handles the playlist menu. The pin and unpin branches run in coroutines and emit a message
     * only when they fail; nothing in this method changes state when they succeed.
     */
    private fun onPlaylistMenuOptionSelected(option: OptionSelected) = when (option) {
        is OptionSelected.PinPlaylist -> viewModelScope.launch {
            // Pins the playlist by its bare id; only an AddPinResult.Error is turned into a pin
            // message.
            addLibraryPin(PinnableItemType.PLAYLIST, playlistId)
                .takeIf { it is AddPinResult.Error }?.let {
                    sendEvent(PlaylistDetailsUiEvent.Message(PlaylistDetailsMessage.PinError((it as AddPinResult.Error).toPinEvent())))
                }
        }

        is OptionSelected.UnpinPlaylist -> viewModelScope.launch {
            // Removes the pin by its id; any GenericResult.Error becomes the common unpin-failed
            // message.
            pinsRepository.removePin(option.pinId).takeIf { it is GenericResult.Error }
                ?.let {
                    sendEvent(PlaylistDetailsUiEvent.Message(PlaylistDetailsMessage.PinError(
                        PinUiEvent.Common.UnpinFailed)))
                }
        }

        is OptionSelected.FollowUnfollow -> followUnfollowPlaylist(option.following)
        is OptionSelected.Share -> {
            // The thumbnail becomes the icon only when it parses as a Uri, while the artwork is
            // always parsed as the photo Uri.
            val state = SharePlaylistState(
                title = option.info.title,
                shareLink = option.info.shareLink,
                iconUri = option.info.thumbnail.toUriOrNull(),
                photoUri = Uri.parse(option.info.artwork),
                topColor = option.info.topColor,
                bottomColor = option.info.bottomColor
            )
            // Sends the share state to the UI, which opens the share flow.
            sendEvent(PlaylistDetailsUiEvent.SharePlaylistLink(state))
        }

        // Only shows the confirmation. The actual deletion waits for DeletePlaylistConfirmed.
        OptionSelected.Delete -> sendEvent(PlaylistDetailsUiEvent.ShowDeleteConfirmation)
        // Leaving runs asynchronously and reports back through onLeavePlaylistSelected.
        OptionSelected.Leave -> onLeavePlaylistSelected()
        // Same edit event as EditClicked, with the full mediaId.
        OptionSelected.Edit -> sendEvent(PlaylistDetailsUiEvent.EditPlaylist(mediaId))
        is OptionSelected.DownloadedClicked -> onDownloadPlaylistClicked(option.downloaded)
    }

    /**
     * Handles the per-track option sheet. The sticker reuses the share's colors, artwork and
     * titles. Podcast and remove-from-playlist options are ignored on this screen.
     */
    private fun onItemOptionSelected(option: OptionResult) = when (option) {
        is OptionResult.ShareClicked -> {
            // Emits the share event with the link, icon, sticker, titles and tracking data taken
            // from the option.
            sendEvent(
                PlaylistDetailsUiEvent.ShareItemLink(
                    shareLink = option.link,
                    iconUri = option.iconUri,
                    sticker = ShareInstagramSticker(
                        topColor = option.topColor,
                        bottomColor = option.bottomColor,
                        artworkUri = option.photoUri,
                        title = option.title,
                        subtitle = option.subtitle,
                    ),
                    title = option.title,
                    subtitle = option.subtitle,
                    tracking = option.tracking
                )
            )
        }

        is OptionResult.SyncClicked -> {
            // Removing a download never needs the entitlement check. A new download checks it and
            // shows the paywall with the single-song source when it fails.
            if (option.isSynced) {
                syncedMusicRepository.remove(mediaId = option.mediaId)
            } else if (!canDownload()) {
                sendEvent(PlaylistDetailsUiEvent.NavigateToPaywall(PaywallSource.DownloadSong))
            } else {
                // Single-track download, with no playlist id.
                syncedMusicRepository.download(
                    trackId = option.mediaId,
                    playlistId = null,
                )
            }
        }

        is OptionResult.AddToMyMusicClicked -> {
            // Toggles membership based on the flag the sheet reported. The result returns through
            // myMusicEvent and the override maps.
            if (option.isAdded) {
                myMusicRepository.remove(option.mediaId)
            } else {
                myMusicRepository.add(option.mediaId)
            }
        }

        is OptionResult.AddToPlaylistClicked -> sendEvent(
            PlaylistDetailsUiEvent.AddToPlaylist(
                option.mediaId
            )
        )

        is OptionResult.GoToArtistClicked -> sendEvent(
            PlaylistDetailsUiEvent.GoToArtist(option)
        )

        is OptionResult.GoToPodcastShowClicked,
        is OptionResult.RemoveFromPlaylist -> Unit // no action in this screen
        is OptionResult.PinTrackClicked -> viewModelScope.launch {
            // Pins by the id extracted from the track's media id, using the item type the option
            // supplies.
            addLibraryPin(option.itemType, option.mediaId.extractId())
                .takeIf { it is AddPinResult.Error }?.let {
                    sendEvent(PlaylistDetailsUiEvent.Message(PlaylistDetailsMessage.PinError((it as AddPinResult.Error).toPinEvent())))
                }
        }

        is OptionResult.UnpinTrackClicked -> viewModelScope.launch {
            // Same failure handling as unpinning the playlist.
            pinsRepository.removePin(option.pinId).takeIf { it is GenericResult.Error }
                ?.let {
                    sendEvent(PlaylistDetailsUiEvent.Message(PlaylistDetailsMessage.PinError(
                        PinUiEvent.Common.UnpinFailed)))
                }
        }
    }

    // endregion

    // region mapping

    private suspend fun PlaylistWithItems.buildContent(): PlaylistDetailsUiState.Content {
        // Per-track status lookups happen in this suspend call, which is why buildContent is
        // suspend.
        val uiTracks = items.mapToUiTracks(this)
        // Splits the comma-joined color string. A null value gives an empty list and no background
        // colors, and "a,b" gives two entries.
        val colors = this.playlist.bgColor?.split(",") ?: emptyList()
        // The same joined string is also parsed into a top and bottom gradient pair for sharing
        // and for the track rows.
        val backgroundColors = GradientColors.fromJoinedString(this.playlist.bgColor)
        // followingState stays null for roles that cannot toggle follow. uiState then skips the
        // follow override, and pin eligibility treats the user as not following.
        val isFollowingEnabled = playlist.userRole.canToggleFollowPlaylist
        val followingState = if (isFollowingEnabled) {
            PlaylistDetailsUiState.Content.FollowingState(
                following = playlist.following
            )
        } else {
            null
        }
        // Marks the playlist synced only when every track reports downloaded.
        val isAllDownloaded =
            uiTracks.map { it.item }.allDownloaded()
        // refreshing and the select-play banner start false; uiState sets the banner from the live
        // restriction flow.
        return PlaylistDetailsUiState.Content(
            refreshing = false,
            id = playlist.id,
            title = playlist.title,
            photo = playlist.photo,
            thumbnail = playlist.thumbnail,
            playlistBy = playlist.createdBy,
            description = playlist.desc,
            playlistIsSynced = isAllDownloaded,
            userRole = playlist.userRole,
            followingState = followingState,
            owner = playlist.owner,
            collaborators = playlist.collaborators.orEmpty().toImmutableList(),
            followersCount = playlist.followers,
            durationInSeconds = totalDurationInSeconds,
            lastUpdateDate = playlist.lastUpdate,
            backgroundColors = colors.mapHexToColors().toImmutableList(),
            tracks = uiTracks,
            showSelectPlayLimitBanner = false,
            shareLink = playlist.shareLink,
            playlistTopColor = backgroundColors.topColorHex,
            playlistBottomColor = backgroundColors.bottomColorHex,
            videoLikesCountByMediaId = items
                .associate { item ->
                    buildItemMediaId(playlist.id, item.id) to item.likes
                }
                .toImmutableMap(),
        )
    }

    /**
     * Builds one row per playlist item, in order. For each item it asks the sync repository for
     * the download status and the My Music repository for membership, one item at a time.
     * Collaborators are shown only when at least one item has one, and the owner fills in for
     * items without one.
     */
    private suspend fun List<PlaylistItem>.mapToUiTracks(
        playlist: PlaylistWithItems,
    ): ImmutableList<PlaylistDetailsTrackUi> {
        // Parsed once for the whole list, so every track gets the playlist's gradient.
        val backgroundColors = GradientColors.fromJoinedString(playlist.playlist.bgColor)
        val hasCollaborators = any { it.collaborator != null }
        // The owner as a collaborator, used for items that have no collaborator of their own.
        val ownerCollaborator = playlist.playlist.owner
            .toTrackCollaborator()
            ?.toUI()
        // Counts rows 1..n in list order; the number is shown only when the playlist enables track
        // numbers.
        var displayedTrackNumber = 0
        return map { item ->
            val itemMediaId = buildItemMediaId(playlist.playlist.id, item.id)
            // An item counts as downloaded only when its status equals the synced status code; any
            // other status is treated as not downloaded.
            val isDownloaded = syncedMusicRepository.getSyncStatusSuspend(itemMediaId) ==
                SyncStatus.STATUS_SYNCED.status
            // The synced record is fetched only for downloaded items, to prefer its thumbnail.
            val syncItem = if (isDownloaded) {
                syncedMusicRepository.get(itemMediaId)
            } else {
                null
            }
            val isAddedToMyMusic = myMusicRepository.isAddedToMyMusic(itemMediaId)
            val collaborator = item.collaborator?.toUI() ?: ownerCollaborator
            // A downloaded track shows its synced thumbnail, with the item's own image as the
            // fallback.
            val thumbnailUri = syncItem?.thumbnailUri ?: item.getImage()
            displayedTrackNumber += 1
            // itemKey comes from the item's item field, not from its listing id.
            PlaylistDetailsTrackUi(
                itemKey = item.item.toString(),
                item = MediaItemUI.Mp3(
                    listingId = item.id,
                    trackNumber = if (playlist.playlist.showTrackNumbers) {
                        displayedTrackNumber
                    } else {
                        null
                    },
                    id = item.id.toInt(),
                    mediaId = itemMediaId,
                    imageUrl = thumbnailUri,
                    artist = item.artist,
                    song = item.song,
                    artistTags = item.artistTags.toImmutableList(),
                    isExplicitContent = item.explicit,
                    shareLink = item.shareLink,
                    topGradient = backgroundColors.topColorHex,
                    bottomGradient = backgroundColors.bottomColorHex,
                    isDownloaded = isDownloaded,
                    isAddedToMyMusic = isAddedToMyMusic,
                    creditTags = null,
                    trackCollaborator = if (hasCollaborators) {
                        collaborator
                    } else {
                        null
                    }
                )
            )
        }.toImmutableList()
    }

    /**
     * Builds the playback extras for an audio track. Playlist-level values come from the current
     * uiState. When that is not Content, followers is 0, following is false and the playlist
     * fields are null. Artist tags are joined with the fixed separator string, or left null when
     * there are none.
     */
    private fun MediaItemUI.Mp3.createExtras(): Bundle {
        val state = uiState.value as? PlaylistDetailsUiState.Content
        // The sync status code is taken from the row's isDownloaded flag, so it already includes
        // any overrides.
        val syncStatus = if (isDownloaded) {
            SyncStatus.STATUS_SYNCED.status
        } else {
            SyncStatus.STATUS_NOT_SYNCED.status
        }
        return Bundle().apply {
            putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", imageUrl)
            putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", artistTags?.joinToString("^*#*^"))
            putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)
            putInt("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS", state?.followersCount ?: 0)
            putBoolean(
                "com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING",
                state?.followingState?.following == true
            )
            putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", state?.photo)
            putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", state?.title)
            putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", state?.shareLink)
            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
            putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
        }
    }

    /**
     * Video extras carry fewer fields. The likes count is looked up in the map that buildContent
     * keyed by the same built media id, so it is null when the state is not Content or the id is
     * absent.
     */
    private fun MediaItemUI.Video.createExtras(): Bundle {
        val state = uiState.value as? PlaylistDetailsUiState.Content
        val syncStatus = if (isDownloaded) {
            SyncStatus.STATUS_SYNCED.status
        } else {
            SyncStatus.STATUS_NOT_SYNCED.status
        }
        val likesCount = state?.videoLikesCountByMediaId?.get(mediaId)
        return Bundle().apply {
            putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)
            putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", artistTags?.joinToString("^*#*^"))
            putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", likesCount)
            putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", state?.title)
            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
            putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
        }
    }

    /**
     * The when covers both MediaItemUI subtypes. Each branch resolves to the more specific
     * extension above, based on the smart-cast receiver.
     */
    private fun MediaItemUI.createExtras(): Bundle = when (this) {
        is MediaItemUI.Mp3 -> createExtras()
        is MediaItemUI.Video -> createExtras()
    }

    /**
     * Builds the per-item media id used as the key for sync status, My Music, the likes map and
     * playback. For playlist 42 and item 7 it gives "__MP3_PLAYLIST_ID__/42|7". Every lookup
     * depends on this exact format, so it has to stay the same everywhere.
     */
    private fun buildItemMediaId(
        playlistId: String,
        itemId: Long,
    ): String = "__MP3_PLAYLIST_ID__/$playlistId|$itemId"

    // endregion
}
