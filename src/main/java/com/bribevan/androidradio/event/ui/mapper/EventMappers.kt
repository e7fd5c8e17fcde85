package com.bribevan.androidradio.event.ui.mapper

import com.bribevan.androidradio.event.data.model.EventGroup
import com.bribevan.androidradio.event.data.model.EventType
import com.bribevan.domain.model.Events
import kotlinx.collections.immutable.toImmutableList

/**
 * Groups always come out as NEAR_ME first, then UPCOMING. An empty source list adds no group, so
 * the result can be empty.
 */
fun Events.toEventGroups(): List<EventGroup> = buildList {
  if (nearbyEvents.isNotEmpty()) {
    add(
      EventGroup(
        type = EventType.NEAR_ME,
        eventList = nearbyEvents.map { it.toUiModel() }.toImmutableList(),
      )
    )
  }

  if (upcomingEvents.isNotEmpty()) {
    add(
      EventGroup(
        type = EventType.UPCOMING,
        eventList = upcomingEvents.map { it.toUiModel() }.toImmutableList(),
      )
    )
  }
}
