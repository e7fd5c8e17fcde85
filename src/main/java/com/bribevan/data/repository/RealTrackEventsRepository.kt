/*
 * Sends analytics events to the API: a purchase as the fixed event name plus its source, and an ad
 * click as a flat string map built from the event. Neither method reads the API's result, so
 * callers never learn whether tracking succeeded.
 */
package com.bribevan.data.repository

import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.AdClickEvent
import com.bribevan.domain.repository.TrackEventsRepository

class RealTrackEventsRepository(
    private val bribeVanAPI: BribeVanAPI,
) : TrackEventsRepository {
    override suspend fun onTrackPurchaseEvent(source: String) {
        bribeVanAPI.trackEvent(
            mutableMapOf(
                "event" to "Subscribe_Purchased",
                "refer" to source,
            ),
        )
    }

    override suspend fun trackAdClick(event: AdClickEvent) {
        bribeVanAPI.trackAdClick(event.toAdClickRequestBody())
    }
}

/**
 * The when covers every placement without an else branch, so a new placement will not compile
 * until it is mapped; HOME is sent as app_home.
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
