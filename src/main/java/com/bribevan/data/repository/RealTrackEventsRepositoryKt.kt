@file:JvmName("RealTrackEventsRepositoryKt")

package com.bribevan.data.repository

import com.bribevan.domain.model.AdClickEvent

/**
 * Exhaustive when: each new Placement needs a wire name; HOME sends app_home.
 */
fun AdClickEvent.toAdClickRequestBody(): Map<String, String> =
    mapOf(
        "id" to id,
        "type" to when (placement) {
            AdClickEvent.Placement.OVERLAY -> "overlay"
            AdClickEvent.Placement.FEED -> "feed"
            AdClickEvent.Placement.HOME -> "app_home"
        },
    )
