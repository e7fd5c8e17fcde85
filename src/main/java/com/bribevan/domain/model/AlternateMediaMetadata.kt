package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/**
 * syncPoints is nullable; the position-mapping functions require a non-null list.
 */
@Serializable
data class AlternateMediaMetadata(
    val id: Long,
    val syncPoints: List<MatchedTrackPosition>?,
)
