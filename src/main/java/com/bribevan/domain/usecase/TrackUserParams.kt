/*
 * Forwards both campaign parameters unchanged to the campaign tracking repository, suspending
 * until it finishes.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.CampaignTrackingRepository

class TrackUserParams(
    private val campaignTrackingRepository: CampaignTrackingRepository,
) {
    suspend operator fun invoke(rjct: String, rjcv: String) {
        campaignTrackingRepository.track(rjct, rjcv)
    }
}
