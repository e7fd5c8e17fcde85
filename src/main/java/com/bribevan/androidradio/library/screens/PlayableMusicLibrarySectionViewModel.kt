/*
 * Drives one My Music section screen, chosen by the section encoded in rootMediaId. It subscribes
 * to the music service for that section's children and re-subscribes whenever the download or
 * library event bus fires. It merges those children with the saved sort and view mode, last-played
 * times, search input, open dialogs, pins and the now-playing item into one eagerly shared State
 * flow. Clicks on cards, the actions bar, the app bar and the more-options sheet either call
 * repositories directly or become side effects sent through sendEvent for the UI to carry out.
 * Dialogs live in a persistent list; each one removes itself when dismissed.
 */
package com.bribevan.androidradio.library.screens

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import com.bribevan.androidradio.common.globalmedia.MoreMediaOptionsAction
import com.bribevan.androidradio.common.globalmedia.MoreMediaOptionsState
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.library.components.MediaCardState
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.EvaluateSelectPlayGate
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.NowPlayingItem
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.media.util.asAlbumMediaId
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.search.ui.behavior.DefaultSearchable
import com.bribevan.androidradio.search.ui.behavior.Searchable
import com.bribevan.androidradio.share.shareTrackingInfoFromMediaId
import com.bribevan.androidradio.ui.common.myMusicViewModeAction
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.LibraryPin
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.MyMusicViewMode
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.SelectPlayRestrictions
import com.bribevan.utils.kotlin.ext.hasMultipleItems
import com.bribevan.utils.kotlin.ext.isNotEmptyOrNull
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Matches only the id part returned by extractId against the five section constants. Any other id
 * throws IllegalStateException. Because musicLibrarySection is computed in the view model
 * constructor, an unknown id makes creating the view model fail.
 */
internal fun String.mapMediaIdToLibrarySection(): MusicLibrarySection =
    when (extractId(this)) {
        "__MY_MUSIC_SECTION_SONGS__" -> MusicLibrarySection.SONGS
        "__MY_MUSIC_SECTION_PODCASTS__" -> MusicLibrarySection.PODCASTS
        "__MY_MUSIC_SECTION_VIDEOS__" -> MusicLibrarySection.VIDEOS
        "__SECTION_LIKED_MP3S__" -> MusicLibrarySection.LIKED_SONGS
        "__MY_MUSIC_SECTION_ALBUMS__" -> MusicLibrarySection.ALBUMS
        else -> error("No library section found for media id $this.")
    }

/**
 * ALBUMS is the only non-playable section. The state builder uses this to leave out the play,
 * shuffle and download bar for album lists, however many albums are loaded.
 */
internal fun MusicLibrarySection.isPlayable() = when (this) {
    MusicLibrarySection.SONGS,
    MusicLibrarySection.PODCASTS,
    MusicLibrarySection.VIDEOS,
    MusicLibrarySection.LIKED_SONGS -> true

    MusicLibrarySection.ALBUMS -> false
}

/**
 * Chooses the key used to read and stream the sort preference, so each section keeps its own sort
 * choice.
 */
internal fun MusicLibrarySection.toMyMusicSortScreen() : MyMusicSortScreen {
    return when (this) {
        MusicLibrarySection.SONGS -> MyMusicSortScreen.Songs
        MusicLibrarySection.PODCASTS -> MyMusicSortScreen.Podcasts
        MusicLibrarySection.VIDEOS -> MyMusicSortScreen.Videos
        MusicLibrarySection.LIKED_SONGS -> MyMusicSortScreen.LikedSongs
        MusicLibrarySection.ALBUMS -> MyMusicSortScreen.Albums
    }
}

/**
 * Type key for the recently played store. SONGS and LIKED_SONGS both map to "mp3", so those two
 * sections see the same last-played times.
 */
internal fun MusicLibrarySection.toRecentlyPlayedItemType(): String {
    return when (this) {
        MusicLibrarySection.SONGS,
        MusicLibrarySection.LIKED_SONGS -> "mp3"

        MusicLibrarySection.PODCASTS -> "podcast"
        MusicLibrarySection.VIDEOS -> "video"
        MusicLibrarySection.ALBUMS -> "album"
    }
}

/**
 * Pin type used both when adding a pin and when matching existing pins in
 * deriveMediaItemPinStatus. Songs and liked songs both pin as MP3.
 */
internal fun MusicLibrarySection.toPinnableItemType(): PinnableItemType {
    return when (this) {
        MusicLibrarySection.SONGS,
        MusicLibrarySection.LIKED_SONGS -> PinnableItemType.MP3

        MusicLibrarySection.PODCASTS -> PinnableItemType.PODCAST
        MusicLibrarySection.VIDEOS -> PinnableItemType.VIDEO
        MusicLibrarySection.ALBUMS -> PinnableItemType.ALBUM
    }
}

/**
 * Gates the select-play limit banner. Even when the limit is reached, the banner stays hidden for
 * videos and albums.
 */
internal fun MusicLibrarySection.showsSelectPlayBanner(): Boolean {
    return when (this) {
        MusicLibrarySection.PODCASTS,
        MusicLibrarySection.LIKED_SONGS,
        MusicLibrarySection.SONGS -> true

        MusicLibrarySection.VIDEOS,
        MusicLibrarySection.ALBUMS -> false
    }
}

