/*
 * Holds remote alternate media metadata, readable by both kotlinx.serialization and Moshi, with
 * timestamps decoded through a custom list serializer, then maps it to the domain model.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import com.bribevan.data.service.adapter.MatchedTrackPositionListSerializer
import kotlinx.serialization.Serializable
import com.bribevan.domain.model.AlternateMediaMetadata

@Serializable
@JsonClass(generateAdapter = true)
data class RemoteAlternateMediaMetadata(
    val id: Long,

    @Serializable(MatchedTrackPositionListSerializer::class)
    val timestamps: List<RemoteMatchedTrackPosition>? = null,
)

/**
 * Null timestamps stay null as syncPoints rather than becoming an empty list.
 */
fun RemoteAlternateMediaMetadata.toDomain(): AlternateMediaMetadata {
    return AlternateMediaMetadata(
        id = id,
        syncPoints = timestamps?.toDomain()
    )
}
