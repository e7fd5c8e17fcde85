package com.bribevan.data.repository

import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.AdClickEvent
import com.bribevan.domain.repository.TrackEventsRepository

class RealTrackEventsRepository(
    private val bribeVanAPI: BribeVanAPI,
) : TrackEventsRepository {
    override suspend fun onTrackPurchaseEvent(source: String) {
        // Sends the fixed event name Subscribe_Purchased with source under the key refer; whatever
        // trackEvent returns is discarded.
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
