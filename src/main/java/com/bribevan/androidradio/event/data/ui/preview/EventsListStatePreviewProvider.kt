/*
 * Supplies sample EventsListState values to Compose previews through PreviewParameterProvider. A
 * preview that takes this provider as its parameter source renders once for each value, in this
 * order: Loading, Error, then a Content value with filled event groups. This lets one preview
 * function show the loading, error and list layouts side by side.
 */
package com.bribevan.androidradio.event.data.ui.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.bribevan.androidradio.event.data.model.EventCalendar
import com.bribevan.androidradio.event.data.model.EventGroup
import com.bribevan.androidradio.event.data.model.EventListItem
import com.bribevan.androidradio.event.data.model.EventType
import com.bribevan.androidradio.event.data.model.EventsHeaderState
import com.bribevan.androidradio.event.data.model.EventsListState
import kotlinx.collections.immutable.persistentListOf

/**
 * Internal, so it can be used only inside this module.
 */
internal class EventsListStatePreviewProvider : PreviewParameterProvider<EventsListState> {

    /**
     * Built once when the provider is created. The Content entry holds an UPCOMING group with two
     * items and a NEAR_ME group with one item, with ids 1 to 3, so previews show both a multi-item
     * group and a single-item group. Every item uses the same calendar value, and the header is
     * UserLocation with a null argument.
     */
    override val values: Sequence<EventsListState> = sequenceOf(
        EventsListState.Loading,
        EventsListState.Error,
        EventsListState.Content(
            eventGroups = persistentListOf(
                EventGroup(
                    type = EventType.UPCOMING,
                    events = persistentListOf(
                        EventListItem(
                            thumbnail = "",
                            id = "1",
                            title = "Rock Concert",
                            subtitile = "Live at Madison Square Garden",
                            calendar = EventCalendar("Oct", "10")
                        ),
                        EventListItem(
                            thumbnail = "",
                            id = "2",
                            title = "Jazz Festival",
                            subtitile = "Central Park - June 2024",
                            calendar = EventCalendar("Oct", "10")
                        )
                    )
                ),
                EventGroup(
                    type = EventType.NEAR_ME,
                    events = persistentListOf(
                        EventListItem(
                            thumbnail = "",
                            id = "3",
                            title = "Local Indie Show",
                            subtitile = "Brooklyn Warehouse",
                            calendar = EventCalendar("Oct", "10")
                        )
                    )
                )
            ),
            headerState = EventsHeaderState.UserLocation(null)
        )
    )
}
