/*
 * Holds an audio and video time pair, decodable by kotlinx serialization or Moshi, plus its
 * mapping to the domain type.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable
import com.bribevan.domain.model.MatchedTrackPosition

@Serializable
@JsonClass(generateAdapter = true)
data class RemoteMatchedTrackPosition(
    val audioSec: Double,
    val videoSec: Double,
)

/**
 * Keeps order and length; an empty list maps to an empty list.
 */
fun List<RemoteMatchedTrackPosition>.toDomain(): List<MatchedTrackPosition> = map {
    MatchedTrackPosition(audioSec = it.audioSec, videoSec = it.videoSec)
}
