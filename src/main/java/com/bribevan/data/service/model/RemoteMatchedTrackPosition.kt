package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

/**
 * Neither offset has a default, so decoding fails if either key is missing.
 */
@Serializable
data class RemoteMatchedTrackPosition(
    val audioSec: Double,
    val videoSec: Double,
)
