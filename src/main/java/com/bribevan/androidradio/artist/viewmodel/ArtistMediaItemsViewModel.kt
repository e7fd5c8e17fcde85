/*
 * Loads one kind of an artist's media, keeps the items in memory in server order, and publishes
 * them as a sorted ArtistMediaItemsUiState. Construction starts two collectors, one for sync
 * events and one for My Music library events, and then the first load. Those collectors and the
 * item actions rewrite the cached items and then re-sort them with the sort of the current Success
 * state. User input arrives through onIntent. Navigation, menus, pin errors and paywall launches
 * leave as side effects through sendEvent. The network state and the downloaded-only preference
 * are read again at each load.
 */
package com.bribevan.androidradio.artist.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.artist.ui.view.ArtistItemsType
import com.bribevan.androidradio.artist.ui.view.toPaywallSource
import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.NetworkDisconnected
import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.common.models.toMediaOptions
import com.bribevan.androidradio.common.toPinnableItemType
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.sync.ObserveSyncEvents
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.ArtistSearchSort
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.MyMusicLibraryEvent
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.GetArtistPage
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Removed from play counts before they are parsed; see toCount.
 */
private const val THOUSANDS_SEPARATOR = ","

/**
 * The when has no else branch, so adding an ArtistItemsType value will not compile until the new
 * value is classed here.
 */
internal val ArtistItemsType.narrowsToDownloads: Boolean
    get() = when (this) {
        ArtistItemsType.MP3S, ArtistItemsType.VIDEOS -> true
        ArtistItemsType.PODCASTS, ArtistItemsType.PLAYLISTS, ArtistItemsType.ALBUMS -> false
    }

/**
 * One kind of an artist's media (songs, videos, podcasts, playlists or albums) as a sortable list.
 * The artist name, type and My Music filter come from the fragment's arguments.
 */
