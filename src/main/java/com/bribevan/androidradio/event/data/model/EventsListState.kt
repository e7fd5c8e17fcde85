/*
 * Events list screen state: loading, error, or content holding an immutable list of event groups
 * together with the header state.
 */
package com.bribevan.androidradio.event.data.model

import kotlinx.collections.immutable.ImmutableList

sealed interface EventsListState {
    data class Content(
        val eventGroups: ImmutableList<EventGroup>,
        val headerState: EventsHeaderState,
    ) : EventsListState

    data object Loading : EventsListState

    data object Error : EventsListState
}
