/*
 * Holds one event list row and converts it into a media browser item.
 */
package com.bribevan.androidradio.event.data.model

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat

import com.bribevan.androidradio.media.util.createMediaItem

data class EventListItem(
    val thumbnailUrl: String,
    val id: String,
    val title: String,
    val description: String,
    val calendar: EventCalendar?,
)

/**
 * Maps id to mediaId and description to subtitle, parses thumbnailUrl into a Uri, and leaves
 * calendar out.
 */
fun EventListItem.toMediaItem(): MediaBrowserCompat.MediaItem =
    createMediaItem(
        mediaId = id,
        title = title,
        subtitle = description,
        iconUri = Uri.parse(thumbnailUrl),
    )
