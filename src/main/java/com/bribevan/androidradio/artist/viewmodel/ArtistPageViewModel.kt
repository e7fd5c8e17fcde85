/*
 * Drives an artist page by loading artist data for the name passed in saved state, building a page
 * model and exposing it as one combined UI state. Page data sits in pageState, and every local
 * edit to it goes through updatePage, which leaves it alone unless a page is loaded. User actions
 * enter through onIntent and either change the local flows or send one-off side effects such as
 * navigation, menus, playback requests and error messages. Coroutines started in init keep the
 * following flag in step with the followed-artists stream and pass network, sync and My Music
 * library events to collectors that receive this view model.
 */
package com.bribevan.androidradio.artist.viewmodel

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.artist.ui.view.ArtistMoreOptionsInfo
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.NetworkDisconnected
import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.common.models.toMediaOptions
import com.bribevan.androidradio.common.toPinnableItemType
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.NowPlayingItem
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.media.library.toMediaItem
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.reel.PlayableReel
import com.bribevan.androidradio.sync.ObserveSyncEvents
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.ArtistPageData
import com.bribevan.domain.model.FollowedArtist
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.ArtistRepository
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.MyMusicLibraryEvent
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.FollowArtist
import com.bribevan.domain.usecase.GetArtistPage
import com.bribevan.domain.usecase.UnfollowArtist
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Side effects are implemented by delegating to a ChannelSideEffect instance, so every sendEvent
 * call in this class goes to that delegate.
 */
