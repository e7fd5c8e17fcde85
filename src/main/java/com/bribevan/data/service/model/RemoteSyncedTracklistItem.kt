/*
 * Decodes a timed tracklist entry and copies its fields into the domain SyncedTracklistItem.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.bribevan.domain.model.SyncedTracklistItem

@Serializable
data class RemoteSyncedTracklistItem(
    val time: Double,
    val text: String,
    @SerialName("mp3") val mp3Id: Int? = null,
)

fun RemoteSyncedTracklistItem.toDomain(): SyncedTracklistItem = SyncedTracklistItem(
    time = time,
    text = text,
    mp3Id = mp3Id,
)