/**
 * Missing extras or a missing flag both count as not explicit.
 */
internal fun MediaDescriptionCompat.explicit(): Boolean =
    extras?.getBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", false) ?: false

// Sync status 2 marks a downloaded item.
internal fun MediaDescriptionCompat.downloaded(): Boolean =
    extras?.getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 0) == 2

/**
 * Applied on every state emission. When unfocused, the list passes through unchanged. When focused
 * with an empty query, nothing is shown. Otherwise an item stays if its title or subtitle contains
 * the query, ignoring case: query "nig" keeps the title "Tonight" and drops an item whose title
 * and subtitle are both null.
 */
internal fun List<MediaBrowserCompat.MediaItem>.filterIfFocused(
    isFocused: Boolean,
    query: String
): List<MediaBrowserCompat.MediaItem> {
    return if (isFocused) {
        if (query.isEmpty()) return emptyList()
        this.filter {
            listOf(
                it.description.title,
                it.description.subtitle
            ).any { text -> text?.contains(query, true) ?: false }
        }
    } else {
        this
    }
}

/**
 * The Searchable delegate supplies searchQuery, searchFocused and the query, focus and cancel
 * handlers. The SideEffect delegate supplies sendEvent, through which every navigation, playback
 * request, paywall and error reaches the UI.
 */
