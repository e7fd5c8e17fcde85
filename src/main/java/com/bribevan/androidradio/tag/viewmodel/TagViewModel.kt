/*
 * Holds the state of a screen showing search results for one tag, read from the saved state and
 * grouped into category sections, one of them selected. Every change is written to _uiState, and
 * the public uiState is _uiState combined with the now-playing item, so each item's playback state
 * is filled in on the way out. Two collectors started in init update item sync and My Music flags
 * from repository events. User actions arrive through onIntent, and one-off navigation, menu,
 * paywall and pin error events go out through the side-effect delegate.
 */
package com.bribevan.androidradio.tag.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.artist.ui.view.toPaywallSource
import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.toPinnableItemType
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.models.toBundle
import com.bribevan.androidradio.common.models.toMediaOptions
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.search.domain.SearchUseCase
import com.bribevan.androidradio.sync.ObserveSyncEvents
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.MyMusicLibraryEvent
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.AddLibraryPin
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.bribevan.androidradio.media.library.MediaType


/**
 * Item types that sync and My Music events may update; isLibraryItem matches against this set.
 */
private val LIBRARY_TYPES = setOf(MediaType.MP3, MediaType.VIDEO, MediaType.PODCAST)
/**
 * Item types whose options menu offers going to the artist.
 */
private val ARTIST_TYPES = setOf(MediaType.MP3, MediaType.VIDEO, MediaType.ALBUM)

// Only mp3s and albums can be added to a playlist.
private val PLAYLIST_ADDABLE_TYPES = setOf(MediaType.MP3, MediaType.ALBUM)

