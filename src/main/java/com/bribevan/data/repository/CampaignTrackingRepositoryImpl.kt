/*
 * Forwards the two campaign values unchanged in a single tracking request.
 */
package com.bribevan.data.repository

import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.TrackCampaignRequest
import com.bribevan.domain.repository.CampaignTrackingRepository

/**
 * Sends campaign attribution to the server via [BribeVanAPI.trackUserCampaign].
 */
class CampaignTrackingRepositoryImpl(
    private val service: BribeVanAPI,
) : CampaignTrackingRepository {

    override suspend fun track(rjct: String, rjcv: String) {
        // The API result is discarded, so callers get no signal of whether tracking reached the
        // server.
        service.trackUserCampaign(TrackCampaignRequest(rjct = rjct, rjcv = rjcv))
    }
}
