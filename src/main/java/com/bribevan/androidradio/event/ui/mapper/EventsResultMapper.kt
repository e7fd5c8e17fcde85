package com.bribevan.androidradio.event.ui.mapper

import com.bribevan.androidradio.event.data.model.EventListItem
import com.bribevan.androidradio.event.data.model.EventsHeaderState
import com.bribevan.androidradio.event.data.model.EventsListState
import com.bribevan.androidradio.event.ui.all.AllEventsState
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.model.Event
import com.bribevan.domain.model.Events
import com.bribevan.domain.model.Location
import kotlinx.collections.immutable.toImmutableList

private const val TAG = "EventsResultMapper"

/**
 * A mapper function that sits at the boundary between the domain/data layer and the UI layer.
 * It transforms nullable [Events] domain model from the repository
 * into a sealed [EventsListState] for the UI.
 *
 * @receiver The result from the repository.
 * Success (non-null model) or Failure (null).
 * @return An [EventsListState] that the UI can easily consume to render 'Content' or 'Error'.
 */
fun Events?.toEventsListState(
  selectedLocation: Location?,
): EventsListState {
  // Null is the failure signal. An Events whose lists are both empty still gives Content, just
  // with no groups.
  return if (this != null) {
    EventsListState.Content(
      eventGroups = this.toEventGroups().toImmutableList(),
      headerState = if (selectedLocation != null) {
        EventsHeaderState.SelectedLocation(selectedLocation)
      } else {
        EventsHeaderState.UserLocation(userLocation = this.location)
      },
    )
  } else {
    // Both logging calls below share this one iterator. The first call finds the first sink that
    // accepts a Warn for this tag.
    val iterator = LogSinks.sinks.iterator()
    val sink: LogSink? = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Warn, TAG)
    // If no sink accepts this warning, nothing is logged, but Error is still returned.
    if (sink != null) {
      Log.sendToSinks(
        sink,
        iterator,
        LogDestination.LocalAndRemote,
        LogPriority.Warn,
        TAG,
        "Failed to load events: network error",
        null,
      )
    }
    EventsListState.Error
  }
}

/**
 * A mapper function that sits at the boundary between the domain/data layer and the UI layer.
 * It transforms a nullable list of [Event] domain models from the repository
 * into a sealed [AllEventsState] for the UI.
 *
 * @receiver The result from the repository.
 * Success (non-null list) or Failure (null).
 * @return An [AllEventsState] that the UI can easily consume to render 'Content' or 'Error'.
 */
fun List<Event>?.toAllEventsListState(): AllEventsState =
  if (this != null) {
    // An empty list is Content with no items, not Error.
    AllEventsState.Content(this.toUi().toImmutableList())
  } else {
    val iterator = LogSinks.sinks.iterator()
    val sink: LogSink? = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Warn, TAG)
    if (sink != null) {
      Log.sendToSinks(
        sink,
        iterator,
        LogDestination.LocalAndRemote,
        LogPriority.Warn,
        TAG,
        "Failed to load all events: network error",
        null,
      )
    }
    AllEventsState.Error
  }

/**
 * Each event goes through toUiModel, so every id here carries the "EVENTS/" prefix.
 */
private fun List<Event>.toUi(): List<EventListItem> = map { it.toUiModel() }