class TagViewModel(
    savedStateHandle: SavedStateHandle,
    private val searchUseCase: SearchUseCase,
    private val buildTagResults: BuildTagResults,
    observeSyncEvents: ObserveSyncEvents,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    internal val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val libraryPinsRepository: LibraryPinsRepository,
    private val addPinLibrary: AddLibraryPin,
    observeNowPlayingItem: ObserveNowPlayingItem,
) : ViewModel(), SideEffect<TagSideEffect> {
    // Holds the running search so a new Load cancels the old one, and only the latest search can
    // write results.
    private var loadJob: Job? = null
    // uiEvents and sendEvent both forward to this one delegate.
    private val delegate = ChannelSideEffect<TagSideEffect>()
    // requireNotNull throws IllegalArgumentException if the argument is missing, so the view model
    // cannot be built without a tag.
    private val tag: String = requireNotNull(savedStateHandle.get<String>("TagFragment.TAG"))
    // The only writable state: loading, category selection and item updates all go through it, and
    // it never holds playback state.
    private val _uiState: MutableStateFlow<TagUiState> = MutableStateFlow(TagUiState.Loading(tag))
    // Each emission of either source rebuilds every item with the playbackState from
    // playbackStateIfMatches, or null when nothing is playing. Loading and Error pass through
    // unchanged. Eager start keeps the value current with no collectors, and the initial value has
    // no playback overlay yet.
    val uiState: StateFlow<TagUiState> =
        combine(_uiState, observeNowPlayingItem()) { state, playing ->
            when (state) {
                is TagUiState.Loading, is TagUiState.Error -> state
                is TagUiState.Success -> state.copy(
                    sections = state.sections.map { section ->
                        section.copy(
                            items = section.items.map { item ->
                                item.copy(playbackState = playing?.playbackStateIfMatches(item.mediaId))
                            }.toImmutableList(),
                        )
                    }.toImmutableList(),
                )
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = _uiState.value,
        )

    init {
        viewModelScope.launch {
            // A sync success marks the item synced, which also marks it added to My Music. Removed
            // and Failed both return it to not synced.
            observeSyncEvents().collect {
                when (it) {
                    is SyncEvent.Success -> updateSyncStatus(
                        it.id,
                        SyncStatus.STATUS_SYNCED,
                    )

                    is SyncEvent.Removed -> updateSyncStatus(
                        it.id,
                        SyncStatus.STATUS_NOT_SYNCED,
                    )

                    is SyncEvent.Failed -> updateSyncStatus(
                        it.id,
                        SyncStatus.STATUS_NOT_SYNCED,
                    )
                }
            }
        }
        viewModelScope.launch {
            // Failed events leave items unchanged, so the UI keeps showing whatever it showed
            // before the request.
            myMusicLibraryRepository.eventBus.collect {
                when (it) {
                    is MyMusicLibraryEvent.Success -> updateMyMusicStatus(it.id, true)

                    is MyMusicLibraryEvent.Removed -> updateMyMusicStatus(it.id, false)

                    is MyMusicLibraryEvent.Failed -> Unit
                }
            }
        }
    }

    // PinItemClicked is reduced to the bare id through extractId before pinning, while
    // UnpinClicked needs only the pin id.
    fun onIntent(intent: TagIntent) {
        when (intent) {
            is TagIntent.Load -> loadResults()
            is TagIntent.ChipSelected -> selectCategory(intent.category)
            is TagIntent.MediaClicked -> mediaClicked(intent.mediaId)
            is TagIntent.MediaMoreClicked -> mediaMoreClicked(intent.mediaId)
            is TagIntent.UpdateMyMusic -> addToMyMusic(intent.mediaId, intent.isAdded)
            is TagIntent.SyncItem -> syncItemClicked(intent.mediaId, intent.isSynced)
            is TagIntent.PinItemClicked -> pin(intent.itemType, intent.mediaId.extractId())
            is TagIntent.UnpinClicked -> unpin(intent.pinId)
        }
    }

    private fun loadResults() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Only an Error is reset to Loading. A reload from Success keeps the old sections
            // visible while the search runs.
            if (_uiState.value is TagUiState.Error) {
                _uiState.value = TagUiState.Loading(tag)
            }
            val result = searchUseCase.searchTag(tag)
            // A null result shows Error only when nothing has loaded yet; otherwise the previous
            // results stay on screen.
            if (result == null) {
                if (_uiState.value !is TagUiState.Success) {
                    _uiState.value = TagUiState.Error(tag)
                }
                return@launch
            }
            val sections = buildTagResults(result)
            val previous = (_uiState.value as? TagUiState.Success)?.selected
            // Keeps the previous selection if a section with that category still exists, else
            // falls back to the first section. For example, if category B was selected and the new
            // sections are A and C, A becomes selected; with no sections the selection is null.
            val selected =
                if (previous != null && sections.any { it.category == previous }) {
                    previous
                } else {
                    sections.firstOrNull()?.category
                }
            _uiState.value = TagUiState.Success(
                tag = tag,
                sections = sections,
                selected = selected,
            )
        }
    }

    private fun selectCategory(category: TagCategory) {
        // The category is not checked against the sections, and the call is ignored outside
        // Success.
        _uiState.update { state ->
            when (state) {
                is TagUiState.Loading, is TagUiState.Error -> state
                is TagUiState.Success -> state.copy(selected = category)
            }
        }
    }

    // Returns null unless loaded. Flattening all sections means findItem returns the first match
    // in section order.
    private fun loadedItems(): List<MediaItemData>? =
        (_uiState.value as? TagUiState.Success)?.sections?.flatMap { it.items }

    private fun findItem(mediaId: String): MediaItemData? =
        loadedItems()?.firstOrNull { it.mediaId == mediaId }

    // Applies transform to every matching item in every section, keeping the order of sections and
    // items. update re-runs the lambda if another writer changed the state in between, so
    // concurrent event collectors do not overwrite each other.
    private fun updateItems(
        matches: (MediaItemData) -> Boolean,
        transform: (MediaItemData) -> MediaItemData,
    ) {
        _uiState.update { state ->
            when (state) {
                is TagUiState.Loading, is TagUiState.Error -> state
                is TagUiState.Success -> state.copy(
                    sections = state.sections.map { section ->
                        section.copy(
                            items = section.items.map { item ->
                                if (matches(item)) transform(item) else item
                            }.toImmutableList(),
                        )
                    }.toImmutableList(),
                )
            }
        }
    }

    // Events carry bare ids, so the item's mediaId is reduced with extractId before comparing, and
    // only library types can match.
    private fun MediaItemData.isLibraryItem(id: String) =
        type in LIBRARY_TYPES && mediaId.extractId() == id

    // Adding keeps the current sync status, while removing also resets it to not synced, so an
    // item dropped from My Music never shows as synced.
    internal fun updateMyMusicStatus(id: String, added: Boolean) {
        updateItems(
            matches = { it.isLibraryItem(id) },
            transform = {
                it.copy(
                    isAddedToMyMusic = added,
                    syncStatus = if (added) it.syncStatus else SyncStatus.STATUS_NOT_SYNCED,
                )
            },
        )
    }

    // STATUS_SYNCED forces isAddedToMyMusic to true; any other status keeps the flag. For example,
    // an item that is not added gets synced and added on Success, and on a later Removed it
    // becomes not synced but stays added.
    internal fun updateSyncStatus(id: String, newStatus: SyncStatus) {
        updateItems(
            matches = { it.isLibraryItem(id) },
            transform = {
                it.copy(
                    syncStatus = newStatus,
                    isAddedToMyMusic = newStatus == SyncStatus.STATUS_SYNCED || it.isAddedToMyMusic,
                )
            },
        )
    }

    private fun mediaClicked(mediaId: String) {
        // Does nothing if the id is not among the loaded items or the screen is not in Success.
        val item = findItem(mediaId) ?: return
        sendEvent(
            TagSideEffect.BrowseMediaItem(
                mediaId = item.mediaId,
                browsable = item.browsable,
                extras = item.toPlayExtras(),
            ),
        )
    }

    // Adds the title and artwork URI to the item's bundle for playback.
    private fun MediaItemData.toPlayExtras() =
        toBundle().apply {
            putString("com.bribevan.androidradio.ATTR_SONG_NAME", title)
            // The thumbnail is used when present, otherwise photoUri.
            putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", (thumbnail ?: photoUri).toString())
        }

    private fun mediaMoreClicked(mediaId: String) {
        // The item's own options are kept apart from the playlist, artist and pin fields, which
        // are decided here by type and pin state.
        val item = findItem(mediaId) ?: return
        sendEvent(
            TagSideEffect.ShowMediaOptionsMenu(
                mediaOptions = item
                    .toMediaOptions()
                    .copy(
                        showAddToPlaylist = item.type in PLAYLIST_ADDABLE_TYPES,
                        showGoToArtist = item.type in ARTIST_TYPES,
                        pinStatus = derivePinStatus(item),
                    ),
            ),
        )
    }

    // Only items in My Music whose type maps to a pinnable type can be pinned. An existing pin is
    // looked up in the cached pins by type and bare id, and its pinId is carried so a later unpin
    // can name it.
    private fun derivePinStatus(item: MediaItemData): PinStatus {
        val pinnableType = item.type
            .toPinnableItemType()
        if (!item.isAddedToMyMusic || pinnableType == null) {
            return PinStatus.NotEligible
        }

        val existing = libraryPinsRepository.cachedPins
            .firstOrNull { it.itemType == pinnableType && it.itemId == item.mediaId.extractId() }
        return if (existing != null) {
            PinStatus.Pinned(pinId = existing.pinId)
        } else {
            PinStatus.NotPinned
        }
    }

    // isAdded is the item's current state, so true means remove. The outcome comes back through
    // the repository event bus into updateMyMusicStatus, not from here.
    private fun addToMyMusic(mediaId: String, isAdded: Boolean) {
        viewModelScope.launch {
            if (!isAdded) {
                myMusicLibraryRepository.addToLibrary(mediaId)
            } else {
                myMusicLibraryRepository.removeFromLibrary(mediaId)
            }
        }
    }

    private fun syncItemClicked(mediaId: String, isSynced: Boolean) {
        val item = findItem(mediaId) ?: return
        // Both preferences must allow downloads; otherwise a paywall opens with a source derived
        // from the item's type.
        if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
            syncItem(mediaId, isSynced)
        } else {
            sendEvent(TagSideEffect.LaunchPaywall(item.type.toPaywallSource()))
        }
    }

    // Sets the status ahead of the repository result: removal shows not synced at once and a
    // download shows syncing until a sync event sets the final status. Unlike the event updates,
    // this matches the full mediaId with no type filter.
    private fun syncItem(mediaId: String, isSynced: Boolean) {
        val targetStatus: SyncStatus
        if (isSynced) {
            viewModelScope.launch {
                downloadedLibraryRepository.removeMedia(mediaId)
            }
            targetStatus = SyncStatus.STATUS_NOT_SYNCED
        } else {
            downloadedLibraryRepository.downloadMusic(mediaId)
            targetStatus = SyncStatus.STATUS_SYNCING
        }
        updateItems(
            matches = { it.mediaId == mediaId },
            transform = { it.copy(syncStatus = targetStatus) },
        )
    }

    private fun pin(itemType: PinnableItemType, itemId: String) {
        viewModelScope.launch {
            // Only an error result sends an event; a successful pin sends nothing from here.
            val result = addPinLibrary(itemType, itemId)
            if (result is AddPinResult.Error) {
                sendEvent(TagSideEffect.PinError(result.toPinEvent()))
            }
        }
    }

    private fun unpin(pinId: Int) {
        viewModelScope.launch {
            val result = libraryPinsRepository.removePin(pinId)
            if (result is GenericResult.Error) {
                // Any removal error is reported as the single UnpinFailed event.
                sendEvent(TagSideEffect.PinError(PinUiEvent.Common.UnpinFailed))
            }
        }
    }

    // Events sent through sendEvent reach collectors of this flow through the shared delegate.
    override val uiEvents: Flow<TagSideEffect>
        get() = delegate.uiEvents

    override fun sendEvent(event: TagSideEffect) {
        delegate.sendEvent(event)
    }
}