class ArtistMediaItemsViewModel(
    private val getArtistPage: GetArtistPage,
    private val buildArtistMediaItems: BuildArtistMediaItems,
    observeSyncEvents: ObserveSyncEvents,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val libraryPinsRepository: LibraryPinsRepository,
    private val addLibraryPin: AddLibraryPin,
    private val pref: GlobalPreferencesRepository,
    private val networkRepository: NetworkRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), SideEffect<ArtistMediaItemsSideEffect> by ChannelSideEffect() {

    /**
     * Both required arguments throw IllegalArgumentException at construction when they are
     * missing; the filter flag defaults to false.
     */
    private val artistName: String = requireNotNull(savedStateHandle.get<String>(ARTIST_NAME_KEY))
    private val type: ArtistItemsType = requireNotNull(savedStateHandle.get<ArtistItemsType>(TYPE_KEY))
    private val filterByMyMusicSetting = savedStateHandle.get<Boolean>(FILTER_BY_SETTING_KEY) ?: false

    /** The items in the server's (trending) order; the shown rows are sorted from these. */
    private var items: List<ArtistMedia> = emptyList()
    /**
     * Kept so that a new load cancels one still running, which stops a stale response from
     * overwriting a newer one.
     */
    private var loadJob: Job? = null

    private val _uiState = MutableStateFlow<ArtistMediaItemsUiState>(ArtistMediaItemsUiState.Loading(artistName, type))
    val uiState: StateFlow<ArtistMediaItemsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // A successful sync also marks the item as added to My Music; a removal or a failure
            // only resets the sync status.
            observeSyncEvents().collect { event ->
                when (event) {
                    is SyncEvent.Success -> updateItems(event.id) { it.copy(syncStatus = SyncStatus.STATUS_SYNCED, isAddedToMyMusic = true) }
                    is SyncEvent.Removed -> updateItems(event.id) { it.copy(syncStatus = SyncStatus.STATUS_NOT_SYNCED) }
                    is SyncEvent.Failed -> updateItems(event.id) { it.copy(syncStatus = SyncStatus.STATUS_NOT_SYNCED) }
                }
            }
        }
        viewModelScope.launch {
            // Removal from My Music also clears the sync status. Failures change nothing.
            myMusicLibraryRepository.eventBus.collect { event ->
                when (event) {
                    is MyMusicLibraryEvent.Success -> updateItems(event.id) { it.copy(isAddedToMyMusic = true) }
                    is MyMusicLibraryEvent.Removed -> updateItems(event.id) {
                        it.copy(isAddedToMyMusic = false, syncStatus = SyncStatus.STATUS_NOT_SYNCED)
                    }
                    is MyMusicLibraryEvent.Failed -> Unit
                }
            }
        }
        load()
    }

    fun onIntent(intent: ArtistMediaItemsIntent) {
        // Load fetches again. SortSelected only re-sorts the cached items, with no fetch and
        // without storing the sort. PinItemClicked passes only the id part of the media id.
        when (intent) {
            ArtistMediaItemsIntent.Load -> load()
            is ArtistMediaItemsIntent.SortSelected -> showRows(intent.sort)
            is ArtistMediaItemsIntent.MediaClicked -> mediaClicked(intent.mediaId)
            is ArtistMediaItemsIntent.MediaMoreClicked -> mediaMoreClicked(intent.mediaId)
            is ArtistMediaItemsIntent.PinItemClicked -> pin(intent.itemType, extractId(intent.mediaId))
            is ArtistMediaItemsIntent.UnpinClicked -> unpin(intent.pinId)
            is ArtistMediaItemsIntent.SyncItem -> syncItem(intent.mediaId, intent.isSynced)
            is ArtistMediaItemsIntent.UpdateMyMusic -> viewModelScope.launch {
                // isAdded is the state before the click, so true removes and false adds. Item
                // flags are not changed here; only the eventBus collector above updates them.
                if (intent.isAdded) myMusicLibraryRepository.removeFromLibrary(intent.mediaId)
                else myMusicLibraryRepository.addToLibrary(intent.mediaId)
            }
        }
    }

    private fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // A retry after Error shows Loading again. A reload from Success keeps the old rows on
            // screen until the new ones arrive.
            if (_uiState.value is ArtistMediaItemsUiState.Error) {
                _uiState.value = ArtistMediaItemsUiState.Loading(artistName, type)
            }
            // Example: offline with type VIDEOS gives downloadedOnly true whatever the preference
            // is; PODCASTS always gives false.
            val offline = networkRepository.state.value == NetworkDisconnected
            // Only songs and videos can be narrowed to what is downloaded.
            val downloadedOnly = type.narrowsToDownloads && (offline || (filterByMyMusicSetting && pref.showDownloadedOnly))
            val data = getArtistPage(artistName, downloadedOnly)
            // A failed fetch shows Error only when no rows have been shown yet; rows that are
            // already visible are kept.
            if (data == null) {
                if (_uiState.value !is ArtistMediaItemsUiState.Success) {
                    _uiState.value = ArtistMediaItemsUiState.Error(artistName, type)
                }
                return@launch
            }
            // items is replaced as a whole and then shown in the stored sort, not in the sort of
            // the previous Success state.
            items = buildArtistMediaItems(artistName, data, type)
            showRows(pref.artistSearchSort)
        }
    }

    /** Trending keeps the server's order; popular sorts by plays, recent by creation date, both descending. */
    private fun showRows(sort: ArtistSearchSort) {
        val sorted = when (sort) {
            ArtistSearchSort.TRENDING -> items
            // Example: the counts "1,200" and "950" parse to 1200 and 950 and sort in that order,
            // where a string compare would put "950" first. sortedByDescending is stable, so ties
            // keep the server order.
            ArtistSearchSort.MOST_POPULAR -> items.sortedByDescending { it.playCount.toCount() }
            // Dates are compared as strings. A null date becomes the empty string, which sorts
            // after every non-empty date when the order is descending.
            ArtistSearchSort.RECENTLY_ADDED -> items.sortedByDescending { it.createdAt.orEmpty() }
        }
        // Rows are rebuilt from the items on every call, so a change to any item needs this call
        // before it shows.
        _uiState.value = ArtistMediaItemsUiState.Success(
            artistName = artistName,
            type = type,
            sort = sort,
            rows = sorted.map { it.toRow() }.toImmutableList(),
        )
    }

    /** "12,345" reads as 12345; a missing or unreadable count as 0. */
    private fun String?.toCount(): Long = this?.replace(THOUSANDS_SEPARATOR, "")?.trim()?.toLongOrNull() ?: 0L

    private fun updateItems(id: String, transform: (ArtistMedia) -> ArtistMedia) {
        // Events for media not on this page leave the state untouched and cause no re-sort.
        if (items.none { it.isLibraryItem(id) }) return
        // The list is re-sorted only in Success, and it reuses that state's sort so the user's
        // choice survives the update.
        items = items.map { if (it.isLibraryItem(id)) transform(it) else it }
        (_uiState.value as? ArtistMediaItemsUiState.Success)?.let { showRows(it.sort) }
    }

    /**
     * Finds the first item whose full media id matches. It returns null when no item matches, and
     * the callers then return without doing anything.
     */
    private fun findMedia(mediaId: String): ArtistMedia? = items.firstOrNull { it.mediaId == mediaId }

    private fun mediaClicked(mediaId: String) {
        val item = findMedia(mediaId)?.toMediaItemData() ?: return
        sendEvent(
            ArtistMediaItemsSideEffect.BrowseMediaItem(
                mediaId = item.mediaId,
                browsable = item.browsable,
                extras = item.toPlayExtras(filterByMyMusicSetting),
            ),
        )
    }

    private fun mediaMoreClicked(mediaId: String) {
        val item = findMedia(mediaId)?.toMediaItemData() ?: return
        val itemType = item.type.toPinnableItemType()
        // Only an item of a pinnable type that is in My Music can be pinned. For such an item, a
        // cached pin with the same type and bare id gives Pinned, and no match gives NotPinned. No
        // fetch is made.
        val pinStatus = when {
            itemType == null || !item.isAddedToMyMusic -> PinStatus.NotEligible
            else -> libraryPinsRepository.cachedPins
                .firstOrNull { it.itemType == itemType && it.itemId == extractId(item.mediaId) }
                ?.let { PinStatus.Pinned(it.pinId) } ?: PinStatus.NotPinned
        }
        sendEvent(ArtistMediaItemsSideEffect.ShowMediaOptionsMenu(item.toMediaOptions().copy(pinStatus = pinStatus)))
    }

    private fun pin(itemType: PinnableItemType, itemId: String) {
        viewModelScope.launch {
            val result = addLibraryPin(itemType, itemId)
            // Only failures are reported; success sends no event from here.
            if (result is AddPinResult.Error) sendEvent(ArtistMediaItemsSideEffect.PinError(result.toPinEvent()))
        }
    }

    private fun unpin(pinId: Int) {
        viewModelScope.launch {
            // As with pin, only a failed removal sends an event.
            if (libraryPinsRepository.removePin(pinId) is GenericResult.Error) {
                sendEvent(ArtistMediaItemsSideEffect.PinError(PinUiEvent.Common.UnpinFailed))
            }
        }
    }

    /** Starting a download needs the download right (else the paywall opens); removing one does not. */
    private fun syncItem(mediaId: String, isSynced: Boolean) {
        val item = findMedia(mediaId) ?: return
        // Example: isSynced false, with canDownloadNewMusic true but canAccessDownloads false,
        // opens the paywall. isSynced true always goes on to removal.
        if (!isSynced && !(pref.canDownloadNewMusic && pref.canAccessDownloads)) {
            sendEvent(ArtistMediaItemsSideEffect.LaunchPaywall(item.type.toPaywallSource()))
            return
        }
        // Removal runs in a coroutine, while a download is started directly. In both cases the row
        // shows the new status at once, and any later SyncEvent for the item overwrites it through
        // the collector above.
        val newStatus = if (isSynced) {
            viewModelScope.launch { downloadedLibraryRepository.removeMedia(mediaId) }
            SyncStatus.STATUS_NOT_SYNCED
        } else {
            downloadedLibraryRepository.downloadMusic(mediaId)
            SyncStatus.STATUS_SYNCING
        }
        // Matches on the full media id, not through isLibraryItem as updateItems does.
        items = items.map { if (it.mediaId == mediaId) it.copy(syncStatus = newStatus) else it }
        (_uiState.value as? ArtistMediaItemsUiState.Success)?.let { showRows(it.sort) }
    }

    companion object {
        /**
         * Argument keys read from the SavedStateHandle in the constructor.
         */
        const val ARTIST_NAME_KEY = "ArtistMediaItemsFragment.ARTIST_NAME_KEY"
        const val TYPE_KEY = "ArtistMediaItemsFragment.TYPE_KEY"
        const val FILTER_BY_SETTING_KEY = "ArtistMediaItemsFragment.FILTER_BY_SETTING_KEY"
    }
}