internal class PlayableMusicLibrarySectionViewModel(
    private val rootMediaId: String,
    private val musicServiceConnection: MusicServiceConnection,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val selectPlayRestrictions: SelectPlayRestrictions,
    private val libraryPinsRepository: LibraryPinsRepository,
    private val addPin: AddLibraryPin,
    private val evaluateSelectPlayGate: EvaluateSelectPlayGate,
    internal val recentlyPlayedStore: RecentlyPlayedLocalDataStore,
    observeNowPlayingItem: ObserveNowPlayingItem,
) : ViewModel(), Searchable by DefaultSearchable(),
    SideEffect<PlayableMusicLibrarySectionSideEffect> by ChannelSideEffect() {

    /**
     * Computed during construction, so an unknown rootMediaId fails here. The title, sort key,
     * paywall source, pin type and empty state all branch on this value.
     */
    internal val musicLibrarySection = rootMediaId.mapMediaIdToLibrarySection()
    private val sortScreen = musicLibrarySection.toMyMusicSortScreen()

    /**
     * null means children have not arrived yet. The state then reports itemCount as null and shows
     * no empty state. An empty list means the section loaded with nothing in it.
     */
    private val _mediaItems = MutableStateFlow<List<MediaBrowserCompat.MediaItem>?>(null)

    /**
     * Open dialogs, newest last. Entries are added by addModal and removed only through each
     * dialog's own dismiss callback.
     */
    private val _modals =
        MutableStateFlow<PersistentList<DialogState<PlayableMusicLibrarySectionModal>>>(persistentListOf())

    /**
     * The same instance must be passed to subscribe and unsubscribe so the service can match the
     * registration.
     */
    private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            // Children with a null or empty media id are dropped here, which is what lets
            // toMediaCardItems call requireNotNull on every id.
            _mediaItems.value = children.filter { it.mediaId.isNotEmptyOrNull() }
        }

        override fun onError(parentId: String) {
            // Load errors leave the current items unchanged.
        }
    }

    /**
     * Starts eagerly from the synchronously read preference, so the first state already uses the
     * saved sort, and then follows the preference stream.
     */
    private val _selectedSortTracksBy = pref.myMusicSortByStream(sortScreen)
        .stateIn(viewModelScope, SharingStarted.Eagerly, pref.myMusicSortBy(sortScreen))

    /**
     * Seeded from the current preference in the same way, so the first emitted state already has
     * the saved list or grid mode.
     */
    private val _viewMode = pref.myMusicViewModeStream
        .stateIn(viewModelScope, SharingStarted.Eagerly, pref.myMusicViewMode)

    /**
     * flatMapLatest observes the recently played store only while the sort is RecentlyPlayed.
     * Switching to another sort cancels that observation and emits an empty map, so other sorts
     * neither wait on nor react to play history.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val _lastPlayedAt = _selectedSortTracksBy
        .flatMapLatest { sortTracksBy ->
            if (sortTracksBy == SortTracksBy.RecentlyPlayed) {
                recentlyPlayedStore.observeLastPlayedAt(musicLibrarySection.toRecentlyPlayedItemType())
            } else {
                flowOf(emptyMap())
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * Bundles three list inputs so the state combine stays at five flows, the largest typed
     * overload. The state lambda destructures this class by position, so reordering its fields
     * would silently swap values.
     */
    internal data class ListConfig(
        val sortTracksBy: SortTracksBy,
        val viewMode: MyMusicViewMode,
        val lastPlayedAt: Map<String, Long>,
    )

    private val _listConfig = combine(
        _selectedSortTracksBy,
        _viewMode,
        _lastPlayedAt,
        ::ListConfig,
    )

    /**
     * Emits true once select play is no longer allowed. Whether the banner appears is still
     * decided per section in the state builder.
     */
    private val _isSelectPlayLimitReached =
        selectPlayRestrictions.allowSelectPlay.map { allowSelectPlay -> !allowSelectPlay }

    /**
     * Rebuilt whenever the query text or focus changes. The hint depends only on the fixed
     * section.
     */
    private val _searchState =
        combine(searchQuery, searchFocused) { searchTerm, isSearchFocused ->
            createSearchState(searchTerm, isSearchFocused, musicLibrarySection)
        }

    /**
     * Also destructured by position in the state lambda (modals first, then the banner flag), so
     * field order matters here too.
     */
    internal data class TransientUiState(
        val modals: ImmutableList<DialogState<PlayableMusicLibrarySectionModal>> = persistentListOf(),
        val showSelectPlayLimitBanner: Boolean = false,
    )

    private val _transientUiState = combine(
        _modals,
        _isSelectPlayLimitReached,
    ) { modals, showSelectPlayLimitBanner ->
        TransientUiState(modals, showSelectPlayLimitBanner)
    }

    /**
     * Any input emission reruns the whole pipeline: filter by search, sort, then map to cards. For
     * example, with 10 loaded songs and a focused search whose query matches 2 of them, items
     * holds 2 cards, itemCount stays 10 because it counts the unfiltered list, and the actions bar
     * is null because search is focused.
     */
    val state = combine(
        _transientUiState,
        _listConfig,
        _searchState,
        _mediaItems,
        combine(
            libraryPinsRepository.pinsStream(),
            observeNowPlayingItem(),
            ::Pair,
        ),
    ) { (modals, showSelectPlayLimitBanner), (sortTracksBy, viewMode, lastPlayedAt), searchState, items, (pins, nowPlaying) ->
        val itemsToProcess = items ?: emptyList()
        // Filtering happens before sorting, so the sort cost only applies to the visible subset.
        val filteredItems =
            itemsToProcess.filterIfFocused(searchState.isSearchFocused, searchState.searchTerm)
        val sortedItems = sort(filteredItems, sortTracksBy, lastPlayedAt)
        // Pins and now playing come from the latest emission, so each card's playback state and
        // its more-options pin status follow changes without reloading children.
        val uiItems = toMediaCardItems(sortedItems, pins, nowPlaying).toImmutableList()

        // Search stays visible while focused even with no results, and is hidden when unfocused
        // with an empty list. The empty state appears only when the loaded list itself is empty,
        // not when search filters everything out.
        State(
            titleRes = deriveTitle(),
            items = uiItems,
            searchState = searchState.takeIf { searchState.isSearchFocused || uiItems.isNotEmpty() },
            mediaActionsBarState = if (uiItems.isNotEmpty() && musicLibrarySection.isPlayable()) {
                // The bar is built from the first visible card, which play and shuffle start from.
                // The download action shows as done only when every card is downloaded.
                createMediaActionsBarState(
                    searchFocused = searchState.isSearchFocused,
                    item = uiItems.firstOrNull(),
                    allItemsDownloaded = uiItems.all { it.downloaded },
                )
            } else {
                null
            },
            actionBarActions = createAppBarActions(viewMode),
            modals = modals,
            showSelectPlayLimitBanner = showSelectPlayLimitBanner &&
                    musicLibrarySection.showsSelectPlayBanner(),
            emptyState = if (items?.isEmpty() == true) createEmptyState() else null,
            viewMode = viewMode,
            itemCount = items?.size,
            itemCountRes = deriveCountRes(),
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        State(
            viewMode = pref.myMusicViewMode,
            itemCountRes = deriveCountRes(),
        ),
    )

    /**
     * This init block must stay after the property declarations. Kotlin runs initializers in
     * textual order, and subscriptionCallback and _mediaItems must already be set when subscribe
     * registers the callback.
     */
    init {
        subscribe(refresh = false)
        // After the first subscription, each event from either bus forces a re-subscribe so the
        // list picks up downloads and library changes.
        collectLibraryUpdatedEvents()
    }

    /**
     * Unregisters the same callback so the service stops delivering children once the view model
     * is gone.
     */
    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.unsubscribe(rootMediaId, subscriptionCallback)
    }

    /** Re-subscribes first when [refresh] is set so the service delivers fresh children. */
    internal fun subscribe(refresh: Boolean) {
        if (refresh) {
            musicServiceConnection.unsubscribe(rootMediaId, subscriptionCallback)
        }
        musicServiceConnection.subscribe(rootMediaId, subscriptionCallback)
    }

    /**
     * Two separate coroutines are needed because each collect suspends until the scope is
     * cancelled. A single launch would never reach the second collect.
     */
    private fun collectLibraryUpdatedEvents() {
        viewModelScope.launch {
            downloadedLibraryRepository.downloadsEventBus.collect { subscribe(refresh = true) }
        }
        viewModelScope.launch {
            myMusicLibraryRepository.eventBus.collect { subscribe(refresh = true) }
        }
    }

    /**
     * Liked songs reuse the songs hint.
     */
    private fun getSearchBarHintMessage(type: MusicLibrarySection): Int {
        return when (type) {
            MusicLibrarySection.PODCASTS -> R.string.search_hint_podcasts
            MusicLibrarySection.LIKED_SONGS -> R.string.search_hint_songs
            MusicLibrarySection.SONGS -> R.string.search_hint_songs
            MusicLibrarySection.VIDEOS -> R.string.search_hint_videos
            MusicLibrarySection.ALBUMS -> R.string.search_hint_albums
        }
    }

    /**
     * The handlers are references to the Searchable delegate's methods. UI calls therefore update
     * searchQuery and searchFocused, which flow back through _searchState into the next state.
     */
    private fun createSearchState(
        searchTerm: String,
        isSearchFocused: Boolean,
        type: MusicLibrarySection,
    ): State.SearchState {
        return State.SearchState(
            searchTerm = searchTerm,
            hintMessageRes = getSearchBarHintMessage(type),
            isSearchFocused = isSearchFocused,
            onQueryChanged = ::onQueryChanged,
            onFocusSearch = ::onFocusSearch,
            onCancelSearch = ::onCancelSearch,
        )
    }

    /**
     * The sort icon opens a sort sheet keyed by this section's sort screen. The view mode action
     * is rebuilt on every emission from the current viewMode, so its icon and toggle follow the
     * saved mode.
     */
    private fun createAppBarActions(viewMode: MyMusicViewMode): ImmutableList<AppBarAction> {
        return persistentListOf(
            AppBarAction.Group(
                actions = persistentListOf(
                    AppBarAction.IconAction(
                        iconRes = R.drawable.ic_sort,
                        contentDescriptionRes = R.string.sort,
                        onClick = {
                            addModal(PlayableMusicLibrarySectionModal.SortTracksBySheet(sortScreen))
                        },
                    ),
                    myMusicViewModeAction(
                        viewMode = viewMode,
                        onClick = ::toggleViewMode,
                    ),
                ),
            ),
        )
    }

    /** Flips the persisted view mode; observed back into [_viewMode]. */
    internal fun toggleViewMode() {
        pref.myMusicViewMode = when (_viewMode.value) {
            MyMusicViewMode.List -> MyMusicViewMode.Grid
            MyMusicViewMode.Grid -> MyMusicViewMode.List
        }
    }

    /** Plural resource for the section's item count label. */
    private fun deriveCountRes(): Int? = when (musicLibrarySection) {
        MusicLibrarySection.PODCASTS -> R.plurals.my_music_podcasts_count
        MusicLibrarySection.SONGS, MusicLibrarySection.LIKED_SONGS -> R.plurals.my_music_songs_count
        MusicLibrarySection.VIDEOS -> R.plurals.my_music_videos_count
        MusicLibrarySection.ALBUMS -> R.plurals.my_music_albums_count
    }

    /**
     * PersistentList.remove drops the first equal element and returns the list unchanged when
     * there is no match, so a second dismiss of the same dialog has no effect.
     */
    private fun clearDialogState(state: DialogState<PlayableMusicLibrarySectionModal>) {
        _modals.update { modals -> modals.remove(state) }
    }

    /**
     * Returns null while search is focused or when there is no first card. Play and shuffle both
     * start from the first card, and differ only in the shuffle flag and trigger.
     */
    private fun createMediaActionsBarState(
        searchFocused: Boolean,
        item: MediaCardState?,
        allItemsDownloaded: Boolean,
    ): MediaActionsBarState? {
        return if (searchFocused || item == null) {
            null
        } else {
            MediaActionsBarState(
                startActions = persistentListOf(
                    MediaAction.Play(
                        onClick = {
                            playClicked(
                                item.mediaId,
                                false,
                                PlaybackTrigger.PlayButton,
                                item.premiumOnly,
                                item.title,
                                item.subtitle,
                                item.thumbnailUrl?.toString(),
                            )
                        },
                    ),
                    MediaAction.Shuffle(
                        onClick = { shuffleClicked(item = item) },
                    ),
                    MediaAction.Download(
                        isDownloaded = allItemsDownloaded,
                        onClick = {
                            downloadAllClicked { ids ->
                                downloadedLibraryRepository.downloadMediaIds(ids)
                            }
                        },
                    ),
                ),
                endActions = persistentListOf(),
            )
        }
    }

    /**
     * Does not start playback itself. It only forwards all details to the UI as a PlayMediaId side
     * effect.
     */
    private fun playClicked(
        mediaId: String,
        shuffle: Boolean,
        playbackTrigger: PlaybackTrigger,
        premiumOnly: Boolean,
        title: String,
        subtitle: String?,
        artworkUrl: String?,
    ) {
        sendEvent(
            PlayableMusicLibrarySectionSideEffect.PlayMediaId(
                mediaId,
                shuffle,
                playbackTrigger,
                premiumOnly,
                title,
                subtitle,
                artworkUrl,
            ),
        )
    }

    /**
     * Same request as the play button, with shuffle set to true and the ShuffleButton trigger.
     */
    private fun shuffleClicked(item: MediaCardState) {
        playClicked(
            item.mediaId,
            true,
            PlaybackTrigger.ShuffleButton,
            item.premiumOnly,
            item.title,
            item.subtitle,
            item.thumbnailUrl?.toString()
        )
    }

    /**
     * Premium-only items need premium, and missing download access opens the paywall.
     * Items already downloaded are skipped, so an all-premium remainder shows the premium sheet.
     */
    private fun downloadAllClicked(downloadIds: (List<String>) -> Unit) {
        // Premium status is read once, at click time.
        val hasPremium = pref.hasRJPremium.value
        // Uses the cards in the current state. The bar is hidden during search, so this is the
        // full sorted list. Example: of 5 cards, 2 are downloaded; of the other 3, one is
        // premium-only and the user has no premium. That gives premiumOnly=[that one] and
        // downloadable=[the other two].
        val (premiumOnly, downloadable) = state.value.items
            .filter { !it.downloaded }
            .partition { it.premiumOnly && !hasPremium }
        // The premium sheet is chosen only when every remaining item is premium-locked. With a
        // mix, the locked items are skipped without any prompt.
        val premiumItem = premiumOnly.takeIf { it.isNotEmpty() && downloadable.isEmpty() }?.first()
        when {
            premiumItem != null -> sendEvent(
                PlayableMusicLibrarySectionSideEffect.ShowPremiumContentSheet(
                    title = premiumItem.title,
                    subtitle = premiumItem.subtitle,
                    artworkUrl = premiumItem.thumbnailUrl?.toString(),
                ),
            )
            // Branch order matters: the premium sheet wins over the paywall, and the paywall wins
            // over downloading. When everything is already downloaded and access is allowed, no
            // branch runs.
            !pref.canDownloadNewMusic || !pref.canAccessDownloads -> navigateToPaywall(false)
            downloadable.isNotEmpty() -> downloadIds(downloadable.map { it.mediaId })
        }
    }

    /**
     * Sorts a fresh list on every state emission, using the added date from each item's extras and
     * the last-played map.
     */
    private fun sort(
        items: List<MediaBrowserCompat.MediaItem>,
        by: SortTracksBy,
        lastPlayedAt: Map<String, Long>,
    ): List<MediaBrowserCompat.MediaItem> {
        // Locale.US keeps the parsing independent of the device locale. A new formatter is created
        // on each call.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.US)
        // A missing or unparseable date yields null. compareByDescending treats null as the
        // smallest value, so undated items land after all dated ones.
        val byDate = compareByDescending<MediaBrowserCompat.MediaItem> { item ->
            item.description.extras
                ?.getString("com.bribevan.androidradio.ATTR_DATE_ADDED")
                ?.let { date -> runCatching { format.parse(date) }.getOrNull() }
        }
        return when (by) {
            // Ascending, case-sensitive String comparison with null titles first. For example,
            // "Zebra" sorts before "apple" because uppercase letters compare lower.
            SortTracksBy.Title -> items.sortedBy { it.description.title?.toString() }
            SortTracksBy.RecentlyAdded -> items.sortedWith(byDate)
            // Recency first; the stable added-date order breaks ties for unplayed items.
            SortTracksBy.RecentlyPlayed -> items.sortedWith(
                compareByDescending<MediaBrowserCompat.MediaItem> { item ->
                    item.mediaId?.let { id -> lastPlayedAt[id] }
                }.then(byDate)
            )
        }
    }

    /**
     * Builds one card per item. Each card captures that item, the pins and the section in its
     * click lambdas.
     */
    private fun toMediaCardItems(
        items: List<MediaBrowserCompat.MediaItem>,
        pins: List<LibraryPin>,
        nowPlaying: NowPlayingItem?,
    ): List<MediaCardState> {
        return items.map { item ->
            val mediaId = requireNotNull(item.mediaId)
            // Computed once per card and captured by the row onClick, so playback uses the flag as
            // it was when the card was built.
            val premiumOnly =
                item.description.extras?.getBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY") ?: false
            MediaCardState(
                id = mediaId,
                mediaId = mediaId,
                title = item.description.title?.toString().orEmpty(),
                subtitle = item.description.subtitle?.toString().orEmpty(),
                thumbnailUrl = item.description.iconUri,
                downloaded = item.description.downloaded(),
                explicit = item.description.explicit(),
                premiumOnly = premiumOnly,
                showPremiumBadge =
                    item.description.extras?.getBoolean("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE")
                        ?: false,
                description = null,
                trackNumber = null,
                disabled = false,
                mediaCollaborator = null,
                moreOptionsClicked = {
                    viewModelScope.launch {
                    // Runs in a coroutine because building the sheet state suspends on a library
                    // lookup. The pins passed in are those from the emission that built this card.
                    addModal(
                        PlayableMusicLibrarySectionModal.MoreActionsSheet(
                            sheetState = item.toMoreMediaOptionsState(
                                type = musicLibrarySection,
                                pins = pins,
                            ),
                            onActionSelected = { action ->
                                handleAction(
                                    mediaId,
                                    item,
                                    action,
                                )
                            },
                        )
                    )
                    }
                },
                onClick = when (musicLibrarySection) {
                    // Album rows open the album instead of playing. Every other section starts
                    // playback with the DirectSelect trigger.
                    MusicLibrarySection.ALBUMS -> {
                        { sendEvent(PlayableMusicLibrarySectionSideEffect.NavigateToAlbum(mediaId)) }
                    }

                    else -> {
                        {
                            playClicked(
                                mediaId,
                                false,
                                PlaybackTrigger.DirectSelect,
                                premiumOnly,
                                item.description.title?.toString().orEmpty(),
                                item.description.subtitle?.toString().orEmpty(),
                                item.description.iconUri?.toString(),
                            )
                        }
                    }
                },
                playbackState = nowPlaying?.playbackStateIfMatches(mediaId),
            )
        }
    }

    /**
     * Dispatches each more-options choice for one row, using the row's raw mediaId and its
     * description extras.
     */
    private fun handleAction(
        mediaId: String,
        item: MediaBrowserCompat.MediaItem,
        action: MoreMediaOptionsAction,
    ) {
        when (action) {
            // The premium lock is checked before download permissions. If both permissions fail,
            // the paywall opens with the single-item source for this section.
            MoreMediaOptionsAction.Download -> {
                val premiumOnly =
                    item.description.extras?.getBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY") == true
                val premiumUser = pref.hasRJPremium.value
                if (premiumOnly && !premiumUser) {
                    sendEvent(
                        PlayableMusicLibrarySectionSideEffect.ShowPremiumContentSheet(
                            title = item.description.title?.toString().orEmpty(),
                            subtitle = item.description.subtitle?.toString(),
                            artworkUrl = item.description.iconUri?.toString(),
                        )
                    )
                } else if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
                    downloadedLibraryRepository.downloadMediaIds(listOf(mediaId))
                } else {
                    navigateToPaywall(true)
                }
            }

            // Only premium-only items are blocked for non-premium users. Otherwise the add runs
            // asynchronously, and its result is not reported here.
            MoreMediaOptionsAction.AddToMyMusic -> {
                val premiumOnly =
                    item.description.extras?.getBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY") == true
                val premiumUser = pref.hasRJPremium.value
                if (premiumOnly && !premiumUser) {
                    sendEvent(
                        PlayableMusicLibrarySectionSideEffect.ShowPremiumContentSheet(
                            title = item.description.title?.toString().orEmpty(),
                            subtitle = item.description.subtitle?.toString(),
                            artworkUrl = item.description.iconUri?.toString(),
                        )
                    )
                } else {
                    viewModelScope.launch { myMusicLibraryRepository.addToLibrary(mediaId) }
                }
            }

            // Removal has no premium or permission check.
            MoreMediaOptionsAction.RemoveFromMyMusic -> {
                viewModelScope.launch { myMusicLibraryRepository.removeFromLibrary(mediaId) }
            }

            MoreMediaOptionsAction.RemoveFromDownload -> {
                viewModelScope.launch { downloadedLibraryRepository.removeMedia(mediaId) }
            }

            // These actions do nothing for a section row.
            MoreMediaOptionsAction.PlayPlaylist -> Unit
            MoreMediaOptionsAction.ShufflePlaylist -> Unit
            MoreMediaOptionsAction.GoToArtist -> {
                // Tags are split on the literal separator, so "A^*#*^B" gives ["A", "B"].
                val artistTags = item.description.extras
                    ?.getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")
                    ?.split("^*#*^")
                val title = item.description.title?.toString()
                val artworkUrl = item.description.iconUri
                var singleArtistTag =
                    item.description.extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME")

                // Multiple tags open the artist menu only when the artist name, title and artwork
                // are all present. Otherwise control falls through to the single-artist path.
                if (artistTags.hasMultipleItems()) {
                    if (singleArtistTag != null && title != null && artworkUrl != null) {
                        sendEvent(
                            PlayableMusicLibrarySectionSideEffect.NavigateToArtistMenu(
                                requireNotNull(artistTags),
                                title,
                                singleArtistTag,
                                artworkUrl
                            )
                        )
                        return
                    }
                }

                // The first tag takes priority over the artist name field. With ["A","B"] and a
                // null title, this opens the page for "A". With no tags and no name, nothing is
                // sent.
                singleArtistTag = artistTags?.firstOrNull() ?: singleArtistTag
                if (singleArtistTag != null) {
                    sendEvent(PlayableMusicLibrarySectionSideEffect.NavigateToArtistPage(singleArtistTag))
                }
            }

            is MoreMediaOptionsAction.GoToShow -> {
                // The show link comes from the action, not from the row's extras.
                navigateToShow(action.link)
            }

            is MoreMediaOptionsAction.Share -> {
                // Builds the share menu from the row's extras. The tracking info is derived from
                // the raw media id.
                sendEvent(
                    PlayableMusicLibrarySectionSideEffect.NavigateToShareMenu(
                        title = item.description.title?.toString().orEmpty(),
                        subtitle = item.description.subtitle?.toString(),
                        shareLink = action.link,
                        thumbnail = item.description.iconUri,
                        colors = GradientColors.fromJoinedString(
                            item.description.extras?.getString("com.bribevan.androidradio.ATTR_BG_COLORS")
                        ),
                        tracking = shareTrackingInfoFromMediaId(mediaId),
                    )
                )
            }
            MoreMediaOptionsAction.AddToQueue -> {
                // Album rows are queued by their album media id.
                val queueMediaId = when (musicLibrarySection) {
                    MusicLibrarySection.ALBUMS -> mediaId.asAlbumMediaId()
                    else -> mediaId
                }
                val premiumOnly =
                    item.description.extras?.getBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY") == true
                // The gate decides based on the id actually queued, so albums are checked by their
                // album media id.
                val result = evaluateSelectPlayGate(
                    mediaId = queueMediaId,
                    trigger = PlaybackTrigger.AddToQueue,
                    premiumOnly = premiumOnly,
                )
                when (result) {
                    // Both outcomes enqueue the item and confirm with AddedToQueue.
                    EvaluateSelectPlayGate.Result.Allowed,
                    EvaluateSelectPlayGate.Result.NotApplicable -> {
                        musicServiceConnection.addQueueItem(listOf(queueMediaId))
                        sendEvent(PlayableMusicLibrarySectionSideEffect.AddedToQueue)
                    }

                    // Premium-locked content shows the premium sheet instead of a paywall.
                    EvaluateSelectPlayGate.Result.BlockedPremiumContent -> {
                        sendEvent(
                            PlayableMusicLibrarySectionSideEffect.ShowPremiumContentSheet(
                                title = item.description.title?.toString().orEmpty(),
                                subtitle = item.description.subtitle?.toString(),
                                artworkUrl = item.description.iconUri?.toString(),
                            )
                        )
                    }

                    is EvaluateSelectPlayGate.Result.Blocked -> {
                        sendEvent(
                            PlayableMusicLibrarySectionSideEffect.LaunchPaywall(result.paywallSource),
                        )
                    }
                }
            }

            // Follow actions do nothing here.
            MoreMediaOptionsAction.FollowItem -> Unit
            MoreMediaOptionsAction.UnfollowItem -> Unit
            // The pin is stored by the extracted id, matching how deriveMediaItemPinStatus looks
            // pins up.
            MoreMediaOptionsAction.PinItem -> {
                val adminItemType = musicLibrarySection.toPinnableItemType()
                viewModelScope.launch {
                    // Only failures reach the UI, converted with toPinEvent.
                    val result = addPin(adminItemType, mediaId.extractId())
                    if (result is AddPinResult.Error) {
                        sendEvent(PlayableMusicLibrarySectionSideEffect.PinError(result.toPinEvent()))
                    }
                }
            }

            is MoreMediaOptionsAction.UnpinItem -> {
                viewModelScope.launch {
                    // Uses the pin id carried by the action rather than looking it up again.
                    val result = libraryPinsRepository.removePin(action.pinId)
                    if (result is GenericResult.Error) {
                        sendEvent(
                            PlayableMusicLibrarySectionSideEffect.PinError(
                                PinUiEvent.Common.UnpinFailed,
                            ),
                        )
                    }
                }
            }

            is MoreMediaOptionsAction.AddToPlaylist -> {
                // Uses the media id carried by the action, not the row's mediaId parameter.
                navigateToAddToPlaylist(action.mediaId)
            }
        }
    }

    private fun navigateToShow(showLink: String) {
        // Prefixes the show link with the show id marker before sending it to the UI.
        val fullLink = "__PODCAST_SHOW_ID__/" + showLink
        sendEvent(PlayableMusicLibrarySectionSideEffect.NavigateToShow(fullLink))
    }

    /**
     * The source depends on the section and on whether one item or all items were being
     * downloaded. Albums always use DownloadAlbum, whatever the flag.
     */
    private fun navigateToPaywall(downloadSingleTrack: Boolean) {
        val paywallSource = when (musicLibrarySection) {
            MusicLibrarySection.PODCASTS -> {
                if (downloadSingleTrack) {
                    PaywallSource.DownloadPodcast
                } else {
                    PaywallSource.DownloadAllPodcasts
                }
            }

            MusicLibrarySection.SONGS, MusicLibrarySection.LIKED_SONGS -> {
                if (downloadSingleTrack) {
                    PaywallSource.DownloadSong
                } else {
                    PaywallSource.DownloadAllSongs
                }
            }

            MusicLibrarySection.VIDEOS -> {
                if (downloadSingleTrack) {
                    PaywallSource.DownloadVideo
                } else {
                    PaywallSource.DownloadAllVideos
                }
            }

            MusicLibrarySection.ALBUMS -> {
                PaywallSource.DownloadAlbum
            }
        }

        sendEvent(PlayableMusicLibrarySectionSideEffect.LaunchPaywall(paywallSource))
    }

    private fun navigateToAddToPlaylist(mediaId: String) {
        sendEvent(PlayableMusicLibrarySectionSideEffect.NavigateToAddToMyPlaylist(mediaId))
    }

    /**
     * The dismiss lambda reads dialog only when called, by which time it has been assigned, so
     * each dialog removes exactly its own entry.
     */
    private fun addModal(state: PlayableMusicLibrarySectionModal) {
        _modals.update { modals ->
            var dialog: DialogState<PlayableMusicLibrarySectionModal>? = null
            dialog = DialogState(state) { dialog?.let(::clearDialogState) }
            modals.add(dialog)
        }
    }

    /**
     * Suspends for the library lookup. Album rows skip the lookup entirely.
     */
    private suspend fun MediaBrowserCompat.MediaItem.toMoreMediaOptionsState(
        type: MusicLibrarySection,
        pins: List<LibraryPin>,
    ): MoreMediaOptionsState {
        val mediaId = requireNotNull(description.mediaId)
        // Album rows are always treated as added to My Music.
        val addedToMyMusic = when (type) {
            MusicLibrarySection.ALBUMS -> true
            MusicLibrarySection.PODCASTS,
            MusicLibrarySection.SONGS,
            MusicLibrarySection.VIDEOS,
            MusicLibrarySection.LIKED_SONGS ->
                myMusicLibraryRepository.isMediaIdAddedToLibrary(mediaId)
        }
        // Depends on addedToMyMusic, so items outside the library can never be pinned.
        val pinStatus = deriveMediaItemPinStatus(addedToMyMusic, mediaId, pins)
        // Only song and album sections check whether an MP3 is loaded in the player.
        val isOfflinePlayable = (type == MusicLibrarySection.SONGS ||
                type == MusicLibrarySection.LIKED_SONGS ||
                type == MusicLibrarySection.ALBUMS) && musicServiceConnection.isMp3LoadedInPlayer()
        // The sheet type follows the section. Songs and liked songs both show as Mp3.
        return MoreMediaOptionsState(
            title = description.title?.toString().orEmpty(),
            subtitle = description.subtitle?.toString(),
            thumbnail = description.iconUri,
            type = when (type) {
                MusicLibrarySection.PODCASTS -> MediaItemType.Podcast
                MusicLibrarySection.SONGS -> MediaItemType.Mp3
                MusicLibrarySection.VIDEOS -> MediaItemType.Video
                MusicLibrarySection.LIKED_SONGS -> MediaItemType.Mp3
                MusicLibrarySection.ALBUMS -> MediaItemType.Album
            },
            mediaId = mediaId,
            shareLink = description.extras?.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"),
            isSynced = description.downloaded(),
            addedToMyMusic = addedToMyMusic,
            albumId = description.extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_ID"),
            podcastShowPermLink = description.extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"),
            pinStatus = pinStatus,
            showAddToQueue = isOfflinePlayable,
        )
    }

    /**
     * Example: a song in the library whose extracted id matches a pin of type MP3 returns Pinned
     * with that pinId. The same id pinned as PODCAST does not match and returns NotPinned.
     */
    private fun deriveMediaItemPinStatus(
        addedToMyMusic: Boolean,
        mediaId: String,
        pins: List<LibraryPin>,
    ): PinStatus {
        val type = musicLibrarySection.toPinnableItemType()
        if (!addedToMyMusic) return PinStatus.NotEligible
        val pin = pins.firstOrNull { pin ->
            pin.itemType == type && pin.itemId == mediaId.extractId()
        } ?: return PinStatus.NotPinned

        return PinStatus.Pinned(pin.pinId)
    }

    /**
     * Reads showDownloadedOnly only when the state is built, so a changed preference appears with
     * the next emission.
     */
    private fun createEmptyState(): State.EmptyState {
        val isDownloadsOnly = pref.showDownloadedOnly
        return when (musicLibrarySection) {
            MusicLibrarySection.PODCASTS -> sectionEmptyState(isDownloadsOnly, R.string.podcasts)
            MusicLibrarySection.SONGS -> sectionEmptyState(isDownloadsOnly, R.string.songs)
            MusicLibrarySection.VIDEOS -> sectionEmptyState(isDownloadsOnly, R.string.videos)
            // Liked songs use their own message with no subject string.
            MusicLibrarySection.LIKED_SONGS ->
                State.EmptyState(
                    messageRes = if (isDownloadsOnly) {
                        R.string.liked_music_empty_download_message
                    } else {
                        R.string.liked_music_empty_message
                    },
                )

            MusicLibrarySection.ALBUMS -> {
                State.EmptyState(
                    messageRes = R.string.add_to_my_music_and_get_started,
                    subjectRes = R.string.my_music_albums,
                )
            }
        }
    }

    /** Empty state asking to add or download [subjectRes] items into My Music. */
    private fun sectionEmptyState(
        isDownloadsOnly: Boolean,
        subjectRes: Int,
    ): State.EmptyState {
        return State.EmptyState(
            messageRes = if (isDownloadsOnly) {
                R.string.download_to_my_music_and_get_started
            } else {
                R.string.add_to_my_music_and_get_started
            },
            subjectRes = subjectRes,
        )
    }

    /**
     * Title resource for the app bar; liked songs and albums use titles different from their
     * section names.
     */
    private fun deriveTitle(): Int {
        return when (musicLibrarySection) {
            MusicLibrarySection.PODCASTS -> R.string.podcasts
            MusicLibrarySection.SONGS -> R.string.songs
            MusicLibrarySection.VIDEOS -> R.string.videos
            MusicLibrarySection.LIKED_SONGS -> R.string.liked_music
            MusicLibrarySection.ALBUMS -> R.string.my_music_albums
        }
    }

    /**
     * Everything the screen renders. Callbacks inside are fresh lambdas, so equality between two
     * states also depends on those lambda instances.
     */
    data class State(
        val titleRes: Int? = null,
        val items: ImmutableList<MediaCardState> = persistentListOf(),
        val searchState: SearchState? = null,
        val mediaActionsBarState: MediaActionsBarState? = null,
        val actionBarActions: ImmutableList<AppBarAction> = persistentListOf(),
        val modals: ImmutableList<DialogState<PlayableMusicLibrarySectionModal>> = persistentListOf(),
        /** True when the select-play limit banner should show for this section. */
        val showSelectPlayLimitBanner: Boolean = false,
        val emptyState: EmptyState? = null,
        /** Current list/grid view mode. */
        val viewMode: MyMusicViewMode = MyMusicViewMode.List,
        /** Number of loaded items; null while the library loads. */
        val itemCount: Int? = null,
        /** Plural resource for the section's item count label. */
        val itemCountRes: Int? = null,
    ) {
        /**
         * Built by createSearchState. The handlers route back to the Searchable delegate.
         */
        data class SearchState(
            val searchTerm: String,
            val hintMessageRes: Int,
            /** Should the UI reveal the search UI? */
            val isSearchFocused: Boolean,
            val onQueryChanged: (String) -> Unit,
            val onFocusSearch: () -> Unit,
            val onCancelSearch: () -> Unit,
        )

        /**
         * subjectRes is null only for liked songs, whose messages need no subject.
         */
        data class EmptyState(
            val messageRes: Int,
            val subjectRes: Int? = null,
        )
    }
}
