/*
 * Turns an Events result into UI groups, near-me first and upcoming second, with each event mapped
 * to a list item by toUiModel.
 */
package com.bribevan.androidradio.event.ui.mapper

import com.bribevan.androidradio.event.data.model.EventGroup
import com.bribevan.androidradio.event.data.model.EventType
import com.bribevan.domain.model.Events
import kotlinx.collections.immutable.toImmutableList

fun Events.toEventGroups(): List<EventGroup> = buildList {
  // An empty list adds no group, so the result holds zero, one or two groups.
  if (near.isNotEmpty()) {
    add(
      EventGroup(
        eventType = EventType.NEAR_ME,
        events = near.map { it.toUiModel() }.toImmutableList(),
      )
    )
  }

  if (upcoming.isNotEmpty()) {
    add(
      EventGroup(
        eventType = EventType.UPCOMING,
        events = upcoming.map { it.toUiModel() }.toImmutableList(),
      )
    )
  }
}
