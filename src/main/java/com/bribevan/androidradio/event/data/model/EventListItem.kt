package com.bribevan.androidradio.event.data.model

/**
 * thumbnailUrl becomes the media item's icon URI in toMediaItem; calendar does not.
 */
data class EventListItem(
    val thumbnailUrl: String,
    val id: String,
    val title: String,
    val description: String,
    val calendar: EventCalendar?,
)
