package com.bribevan.domain.repository

/**
 * Tracks incoming campaign parameters.
 */
interface CampaignTrackingRepository {
    /**
     * Submits the given campaign parameters.
     */
    suspend fun track(rjct: String, rjcv: String)
}
