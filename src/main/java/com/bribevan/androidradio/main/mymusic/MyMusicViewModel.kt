/*
 * Builds the My Music screen state and turns user intents into one-shot events for the UI. Private
 * mutable flows hold the mode, query, chip and download filter, and a shared refresh channel feeds
 * them. These are combined into a normal-content branch (downloads, premium CTA, pins, sections,
 * recently played) and a search branch (query results with pin, sync and now-playing overlays).
 * Both branches merge into one eagerly started uiState that stays Loading until every input has
 * emitted. Pin actions run in viewModelScope: a reorder first shows an optimistic order override,
 * then persists it, then clears the override once the source stream catches up.
 */
package com.bribevan.androidradio.main.mymusic

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.getItemIdFromMediaId
import com.bribevan.androidradio.common.toPinnableItemType
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.common.models.toBundle
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.androidradio.main.mymusic.recentlyplayed.toGlobalMediaItem
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.search.ui.view.SearchCategoryChip
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.sync.SyncUserContent
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.LibraryPin
import com.bribevan.domain.model.MusicLibraryPin
import com.bribevan.domain.model.MyMusicSearchResults
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.ObserveMusicLibraryPins
import com.bribevan.domain.usecase.PinSyncStatus
import com.bribevan.domain.usecase.PinnedItemsSyncStatusTracker
import com.bribevan.domain.usecase.SearchMyMusicAndPlaylists
import com.bribevan.utils.time.TimeProvider
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import com.bribevan.core.designsystem.R as DesignSystemR
import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.domain.model.MyMusicPremiumButtonConfig

// ---------------------------------------------------------------------------
// ViewModel
// ---------------------------------------------------------------------------

