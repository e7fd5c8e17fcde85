/*
 * The all-events screen is in exactly one of three states: loading, error, or content holding an
 * immutable event list.
 */
package com.bribevan.androidradio.event.ui.all

import com.bribevan.androidradio.event.data.model.EventListItem

import kotlinx.collections.immutable.ImmutableList

sealed interface AllEventsState {
    data object Loading : AllEventsState

    data object Error : AllEventsState

    data class Content(val events: ImmutableList<EventListItem>) : AllEventsState
}
