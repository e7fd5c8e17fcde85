/*
 * Drives a search screen that shows one of three modes through a single `UIState` flow: listing
 * categories, recent searches, or search results. `search` and `showListingCategories` store their
 * coroutine in one shared job, so starting either cancels whichever of the two is still running.
 * Search results are mapped from domain items into `MediaItemData`, and the My Music and sync
 * flags are read from the two repositories while mapping. `updateMyMusicStatus`,
 * `updateSyncStatus` and `syncClicked` later patch matching rows of the current results list in
 * place. One-off requests such as navigation, "see more" and the options menu go out through a
 * separate event flow rather than the state.
 */
package com.bribevan.androidradio.search.ui.viewmodel

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.MediaIdConstants
import com.bribevan.androidradio.common.extensions.launchSafe
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.models.PlaylistType
import com.bribevan.androidradio.common.view.MediaOptions
import com.bribevan.androidradio.media.MediaType
import com.bribevan.androidradio.search.domain.SearchItem
import com.bribevan.androidradio.search.domain.SearchResult
import com.bribevan.androidradio.search.domain.SearchUseCase
import com.bribevan.androidradio.search.ui.model.CategoryItem
import com.bribevan.androidradio.search.ui.model.RecentListItem
import com.bribevan.androidradio.search.ui.model.SearchResultListItem
import com.bribevan.androidradio.search.ui.view.CategoriesListItem
import com.bribevan.androidradio.ui.state.UIState
import com.bribevan.domain.model.CategoryType
import com.bribevan.domain.usecase.ObserveListingCategories
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Depends on two repositories for per-item My Music and sync status, a search use case for queries
 * and recent searches, and a use case that streams listing categories.
 */