@OptIn(ExperimentalCoroutinesApi::class)
class MyMusicViewModel(
    private val searchMyMusicAndPlaylists: SearchMyMusicAndPlaylists,
    private val myMusicRepository: MyMusicRepository,
    internal val syncedMusicRepository: SyncedMusicRepository,
    private val recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore,
    private val pref: PreferenceSettingsManager,
    private val syncUserContent: SyncUserContent,
    private val ioDispatcher: CoroutineDispatcher,
    internal val pinsRepository: LibraryPinsRepository,
    private val addPin: AddLibraryPin,
    observeMusicLibraryPins: ObserveMusicLibraryPins,
    pinsSyncTracker: PinnedItemsSyncStatusTracker,
    internal val timeProvider: TimeProvider,
    private val observeNowPlayingItem: ObserveNowPlayingItem,
) : ViewModel(),
    SideEffect<MyMusicEvent> by ChannelSideEffect() {

    // MARK: Internal state

    private val _mode = MutableStateFlow(Mode.Normal)
    /**
     * Seeded from the stored preference. setShowDownloadedOnly writes the preference and this flow
     * together, so the two stay in step.
     */
    internal val _showDownloadedOnly = MutableStateFlow(pref.showDownloadedOnly)
    /**
     * Holds the raw search text. searchBaseState reacts to every change, so each keystroke
     * restarts the search.
     */
    private val _searchQuery = MutableStateFlow("")
    /**
     * Holds the chip the user picked, or null to use the default chip of the current results. It
     * is reset whenever search mode, the query or the search session changes.
     */
    private val _selectedChip = MutableStateFlow<SearchCategoryChip?>(null)
    /**
     * Shared by four collectors: normal content, recently played, and both override maps. With one
     * extra buffer slot and DROP_OLDEST, tryEmit never fails, and a burst of refreshes keeps only
     * the newest one. With no replay, a request emitted while nothing collects is lost.
     */
    private val refreshRequests = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Started eagerly with an empty map, so until the tracker emits, every pin is shown as not
     * synced.
     */
    private val pinsSyncStatus: StateFlow<Map<Int, PinSyncStatus>> = pinsSyncTracker()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * Shared lazily without replay. A new collector, such as awaitSourcePinOrderSync, sees only
     * lists emitted after it subscribes.
     */
    private val sourceResolvedPinnedItems: SharedFlow<List<MusicLibraryPin>> = observeMusicLibraryPins()
        .shareIn(viewModelScope, SharingStarted.Lazily)

    // Optimistic order override, cleared once the source stream confirms the same order.
    internal val pinnedOrderOverride = MutableStateFlow<List<Int>?>(null)
    /**
     * Holds the latest pin refresh so refreshPins can cancel it before starting another.
     */
    private var refreshPinJob: Job? = null
    /**
     * Holds the running reorder so a newer drag cancels the older persist-and-wait sequence.
     */
    private var reorderJob: Job? = null

    /**
     * Recomputes the pinned rows whenever the source list, the optimistic order or the sync map
     * changes. A pin counts as synced only when its id maps to PinSyncStatus.Synced; an id missing
     * from the map gives false.
     */
    private val resolvedPinnedItems: SharedFlow<List<MyMusicListItem.Pinned>> = combine(
        sourceResolvedPinnedItems,
        pinnedOrderOverride,
        pinsSyncStatus,
    ) { items, orderOverride, syncMap ->
        applyPinnedOrderOverride(items, orderOverride).map { pin ->
            pin.toListItem(
                isSynced = syncMap[pin.pinId] == PinSyncStatus.Synced,
            )
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily)

    // Per-item sync overrides collected from sync events; a refresh request clears them.
    private val syncOverrides: StateFlow<Map<String, Boolean>> = merge(
        refreshRequests.map { null },
        SyncOverrideSourceFlow(syncedMusicRepository.syncEvent)
            .map { override -> override.itemId to override.isDownloaded }
            .catch { },
    )
        .scan(emptyMap<String, Boolean>()) { overrides, change ->
            if (change == null) emptyMap() else overrides + change
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    // Per-item My Music overrides collected from My Music events; a refresh request clears them.
    private val myMusicOverrides: StateFlow<Map<String, Boolean>> = merge(
        refreshRequests.map { null },
        LibraryOverrideFlow(myMusicRepository.myMusicEvent)
            .filterNotNull()
            .map { override -> override.id to override.isAdded }
            .catch { },
    )
        .scan(emptyMap<String, Boolean>()) { overrides, change ->
            if (change == null) emptyMap() else overrides + change
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    // MARK: Normal-mode content trigger
    // Each refresh request (and the initial start) reloads the normal-mode content.

    private val refreshedNormalContent: Flow<MyMusicBaseNormalContent> = refreshRequests
        .onStart { emit(true) }
        .transformLatest { force ->
            if (force && !pref.didFullUpdate) syncUserContent(true)
            // Launched in its own job and not awaited, so building the content below does not wait
            // for the pins to refresh.
            refreshPins()

            // A Download row is shown only while a batch is downloading; otherwise the slot is
            // null.
            val download: MyMusicListItem.Download? = if (syncedMusicRepository.isDownloading()) {
                // current is total minus syncedMusicRepository.number. For example, total 10 and
                // number 3 give Download(7, 10).
                val total = syncedMusicRepository.downloadBatchCount
                val current = total - syncedMusicRepository.number
                MyMusicListItem.Download(current, total)
            } else {
                null
            }

            // Read once per refresh, so a change to access rights shows only after the next
            // refresh request.
            val canAccessDownloads = pref.canAccessDownloads
            // If downloads are no longer accessible but the filter is still on, the filter is
            // turned off in both the preference and the flow. The flow change also reaches
            // baseNormalContentFlow.
            if (!canAccessDownloads && _showDownloadedOnly.value) {
                setShowDownloadedOnly(false)
            }
            // Both branches build the same content from values already read above.
            val content = try {
                withContext(ioDispatcher) {
                    MyMusicBaseNormalContent(
                        download = download,
                        canAccessDownloads = canAccessDownloads,
                        showDownloadedOnly = _showDownloadedOnly.value,
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that transformLatest can still cancel this block
                // when a newer refresh arrives.
                throw e
            } catch (_: Exception) {
                MyMusicBaseNormalContent(
                    download = download,
                    canAccessDownloads = canAccessDownloads,
                    showDownloadedOnly = _showDownloadedOnly.value,
                )
            }
            // One content value is emitted per refresh. transformLatest drops it if a newer
            // request arrived during the suspending steps above.
            emit(content)
        }

    /**
     * Toggling the filter changes only showDownloadedOnly in the last refreshed content, with no
     * new refresh. No value comes out until the first refresh has emitted.
     */
    private val baseNormalContentFlow: Flow<MyMusicBaseNormalContent> = combine(
        refreshedNormalContent,
        _showDownloadedOnly,
    ) { content, showDownloadedOnly ->
        content.copy(showDownloadedOnly = showDownloadedOnly)
    }

    /**
     * Each refresh cancels the previous observation and subscribes again to the 25 most recent
     * entries. The first observation starts at collection time, because of the false emitted on
     * start.
     */
    private val recentlyPlayedBaseRows: Flow<ImmutableList<RecentlyPlayedRow>> = refreshRequests
        .onStart { emit(false) }
        .transformLatest {
            // Passes on every update of the recently played source until the next refresh replaces
            // it.
            emitAll(
                RecentlyPlayedBaseRowsFlow(recentlyPlayedLocalDataStore.observeRecentlyPlayed(25), this@MyMusicViewModel)
                    .catch {
                        // If the source fails, an empty list takes its place, so the combined
                        // screen state keeps emitting instead of failing.
                        emit(emptyList<RecentlyPlayedRow>().toImmutableList())
                    }
            )
        }
        .flowOn(ioDispatcher)

    /**
     * Any of the three inputs changing (base rows, sync overrides, now-playing item) rebuilds the
     * recently played rows.
     */
    private val recentlyPlayedRows: Flow<ImmutableList<RecentlyPlayedRow>> = combine(
        recentlyPlayedBaseRows,
        syncOverrides,
        observeNowPlayingItem(),
    ) { rows, overrides, nowPlaying ->
        combineRecentlyPlayedRows(rows, overrides, nowPlaying)
    }

    // Premium status drives the CTA pill, so changes here must recompute the normal content.
    private val normalContentState: Flow<MyMusicNormalContentState> = combine(
        baseNormalContentFlow,
        pref.hasRJPremium,
        resolvedPinnedItems,
        pinsRepository.observePinInfoBannerDismissed(),
        recentlyPlayedRows,
    ) { content, hasRJPremium, pins, isPinInfoBannerDismissed, recentlyPlayed ->
        buildNormalContentState(
            baseContent = content,
            hasRJPremium = hasRJPremium,
            pins = pins,
            showPinInfoBanner = pins.isEmpty() && isPinInfoBannerDismissed.not(),
            recentlyPlayedItems = recentlyPlayed,
        )
    }

    // MARK: Search content trigger
    // Mode + query are combined so typing updates UI and drives the same state.

    private val searchBaseState: Flow<MyMusicSearchContentState> = combine(
        _mode,
        _searchQuery,
    ) { mode, query ->
        mode to query
    }
        .transformLatest { (mode, query) ->
            if (mode != Mode.Search) {
                // Outside search mode, this emits an empty default state so the search branch
                // still has a value for the combined uiState.
                emit(MyMusicSearchContentState())
                return@transformLatest
            }
            // A blank query, such as right after focusSearch, shows an empty result state without
            // calling the search use case.
            if (query.isBlank()) {
                emit(MyMusicSearchContentState(query = query))
                return@transformLatest
            }
            // A loading state is emitted first, so the UI can show progress while the suspending
            // search runs.
            emit(MyMusicSearchContentState(query = query, isLoading = true))
            // If the mode or the query changes during this call, transformLatest cancels it and no
            // stale results are emitted.
            val results = searchMyMusicAndPlaylists(query)
            // The default chip is the first non-empty category, in the priority order of
            // getSelectedChip.
            val selected = results.getSelectedChip()
            emit(
                MyMusicSearchContentState(
                    query = query,
                    isLoading = false,
                    defaultSelectedChip = selected,
                    results = results.toUi(),
                )
            )
        }

    // MARK: Search state

    private val searchResultsWithOverrides: Flow<MyMusicSearchContentState> = combine(
        searchBaseState,
        syncOverrides,
        myMusicOverrides,
    ) { state, syncOverrides, myMusicOverrides ->
        searchResultsWithOverrides(state, syncOverrides, myMusicOverrides)
    }

    /**
     * The user's chip is kept only if the current results still contain that category; otherwise
     * the default chip is used. For example, if Artists was picked and a new query returns only
     * songs, Songs becomes active.
     */
    private val searchUiState: Flow<MyMusicUiState.Search> = combine(
        searchResultsWithOverrides,
        pinsRepository.pinsStream(),
        _selectedChip,
        observeNowPlayingItem(),
    ) { s, pins, preferredSelectedChip, nowPlayingItem ->
        val activeSelectedChip = preferredSelectedChip
            ?.takeIf { chip -> s.results.containsKey(chip) }
            ?: s.defaultSelectedChip

        // Pin status and playback state are recomputed from the live pins stream only for the
        // visible chip's list. The other lists keep the pin status computed in toUi.
        val updatedResults = s.results.mapValues { (chip, items) ->
            if (chip == activeSelectedChip) {
                items.map { item ->
                    val pinnableType = item.type.toPinnableItemType()
                    item.copy(
                        pinStatus = derivePinStatus(
                            mediaId = item.mediaId,
                            isAddedToMyMusic = item.isAddedToMyMusic,
                            itemType = pinnableType,
                            pins = pins,
                        ),
                        playbackState = nowPlayingItem?.playbackStateIfMatches(item.mediaId),
                    )
                }.toImmutableList()
            } else {
                items
            }
        }

        // The search state for the combined uiState carries the query, loading flag, active chip
        // and updated results.
        MyMusicUiState.Search(
            query = s.query,
            isLoading = s.isLoading,
            selectedChip = activeSelectedChip,
            results = updatedResults.toImmutableMap(),
        )
    }

    // MARK: Unified UI state

    val uiState: StateFlow<MyMusicUiState> = combine(
        _mode,
        normalContentState,
        searchUiState,
        pref.getProfileImageWithUpdates(),
    ) { mode, normal, search, profileImage ->
        combineMyMusicUiState(mode, normal, search, profileImage)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = MyMusicUiState.Loading
    )

    // MARK: Actions

    fun onIntent(intent: MyMusicIntent) {
        // Each intent either updates the state flows or sends a one-shot event through the
        // ChannelSideEffect delegate.
        when (intent) {
            // Refresh goes through the shared refreshRequests flow, so every flow that collects it
            // restarts together.
            MyMusicIntent.Refresh -> {
                // force is true only while no full update has been recorded.
                // refreshedNormalContent checks didFullUpdate again before it syncs.
                val force = !pref.didFullUpdate
                // Never fails, thanks to the buffer settings. Repeated taps collapse to the latest
                // request.
                refreshRequests.tryEmit(force)
            }

            is MyMusicIntent.Search -> search(intent.query)

            // Enters search mode with an empty query and no chip, which gives the blank search
            // state.
            MyMusicIntent.FocusSearch -> focusSearch()

            // Leaves search mode. The search branch then emits its default state, and the query
            // and chip are cleared.
            MyMusicIntent.CancelSearch -> cancelSearch()

            is MyMusicIntent.ChipSelected -> {
                // Chip selection is mode-local and only applies for the active search state.
                _selectedChip.value = intent.chip
            }

            // Only asks the repository to stop. The Download row disappears at the next refresh,
            // when isDownloading is checked again.
            MyMusicIntent.CancelDownload -> syncedMusicRepository.cancel()

            is MyMusicIntent.SectionClicked -> {
                // Section ids always open as browsable containers, with no extras.
                sendEvent(MyMusicEvent.PlayMedia(mediaId = intent.mediaId, browsable = true, extras = null))
            }

            is MyMusicIntent.RecentlyPlayedClicked -> {
                // Recently played rows decide for themselves whether they open as a container or
                // play directly. Their metadata goes through buildPlayExtras.
                val shouldBrowse = intent.item.browsable
                sendEvent(
                    MyMusicEvent.PlayMedia(
                        mediaId = intent.item.mediaId,
                        browsable = shouldBrowse,
                        extras = buildPlayExtras(
                            isContainerTarget = intent.item.browsable,
                            playlistType = intent.item.playlistType,
                            premiumOnly = intent.item.premiumOnly,
                            title = intent.item.title,
                            subtitle = intent.item.subtitle,
                            artworkUrl = intent.item.thumbnailUrl,
                        )
                    )
                )
            }

            is MyMusicIntent.RecentlyPlayedLongPressed -> {
                // If the row cannot be converted, no options sheet is shown.
                intent.item.toGlobalMediaItem()?.let { item ->
                    sendEvent(MyMusicEvent.ShowRecentlyPlayedItemOptions(item))
                }
            }

            // Navigation and other simple actions only forward an event and change no state.
            MyMusicIntent.SeeAllRecentlyPlayedClicked -> {
                sendEvent(MyMusicEvent.NavigateToRecentlyPlayed)
            }

            is MyMusicIntent.PremiumCtaClicked -> {
                // The remote button config decides the CTA action: open a link or open the paywall
                // from the My Music upsell source.
                when (val action = intent.action) {
                    is PremiumCtaAction.LaunchLink -> {
                        sendEvent(MyMusicEvent.LaunchLink(action.link))
                    }

                    // The paywall is tagged with the My Music upsell source.
                    PremiumCtaAction.LaunchPaywall -> {
                        // The paywall event carries its source so the purchase flow can tell where
                        // it started.
                        sendEvent(MyMusicEvent.LaunchPaywall(PaywallSource.MyMusicUpSell))
                    }
                }
            }

            is MyMusicIntent.SearchResultClicked -> {
                // Search rows pass their metadata to playback as extras.
                sendEvent(
                    MyMusicEvent.PlayMedia(
                        mediaId = intent.item.toStandalonePlayMediaId(),
                        browsable = intent.item.browsable,
                        extras = intent.item.toBundle().apply {
                            // These keys are added on top of the item's own bundle, so the player
                            // gets caption, title and artwork.
                            putString("com.bribevan.androidradio.ATTR_CAPTION", intent.item.caption)
                            // The song name comes from the item's title.
                            putString("com.bribevan.androidradio.ATTR_SONG_NAME", intent.item.title)
                            // The thumbnail is preferred over the full photo URI. Either one is
                            // passed as its string form.
                            putString(
                                "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                (intent.item.thumbnail ?: intent.item.photoUri).toString(),
                            )
                        }
                    )
                )
            }

            is MyMusicIntent.SearchResultMoreOptionsClicked -> {
                // The whole MediaItemData is forwarded, so the options sheet sees the pin and sync
                // overlays applied in searchUiState.
                sendEvent(MyMusicEvent.ShowMediaItemOptions(intent.item))
            }

            is MyMusicIntent.PinItemClicked -> {
                // Adding a pin runs in a coroutine. Only a failure produces feedback; success
                // shows up through the pins stream.
                pinItemClicked(intent.mediaId, intent.itemType)
            }

            is MyMusicIntent.PinnedItemLongPressed -> {
                // Only opens the options sheet; no pin state changes here.
                pinnedItemLongPressed(intent.item)
            }

            is MyMusicIntent.PinnedItemClicked -> {
                // Pinned items never send a playlist type, and an empty subtitle becomes null so
                // it is not written as an artist name.
                sendEvent(
                    MyMusicEvent.PlayMedia(
                        mediaId = intent.item.mediaId,
                        browsable = intent.item.browsable,
                        extras = buildPlayExtras(
                            isContainerTarget = intent.item.browsable,
                            playlistType = null,
                            premiumOnly = intent.item.premiumOnly,
                            title = intent.item.title,
                            subtitle = intent.item.mediaOptions.subtitle.takeIf { it.isNotEmpty() },
                            artworkUrl = intent.item.thumbnailUrl,
                        ),
                    )
                )
            }

            is MyMusicIntent.ReorderPinnedItems -> reorderPinnedItems(
                currentPinIds = intent.pinIds,
                fromIndex = intent.from,
                toIndex = intent.to,
            )

            is MyMusicIntent.UnpinItemClicked -> unpinItemClicked(intent.pinId)

            // The banner hides once the repository's dismissed flow emits true, because
            // showPinInfoBanner reads that flow.
            MyMusicIntent.DismissPinInfoBanner -> pinsRepository.dismissPinInfoBanner()

            // Profile and settings taps only send navigation events.
            MyMusicIntent.ProfileClicked -> {
                sendEvent(MyMusicEvent.NavigateToProfile)
            }

            // Opens settings through a one-shot event.
            MyMusicIntent.SettingsClicked -> {
                sendEvent(MyMusicEvent.NavigateToSettings)
            }

            is MyMusicIntent.DownloadFilterSelected -> {
                // Any filter other than Downloaded turns the downloaded-only view off.
                setShowDownloadedOnly(intent.filter == MyMusicDownloadFilter.Downloaded)
            }
        }
    }

    /**
     * Builds the playback extras. A container target gets a bundle only when a playlist type is
     * known; otherwise it gets null. A playable item always gets a bundle with the premium flag
     * and its metadata. For example, a container with playlistType null gives null, while a track
     * with title "A" gives a bundle with ATTR_SONG_NAME "A".
     */
    private fun buildPlayExtras(
        isContainerTarget: Boolean,
        playlistType: String?,
        premiumOnly: Boolean,
        title: String?,
        subtitle: String?,
        artworkUrl: String?,
    ): Bundle? =
        if (isContainerTarget) {
            // A container carries only the playlist type, since its metadata comes from the
            // browsed content.
            playlistType?.let { type ->
                Bundle().apply {
                    // The playlist type is the only key a container bundle carries.
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", type)
                }
            }
        } else {
            // Null title, subtitle or artwork values are still written as keys with null values.
            Bundle().apply {
                // The playlist type is added only when known, so playlist and non-playlist items
                // share one builder.
                playlistType?.let { type ->
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", type)
                }
                // The premium flag is always written for playable items, even when it is false.
                putBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", premiumOnly)
                // The song name is stored under ATTR_SONG_NAME, the same key used for search
                // results.
                putString("com.bribevan.androidradio.ATTR_SONG_NAME", title)
                // The subtitle is stored as the artist name.
                putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", subtitle)
                // The artwork URL is stored under ATTR_ALBUM_ART_URI.
                putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", artworkUrl)
            }
        }

    /**
     * Keeps the stored preference and the in-memory flow equal. The flow change also re-emits
     * baseNormalContentFlow without a full refresh.
     */
    private fun setShowDownloadedOnly(showDownloadedOnly: Boolean) {
        // The preference is written first, so a later refresh that reads it sees the same value.
        pref.showDownloadedOnly = showDownloadedOnly
        // Setting the flow re-emits the base content through combine.
        _showDownloadedOnly.value = showDownloadedOnly
    }

    /**
     * Only the latest refresh is kept. An earlier one still running is cancelled before the new
     * one starts.
     */
    private fun refreshPins() {
        // Cancelling a null or finished job does nothing.
        refreshPinJob?.cancel()
        // Runs in viewModelScope, so it outlives the transformLatest block that started it.
        refreshPinJob = viewModelScope.launch {
            // Refreshed pins reach the screen through the observed pin streams, not through a
            // return value.
            pinsRepository.refreshPins()
        }
    }

    /**
     * The mode, query and chip are all reset here.
     */
    private fun focusSearch() {
        // Switching the mode restarts searchBaseState through combine.
        _mode.value = Mode.Search
        // The query is cleared here.
        _searchQuery.value = ""
        // The chip is cleared here.
        _selectedChip.value = null
    }

    /**
     * Resets the same three values as focusSearch, but returns to normal mode.
     */
    private fun cancelSearch() {
        // Back in normal mode, the search branch emits its default empty state.
        _mode.value = Mode.Normal
        // The query is cleared.
        _searchQuery.value = ""
        // The chip is cleared.
        _selectedChip.value = null
    }

    /**
     * A new query always drops the picked chip, so the new results' default chip applies.
     */
    private fun search(term: String) {
        // This restarts the search pipeline.
        _searchQuery.value = term
        // The picked chip is dropped so the default chip applies.
        _selectedChip.value = null
    }

    // -------------------------------------------------------------------------
    // Pin actions
    // -------------------------------------------------------------------------

    private fun pinnedItemLongPressed(item: MyMusicListItem.Pinned) {
        // Only the item's mediaOptions are forwarded to the options sheet.
        sendEvent(MyMusicEvent.ShowPinnedItemOptions(item.mediaOptions))
    }

    /**
     * The item id is taken from the media id before adding the pin.
     */
    private fun pinItemClicked(mediaId: String, itemType: PinnableItemType) {
        // Runs in viewModelScope, so the add continues if the intent handler returns.
        viewModelScope.launch {
            // Only the id part of the media id is passed to the use case, together with the
            // pinnable type.
            val itemId = mediaId.extractId()
            // The result is checked only for the error case.
            val result = addPin(itemType, itemId)
            // Any other result type is ignored here.
            if (result is AddPinResult.Error) {
                // The error result is mapped to a UI pin event.
                sendEvent(MyMusicEvent.PinError(result.toPinEvent()))
            }
        }
    }

    /**
     * A failed unpin shows a generic error. A successful one shows up through the pins stream.
     */
    private fun unpinItemClicked(pinId: Int) {
        // Runs in viewModelScope.
        viewModelScope.launch {
            // The result decides whether an error event is sent.
            val result = pinsRepository.removePin(pinId)
            // Only GenericResult.Error produces feedback.
            if (result is GenericResult.Error) {
                // Always the common unpin-failed event, whatever the cause.
                sendEvent(MyMusicEvent.PinError(PinUiEvent.Common.UnpinFailed))
            }
        }
    }

    // Cancels any in-flight reorder so only the latest order is persisted.
    private fun reorderPinnedItems(currentPinIds: List<Int>, fromIndex: Int, toIndex: Int) {
        // A drop at the same index, or an index outside the list, is ignored before any job is
        // started.
        val didMove = fromIndex != toIndex
        // fromIndex must be a valid index of the pin list.
        val hasValidFrom = fromIndex in currentPinIds.indices
        // toIndex must also be a valid index.
        val hasValidTo = toIndex in currentPinIds.indices
        // Returns early so the override and the stored order are left unchanged.
        if (!didMove || !hasValidFrom || !hasValidTo) return

        // Cancelling stops the older job during persist or wait. The newer job then sets its own
        // override.
        reorderJob?.cancel()
        // The reorder steps run in order: set the override, persist, wait, clear.
        reorderJob = viewModelScope.launch {
            // The dragged id is removed and inserted at the target index. For example, [10, 20,
            // 30, 40] with from 0 and to 2 gives [20, 30, 10, 40].
            val reorderedPinIds = currentPinIds.toMutableList().apply {
                // removeAt runs before add, so toIndex refers to the list after removal.
                add(toIndex, removeAt(fromIndex))
            }
            // The optimistic order is set before persisting, so the UI reorders at once.
            pinnedOrderOverride.value = reorderedPinIds
            // Persists the new order.
            pinsRepository.reorderPins(reorderedPinIds)
            // Suspends until the source shows this order or the timeout ends.
            awaitSourcePinOrderSync(reorderedPinIds)
            // Cleared after a match or after the timeout, so the source order takes over.
            pinnedOrderOverride.value = null
        }
    }

    /**
     * Sorts the source pins by their position in the override list, breaking ties by source
     * position. Pins missing from the override have a null key, and compareBy places nulls first.
     * For example, source [7, 8, 9] with override [9, 7] gives [8, 9, 7].
     */
    private fun applyPinnedOrderOverride(
        pins: List<MusicLibraryPin>,
        orderOverride: List<Int>?,
    ): List<MusicLibraryPin> {
        // With no override, the source order is returned as is.
        if (orderOverride == null) return pins
        // Maps each pin id to its source index, used as the tie-break.
        val sourceIndexByPinId = pins.mapIndexed { index, pin -> pin.pinId to index }.toMap()
        // Maps each pin id to its index in the override list.
        val overriddenIndexByPinId = orderOverride.withIndex().associate { (index, pinId) -> pinId to index }
        // sortedWith returns a new list; the source list is not changed.
        return pins.sortedWith(
            compareBy<MusicLibraryPin> { overriddenIndexByPinId[it.pinId] }
                .thenBy { sourceIndexByPinId[it.pinId] }
        )
    }

    // Waits up to a second for the source stream to expose the given pin order.
    internal suspend fun awaitSourcePinOrderSync(reorderedPinIds: List<Int>) {
        // withTimeoutOrNull returns null after 1000 ms instead of throwing, so the caller always
        // goes on to clear the override.
        withTimeoutOrNull(1000L) {
            // Requires an exact match of the whole id sequence, not just the same set of ids.
            sourceResolvedPinnedItems.first { pins ->
                pins.map { it.pinId } == reorderedPinIds
            }
        }
    }

    // MARK: Helpers

    private fun buildNormalContentState(
        baseContent: MyMusicBaseNormalContent,
        hasRJPremium: Boolean,
        pins: List<MyMusicListItem.Pinned>,
        showPinInfoBanner: Boolean,
        recentlyPlayedItems: ImmutableList<RecentlyPlayedRow>,
    ): MyMusicNormalContentState {
        // The CTA appears only for users without premium whose button config has non-empty text.
        val cta = if (!hasRJPremium) {
            // takeIf filters out a config with empty button text.
            pref.myMusicButton.takeIf { it.buttonText.isNotEmpty() }?.toPremiumCta()
        } else {
            // Premium users get no CTA.
            null
        }

        // Assembles the normal-mode state from its inputs.
        return MyMusicNormalContentState(
            download = baseContent.download,
            premiumCta = cta,
            pinnedItems = pins.toImmutableList(),
            showPinInfoBanner = showPinInfoBanner,
            downloadFilter = if (baseContent.canAccessDownloads) {
                // The filter shows Downloaded or All only when downloads are accessible.
                if (baseContent.showDownloadedOnly) MyMusicDownloadFilter.Downloaded else MyMusicDownloadFilter.All
            } else {
                // A null filter means the download filter is not shown.
                null
            },
            sections = buildSections(),
            recentlyPlayedItems = recentlyPlayedItems,
        )
    }

    /**
     * These ids are opened with browsable set to true when a section is clicked.
     */
    private fun buildSections(): ImmutableList<MyMusicListItem.Section> =
        listOf(
            MyMusicListItem.Section(
                "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PLAYLISTS__",
                R.string.my_music_playlists,
                R.drawable.ic_playlist
            ),
            MyMusicListItem.Section(
                "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__",
                R.string.my_music_songs,
                RJIcons.song.resourceId
            ),
            MyMusicListItem.Section(
                "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTISTS__",
                R.string.my_music_artists,
                R.drawable.ic_artist
            ),
            MyMusicListItem.Section(
                "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUMS__",
                R.string.my_music_albums,
                R.drawable.ic_album
            ),
            MyMusicListItem.Section(
                "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__",
                R.string.podcasts,
                R.drawable.ic_podcast
            ),
            MyMusicListItem.Section(
                "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__",
                R.string.videos,
                DesignSystemR.drawable.ic_video
            ),
            MyMusicListItem.Section(
                "__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__",
                R.string.liked,
                DesignSystemR.drawable.ic_favorite
            ),
        ).toImmutableList()

    /**
     * Song, video and podcast items are played by a standalone id, built from a type prefix and
     * the item id that getItemIdFromMediaId extracts. Every other type keeps its mediaId.
     */
    private fun MediaItemData.toStandalonePlayMediaId(): String {
        // The prefix depends on the item's type.
        val prefix = when (type) {
            // MP3 items get the "__MP3_ID__" prefix.
            MediaType.MP3 -> "__MP3_ID__"
            // Videos get the "__VIDEO_ID__" prefix.
            MediaType.VIDEO -> "__VIDEO_ID__"
            // Podcasts get the "__PODCAST_ID__" prefix.
            MediaType.PODCAST -> "__PODCAST_ID__"
            else -> return mediaId
        }

        // The item id is appended after a slash.
        return "$prefix/${getItemIdFromMediaId(mediaId)}"
    }

    /**
     * Turns raw search results into chip-keyed lists. Songs, videos and podcasts each call two
     * suspending repository lookups per item, one after the other. Pin status here uses the cached
     * pins snapshot. searchUiState later recomputes it from the live stream for the active chip.
     */
    private suspend fun MyMusicSearchResults.toUi(): ImmutableMap<SearchCategoryChip, ImmutableList<MediaItemData>> {
        // Sections are added in the order Songs, Artists, Playlists, Albums, Videos, Podcasts, and
        // only when a category is non-empty.
        val sections = mutableMapOf<SearchCategoryChip, ImmutableList<MediaItemData>>()
        // A snapshot is taken once for all items in this conversion.
        val pins = pinsRepository.cachedPins

        // Each category is added only when it has results, so empty categories get no chip.
        if (songs.isNotEmpty()) {
            // Each chip is keyed by the same label strings that getSelectedChip returns, so the
            // selected chip matches a key.
            val chip = SearchCategoryChip("Songs", "Songs")
            // Song ids use the My Music songs section with a pipe before the item id.
            val items = songs.map { item ->
                val mediaId = "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__|${item.itemId}"
                // Membership is looked up per item.
                val inMyMusic = myMusicRepository.isAddedToMyMusic(mediaId)
                // The sync status is looked up per item and converted by SyncStatus.fromStatus.
                val status = SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend(mediaId))
                // Songs can be pinned as MP3 items, but only if they are added to My Music.
                val pinStatus = derivePinStatus(mediaId, inMyMusic, PinnableItemType.MP3, pins)
                // Songs build MediaItemData as non-browsable MP3 items.
                MediaItemData(
                    mediaId = mediaId,
                    browsable = false,
                    syncStatus = status,
                    type = MediaType.MP3,
                    photoUri = item.photoUrl.toUriOrEmpty(),
                    isAddedToMyMusic = inMyMusic,
                    title = item.song,
                    subtitle = item.artist,
                    thumbnail = item.thumbnail.toUriOrNull(),
                    shareLink = item.shareLink,
                    artist = item.artist,
                    artistTags = item.artistTags,
                    explicit = item.explicit,
                    bgColors = BgColors(item.colors.topColorHex, item.colors.bottomColorHex),
                    pinStatus = pinStatus,
                )
            }.toImmutableList()
            // The songs list is stored under the Songs chip.
            sections[chip] = items
        }

        // Artists are added only when non-empty.
        if (artists.isNotEmpty()) {
            // The Artists chip is created here.
            val chip = SearchCategoryChip("Artists", "Artists")
            // Artist ids are built from the artist name.
            val items = artists.map { item ->
                val artistMediaId = "__ARTIST_NAME__/${item.name}"
                // Artists pass false and a null type, so they are always NotEligible for pinning.
                val pinStatus = derivePinStatus("__ARTIST_NAME__/${item.name}", false, null, pins)
                // Artists build browsable MediaItemData with no sync status.
                MediaItemData(
                    mediaId = artistMediaId,
                    browsable = true,
                    type = MediaType.ARTIST,
                    photoUri = item.photo.toUriOrEmpty(),
                    title = item.name,
                    thumbnail = item.thumbnail.toUriOrNull(),
                    shareLink = item.shareLink,
                    pinStatus = pinStatus,
                )
            }.toImmutableList()
            // The artists list is stored under the Artists chip.
            sections[chip] = items
        }

        // Playlists are added only when non-empty.
        if (playlists.isNotEmpty()) {
            // The Playlists chip is created here.
            val chip = SearchCategoryChip("Playlists", "Playlists")
            // Playlist ids use the MP3 playlist prefix.
            val items = playlists.map { item ->
                val playlistMediaId = "__MP3_PLAYLIST_ID__/${item.playlist.id}"
                // Playlist images use Uri.parse directly rather than the OrEmpty and OrNull
                // helpers used for other categories.
                val photoUri = Uri.parse(item.playlist.photo)
                // The thumbnail is parsed the same way.
                val thumbnailUri = Uri.parse(item.playlist.thumbnail)
                // A missing background colour gives an empty list to fromArray.
                val backgroundColors = BgColors.fromArray(listOfNotNull(item.playlist.bgColor))
                // Playlists and albums are treated as already in My Music, so they can always be
                // pinned.
                val pinStatus = derivePinStatus(playlistMediaId, true, PinnableItemType.PLAYLIST, pins)
                // Playlists build browsable MediaItemData marked as added.
                MediaItemData(
                    mediaId = playlistMediaId,
                    browsable = true,
                    type = MediaType.PLAYLIST_MP3,
                    photoUri = photoUri,
                    isAddedToMyMusic = true,
                    title = item.playlist.title,
                    thumbnail = thumbnailUri,
                    shareLink = item.playlist.shareLink,
                    bgColors = backgroundColors,
                    pinStatus = pinStatus,
                )
            }.toImmutableList()
            // The playlists list is stored under the Playlists chip.
            sections[chip] = items
        }

        // Albums are added only when non-empty.
        if (albums.isNotEmpty()) {
            // The Albums chip is created here.
            val chip = SearchCategoryChip("Albums", "Albums")
            // Album ids are built under the My Music album section.
            val items = albums.map { item ->
                val mediaId = "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/${item.itemId}"
                // Albums are always passed as added, so they can be pinned.
                val pinStatus = derivePinStatus(mediaId, true, PinnableItemType.ALBUM, pins)
                // Albums build browsable MediaItemData with artist fields.
                MediaItemData(
                    mediaId = mediaId,
                    browsable = true,
                    type = MediaType.ALBUM,
                    photoUri = item.photoUrl.toUriOrEmpty(),
                    isAddedToMyMusic = true,
                    title = item.albumName,
                    subtitle = item.albumArtist,
                    thumbnail = item.thumbnail.toUriOrNull(),
                    shareLink = item.shareLink,
                    artist = item.albumArtist,
                    artistTags = item.artistTags,
                    bgColors = BgColors(item.colors.topColorHex, item.colors.bottomColorHex),
                    pinStatus = pinStatus,
                )
            }.toImmutableList()
            // The albums list is stored under the Albums chip.
            sections[chip] = items
        }

        // Videos follow the same per-item lookups as songs.
        if (videos.isNotEmpty()) {
            // The Videos chip is created here.
            val chip = SearchCategoryChip("Videos", "Videos")
            // Video ids use the videos section with a pipe before the item id.
            val items = videos.map { item ->
                val mediaId = "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__|${item.itemId}"
                // Membership is looked up per item.
                val inMyMusic = myMusicRepository.isAddedToMyMusic(mediaId)
                // The sync status is looked up per item.
                val status = SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend(mediaId))
                // Videos can be pinned as VIDEO items.
                val pinStatus = derivePinStatus(mediaId, inMyMusic, PinnableItemType.VIDEO, pins)
                // Videos build non-browsable MediaItemData.
                MediaItemData(
                    mediaId = mediaId,
                    browsable = false,
                    syncStatus = status,
                    type = MediaType.VIDEO,
                    photoUri = item.photoUrl.toUriOrEmpty(),
                    isAddedToMyMusic = inMyMusic,
                    title = item.song,
                    subtitle = item.artist,
                    thumbnail = item.thumbnail.toUriOrNull(),
                    shareLink = item.shareLink,
                    artist = item.artist,
                    artistTags = item.artistTags,
                    explicit = item.explicit,
                    bgColors = BgColors(item.colors.topColorHex, item.colors.bottomColorHex),
                    pinStatus = pinStatus,
                )
            }.toImmutableList()
            // The videos list is stored under the Videos chip.
            sections[chip] = items
        }

        // Podcasts follow the same per-item lookups as songs.
        if (podcasts.isNotEmpty()) {
            // The Podcasts chip is created here.
            val chip = SearchCategoryChip("Podcasts", "Podcasts")
            // Podcast ids use the podcasts section with a pipe before the item id.
            val items = podcasts.map { item ->
                val mediaId = "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__|${item.itemId}"
                // Membership is looked up per item.
                val inMyMusic = myMusicRepository.isAddedToMyMusic(mediaId)
                // The sync status is looked up per item.
                val status = SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend(mediaId))
                // Podcasts can be pinned as PODCAST items.
                val pinStatus = derivePinStatus(mediaId, inMyMusic, PinnableItemType.PODCAST, pins)
                // Podcasts also carry their show link and premium flags.
                MediaItemData(
                    mediaId = mediaId,
                    browsable = false,
                    syncStatus = status,
                    type = MediaType.PODCAST,
                    photoUri = item.photoUrl.toUriOrEmpty(),
                    isAddedToMyMusic = inMyMusic,
                    title = item.title1,
                    subtitle = item.title2,
                    thumbnail = item.thumbnail.toUriOrNull(),
                    shareLink = item.shareLink,
                    podcastShowPermLink = item.podcastShowId,
                    premiumOnly = item.premiumOnly,
                    showPremiumBadge = item.showPremiumBadge,
                    bgColors = BgColors(item.colors.topColorHex, item.colors.bottomColorHex),
                    pinStatus = pinStatus,
                )
            }.toImmutableList()
            // The podcasts list is stored under the Podcasts chip.
            sections[chip] = items
        }

        // An empty result gives an empty map, so no chips appear.
        return sections.toImmutableMap()
    }

    /**
     * An item not in My Music, or with no pinnable type, is NotEligible. Otherwise the first pin
     * with the same type and extracted id makes it Pinned with that pin's id; with no match it is
     * NotPinned.
     */
    private fun derivePinStatus(
        mediaId: String,
        isAddedToMyMusic: Boolean,
        itemType: PinnableItemType?,
        pins: List<LibraryPin>,
    ): PinStatus {
        // This check comes first, so the pins list is not searched for ineligible items.
        if (!isAddedToMyMusic || itemType == null) return PinStatus.NotEligible
        // The extracted id is compared with each pin's itemId.
        val mediaItemId = mediaId.extractId()
        // Both the type and the id must match.
        val pin = pins.find { it.itemType == itemType && it.itemId == mediaItemId }
        // A Pinned status carries the matching pin's id.
        return if (pin != null) PinStatus.Pinned(pin.pinId) else PinStatus.NotPinned
    }

    /**
     * Returns the first non-empty category in this fixed order, or null when every category is
     * empty.
     */
    private fun MyMusicSearchResults.getSelectedChip(): SearchCategoryChip? {
        // The first true branch wins.
        return when {
            // Songs have the highest priority.
            songs.isNotEmpty() -> SearchCategoryChip("Songs", "Songs")
            // Artists come next.
            artists.isNotEmpty() -> SearchCategoryChip("Artists", "Artists")
            // Then playlists.
            playlists.isNotEmpty() -> SearchCategoryChip("Playlists", "Playlists")
            // Then albums.
            albums.isNotEmpty() -> SearchCategoryChip("Albums", "Albums")
            // Then videos.
            videos.isNotEmpty() -> SearchCategoryChip("Videos", "Videos")
            // Podcasts have the lowest priority.
            podcasts.isNotEmpty() -> SearchCategoryChip("Podcasts", "Podcasts")
            else -> null
        }
    }

    /**
     * The two screen modes, stored in _mode, that choose which branch of uiState the UI uses.
     */
    internal enum class Mode {
        /**
         * Normal shows the library content.
         */
        Normal,
        /**
         * Search shows query results.
         */
        Search,
    }
}

private const val RECENTLY_PLAYED_PREVIEW_LIMIT = 25

private const val PIN_REORDER_OVERRIDE_SYNC_TIMEOUT_MS = 1_000L

/**
 * Success marks an item as downloaded and Removed as not downloaded. Failed gives null, so a
 * failed sync adds no override.
 */
internal fun SyncEvent.toSyncOverrideOrNull(): MyMusicSyncOverride? = when (this) {
    is SyncEvent.Success -> MyMusicSyncOverride(itemId = id, isDownloaded = true)
    is SyncEvent.Removed -> MyMusicSyncOverride(itemId = id, isDownloaded = false)
    is SyncEvent.Failed -> null
}

/**
 * Replaces the downloaded flag of each media row whose extracted id has an override. Date headers
 * and rows without an override are returned unchanged.
 */
fun ImmutableList<RecentlyPlayedRow>.applySyncOverrides(
    syncOverrides: Map<String, Boolean>,
): ImmutableList<RecentlyPlayedRow> = map { row ->
    when (row) {
        is RecentlyPlayedRow.DateHeader -> row
        is RecentlyPlayedRow.MediaItem -> {
            // Overrides are keyed by the extracted id, not the full media id.
            val itemId = extractId(row.mediaId)
            // Looks up the override for this row's id.
            val override = syncOverrides[itemId]
            // Only rows with an override change.
            if (override != null) {
                // copy leaves the other fields of the row as they are.
                row.copy(downloaded = override)
            } else {
                // Rows without an override are returned as is.
                row
            }
        }
    }
}.toImmutableList()

/**
 * Applies the My Music and sync overrides to every search item, looked up by getItemIdFromMediaId.
 * Removal from My Music wins over everything. For example, myMusic false with sync true gives not
 * synced and not added, while sync true alone gives synced and added.
 */
internal fun ImmutableMap<SearchCategoryChip, ImmutableList<MediaItemData>>.applySearchOverrides(
    syncOverrides: Map<String, Boolean>,
    myMusicOverrides: Map<String, Boolean>,
): ImmutableMap<SearchCategoryChip, ImmutableList<MediaItemData>> = mapValues { (_, items) ->
    items.map { item ->
        val itemId = getItemIdFromMediaId(item.mediaId)
        // The sync override may be null, true or false.
        val overrideSync = syncOverrides[itemId]
        // The My Music override may be null, true or false.
        val overrideMyMusic = myMusicOverrides[itemId]
        // Only syncStatus and isAddedToMyMusic change.
        item.copy(
            syncStatus = when {
                // An item removed from My Music is shown as not synced, whatever the sync override
                // says.
                overrideMyMusic == false -> SyncStatus.STATUS_NOT_SYNCED
                // A successful download shows the item as synced.
                overrideSync == true -> SyncStatus.STATUS_SYNCED
                // A removed download shows the item as not synced.
                overrideSync == false -> SyncStatus.STATUS_NOT_SYNCED
                else -> item.syncStatus
            },
            isAddedToMyMusic = when {
                // Removal always clears the added flag.
                overrideMyMusic == false -> false
                // A synced item is shown as added.
                overrideSync == true -> true
                // Otherwise an explicit My Music override applies.
                overrideMyMusic != null -> overrideMyMusic
                else -> item.isAddedToMyMusic
            },
        )
    }.toImmutableList()
}.toImmutableMap()

/**
 * Maps the remote button config to the CTA row. A browser action becomes LaunchLink with the same
 * link, and an absent icon stays null.
 */
internal fun MyMusicPremiumButtonConfig.toPremiumCta(): MyMusicListItem.PremiumCta {
    // Both action kinds are mapped.
    val ctaAction = when (val ctaHandlerAction = action) {
        is MyMusicPremiumButtonConfig.Action.LaunchBrowser -> PremiumCtaAction.LaunchLink(ctaHandlerAction.link)
        // The paywall action maps directly.
        MyMusicPremiumButtonConfig.Action.LaunchPaywall -> PremiumCtaAction.LaunchPaywall
    }
    // The only icon kind maps to the stars resource.
    val ctaIcon = icon?.let { i ->
        when (i) {
            // Stars maps to RJIcons.stars.
            MyMusicPremiumButtonConfig.ButtonIcon.Stars -> RJIcons.stars.resourceId
        }
    }
    // Text, colour and the Farsi flag are passed through unchanged.
    return MyMusicListItem.PremiumCta(
        buttonText,
        ctaIcon,
        ctaAction,
        backgroundColorHex,
        isFarsi,
    )
}
