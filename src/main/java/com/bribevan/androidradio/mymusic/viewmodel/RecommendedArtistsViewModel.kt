/*
 * Drives the artist picker: it fetches recommendations once, swaps in catalog search results as
 * the trimmed search term settles, and keeps a selection that survives those swaps. Every list
 * change goes through show, which recomputes each item's selected flag and whether Done is
 * visible. Saving follows the selected artists by name and emits Saved only when the repository
 * reports success.
 */
package com.bribevan.androidradio.mymusic.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.mymusic.RecommendedArtistItem
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.FollowedArtist
import com.bribevan.domain.repository.FollowedArtistsRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the recommended-artists page shows: the artists on offer (or the search's), and whether Done can be pressed. */
data class RecommendedArtistsState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val searchTerm: String = "",
    val doneVisible: Boolean = false,
    val artists: ImmutableList<RecommendedArtistItem> = persistentListOf(),
)

/**
 * Recommended artists to follow (onboarding and My Music's "add artists"): the server's
 * recommendations, or the catalog's artists matching the search term; a tap selects or unselects
 * one, and Done (shown once [requirements].min are selected) follows them all at once.
 */
@OptIn(FlowPreview::class)
class RecommendedArtistsViewModel(
    private val requirements: SelectionRequirements,
    private val followedArtistsRepository: FollowedArtistsRepository,
) : ViewModel(), SideEffect<RecommendedArtistsSideEffect> by ChannelSideEffect() {
    private val _state = MutableStateFlow(RecommendedArtistsState())
    val state: StateFlow<RecommendedArtistsState> = _state.asStateFlow()

    /**
     * Kept from the first fetch so clearing the search brings them back without another request.
     */
    private var recommended: List<FollowedArtist> = emptyList()
    /**
     * The list on screen; a tap looks the artist up here, so only shown artists can be newly
     * selected.
     */
    private var shown: List<FollowedArtist> = emptyList()
    /** Selected artists by id, in the order they were picked; kept across searches. */
    private val selected = LinkedHashMap<String, FollowedArtist>()

    init {
        viewModelScope.launch {
            recommended = followedArtistsRepository.getRecommendedArtists().orEmpty()
            // If the user typed before recommendations arrived, the search results are left in
            // place.
            if (_state.value.searchTerm.isBlank()) show(recommended)
            _state.update { it.copy(loading = false) }
        }
        viewModelScope.launch {
            // trim means adding spaces alone does not search again; drop(1) skips the initial
            // empty term; debounce waits 300 ms, so typing "ad" then "ade" quickly runs one search
            // for "ade".
            _state.map { it.searchTerm.trim() }
                .distinctUntilChanged()
                .drop(1)
                .debounce(300L)
                .collect { query ->
                    show(if (query.isEmpty()) recommended else followedArtistsRepository.searchCatalogArtists(query).orEmpty())
                }
        }
    }

    fun onQueryChanged(query: String) = _state.update { it.copy(searchTerm = query) }

    fun onArtistClicked(item: RecommendedArtistItem) {
        // remove returns the artist when it was selected, which unselects it; otherwise it is
        // added from the shown list.
        if (selected.remove(item.id) == null) {
            shown.firstOrNull { it.id == item.id }?.let { selected[it.id] = it }
        }
        show(shown)
    }

    fun saveSelectedArtists() {
        // Ignores a press while a save runs or when fewer than the minimum are selected.
        if (_state.value.saving || selected.size < requirements.min) return
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            // saving is cleared whatever the result; on failure the selection stays so the user
            // can press Done again.
            val saved = followedArtistsRepository.followArtists(selected.values.map { it.name })
            _state.update { it.copy(saving = false) }
            if (saved) sendEvent(RecommendedArtistsSideEffect.Saved)
        }
    }

    private fun show(artists: List<FollowedArtist>) {
        shown = artists
        _state.update { state ->
            state.copy(
                doneVisible = selected.size >= requirements.min,
                artists = artists.map { RecommendedArtistItem(it.id, it.thumbnail, it.name, it.id in selected) }.toImmutableList(),
            )
        }
    }
}
