/*
 * Loads one event by id, maps it to a detail state and publishes it through a state flow for the
 * screen to collect. A fetch starts as soon as the ViewModel is created and runs again each time
 * retry is called. Each fetch first resets the state to Loading and then replaces it with the
 * mapped result. Analytics is reported only when the result is Content.
 */
package com.bribevan.androidradio.event.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.event.data.model.EventDetailState
import com.bribevan.androidradio.event.ui.mapper.toEventDetailState
import com.bribevan.androidradio.media.library.GetEvent
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val TAG = "EventDetailViewModel"

/**
 * ViewModel for the event detail screen.
 *
 * Loads the event for [eventId] and exposes [uiState] for the Compose UI.
 */
class EventDetailViewModel(
    private val eventId: String,
    private val getEvent: GetEvent,
    private val analyticsManager: AnalyticsManager,
) : ViewModel() {

    /**
     * Starts as Loading so collectors have a state before the first fetch completes; only this
     * class writes it, and uiState exposes the read-only view.
     */
    private val _uiState = MutableStateFlow<EventDetailState>(EventDetailState.Loading)
    val uiState: StateFlow<EventDetailState> = _uiState.asStateFlow()

    init {
        fetchEventDetail()
    }

    private fun fetchEventDetail() {
        viewModelScope.launch {
            // Resetting to Loading here makes a retry after Error show the loading state again
            // instead of leaving the old error visible.
            _uiState.value = EventDetailState.Loading
            val event = getEvent(eventId).toEventDetailState()
            _uiState.value = event
            // Only Content triggers analytics, so every successful fetch, including one after
            // retry, reports the event again.
            when (event) {
                is EventDetailState.Content -> trackEventViewed(event.event.trackingName)
                EventDetailState.Error, EventDetailState.Loading -> Unit
            }
        }
    }

    fun retry() {
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, LogDestination.Local, LogPriority.Debug, TAG)
        // The log message is sent only when firstAcceptingSink returns a sink for local debug
        // output under TAG; the same iterator is then handed on to sendToSinks.
        if (sink != null) {
            Log.sendToSinks(
                sink,
                iterator,
                LogDestination.Local,
                LogPriority.Debug,
                TAG,
                "Retrying to load the event $eventId",
                null
            )
        }
        fetchEventDetail()
    }

    /** Reports the viewed event to analytics. */
    private fun trackEventViewed(trackingTitle: String) {
        analyticsManager.trackEventViewed(trackingTitle)
    }
}