class ArtistPageViewModel(
    private val getArtistPage: GetArtistPage,
    private val buildArtistPage: BuildArtistPage,
    observeSyncEvents: ObserveSyncEvents,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    internal val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    savedStateHandle: SavedStateHandle,
    private val followArtist: FollowArtist,
    private val unfollowArtist: UnfollowArtist,
    private val artistRepository: ArtistRepository,
    followedArtistsRepository: FollowedArtistsRepository,
    private val libraryPinsRepository: LibraryPinsRepository,
    private val addPinLibrary: AddLibraryPin,
    private val networkRepository: NetworkRepository,
    observeNowPlayingItem: ObserveNowPlayingItem,
) : ViewModel(), SideEffect<ArtistPageSideEffect> by ChannelSideEffect() {

    /**
     * A missing artist name throws while the view model is being constructed. The name is the key
     * for the follow lookup, shuffle extras, sharing, downloads and navigation.
     */
    private val artistName: String = savedStateHandle.get<String>("ArtistFragment.ARTIST_NAME_KEY")
        ?: throw IllegalArgumentException("Required value was null.")
    /**
     * Defaults to false when absent. It feeds the downloaded-only decision in loadArtistPage and
     * is passed on in shuffle extras, See All navigation and play extras.
     */
    private val filterByMyMusicSetting =
        savedStateHandle.get<Boolean>("ArtistFragment.FILTER_BY_SETTING_KEY") ?: false

    /**
     * Error is only ever set when a load fails while no page is loaded yet, so a page that has
     * been shown once stays on screen after a failed refresh.
     */
    private val pageState = MutableStateFlow<PageState>(PageState.Loading)
    /**
     * Reset to MUSIC after a load if the newly built page does not offer the selected tab.
     */
    private val selectedTab = MutableStateFlow(ArtistTab.MUSIC)
    /**
     * Null means no dialog is shown; showDialog stores a dismiss callback that clears this back to
     * null.
     */
    private val dialogState = MutableStateFlow<DialogState<ArtistPageDialog>?>(null)
    /**
     * Written both by the followed-artists collector and optimistically by followClicked, so a
     * repository emission can overwrite a pending optimistic value.
     */
    internal val following = MutableStateFlow(false)

    /**
     * Eager sharing keeps .value current for followClicked, and the empty initial list makes the
     * artist count as not followed until the first emission.
     */
    private val followedArtists = followedArtistsRepository.getFollowedArtistsStream()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * An artist that is not followed is NotEligible, a followed artist with an ARTIST pin whose
     * itemId equals the followed artist's id is Pinned, and anything else is NotPinned. For
     * example, a followed artist with id 42 and a pin of type ARTIST, itemId 42 and pinId 7 gives
     * Pinned(7). Only .value is read, in artistMoreMenuClicked, which is why sharing is eager.
     */
    private val pinStatus = combine(
        followedArtists,
        libraryPinsRepository.pinsStream(),
    ) { artists, pins ->
        val artist = artists.followedArtist()
        when {
            artist == null -> PinStatus.NotEligible
            pins.firstOrNull {
                it.itemType == PinnableItemType.ARTIST && it.itemId == artist.id
            }?.let { PinStatus.Pinned(it.pinId) } != null -> PinStatus.Pinned(
                pins.first {
                    it.itemType == PinnableItemType.ARTIST && it.itemId == artist.id
                }.pinId,
            )

            else -> PinStatus.NotPinned
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PinStatus.NotEligible)

    /**
     * Rebuilt whenever any of the five sources emits. combine waits until every source has emitted
     * once, so until the now-playing flow emits, the synchronously built initial value (with
     * nowPlaying null) is what collectors see.
     */
    internal val uiState: StateFlow<ArtistPageUiState> = combine(
        pageState,
        following,
        selectedTab,
        dialogState,
        observeNowPlayingItem(),
    ) { state, isFollowing, tab, dialog, nowPlaying ->
        buildUiState(state, isFollowing, tab, dialog, nowPlaying)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        buildUiState(
            pageState = pageState.value,
            following = following.value,
            selectedTab = selectedTab.value,
            dialog = dialogState.value,
            nowPlaying = null,
        ),
    )

    /**
     * Only the latest load runs, because starting a new one cancels the one held here.
     */
    private var loadJob: Job? = null
    /**
     * While this job is active, further follow taps are ignored.
     */
    private var followJob: Job? = null

    init {
        viewModelScope.launch {
            // drop(1) skips the first emitted network state, the one already current when
            // collection starts, so the collector only reacts to later changes.
            networkRepository.state.drop(1).collect(NetworkStateCollector(this@ArtistPageViewModel))
        }

        viewModelScope.launch {
            // Maps every emission of the followed list onto the following flag, using a
            // case-insensitive name match.
            followedArtists.collect { artists ->
                following.value = artists.isFollowing()
            }
        }

        viewModelScope.launch {
            collectSyncEvents(observeSyncEvents)
        }

        viewModelScope.launch {
            myMusicLibraryRepository.eventBus.collect(MyMusicLibraryCollector(this@ArtistPageViewModel))
        }
    }

    /**
     * The single entry point for screen actions. Handlers that need a loaded page return quietly
     * when none is loaded, and ShuffleVideos shuffles from the first video without the trigger
     * extra that ShuffleSongs adds.
     */
    fun onIntent(intent: ArtistPageIntent) {
        when (intent) {
            ArtistPageIntent.Load -> loadArtistPage()
            is ArtistPageIntent.TabSelected -> selectedTab.value = intent.tab
            ArtistPageIntent.MoreClicked -> artistMoreMenuClicked()
            ArtistPageIntent.DownloadAllClicked -> downloadAllClicked()
            ArtistPageIntent.DownloadAllConfirmed -> syncArtistSongs()
            ArtistPageIntent.RemoveDownloadsConfirmed -> removeArtistDownloads()
            ArtistPageIntent.RemoveFromMyMusicConfirmed -> removeArtistSongsFromMyMusic()
            ArtistPageIntent.ShuffleSongs -> shuffleSongs()
            ArtistPageIntent.ShuffleVideos -> shuffle(loadedPage()?.firstVideoMediaId)
            ArtistPageIntent.FollowClicked -> followClicked()
            is ArtistPageIntent.SuggestLessClicked -> suggestLessArtist(intent.currentSuggestLess)
            is ArtistPageIntent.PinClicked -> pin(PinnableItemType.ARTIST, intent.artistId)
            is ArtistPageIntent.PinItemClicked -> pin(intent.itemType, extractId(intent.mediaId))
            is ArtistPageIntent.UnpinClicked -> unpin(intent.pinId)
            is ArtistPageIntent.SeeAllClicked -> seeAllClicked(intent.section)
            is ArtistPageIntent.MediaMoreClicked -> mediaMoreClicked(intent.mediaId)
            is ArtistPageIntent.MediaClicked -> mediaClicked(intent.mediaId)
            ArtistPageIntent.ShareClicked -> shareClicked()
            is ArtistPageIntent.SyncItem -> syncItemClicked(intent.mediaId, intent.isSynced)
            is ArtistPageIntent.UpdateMyMusic -> addToMyMusic(intent.mediaId, intent.isAdded)
            ArtistPageIntent.ViewInfoClicked -> viewInfoClicked()
            is ArtistPageIntent.ReelClicked -> reelClicked(intent.id)
        }
    }

    internal fun List<FollowedArtist>.isFollowing(): Boolean = followedArtist() != null

    /**
     * Matches by name only, ignoring case; the id is not compared, so any followed entry with an
     * equal name counts.
     */
    private fun List<FollowedArtist>.followedArtist(): FollowedArtist? = firstOrNull {
        it.name.equals(artistName, ignoreCase = true)
    }

    /**
     * Loading and Error map straight across; only a loaded page produces content, with the current
     * dialog attached and playback highlighting applied.
     */
    private fun buildUiState(
        pageState: PageState,
        following: Boolean,
        selectedTab: ArtistTab,
        dialog: DialogState<ArtistPageDialog>?,
        nowPlaying: NowPlayingItem?,
    ): ArtistPageUiState = when (pageState) {
        PageState.Loading -> ArtistPageUiState.Loading
        PageState.Error -> ArtistPageUiState.Error
        is PageState.Loaded -> ArtistPageUiState.Success(
            content = pageState.page.toContent(
                name = artistName,
                following = following,
                selectedTab = selectedTab,
            ).withPlaybackState(nowPlaying),
            dialogState = dialog,
        )
    }

    /**
     * Only Rows sections receive playback state; slider sections pass through unchanged. Every row
     * is reassigned, so when nowPlaying is null, or does not match a row, that row's playbackState
     * becomes whatever playbackStateIfMatches returns, or null.
     */
    private fun ArtistPageContent.withPlaybackState(nowPlaying: NowPlayingItem?): ArtistPageContent = copy(
        music = music.map { section ->
            when (section) {
                is ArtistSection.Rows -> section.copy(
                    rows = section.rows.map { row ->
                        row.copy(playbackState = nowPlaying?.playbackStateIfMatches(row.id))
                    }.toImmutableList(),
                )

                is ArtistSection.SliderSquare -> section
                is ArtistSection.SliderWide -> section
            }
        }.toImmutableList(),
    )

    /**
     * Null whenever the page is Loading or Error, and that is what makes most handlers return
     * early.
     */
    private fun loadedPage(): LoadedArtistPage? = (pageState.value as? PageState.Loaded)?.page

    /**
     * Edits made while Loading or Error are dropped rather than queued. MutableStateFlow.update
     * retries on concurrent writes, so a transform can run more than once and must not have side
     * effects.
     */
    private fun updatePage(transform: (LoadedArtistPage) -> LoadedArtistPage) {
        pageState.update { state ->
            when (state) {
                PageState.Loading, PageState.Error -> state
                is PageState.Loaded -> PageState.Loaded(transform(state.page))
            }
        }
    }

    /**
     * The stored callback clears the dialog, so the UI can dismiss it without knowing which dialog
     * is shown.
     */
    private fun showDialog(dialog: ArtistPageDialog) {
        dialogState.value = DialogState(dialog) {
            dialogState.value = null
        }
    }

    /**
     * Cancels any earlier load first, so a slow, stale result cannot overwrite a newer one.
     */
    internal fun loadArtistPage() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Only a failed state goes back to Loading for a retry; a loaded page stays visible
            // while it refreshes.
            if (pageState.value is PageState.Error) {
                pageState.value = PageState.Loading
            }

            val offline = networkRepository.state.value == NetworkDisconnected
            // Only downloaded songs are shown when offline or when the My Music filter applies
            val downloadedOnly = offline || (filterByMyMusicSetting && pref.showDownloadedOnly)
            // When offline, downloadedOnly is true whatever the filter says. When online with the
            // filter on and showDownloadedOnly set, it is true. When online with the filter off,
            // it is false.
            val data = getArtistPage(artistName, downloadedOnly)
            // A null result keeps any page already loaded and only shows Error when there is
            // nothing to fall back on.
            if (data == null) {
                if (pageState.value !is PageState.Loaded) {
                    pageState.value = PageState.Error
                }
                return@launch
            }

            val page = buildArtistPage(artistName, data, downloadedOnly, offline)
            if (selectedTab.value !in page.tabs) {
                selectedTab.value = ArtistTab.MUSIC
            }
            pageState.value = PageState.Loaded(page)
        }
    }

    /**
     * Reloads only when the page is in downloaded-only mode and shows the given library item; in
     * every other case this does nothing.
     */
    internal fun refreshDownloadedOnlyPage(id: String) {
        val page = loadedPage() ?: return
        if (page.downloadedOnly && page.showsLibraryItem(id)) {
            loadArtistPage()
        }
    }

    /**
     * Adding only sets the flag. Removing also resets the item's sync status to not synced and
     * clears its song download mark through withSongDownload(id, false).
     */
    internal fun updateMyMusicStatus(id: String, added: Boolean) {
        updatePage { page ->
            page.copy(
                sections = page.sections.mapItems(
                    matches = { it.isLibraryItem(id) },
                    transform = {
                        it.copy(
                            syncStatus = if (added) it.syncStatus else SyncStatus.STATUS_NOT_SYNCED,
                            isAddedToMyMusic = added,
                        )
                    },
                ),
            ).let { updated ->
                if (added) updated else updated.withSongDownload(id, false)
            }
        }
    }

    /**
     * A SYNCED status also marks the item as added to My Music; any other status keeps the
     * existing flag. The song download mark is true only for SYNCED.
     */
    internal fun updateSyncStatus(id: String, newStatus: SyncStatus) {
        updatePage { page ->
            page.copy(
                sections = page.sections.mapItems(
                    matches = { it.isLibraryItem(id) },
                    transform = {
                        it.copy(
                            syncStatus = newStatus,
                            isAddedToMyMusic = newStatus == SyncStatus.STATUS_SYNCED || it.isAddedToMyMusic,
                        )
                    },
                ),
            ).withSongDownload(id, newStatus == SyncStatus.STATUS_SYNCED)
        }
    }

    private fun shuffleSongs() {
        shuffle(loadedPage()?.firstSongMediaId) { extras ->
            extras.putString("com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER", "ShuffleButton")
        }
    }

    /**
     * Does nothing without a media id. The configurator runs after the base extras are set, so it
     * can add keys or overwrite them.
     */
    private fun shuffle(mediaId: String?, extraConfigurator: (Bundle) -> Unit = {}) {
        if (mediaId == null) return
        val extras = Bundle().apply {
            putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true)
            putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artistName)
            putBoolean("com.bribevan.androidradio.ATTR_FROM_ARTIST_PAGE", true)
            putBoolean("com.bribevan.androidradio.ATTR_FROM_MY_MUSIC", filterByMyMusicSetting)
        }
        extraConfigurator(extras)
        sendEvent(
            ArtistPageSideEffect.BrowseMediaItem(
                mediaId = mediaId,
                browsable = false,
                extras = extras,
            ),
        )
    }

    /**
     * Silently ignored when the media id is not found on the loaded page.
     */
    private fun mediaMoreClicked(mediaId: String) {
        val item = loadedPage()?.findMedia(mediaId)?.toMediaItemData() ?: return
        sendEvent(
            ArtistPageSideEffect.ShowMediaOptionsMenu(
                item.toMediaOptions().copy(pinStatus = derivePinStatus(item)),
            ),
        )
    }

    /**
     * Types that cannot be pinned, and items not in My Music, are NotEligible. Otherwise the item
     * is looked up in the cached pin snapshot rather than the stream, comparing its id after
     * extractId.
     */
    private fun derivePinStatus(item: MediaItemData): PinStatus {
        val itemType = item.type.toPinnableItemType() ?: return PinStatus.NotEligible
        if (!item.isAddedToMyMusic) return PinStatus.NotEligible
        return libraryPinsRepository.cachedPins
            .firstOrNull {
                it.itemType == itemType && it.itemId == extractId(item.mediaId)
            }
            ?.let { PinStatus.Pinned(it.pinId) }
            ?: PinStatus.NotPinned
    }

    /**
     * Nothing is shared without a share link; thumbnail and photo strings that cannot be turned
     * into a Uri are passed as null.
     */
    private fun shareClicked() {
        val page = loadedPage() ?: return
        val shareLink = page.shareLink ?: return
        sendEvent(
            ArtistPageSideEffect.ShowShareArtistMenu(
                artist = artistName,
                shareLink = shareLink,
                thumbnail = page.thumbnailUrl.toUriOrNull(),
                artworkUri = page.photoUrl.toUriOrNull(),
                bgColors = page.bgColors,
            ),
        )
    }

    /**
     * Follow and pin state are read at click time, so the menu is a snapshot and will not refresh
     * while it is open.
     */
    private fun artistMoreMenuClicked() {
        val page = loadedPage() ?: return
        sendEvent(
            ArtistPageSideEffect.ShowArtistMenu(
                ArtistMoreOptionsInfo(
                    shareLink = page.shareLink,
                    thumbnail = page.thumbnailUrl.toUriOrNull(),
                    showFollow = page.showFollow,
                    isFollowing = following.value,
                    isSuggestedLess = page.suggestLess,
                    pinStatus = pinStatus.value,
                    hasVideos = page.firstVideoMediaId != null,
                    hasSongs = page.firstSongMediaId != null,
                    artistName = artistName,
                ),
            ),
        )
    }

    /**
     * Follower count falls back to 0 when no follower data exists, while rank and play counts stay
     * null.
     */
    private fun viewInfoClicked() {
        val page = loadedPage() ?: return
        val followers = page.followers
        sendEvent(
            ArtistPageSideEffect.ShowArtistInfo(
                artistName = artistName,
                rank = followers?.rank,
                monthlyPlays = followers?.plays,
                allTimePlays = followers?.allTimePlays,
                followers = followers?.count ?: 0,
            ),
        )
    }

    /**
     * isSuggestedLess is the current value. On success the page flag flips to its negation; on
     * failure an error carrying the unchanged value is sent.
     */
    private fun suggestLessArtist(isSuggestedLess: Boolean) {
        viewModelScope.launch {
            if (artistRepository.toggleSuggestLess(artistName, isSuggestedLess)) {
                updatePage { page -> page.copy(suggestLess = !isSuggestedLess) }
            } else {
                sendEvent(ArtistPageSideEffect.SuggestLessError(isSuggestedLess))
            }
        }
    }

    /**
     * Only failures produce an event; a successful pin changes nothing here directly, and the
     * pinned state can only show up through the pin streams.
     */
    private fun pin(itemType: PinnableItemType, itemId: String) {
        viewModelScope.launch {
            val result = addPinLibrary(itemType, itemId)
            if (result is AddPinResult.Error) {
                sendEvent(ArtistPageSideEffect.PinError(result.toPinEvent()))
            }
        }
    }

    private fun unpin(pinId: Int) {
        viewModelScope.launch {
            val result = libraryPinsRepository.removePin(pinId)
            if (result is GenericResult.Error) {
                sendEvent(ArtistPageSideEffect.PinError(PinUiEvent.Common.UnpinFailed))
            }
        }
    }

    /**
     * Sections that do not map to an items type do nothing when See All is clicked.
     */
    private fun seeAllClicked(section: ArtistSectionType) {
        val itemsType = section.toItemsType() ?: return
        sendEvent(
            ArtistPageSideEffect.NavigateToArtistItems(
                type = itemsType,
                artistName = artistName,
                filterByMyMusicSetting = filterByMyMusicSetting,
            ),
        )
    }

    /**
     * Plays using the media id and browsable flag stored on the found item, not the id from the
     * intent.
     */
    private fun mediaClicked(mediaId: String) {
        val item = loadedPage()?.findMedia(mediaId)?.toMediaItemData() ?: return
        sendEvent(
            ArtistPageSideEffect.BrowseMediaItem(
                mediaId = item.mediaId,
                browsable = item.browsable,
                extras = item.toPlayExtras(filterByMyMusicSetting),
            ),
        )
    }

    /**
     * Needs a loaded page and ignores taps while a previous toggle is running. The flag is flipped
     * before the request. For example, if following goes from false to true and followArtist
     * returns false, the flag is set back to false.
     */
    private fun followClicked() {
        val page = loadedPage() ?: return
        if (followJob?.isActive == true) return

        val nextFollowedState = !following.value
        following.value = nextFollowedState
        followJob = viewModelScope.launch {
            // An artist who is not yet followed is built from page data, with the name used as the
            // id and missing URLs replaced by empty strings.
            val artist = followedArtists.value.followedArtist() ?: FollowedArtist(
                id = artistName,
                name = artistName,
                photo = page.photoUrl.orEmpty(),
                thumbnail = page.thumbnailUrl.orEmpty(),
                shareLink = page.shareLink.orEmpty(),
            )
            val result = if (nextFollowedState) {
                followArtist(artist)
            } else {
                unfollowArtist(artist)
            }
            // Roll back the optimistic toggle when the request fails
            following.value = if (result) nextFollowedState else !nextFollowedState
            // After a successful unfollow the pins are refreshed, since pinStatus treats an
            // unfollowed artist as not eligible.
            if (result && !nextFollowedState) {
                libraryPinsRepository.refreshPins()
            }
        }
    }

    private fun addToMyMusic(mediaId: String, isAdded: Boolean) {
        viewModelScope.launch {
            updateMyMusicLibrary(isAdded, mediaId)
        }
    }

    /**
     * Both preferences must allow it; either one being false blocks new downloads.
     */
    private fun canDownload(): Boolean = pref.canDownloadNewMusic && pref.canAccessDownloads

    /**
     * Only downloading is gated behind the paywall; removing an already synced item always goes
     * ahead.
     */
    private fun syncItemClicked(mediaId: String, isSynced: Boolean) {
        if (!isSynced && !canDownload()) {
            sendEvent(ArtistPageSideEffect.LaunchPaywall(source = PaywallSource.DownloadSong))
            return
        }
        syncItem(mediaId, isSynced)
    }

    /**
     * Removal runs in a coroutine while the download call is made directly. The page is then
     * updated right away, matching items by exact media id.
     */
    private fun syncItem(mediaId: String, isSynced: Boolean) {
        val newStatus = if (isSynced) {
            viewModelScope.launch {
                downloadedLibraryRepository.removeMedia(mediaId)
            }
            SyncStatus.STATUS_NOT_SYNCED
        } else {
            downloadedLibraryRepository.downloadMusic(mediaId)
            SyncStatus.STATUS_SYNCING
        }
        updatePage { page ->
            page.copy(
                sections = page.sections.mapItems(
                    matches = { item -> item.mediaId == mediaId },
                    transform = { item -> item.copy(syncStatus = newStatus) },
                ),
            )
        }
    }

    /**
     * When every song is already downloaded, the removal dialog is offered even to users without
     * download rights; otherwise the paywall check comes before the confirm dialog.
     */
    private fun downloadAllClicked() {
        val page = loadedPage() ?: return
        when {
            page.allSongsDownloaded -> showDialog(ArtistPageDialog.RemoveDownloads)
            !canDownload() -> sendEvent(
                ArtistPageSideEffect.LaunchPaywall(source = PaywallSource.DownloadAllSongs),
            )

            else -> showDialog(ArtistPageDialog.ConfirmDownloadAll)
        }
    }

    /**
     * Uses the page captured at click time for the ids to remove, while the transform works on the
     * current page: every song id is marked undownloaded and every MP3 item becomes not synced.
     */
    private fun removeArtistDownloads() {
        val page = loadedPage() ?: return
        downloadedLibraryRepository.removeIds(page.songMediaIds)
        updatePage { page ->
            page.copy(
                undownloadedSongMediaIds = page.songMediaIds.toSet(),
                sections = page.sections.mapItems(
                    matches = { item -> isArtistSong(item) },
                    transform = { item ->
                        item.copy(
                            syncStatus = SyncStatus.STATUS_NOT_SYNCED,
                        )
                    },
                ),
            )
        }
    }

    private fun removeArtistSongsFromMyMusic() {
        val ids = loadedPage()?.songMediaIds ?: return
        viewModelScope.launch { myMusicLibraryRepository.removeFromLibrary(ids) }
    }

    internal fun isArtistSong(item: ArtistMedia): Boolean = item.type == MediaType.MP3

    /**
     * Clears the confirm dialog first. Only MP3 items that are not synced move to syncing, so
     * items already synced or syncing keep their status.
     */
    private fun syncArtistSongs() {
        dialogState.value = null
        downloadedLibraryRepository.downloadArtist(artistName)
        updatePage { page ->
            page.copy(
                sections = page.sections.mapItems(
                    matches = { item ->
                        isArtistSong(item) && item.syncStatus == SyncStatus.STATUS_NOT_SYNCED
                    },
                    transform = { item -> item.copy(syncStatus = SyncStatus.STATUS_SYNCING) },
                ),
            )
        }
    }

    /**
     * Matches the reel by converting its id to Int. It does nothing when no page is loaded, no
     * reel matches or the reel has no queue.
     */
    private fun reelClicked(id: Int) {
        loadedPage()?.reels
            ?.firstOrNull { it.id.toInt() == id }
            ?.reelsQueue
            ?.let { storyReelQueue ->
                viewModelScope.launch {
                    playReel(storyReelQueue, id)
                }
            }
    }

    /**
     * Uri.parse does not validate its input, so malformed thumbnail or stream strings still yield
     * Uri objects. about is null when the queue item has no metadata.
     */
    internal suspend fun ArtistPageData.ArtistReel.ReelQueueItem.toStoryReel(): PlayableReel =
        PlayableReel(
            id = id.toInt(),
            thumbnailUri = Uri.parse(thumbnail),
            title = title,
            mediaUri = Uri.parse(hls),
            likesPretty = likesPretty,
            liked = liked,
            hashId = hashId,
            shareLink = shareLink,
            about = metadata?.toMediaItem(null, false, pref, { "" }, null),
            subtitle = subtitle,
        )
}
