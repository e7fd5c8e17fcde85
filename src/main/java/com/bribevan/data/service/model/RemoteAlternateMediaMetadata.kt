package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import com.bribevan.data.service.adapter.MatchedTrackPositionListSerializer
import kotlinx.serialization.Serializable

/**
 * A missing "timestamps" key yields null; present values use MatchedTrackPositionListSerializer.
 */
@Serializable
@JsonClass(generateAdapter = true)
data class RemoteAlternateMediaMetadata(
    val id: Long,

    @Serializable(MatchedTrackPositionListSerializer::class)
    val timestamps: List<RemoteMatchedTrackPosition>? = null,
)