class SearchViewModel(
    private val syncedMusicRepository: SyncedMusicRepository,
    private val myMusicRepository: MyMusicRepository,
    internal val searchUseCase: SearchUseCase,
    private val observeListingCategories: ObserveListingCategories,
) : ViewModel() {
    /**
     * Holds the most recent categories collection or search launch. `showRecentSearches` never
     * stores its launch here, so it is never cancelled through this field.
     */
    private var _job: Job? = null
    /**
     * Starts as Loading. Every later value is a Success carrying one `ScreenMode`, or an Error
     * from a failed search.
     */
    private val _state =
        MutableStateFlow<UIState<ScreenMode>>(UIState.Loading)
    val state: StateFlow<UIState<ScreenMode>> = _state.asStateFlow()

    /**
     * Has no replay and no buffer. `emit` suspends until every current collector has received the
     * event, and an event emitted while nothing collects is dropped.
     */
    private val _event = MutableSharedFlow<Event>()
    /**
     * This is the same instance as `_event`, only exposed through the read-only type so the UI
     * cannot emit.
     */
    val event: SharedFlow<Event> = _event

    init {
        viewModelScope.launch {
            try {
                // Both collections live as long as `viewModelScope`. If one throws, that
                // collection ends and is not restarted, so its updates stop for the rest of the
                // view model's life.
                syncedMusicRepository.getSyncEvent().collect(SyncEventCollector(this@SearchViewModel))
            } catch (e: Throwable) {
                // Failures while collecting are ignored
            }
        }

        viewModelScope.launch {
            try {
                myMusicRepository.getMyMusicEvent().collect(MyMusicEventCollector(this@SearchViewModel))
            } catch (e: Throwable) {
                // Failures while collecting are ignored
            }
        }
    }

    /**
     * Acts only when the state is Success(Results). It compares `id` with the item id taken out of
     * each row's media id, not with the full media id. When an item is removed (`added` is false),
     * its sync status is reset to NOT_SYNCED. When it is added, the current sync status is kept.
     */
    internal fun updateMyMusicStatus(id: String, added: Boolean) {
        viewModelScope.launch {
            (_state.value as? UIState.Success)?.data?.let { screenMode ->
                if (screenMode is ScreenMode.Results) {
                    // Builds a new Results value. If no row matched, the new value equals the old
                    // one (data classes compare their lists), and StateFlow emits nothing.
                    _state.value = UIState.Success(
                        ScreenMode.Results(screenMode.searchResults.map {
                            when (it) {
                                is SearchResultListItem.ResultListItem -> {
                                    // Every matching row is updated, so duplicate ids in the list
                                    // all change together.
                                    if (MediaIdConstants.getItemIdFromMediaId(it.data.mediaId) == id) {
                                        SearchResultListItem.ResultListItem(
                                            it.data.copy(
                                                isAddedToMyMusic = added,
                                                syncStatus = if (added) it.data.syncStatus else SyncStatus.STATUS_NOT_SYNCED
                                            )
                                        )
                                    } else {
                                        it
                                    }
                                }

                                else -> {
                                    it
                                }
                            }
                        })
                    )
                }
            }
        }
    }

    /**
     * Same matching rule as `updateMyMusicStatus`. A status of STATUS_SYNCED also marks the item
     * as added to My Music, because synced items are treated as added. Any other status leaves the
     * added flag unchanged.
     */
    internal fun updateSyncStatus(id: String, newStatus: SyncStatus) {
        viewModelScope.launch {
            (_state.value as? UIState.Success)?.data?.let { screenMode ->
                if (screenMode is ScreenMode.Results) {
                    _state.value = UIState.Success(
                        ScreenMode.Results(screenMode.searchResults.map {
                            when (it) {
                                is SearchResultListItem.ResultListItem -> {
                                    if (MediaIdConstants.getItemIdFromMediaId(it.data.mediaId) == id) {
                                        SearchResultListItem.ResultListItem(
                                            it.data.copy(
                                                syncStatus = newStatus,
                                                isAddedToMyMusic = if (newStatus == SyncStatus.STATUS_SYNCED) true else it.data.isAddedToMyMusic
                                            )
                                        )
                                    } else {
                                        it
                                    }
                                }

                                else -> {
                                    it
                                }
                            }
                        })
                    )
                }
            }
        }
    }

    /**
     * `isAdded` is the item's current state, so the call toggles it. True removes the item from My
     * Music and false adds it.
     */
    fun updateMyMusic(
        mediaId: String,
        isAdded: Boolean
    ) {
        if (isAdded) {
            myMusicRepository.remove(mediaId)
        } else {
            myMusicRepository.add(mediaId)
        }
    }

    /**
     * Runs synchronously on the caller's thread. After starting the repository call, it
     * optimistically sets the row to NOT_SYNCED (when unsyncing) or SYNCING (when syncing),
     * without waiting for the repository. Unlike the update methods, it matches the full
     * `mediaId`. Example: ("__MP3_ID__/7", false) starts a sync and shows that row as SYNCING.
     */
    fun syncClicked(mediaId: String, isSynced: Boolean) {
        if (isSynced) {
            syncedMusicRepository.remove(mediaId)
        } else {
            // Passes null as the second argument to `masterSync`.
            syncedMusicRepository.masterSync(mediaId, null)
        }

        (_state.value as? UIState.Success)?.data?.let { screenMode ->
            if (screenMode is ScreenMode.Results) {
                _state.value = UIState.Success(
                    ScreenMode.Results(screenMode.searchResults.map {
                        when (it) {
                            is SearchResultListItem.ResultListItem -> if (it.data.mediaId == mediaId) {
                                if (isSynced) {
                                    SearchResultListItem.ResultListItem(
                                        it.data.copy(
                                            syncStatus = SyncStatus.STATUS_NOT_SYNCED
                                        )
                                    )
                                } else {
                                    SearchResultListItem.ResultListItem(
                                        it.data.copy(
                                            syncStatus = SyncStatus.STATUS_SYNCING
                                        )
                                    )
                                }
                            } else {
                                it
                            }

                            else -> {
                                it
                            }
                        }
                    })
                )
            }
        }
    }

    /**
     * A non-empty phrase is not searched here. It only switches the screen to recent searches; the
     * search itself runs through `search`.
     */
    fun initialize(phrase: String?) {
        if (phrase.isNullOrEmpty()) {
            showListingCategories()
        } else {
            showRecentSearches()
        }
    }

    fun showListingCategories() {
        // The cached categories, then the server's (the cache is refreshed first); a search started
        // meanwhile cancels this (it shares the search's job).
        _job?.cancel()
        _job = viewModelScope.launch {
            // Each emission replaces the whole state. Every listing category becomes a Section
            // header followed by one Grid of its categories. Example: listings with 3 and 4
            // categories give [Section, Grid(3), Section, Grid(4)].
            observeListingCategories().collect { listingCategories ->
            _state.value = UIState.Success(
                ScreenMode.Categories(
                listingCategories.flatMap {
                    listOf(CategoriesListItem.Section(it.title)) +
                            CategoriesListItem.Grid(
                        it.categories.map { category ->
                            CategoryItem(
                                id = category.id.toInt(),
                                name = category.name,
                                thumbnail = category.cover.orEmpty(),
                                type = when (category.type) {
                                    // This `when` is an expression, so it must cover every
                                    // `CategoryType`. Adding a constant to that enum breaks
                                    // compilation here until it is mapped.
                                    CategoryType.MP3s -> CategoryItem.Type.MP3s
                                    CategoryType.Videos -> CategoryItem.Type.Videos
                                }
                            )
                        }
                    )
                }
            ))
            }
        }
    }

    /**
     * Builds the Recent list from the use case, adding the "recent searches" header only when
     * there is at least one entry. With no entries the state is Recent with an empty list, so the
     * header never appears alone.
     */
    private fun showRecentSearches() {
        viewModelScope.launchSafe {
            val recents = searchUseCase.getRecentSearchItems().map {
                RecentListItem.RecentSearchItem(it)
            }

            // Example: two saved items give [SectionItem, RecentSearchItem, RecentSearchItem];
            // zero items give [].
            _state.value = UIState.Success(ScreenMode.Recent(if (recents.isNotEmpty()) {
                listOf(RecentListItem.SectionItem(R.string.recent_searches)) + recents
            } else recents))
        }
    }

    fun search(query: String?) {
        // Cancels any running search or categories collection first, so an older result cannot
        // replace this query's result.
        _job?.cancel()
        // An emptied query shows the recent searches instead of searching.
        if (query.isNullOrEmpty()) return showRecentSearches()
        _job = viewModelScope.launchSafe {
            try {
                // Set inside the coroutine, so Loading appears only once the launched work
                // actually runs.
                _state.value = UIState.Loading
                val searchResult = searchUseCase.search(query)
                // This suspends while each result is mapped, because mapping reads repository
                // status item by item.
                val operation = map(searchResult)
                _state.value = UIState.Success(ScreenMode.Results(operation))
            } catch (ex: Exception) {
                // Cancellation must propagate. Otherwise a search cancelled by a newer query would
                // overwrite the state with an Error.
                if (ex is CancellationException) {
                    throw ex
                } else {
                    // An exception without a message yields an Error with an empty string.
                    _state.value = UIState.Error(ex.message ?: "")
                }
            }
        }
    }

    /**
     * Waits for the removal to finish before reloading, so the refreshed list no longer contains
     * the item.
     */
    fun removeRecentItem(data: MediaItemData) {
        viewModelScope.launch {
            searchUseCase.removeRecentSearch(data)
            showRecentSearches()
        }
    }

    /**
     * Only emits the request; the query is passed through unchanged for the receiver to run.
     */
    fun clickedSeeMore(type: MediaType, query: String) {
        emitEvent(Event.SeeMoreResults(type, query))
    }

    /**
     * `saveSearch` persists the clicked item as the last clicked result, but only for types that
     * also navigate. PROFILE, ARTIST and any unlisted type do nothing at all: nothing is saved and
     * no event is sent.
     */
    fun clickedMediaItem(data: MediaItemData, saveSearch: Boolean = false) {
        viewModelScope.launchSafe {
            when (data.type) {
                // These types open as non-browsable items with no extras.
                MediaType.MP3, MediaType.LYRICS, MediaType.VIDEO -> {
                    if (saveSearch) {
                        searchUseCase.saveLastClickedResult(data)
                    }
                    emitEvent(
                        Event.BrowseMediaItem(
                            data.mediaId,
                            false
                        )
                    )
                }

                // These types open as browsable and carry a bundle with a `MEDIA_LABEL_KEY` entry.
                MediaType.ALBUM, MediaType.PLAYLIST_MP3, MediaType.PLAYLIST_VIDEO,
                MediaType.PODCAST_EPISODE -> {
                    if (saveSearch) {
                        searchUseCase.saveLastClickedResult(data)
                    }
                    emitEvent(
                        Event.BrowseMediaItem(
                            data.mediaId,
                            true,
                            bundleOf(MediaIdConstants.MEDIA_LABEL_KEY to "")
                        )
                    )
                }

                // A PODCAST passes its show perm link in the extras, or null extras when it has no
                // link. A PODCAST_SHOW always passes null extras.
                MediaType.PODCAST_SHOW, MediaType.PODCAST -> {
                    if (saveSearch) {
                        searchUseCase.saveLastClickedResult(data)
                    }
                    emitEvent(
                        Event.BrowseMediaItem(
                            data.mediaId,
                            true,
                            if (data.type == MediaType.PODCAST) {
                                data.podcastShowPermLink?.let {
                                    bundleOf(MediaIdConstants.PODCAST_SHOW_KEY to it)
                                }
                            } else {
                                null
                            }
                        )
                    )
                }

                MediaType.PROFILE -> {
                }

                MediaType.ARTIST -> {
                }
                else -> {}
            }
        }
    }

    /**
     * Copies the item into `MediaOptions`, with a null title or subtitle becoming an empty string.
     * The positional booleans come from the type and status: the first is true for MP3 or ALBUM,
     * the second is always true, the third and fifth are the same MP3/PODCAST/VIDEO/PODCAST_SHOW
     * check, and the fourth is whether the item is synced.
     */
    fun showMenu(mediaItemData: MediaItemData) {
        emitEvent(Event.ShowMediaOptionsMenu(
            MediaOptions(
                mediaItemData.title ?: "",
                mediaItemData.subtitle ?: "",
                mediaItemData.mediaId,
                mediaItemData.artist,
                mediaItemData.artistTags,
                mediaItemData.thumbnail,
                mediaItemData.photoUri,
                mediaItemData.albumId,
                mediaItemData.shareLink,
                mediaItemData.podcastShowPermLink,
                (mediaItemData.type == MediaType.MP3 || mediaItemData.type == MediaType.ALBUM),
                true,
                (mediaItemData.type == MediaType.MP3 || mediaItemData.type == MediaType.PODCAST || mediaItemData.type == MediaType.VIDEO || mediaItemData.type == MediaType.PODCAST_SHOW),
                mediaItemData.syncStatus == SyncStatus.STATUS_SYNCED,
                (mediaItemData.type == MediaType.MP3 || mediaItemData.type == MediaType.PODCAST || mediaItemData.type == MediaType.VIDEO || mediaItemData.type == MediaType.PODCAST_SHOW),
                mediaItemData.isAddedToMyMusic,
                mediaItemData.bgColors.topColor,
                mediaItemData.bgColors.bottomColor,
                mediaItemData.type,
                premiumOnly = mediaItemData.premiumOnly
            )
        ))
    }

    /**
     * Launches a coroutine so that non-suspending callers can emit. The coroutine waits in `emit`
     * until collectors take the event.
     */
    internal fun emitEvent(event: Event) {
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    /**
     * Turns one domain item into a list row, prefixing its id by kind to build the media id (an
     * Mp3 with id 42 becomes "__MP3_ID__/42"). Lyrics hits become MP3 rows with the snippet as the
     * description. My Music status is looked up for Album, Lyrics, Mp3, Podcast and Video, and
     * sync status for Lyrics, Mp3, Podcast and Video. Artist, Playlist, Profile and Show keep the
     * `MediaItemData` defaults for both. Album's `albumId` is built from `albumId`, while its
     * media id is built from `id`.
     */
    private suspend fun SearchItem.mapDomain(): SearchResultListItem.ResultListItem {
        return when (this) {
            is SearchItem.Album -> MediaItemData(
                mediaId = "__ALBUM_ID__/$id",
                browsable = true,
                type = MediaType.ALBUM,
                photoUri = photo,
                title = name,
                subtitle = artist,
                thumbnail = thumbnail,
                shareLink = shareLink,
                artist = artist,
                albumId = "__ALBUM_ID__/$albumId",
                bgColors = bgColors,
                isAddedToMyMusic = myMusicRepository.isAddedToMyMusic("__ALBUM_ID__/$id")
            )

            is SearchItem.Artist -> MediaItemData(
                mediaId = "__ARTIST_NAME__/$name",
                browsable = true,
                type = MediaType.ARTIST,
                photoUri = photo,
                thumbnail = thumbnail,
                title = name,
                shareLink = shareLink,
                bgColors = bgColors
            )

            is SearchItem.Lyrics -> MediaItemData(
                mediaId = "__MP3_ID__/$id",
                browsable = false,
                type = MediaType.MP3,
                photoUri = photo,
                title = song,
                subtitle = artist,
                shareLink = shareLink,
                artist = artist,
                thumbnail = thumbnail,
                description = lyricSnippet,
                createdAtDate = createdAt,
                likesCount = likes,
                views = plays,
                subtitleColor = R.color.white_40,
                explicit = explicit,
                syncStatus = SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend("__MP3_ID__/$id")),
                isAddedToMyMusic = myMusicRepository.isAddedToMyMusic("__MP3_ID__/$id"),
                bgColors = bgColors
            )

            is SearchItem.Mp3 -> MediaItemData(
                mediaId = "__MP3_ID__/$id",
                browsable = false,
                type = MediaType.MP3,
                photoUri = photo,
                title = song,
                subtitle = artist,
                shareLink = shareLink,
                artist = artist,
                thumbnail = thumbnail,
                createdAtDate = createdAt,
                likesCount = likes,
                views = plays,
                explicit = explicit,
                syncStatus = SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend("__MP3_ID__/$id")),
                isAddedToMyMusic = myMusicRepository.isAddedToMyMusic("__MP3_ID__/$id"),
                bgColors = bgColors
            )

            is SearchItem.Playlist -> MediaItemData(
                mediaId = "__MP3_PLAYLIST_ID__/$id",
                browsable = true,
                type = MediaType.PLAYLIST_MP3,
                photoUri = photo,
                thumbnail = thumbnail,
                title = title,
                shareLink = shareLink,
                bgColors = bgColors,
                playlistType = PlaylistType.Featured
            )

            is SearchItem.Podcast -> MediaItemData(
                mediaId = "__PODCAST_ID__/$id",
                browsable = false,
                type = MediaType.PODCAST,
                photoUri = photo,
                title = title,
                subtitle = podcastArtist,
                shareLink = shareLink,
                thumbnail = thumbnail,
                createdAtDate = createdAt,
                syncStatus = SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend("__PODCAST_ID__/$id")),
                isAddedToMyMusic = myMusicRepository.isAddedToMyMusic("__PODCAST_ID__/$id"),
            )

            is SearchItem.Profile -> MediaItemData(
                mediaId = "__PROFILE_ID__/$username",
                browsable = true,
                type = MediaType.PROFILE,
                photoUri = thumbnail,
                title = username,
                subtitle = displayName,
                thumbnail = thumbnail
            )

            is SearchItem.Show -> MediaItemData(
                mediaId = "__PODCAST_SHOW_ID__/$showPermLink",
                browsable = true,
                type = MediaType.PODCAST_SHOW,
                photoUri = photo,
                title = title,
                subtitle = podcastArtist,
                shareLink = shareLink,
                artist = podcastArtist,
                thumbnail = thumbnail,
                createdAtDate = createdAt,
                likesCount = likes,
                views = plays,
                podcastShowPermLink = showPermLink
            )

            is SearchItem.Video -> MediaItemData(
                mediaId = "__VIDEO_ID__/$id",
                browsable = false,
                type = MediaType.VIDEO,
                photoUri = photo,
                title = song,
                subtitle = artist,
                shareLink = shareLink,
                artist = artist,
                thumbnail = thumbnail,
                createdAtDate = createdAt,
                likesCount = likes,
                views = views,
                explicit = explicit,
                syncStatus = SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend("__VIDEO_ID__/$id")),
                isAddedToMyMusic = myMusicRepository.isAddedToMyMusic("__VIDEO_ID__/$id"),
                bgColors = bgColors
            )
        }.run {
            // The `when` over the sealed `SearchItem` already yields a `MediaItemData`; this only
            // wraps it as a row.
            SearchResultListItem.ResultListItem(this)
        }
    }

    /**
     * Keeps the server's result order, then appends "see more" rows in a fixed order: artists,
     * playlists, podcasts, shows, videos, lyrics, songs, profiles. Every category except profiles
     * needs more than `MIN_SEE_ALL_COUNT` hits: an artistsCount of 5 adds nothing, while 6 adds
     * the row. Profiles need at least `MIN_PROFILE_SEE_ALL_COUNT`, so a single profile already
     * adds it.
     */
    private suspend fun map(searchResult: SearchResult): List<SearchResultListItem> {
        val list = mutableListOf<SearchResultListItem>()

        // Items are mapped one after another, each waiting on its repository lookups, so mapping
        // time grows with the number of results.
        val results = searchResult.searchResults.map {
            it.mapDomain()
        }

        list += results

        if (searchResult.artistsCount > MIN_SEE_ALL_COUNT) {
            list += SearchResultListItem.SeeMoreItem(
                R.string.see_more_artists,
                MediaType.ARTIST
            )
        }

        if (searchResult.playlistsCount > MIN_SEE_ALL_COUNT) {
            list += SearchResultListItem.SeeMoreItem(
                R.string.see_more_playlists,
                MediaType.PLAYLIST_MP3
            )
        }

        if (searchResult.podcastsCount > MIN_SEE_ALL_COUNT) {
            list += SearchResultListItem.SeeMoreItem(
                R.string.see_more_podcasts,
                MediaType.PODCAST
            )
        }

        if (searchResult.showsCount > MIN_SEE_ALL_COUNT) {
            list += SearchResultListItem.SeeMoreItem(
                R.string.see_more_shows,
                MediaType.PODCAST_SHOW
            )
        }

        if (searchResult.videosCount > MIN_SEE_ALL_COUNT) {
            list += SearchResultListItem.SeeMoreItem(
                R.string.see_more_videos,
                MediaType.VIDEO
            )
        }

        if (searchResult.lyricsCount > MIN_SEE_ALL_COUNT) {
            list += SearchResultListItem.SeeMoreItem(
                R.string.see_more_lyrics,
                MediaType.LYRICS
            )
        }

        if (searchResult.mp3sCount > MIN_SEE_ALL_COUNT) {
            list += SearchResultListItem.SeeMoreItem(
                R.string.see_more_songs,
                MediaType.MP3
            )
        }

        if (searchResult.profilesCount >= MIN_PROFILE_SEE_ALL_COUNT) {
            list += SearchResultListItem.SeeMoreItem(
                R.string.see_more_profiles,
                MediaType.PROFILE
            )
        }

        return list
    }

    /**
     * The three screen layouts the state can hold. Only Results is patched by the status update
     * methods.
     */
    sealed class ScreenMode {
        data class Recent(val recentSearchItems: List<RecentListItem>): ScreenMode()
        data class Results(val searchResults: List<SearchResultListItem>): ScreenMode()
        data class Categories(val list: List<CategoriesListItem>): ScreenMode()
    }

    /**
     * One-shot requests for the screen, delivered through `event`.
     */
    sealed class Event {
        data class ShowMediaOptionsMenu(
            val mediaOptions: MediaOptions
        ) : Event()

        data class SeeMoreResults(
            val type: MediaType,
            val query: String
        ): Event()

        /**
         * `browsable` tells the receiver whether to open the item as a container. `extras`
         * defaults to null when no extra key is needed.
         */
        data class BrowseMediaItem(
            val mediaId: String,
            val browsable: Boolean,
            val extras: Bundle? = null
        ) : Event()
    }
}

/**
 * Used with `>=`, so one profile hit is enough to show the profiles "see more" row.
 */
private const val MIN_PROFILE_SEE_ALL_COUNT = 1

/**
 * Used with `>`, so a category needs at least six hits to show its "see more" row.
 */
private const val MIN_SEE_ALL_COUNT = 5
