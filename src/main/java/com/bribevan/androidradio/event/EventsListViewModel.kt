/*
 * A view model turns the user's chosen location into a stream of event-list screen states. The
 * selected location maps to a load key, and retry signals re-emit that key. Each key runs one
 * fetch, and transformLatest cancels an unfinished fetch when a newer key arrives. Each fetch
 * result updates the remembered default location, which the change-location side effect later
 * offers.
 */
package com.bribevan.androidradio.event

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.event.data.model.EventListSideEffects
import com.bribevan.androidradio.event.data.model.EventsListState
import com.bribevan.androidradio.event.data.model.LoadKey
import com.bribevan.androidradio.event.ui.mapper.toEventsListState
import com.bribevan.androidradio.media.library.GetNearMeAndUpcomingEvents
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.Location
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

class EventsListViewModel(
    private val getEvents: GetNearMeAndUpcomingEvents,
) : ViewModel(), SideEffect<EventListSideEffects> {

    private var defaultLocation: Location? = null
    private val sideEffect = ChannelSideEffect<EventListSideEffects>()
    private val selectedLocation = MutableStateFlow<Location?>(null)


    /**
     * Null maps to DefaultLocation, and distinctUntilChanged stops a repeated selection or a
     * second clear from starting another load.
     */
    private val effectiveLoadKey: Flow<LoadKey> = selectedLocation
        .map { location ->
            location?.let { LoadKey.SelectedLocation(it) } ?: LoadKey.DefaultLocation
        }
        .distinctUntilChanged()

    /**
     * The one-slot buffer lets the non-suspending tryEmit succeed while the collector is busy, but
     * a second retry before the first is taken is dropped.
     */
    private val retryTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    // A retry re-emits the current load key so the latest request is loaded again.
    private val loadRequests: Flow<LoadKey> = merge(
        effectiveLoadKey,
        retryTrigger.transformLatest { emitAll(effectiveLoadKey.take(1)) },
    )

    val uiState: StateFlow<EventsListState> =
        loadRequests
            .transformLatest { key ->
                emit(EventsListState.Loading)
                // Only a SelectedLocation key carries a location, so the DefaultLocation key calls
                // getEvents with a null id.
                val location = (key as? LoadKey.SelectedLocation)?.location
                val locationId = location?.id
                val result = getEvents(locationId)

                // A null result leaves the last known default in place.
                if (result != null) {
                    defaultLocation = result.location
                }

                emit(result.toEventsListState(location))
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = EventsListState.Loading,
            )

    fun retry() {
        retryTrigger.tryEmit(Unit)
    }

    fun onSelectLocationClick() {
        // Nothing is sent until a default location is known.
        defaultLocation?.let {
            sendEvent(EventListSideEffects.ShowChangeLocation(userDefaultLocation = it))
        }
    }

    fun onClearLocationClick() {
        selectedLocation.value = null
    }

    fun onLocationSearchResult(defaultLocation: Location?, selectedLocation: Location?) {
        defaultLocation?.let {
            this.defaultLocation = it
        }

        // A new selection reloads through the key flow. Without one, a new default can only reload
        // through a retry, because the DefaultLocation key would not change.
        if (selectedLocation != null) {
            this.selectedLocation.value = selectedLocation
        } else if (defaultLocation != null && this.selectedLocation.value == null) {
            retryTrigger.tryEmit(Unit)
        }
    }

    override val uiEvents: Flow<EventListSideEffects>
        get() = sideEffect.uiEvents

    override fun sendEvent(event: EventListSideEffects) = sideEffect.sendEvent(event)
}
