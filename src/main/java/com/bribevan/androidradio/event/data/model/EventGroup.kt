/*
 * Pairs an event type with an immutable list of its events.
 */
package com.bribevan.androidradio.event.data.model

import kotlinx.collections.immutable.ImmutableList

data class EventGroup(
    val eventType: EventType,
    val events: ImmutableList<EventListItem>
)
