/*
 * Records a successful purchase without blocking: invoke returns at once, and a coroutine on the
 * app scope passes the source's name to the repository.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.TrackEventsRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.launch

/**
 * Tracks a successful purchase.
 */
class TrackSuccessfulPurchase internal constructor(
    private val scope: AppCoroutineScope,
    private val repo: TrackEventsRepository
) {
    operator fun invoke(
        source: PurchaseSourceAnalyticsName
    ) {
        scope.launch {
            repo.onTrackPurchaseEvent(source.name)
        }
    }
}
