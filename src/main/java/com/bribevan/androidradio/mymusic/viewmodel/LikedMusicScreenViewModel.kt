/*
 * Loads the liked songs at creation and on each refresh into a Result held in a flow, then
 * combines it with the search query and focus into one UI state. Success holds the songs sorted by
 * the stored preference, mapped to media items and filtered by the query; the download flag and
 * the first item are derived from that state. Library and download changes run on the repositories
 * and then reload the list, so the UI reflects them.
 */
package com.bribevan.androidradio.mymusic.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.search.ui.behavior.DefaultSearchable
import com.bribevan.androidradio.search.ui.behavior.Searchable
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.model.UIState
import com.bribevan.domain.model.LikedMp3
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.GetLikedSongs
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The liked songs page: the user's liked songs, searchable, sorted by the liked-songs sort option. */
class LikedMusicScreenViewModel(
    private val getLikedSongs: GetLikedSongs,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
) : ViewModel(), Searchable by DefaultSearchable() {

    data class Content(
        val items: List<MediaItemUI>,
        val searchTerm: String,
        val isSearchFocused: Boolean,
    )

    /** Null while loading; an empty list when liked songs could not be had is shown as an error. */
    private val songs = MutableStateFlow<Result<List<LikedMp3>>?>(null)

    /**
     * Eagerly started, so it runs from creation; the sort preference is read inside, so a changed
     * sort only shows on the next refresh, query or focus change.
     */
    val state: StateFlow<UIState<Content>> =
        combine(songs, searchQuery, searchFocused) { result, query, focused ->
            val uiState: UIState<Content> = when {
                result == null -> UIState.Loading
                // The error carries the exception's message, which may be null.
                result.isFailure -> UIState.Error(result.exceptionOrNull()?.message)
                else -> {
                    val sorted = result.getOrThrow().sortedFor(pref.myMusicSortBy(MyMusicSortScreen.LikedSongs))
                    // Case-insensitive match on title or subtitle; for example the query "lo"
                    // keeps a song titled "Hello". An empty query keeps everything, but a
                    // space-only query still filters.
                    val items = sorted.map { it.toMediaItemUI() }.filter { item ->
                        query.isEmpty() || listOf(item.title, item.subtitle).any { it.contains(query, ignoreCase = true) }
                    }
                    UIState.Success(Content(items, query, focused))
                }
            }
            uiState
        }.stateIn(viewModelScope, SharingStarted.Eagerly, UIState.Loading)

    /**
     * Uses the filtered list, so during a search it reflects only the matches; an empty list gives
     * false.
     */
    val allMusicDownloaded: StateFlow<Boolean> = state
        .map { it is UIState.Success && it.data.items.isNotEmpty() && it.data.items.all { item -> item.isDownloaded } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The first song shown: play and shuffle start from it. */
    val mediaItem: MediaItemUI?
        get() = (state.value as? UIState.Success)?.data?.items?.firstOrNull()

    val canDownloadMusic: Boolean
        get() = pref.canDownloadNewMusic && pref.canAccessDownloads

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // runCatching turns a failing load into a failed Result, shown as UIState.Error rather
            // than thrown.
            songs.value = runCatching { getLikedSongs() }
        }
    }

    fun isLoggedIn(): Boolean = pref.isLoggedIn

    fun onDownloadAllClicked() {
        // Only the items shown, so a search narrows what is downloaded, and those already
        // downloaded are skipped.
        val ids = (state.value as? UIState.Success)?.data?.items.orEmpty()
            .filter { !it.isDownloaded }
            .map { it.mediaId }
        if (ids.isNotEmpty()) downloadedLibraryRepository.downloadMediaIds(ids)
    }

    fun addToDownloads(mediaId: String) = downloadedLibraryRepository.downloadMediaIds(listOf(mediaId))

    fun removeFromDownloads(mediaId: String) {
        // The removal completes before refresh is called, so the reload sees it; the library calls
        // below follow the same order.
        viewModelScope.launch {
            downloadedLibraryRepository.removeMedia(mediaId)
            refresh()
        }
    }

    fun addToMyMusic(mediaId: String) {
        viewModelScope.launch {
            myMusicLibraryRepository.addToLibrary(mediaId)
            refresh()
        }
    }

    fun removeFromMyMusic(mediaId: String) {
        viewModelScope.launch {
            myMusicLibraryRepository.removeFromLibrary(mediaId)
            refresh()
        }
    }

    /**
     * Title sorts case-insensitively by song name, RecentlyAdded puts the largest updatedAt first,
     * and RecentlyPlayed keeps the order getLikedSongs returned.
     */
    private fun List<LikedMp3>.sortedFor(sortBy: SortTracksBy): List<LikedMp3> = when (sortBy) {
        SortTracksBy.Title -> sortedBy { it.song.lowercase() }
        SortTracksBy.RecentlyAdded -> sortedByDescending { it.updatedAt }
        SortTracksBy.RecentlyPlayed -> this
    }

    /**
     * id must be numeric text or toLong throws; the media id prefixes it with the section constant
     * and a bar, so id 42 ends in "|42", and a missing thumbnail falls back to the photo.
     */
    private fun LikedMp3.toMediaItemUI() = MediaItemUI.Mp3(
        listingId = id.toLong(),
        id = id,
        mediaId = "$LIKED_SONGS_MEDIA_ID|$id",
        imageUrl = thumbnailUrl ?: photoUrl,
        isDownloaded = isDownloaded,
        isAddedToMyMusic = isAddedToMyMusic,
        isExplicitContent = isExplicit,
        shareLink = shareLink,
        topGradient = colors.topColorHex,
        bottomGradient = colors.bottomColorHex,
        artist = artist,
        song = song,
        artistTags = artistTags.toImmutableList(),
        creditTags = null,
    )

    companion object {
        const val LIKED_SONGS_MEDIA_ID = "__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__"
    }
}
