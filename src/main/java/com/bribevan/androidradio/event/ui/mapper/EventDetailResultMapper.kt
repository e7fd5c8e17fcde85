package com.bribevan.androidradio.event.ui.mapper

import com.bribevan.androidradio.event.data.model.EventDetailState
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.model.Event

private const val TAG = "EventResultMapper"

/**
 * A mapper function that sits at the boundary between the domain/data layer and the UI layer.
 * It transforms nullable domain model [Event] object from the repository
 * into a sealed [EventDetailState] for the UI.
 *
 * @receiver The result from the repository.
 * Success (non-null model) or Failure (null).
 * @return An [EventDetailState] that the UI can easily consume to render 'Content' or 'Error'.
 */
fun Event?.toEventDetailState(): EventDetailState {
  // A null event is the failure signal. There is no separate empty state, so any null shows Error.
  return if (this != null) {
    EventDetailState.Content(
      event = this.toUiDetailModel(),
      shareInfo = this.extractShareInfo(),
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
        "Failed to load event: network error",
        null,
      )
    }
    EventDetailState.Error
  }
}
