/*
 * Supplies sample EventsListState values for previews, one preview per state: loading, error and
 * filled content. The init block builds a fixed sample (a Los Angeles location header plus an
 * upcoming group of two items and a near-me group of one) and then assigns values from it.
 */
package com.bribevan.androidradio.event

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.bribevan.androidradio.event.data.model.EventCalendar
import com.bribevan.androidradio.event.data.model.EventGroup
import com.bribevan.androidradio.event.data.model.EventListItem
import com.bribevan.androidradio.event.data.model.EventType
import com.bribevan.androidradio.event.data.model.EventsHeaderState
import com.bribevan.androidradio.event.data.model.EventsListState
import com.bribevan.domain.model.Location

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

internal class EventsListStatePreviewProvider() : PreviewParameterProvider<EventsListState> {
    /**
     * Has no initializer, so Kotlin requires the init block to assign it exactly once before
     * construction finishes.
     */
    override val values: Sequence<EventsListState>

    init {
        val location: Location = Location(id = 123, city = "Los Angeles", countryCode = "US")
        // Only the Content state uses this header.
        val header: EventsHeaderState.UserLocation = EventsHeaderState.UserLocation(userLocation = location)
        // Holds two items, so the preview shows a group with more than one entry.
        val upcomingGroup: EventGroup =
            EventGroup(
                eventType = EventType.UPCOMING,
                events =
                    persistentListOf(
                        EventListItem(
                            id = "1",
                            title = "Rock Concert",
                            description = "Live at Madison Square Garden",
                            thumbnailUrl = "",
                            calendar = EventCalendar("Oct", "10")
                        ),
                        EventListItem(
                            id = "2",
                            title = "Jazz Festival",
                            description = "Central Park - June 2024",
                            thumbnailUrl = "",
                            calendar = EventCalendar("Oct", "10")
                        ),
                    ),
            )
        // Holds a single item, giving a one-entry group beside the two-entry upcoming group.
        val nearMeGroup: EventGroup =
            EventGroup(
                eventType = EventType.NEAR_ME,
                events =
                    persistentListOf(
                        EventListItem(
                            id = "3",
                            title = "Local Indie Show",
                            description = "Brooklyn Warehouse",
                            thumbnailUrl = "",
                            calendar = EventCalendar("Oct", "10")
                        ),
                    ),
            )
        // Upcoming comes first here, and the Content state keeps the groups in this order.
        val groups: PersistentList<EventGroup> = persistentListOf(upcomingGroup, nearMeGroup)
        // Index 0 is Loading, 1 is Error and 2 is Content. Only Content carries the groups and
        // header built above.
        values = sequenceOf(
            EventsListState.Loading,
            EventsListState.Error,
            EventsListState.Content(
                eventGroups = groups,
                headerState = header,
            ),
        )
    }
}
