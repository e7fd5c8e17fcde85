/*
 * Publishes the followed-artists page as one State by combining the repository's artist stream,
 * the search query and focus from the delegated searchable, and the stored view mode and artist
 * sort order. Each of the three local sources is an eagerly started StateFlow seeded with an empty
 * list or the current preference, so combine does not wait on the repository or preferences for a
 * first value. The artists are filtered by search and then sorted before being mapped to rows.
 * Toggling the view mode only writes the preference; the new mode reaches State through
 * myMusicViewModeStream.
 */
package com.bribevan.androidradio.mymusic.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.mymusic.view.ArtistRowItem
import com.bribevan.androidradio.search.ui.behavior.DefaultSearchable
import com.bribevan.androidradio.search.ui.behavior.Searchable
import com.bribevan.domain.model.FollowedArtist
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.MyMusicViewMode
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.utils.time.parseIsoOffsetDateTimeToEpochMillis
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class MyMusicArtistsViewModel(
    artistsRepository: FollowedArtistsRepository,
    private val pref: GlobalPreferencesRepository,
) : ViewModel(), Searchable by DefaultSearchable() {

    /**
     * Collection starts at construction; until the repository emits, the combine sees an empty
     * list.
     */
    private val _followedArtists =
        artistsRepository.getFollowedArtistsStream().stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            emptyList()
        )

    private val _viewMode =
        pref
            .myMusicViewModeStream
            .stateIn(viewModelScope, SharingStarted.Eagerly, pref.myMusicViewMode)

    private val _sortBy =
        pref
            .myMusicSortByStream(MyMusicSortScreen.Artists)
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                pref.myMusicSortBy(MyMusicSortScreen.Artists),
            )

    val state: StateFlow<State> =
        combine(_followedArtists, searchQuery, searchFocused, _viewMode, _sortBy) {
                artists,
                searchQuery,
                isSearchFocused,
                viewMode,
                sortBy ->

                val filtered =
                    if (!isSearchFocused) {
                        // Without search focus the full list is shown, even if a query is left
                        // over.
                        artists
                    } else {
                        // With focus but an empty query nothing is listed. Otherwise names are
                        // matched case-insensitively as substrings, e.g. "bea" matches "The
                        // Beatles", and an artist with a null name never matches.
                        if (searchQuery.isEmpty()) emptyList<FollowedArtist>()
                        else artists.filter { it.name?.contains(searchQuery, ignoreCase = true) == true }
                    }

                // Sorting runs after filtering, so only the matches are ordered.
                val sorted = sort(filtered, sortBy)

                // Every combined emission sets loading to false; only the seed State below keeps
                // the default true.
                State(
                    loading = false,
                    searchTerm = searchQuery,
                    artists = sorted.mapToUI(),
                    isSearchFocused = isSearchFocused,
                    viewMode = viewMode,
                )
            }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                State(viewMode = pref.myMusicViewMode),
            )

    private fun sort(list: List<FollowedArtist>, sortBy: SortTracksBy): List<FollowedArtist> {
        return when (sortBy) {
            // Both options order by name ascending, and sortedBy places null names first.
            SortTracksBy.Title,
            SortTracksBy.RecentlyPlayed -> list.sortedBy { it.name }

            // Newest follows first; artists without a follow date go last.
            SortTracksBy.RecentlyAdded ->
                list.sortedWith(
                    compareByDescending<FollowedArtist> {
                            // Ties, including every artist without a date, fall back to name
                            // order.
                            it.getFollowedAtEpochMillis() ?: Long.MIN_VALUE
                        }
                        .thenBy { it.name }
                )
        }
    }

    /**
     * Null when followedAt is null; otherwise whatever the parser returns for the ISO offset
     * date-time string.
     */
    private fun FollowedArtist.getFollowedAtEpochMillis(): Long? =
        followedAt?.let(::parseIsoOffsetDateTimeToEpochMillis)

    /**
     * Reads the current mode from the cached flow and writes the opposite one to the preference.
     * Nothing here updates state directly.
     */
    fun toggleViewMode() {
        pref.myMusicViewMode =
            when (_viewMode.value) {
                MyMusicViewMode.List -> MyMusicViewMode.Grid
                MyMusicViewMode.Grid -> MyMusicViewMode.List
            }
    }

    /**
     * The defaults form the seed state used before the first combined emission.
     */
    data class State(
        val loading: Boolean = true,
        val searchTerm: String = "",
        val artists: ImmutableList<ArtistRowItem> = persistentListOf(),
        val isSearchFocused: Boolean = false,
        val viewMode: MyMusicViewMode = MyMusicViewMode.List,
    )
}

/**
 * Keeps the order and copies name, id and thumbnail of each artist into a row.
 */
private fun List<FollowedArtist>.mapToUI(): ImmutableList<ArtistRowItem> =
    map { ArtistRowItem(it.name, it.id, it.thumbnail) }.toImmutableList()
