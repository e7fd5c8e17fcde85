@file:JvmName("RemoteMatchedTrackPositionKt")

package com.bribevan.data.service.model

import com.bribevan.domain.model.MatchedTrackPosition

/**
 * Keeps the list's order and size, and an empty list maps to an empty list.
 */
fun List<RemoteMatchedTrackPosition>.toDomain(): List<MatchedTrackPosition> = map {
    MatchedTrackPosition(audioSec = it.audioSec, videoSec = it.videoSec)
}
