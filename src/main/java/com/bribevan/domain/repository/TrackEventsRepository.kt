/*
 * Reports a purchase event by its source, and ad clicks.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.AdClickEvent

interface TrackEventsRepository {
    suspend fun onTrackPurchaseEvent(source: String)
    suspend fun trackAdClick(event: AdClickEvent)
}
