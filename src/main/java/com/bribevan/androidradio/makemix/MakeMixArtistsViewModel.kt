/*
 * Drives an artist picker for building a mix. It holds a search query and a map of selected
 * artists by id, and turns the debounced query into catalog search results. It then combines the
 * query, the results and the selection into one UI state. Intents either change the query or
 * toggle an artist's selection. Start sends a StartMix side effect carrying the selected ids, or
 * the first default artists when nothing is selected.
 */
package com.bribevan.androidradio.makemix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.mymusic.RecommendedArtistItem
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.repository.FollowedArtistsRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

// Number of artists used for the mix when nothing is selected.
private const val DEFAULT_MIX_ARTIST_COUNT = 8

class MakeMixArtistsViewModel(
    private val args: MakeMixArtistsArgs,
    private val followedArtistsRepository: FollowedArtistsRepository,
) : ViewModel(), SideEffect<MakeMixArtistsSideEffect> by ChannelSideEffect() {
    private val searchQuery = MutableStateFlow("")
    /**
     * Seeds the selection from the preselected ids, keeping only ids found in args.artists, so
     * unknown ids are dropped and repeated ids collapse into one map entry.
     */
    private val selected = MutableStateFlow(
        args.selectedArtistIds
            .mapNotNull { artistId -> args.artists.firstOrNull { it.id == artistId } }
            .associateBy { it.id }
    )

    /**
     * Waits until typing pauses for 300 ms, then trims the query and skips unchanged text;
     * mapLatest cancels a running search when a newer query arrives, and null stands for a blank
     * query.
     */
    private val searchResults = searchQuery
        .debounce(300L)
        .map { it.trim() }
        .distinctUntilChanged()
        .mapLatest { query ->
            if (query.isEmpty()) {
                null
            } else {
                searchArtists(query)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The raw query feeds the state at once while results lag behind the debounce, and the initial
     * value is built synchronously so the state holds a value before the first combine emission.
     */
    val uiState: StateFlow<MakeMixArtistsUiState> = combine(searchQuery, searchResults, selected) {
        query, results, selectedArtists ->
        buildUiState(query, results, selectedArtists)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        buildUiState(searchQuery.value, searchResults.value, selected.value),
    )

    fun onIntent(intent: MakeMixArtistsIntent) {
        when (intent) {
            is MakeMixArtistsIntent.QueryChanged -> searchQuery.value = intent.query
            is MakeMixArtistsIntent.ArtistClicked -> artistClicked(intent.artistId)
            MakeMixArtistsIntent.StartClicked -> startClicked()
        }
    }

    private fun artistClicked(artistId: String) {
        selected.update { current ->
            if (artistId in current) {
                current - artistId
            } else {
                val artist = (searchResults.value.orEmpty() + args.artists).firstOrNull { it.id == artistId }
                if (artist == null) {
                    current
                } else {
                    current + (artist.id to artist)
                }
            }
        }
    }

    private fun startClicked() {
        // With no selection and, say, 12 default artists, only the first 8 ids are sent; otherwise
        // ids follow the selection map's insertion order.
        val artistIds = selected.value.keys.toList().ifEmpty {
            args.artists.take(DEFAULT_MIX_ARTIST_COUNT).map { it.id }
        }
        sendEvent(MakeMixArtistsSideEffect.StartMix(artistIds))
    }

    /**
     * Yields null when the repository returns null, and maps the catalog thumbnail to photoUrl.
     */
    private suspend fun searchArtists(query: String): List<MakeMixArtistsArgs.Artist>? =
        followedArtistsRepository.searchCatalogArtists(query)
            ?.map { artist ->
                MakeMixArtistsArgs.Artist(
                    id = artist.id,
                    name = artist.name,
                    photoUrl = artist.thumbnail,
                )
            }

    private fun buildUiState(
        query: String,
        searchResults: List<MakeMixArtistsArgs.Artist>?,
        selectedById: Map<String, MakeMixArtistsArgs.Artist>,
    ): MakeMixArtistsUiState {
        // A blank or whitespace-only query shows the defaults, with selected artists that came
        // from search and are absent from the defaults placed first so they stay visible.
        val displayedArtists = if (query.isBlank()) {
            val defaultArtistIds = args.artists.map { it.id }.toSet()
            selectedById.values.filterNot { it.id in defaultArtistIds } + args.artists
        } else {
            // Shows only the search results, or an empty list while they are still null.
            searchResults.orEmpty()
        }
        return MakeMixArtistsUiState(
            searchTerm = query,
            artists = displayedArtists.toArtistItems(selectedById),
            buttonText = args.buttonText,
        )
    }

    /**
     * An item is marked selected when its id is a key of the selection map.
     */
    private fun List<MakeMixArtistsArgs.Artist>.toArtistItems(
        selectedById: Map<String, MakeMixArtistsArgs.Artist>,
    ): ImmutableList<RecommendedArtistItem> = map { artist ->
        RecommendedArtistItem(
            id = artist.id,
            thumbnailUrl = artist.photoUrl,
            name = artist.name,
            isSelected = artist.id in selectedById,
        )
    }.toImmutableList()
}
