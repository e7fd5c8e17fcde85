package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the JSON key "mp3" may be absent, and it then decodes to null; time and text are required.
 */
@Serializable
data class RemoteSyncedTracklistItem(
    val time: Double,
    val text: String,
    @SerialName("mp3") val mp3Id: Int? = null,
)
