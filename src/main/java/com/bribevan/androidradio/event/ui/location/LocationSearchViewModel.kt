/*
 * Drives a location search screen: the typed query is debounced, trimmed and deduplicated before
 * the repository search, then combined with focus state and saved history into one screen state.
 * Picking a location records it in history and either emits a pick effect or, in change-default
 * mode, updates the default location. The changeDefaultLocationRequested flag links the calls:
 * onChangeDefaultLocation sets it before focusing, and onCloseSearchMode clears it.
 */
package com.bribevan.androidradio.event.ui.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bribevan.androidradio.search.ui.behavior.DefaultSearchable
import com.bribevan.androidradio.search.ui.behavior.Searchable
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.Location
import com.bribevan.domain.repository.LocationRepository

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LocationSearchViewModel(
    userCity: String,
    private val locationRepository: LocationRepository,
) : ViewModel(),
    Searchable by DefaultSearchable(),
    SideEffect<LocationSearchEffects> by ChannelSideEffect<LocationSearchEffects>() {

    private var changeDefaultLocationRequested: Boolean = false
    private var userLocationName: String = userCity

    private val history = locationRepository.observeSearchHistory()

    /**
     * Runs a search only after 300 ms without typing. Trimming before distinctUntilChanged means
     * "paris " does not repeat a "paris" search. mapLatest cancels a running search when a newer
     * query arrives.
     */
    private val searchResult = searchQuery
        .debounce(300)
        .map { it.trim() }
        .distinctUntilChanged()
        .mapLatest { query ->
            if (query.isEmpty()) {
                // A blank query gives no results and does not call the repository.
                emptyList()
            } else {
                // A null repository response is shown as an empty result list.
                locationRepository.search(query)?.locations.orEmpty()
            }
        }
        .stateIn(viewModelScope, started = SharingStarted.Eagerly, initialValue = emptyList())

    /**
     * combine waits for all four flows to emit once, so this initial Idle state with empty history
     * shows until then.
     */
    val state: StateFlow<LocationSearchState> = combine(
        searchQuery,
        searchFocused,
        history,
        searchResult
    ) { searchQuery, searchFocused, history, searchItems ->
        LocationSearchState(
            mode = resolveSearchMode(searchFocused, searchItems, history),
            query = searchQuery
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = LocationSearchState(
            mode = LocationSearchMode.Idle(
                searchHistory = persistentListOf(),
                userCity = userLocationName,
            ),
            query = "",
        )
    )

    private fun resolveSearchMode(
        searchFocused: Boolean,
        searchItems: List<Location>,
        history: List<Location>
    ): LocationSearchMode = if (searchFocused) {
        LocationSearchMode.Focused(
            searchResult = searchItems.toImmutableList(),
            focusedType = if (changeDefaultLocationRequested) {
                LocationSearchFocusedType.ChangeDefaultLocation
            } else {
                LocationSearchFocusedType.PickLocation
            }
        )
    } else {
        LocationSearchMode.Idle(
            searchHistory = history.toImmutableList(),
            userCity = userLocationName
        )
    }

    fun removeFromHistory(location: Location) {
        viewModelScope.launch {
            locationRepository.removeHistoryRecord(location)
        }
    }

    fun onLocationSelected(location: Location) {
        viewModelScope.launch {
            // History is recorded before branching, so both kinds of selection are saved.
            locationRepository.addHistoryRecord(location)
            if (!changeDefaultLocationRequested) {
                sendEvent(LocationSearchEffects.LocationSelected(location))
            } else {
                locationRepository.updateDefaultLocation(location.id)
                userLocationName = location.city
                sendEvent(LocationSearchEffects.OnDefaultLocationChanged(location))
                // Clears the flag and leaves search, so the next plain focus picks a location
                // again.
                onCloseSearchMode()
            }
        }
    }

    fun onCloseSearchMode() {
        changeDefaultLocationRequested = false
        onCancelSearch()
    }

    fun onChangeDefaultLocation() {
        changeDefaultLocationRequested = true
        onFocusSearch()
    }
}
