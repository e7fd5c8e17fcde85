package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

/**
 * Neither offset has a default, so decoding fails if either key is missing.
 */
@Serializable
@JsonClass(generateAdapter = true)
data class RemoteMatchedTrackPosition(
    val audioSec: Double,
    val videoSec: Double,
)
